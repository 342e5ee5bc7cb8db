/*
 * Holds a person's contact record for XML binding under the root element "person": a pin,
 * residence and mailing addresses, a same-as-mailing flag, two email strings, and US and foreign
 * home, mobile and business phone numbers kept as separate number, country code and extension
 * strings. Each field has a plain getter and setter with no validation or cross-field logic.
 * hashCode depends only on pin while equals stays Object identity, so two records with the same
 * pin share a hash bucket but remain distinct keys.
 */
package org.garmenex.irest.model.business.user;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.garmenex.irest.model.business.ParticipantAddress;

@XmlRootElement(name="person")
public class Person implements Serializable
{

   /**
    * Sole input to hashCode; changing it while the object sits in a hash-based collection leaves
    * it in the wrong bucket.
    */
   private String pin;
   /**
    * Serializing a Person also writes both address objects, so ParticipantAddress must be
    * Serializable for that to succeed.
    */
   private ParticipantAddress residenceAddress;
   private ParticipantAddress mailingAddress;
   /**
    * A Boolean, so it can be null as well as true or false; nothing here keeps mailingAddress and
    * residenceAddress in step with it.
    */
   private Boolean sameAsMailing;
   private String emailAddress;
   private String secondaryEmailAddress;
   /**
    * US numbers carry an extension only for business; foreign numbers pair each number with its
    * own country code string.
    */
   private String USHomeNumber;
   private String USMobileNumber;
   private String USBusinessNumberExt;
   private String USBusinessNumber;
   private String foreignHomeCountryCode;
   private String foreignHomeNumber;
   private String foreignMobileNumberCountryCode;
   private String foreignMobileNumber;
   private String foreignBusinessNumberCountryCode;
   private String foreignBusinessNumberExt;
   private String foreignBusinessNumber;

   public String getEmailAddress()
   {
      return emailAddress;
   }

   public String getForeignBusinessNumber()
   {
      return foreignBusinessNumber;
   }

   public String getForeignBusinessNumberCountryCode()
   {
      return foreignBusinessNumberCountryCode;
   }

   public String getForeignBusinessNumberExt()
   {
      return foreignBusinessNumberExt;
   }

   public String getForeignHomeCountryCode()
   {
      return foreignHomeCountryCode;
   }

   public String getForeignHomeNumber()
   {
      return foreignHomeNumber;
   }

   public String getForeignMobileNumber()
   {
      return foreignMobileNumber;
   }

   public String getForeignMobileNumberCountryCode()
   {
      return foreignMobileNumberCountryCode;
   }

   public ParticipantAddress getMailingAddress()
   {
      return mailingAddress;
   }

   public String getPin()
   {
      return pin;
   }

   public ParticipantAddress getResidenceAddress()
   {
      return residenceAddress;
   }

   public Boolean getSameAsMailing()
   {
      return sameAsMailing;
   }

   public String getSecondaryEmailAddress()
   {
      return secondaryEmailAddress;
   }

   public String getUSBusinessNumber()
   {
      return USBusinessNumber;
   }

   public String getUSBusinessNumberExt()
   {
      return USBusinessNumberExt;
   }

   public String getUSHomeNumber()
   {
      return USHomeNumber;
   }

   public String getUSMobileNumber()
   {
      return USMobileNumber;
   }

   /**
    * Built from pin alone: a null pin gives 17 * 37 = 629.
    */
   @Override
   public int hashCode()
   {
      return new HashCodeBuilder().append(this.pin).toHashCode();
   }

   public void setEmailAddress(String emailAddress)
   {
      this.emailAddress = emailAddress;
   }

   public void setForeignBusinessNumber(String foreignBusinessNumber)
   {
      this.foreignBusinessNumber = foreignBusinessNumber;
   }

   public void setForeignBusinessNumberCountryCode(String foreignBusinessNumberCountryCode)
   {
      this.foreignBusinessNumberCountryCode = foreignBusinessNumberCountryCode;
   }

   public void setForeignBusinessNumberExt(String foreignBusinessNumberExt)
   {
      this.foreignBusinessNumberExt = foreignBusinessNumberExt;
   }

   public void setForeignHomeCountryCode(String foreignHomeCountryCode)
   {
      this.foreignHomeCountryCode = foreignHomeCountryCode;
   }

   public void setForeignHomeNumber(String foreignHomeNumber)
   {
      this.foreignHomeNumber = foreignHomeNumber;
   }

   public void setForeignMobileNumber(String foreignMobileNumber)
   {
      this.foreignMobileNumber = foreignMobileNumber;
   }

   public void setForeignMobileNumberCountryCode(String foreignMobileNumberCountryCode)
   {
      this.foreignMobileNumberCountryCode = foreignMobileNumberCountryCode;
   }

   public void setMailingAddress(ParticipantAddress mailingAddress)
   {
      this.mailingAddress = mailingAddress;
   }

   public void setPin(String pin)
   {
      this.pin = pin;
   }

   public void setResidenceAddress(ParticipantAddress residenceAddress)
   {
      this.residenceAddress = residenceAddress;
   }

   public void setSameAsMailing(Boolean sameAsMailing)
   {
      this.sameAsMailing = sameAsMailing;
   }

   public void setSecondaryEmailAddress(String secondaryEmailAddress)
   {
      this.secondaryEmailAddress = secondaryEmailAddress;
   }

   /**
    * The parameter differs from the field only in the case of its first letter, so the unqualified
    * assignment targets the field; renaming the parameter to match would make it assign to itself.
    */
   public void setUSBusinessNumber(String uSBusinessNumber)
   {
      USBusinessNumber = uSBusinessNumber;
   }

   public void setUSBusinessNumberExt(String uSBusinessNumberExt)
   {
      USBusinessNumberExt = uSBusinessNumberExt;
   }

   public void setUSHomeNumber(String uSHomeNumber)
   {
      USHomeNumber = uSHomeNumber;
   }

   public void setUSMobileNumber(String uSMobileNumber)
   {
      USMobileNumber = uSMobileNumber;
   }

}
