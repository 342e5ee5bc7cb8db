/*
 * Holds a user's editable contact details: two ParticipantAddress objects, a same-as-mailing flag,
 * a pin, an international-user flag, a contact-updated flag, primary and secondary emails typed as
 * javax.mail InternetAddress, and home, mobile and business phone numbers in several parallel
 * forms (full number, area code plus number, international country code plus number, extensions).
 * Every setter stores its value directly and no method derives one phone field from another, so
 * callers must fill each form they later read. equals and hashCode rest on the pin alone.
 */
package org.garmenex.irest.model.business.user;

import java.io.Serializable;

import javax.mail.internet.InternetAddress;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.garmenex.irest.model.business.ParticipantAddress;

public class PersonalInfo implements Serializable 
{      
   /**
    * Second address beside residenceAddress; sameAsMailing is stored alongside but nothing here
    * copies one address into the other.
    */
   private ParticipantAddress   address;
   private ParticipantAddress   residenceAddress;
   private Boolean              sameAsMailing;
   private String               pin;
   /**
    * Boxed, so it may be null; because the type is Boolean, the bean property comes from
    * getIsInternationalUser and setIsInternationalUser and is named isInternationalUser.
    */
   private Boolean              isInternationalUser;
   /**
    * Kept separately from homeAreaCode and homePhoneNumber; setting one does not update the
    * others.
    */
   private String               fullHomePhoneNumber;
   private String               homePhoneNumber;
   private String               homeAreaCode;
   private String               mobilePhoneNumber;
   private String               mobileAreaCode;
   private String               fullBusinessPhoneNumber;
   private String               businessSPhoneNumber;
   private String               businessPhoneNumber;
   private String               businessPhoneExtension;
   private String               businessAreaCode;
   /**
    * Independent of mobileAreaCode and mobilePhoneNumber; nothing here joins or splits them.
    */
   private String               mobilePhoneNumber1;
   private String               mobilePhoneNumber2;
   /**
    * Callers parse or build the InternetAddress before setting it; the class stores whatever
    * object it is given, including null.
    */
   private InternetAddress      emailAddress;
   private InternetAddress      secondaryEmailAddress;
   /**
    * The international home number is split into a country code and a number; mobile and business
    * follow the same pattern, and business also has an extension.
    */
   private String               homeIntlCC;
   private String               homeIntlPhoneNumber;
   private String               homeSPhoneNumber;
   private String               mobileIntlCC;
   private String               mobileIntlPhoneNumber;
   private String               businessIntlCC;
   private String               businessIntlPhoneNumber;
   private String               businessIntlPhoneExtension;
   /**
    * Primitive, so it starts false and cannot be null; isContactUpdated and setContactUpdated form
    * the bean property contactUpdated.
    */
   private boolean              isContactUpdated;   
    
   public PersonalInfo()
   {
      super();
   }
   
   /**
    * Matches on pin only, and only against an object of exactly this class; two instances whose
    * pins are both null count as equal, whatever their other fields hold.
    */
   @Override
   public boolean equals(Object obj)
   {
      if (obj != null)
      {
         if (obj == this)
         {
            return true;
         }
         else if (obj.getClass() == this.getClass())
         {
            return new EqualsBuilder().append(this.pin, ((PersonalInfo) obj).pin).isEquals();
         }
      }
      return false;
   }

   public ParticipantAddress getAddress()
   {
      return address;
   }

   public String getBusinessAreaCode()
   {
      return businessAreaCode;
   }

   public String getBusinessIntlCC()
   {
      return businessIntlCC;
   }

   public String getBusinessIntlPhoneExtension()
   {
      return businessIntlPhoneExtension;
   }

   public String getBusinessIntlPhoneNumber()
   {
      return businessIntlPhoneNumber;
   }

   public String getBusinessPhoneExtension()
   {
      return businessPhoneExtension;
   }

   public String getBusinessPhoneNumber()
   {
      return businessPhoneNumber;
   }

   public String getBusinessSPhoneNumber()
   {
      return businessSPhoneNumber;
   }

   public InternetAddress getEmailAddress()
   {
      return emailAddress;
   }

   public String getFullBusinessPhoneNumber()
   {
      return fullBusinessPhoneNumber;
   }

   public String getFullHomePhoneNumber()
   {
      return fullHomePhoneNumber;
   }

   public String getHomeAreaCode()
   {
      return homeAreaCode;
   }

   public String getHomeIntlCC()
   {
      return homeIntlCC;
   }

   public String getHomeIntlPhoneNumber()
   {
      return homeIntlPhoneNumber;
   }

   public String getHomePhoneNumber()
   {
      return homePhoneNumber;
   }

   public String getHomeSPhoneNumber()
   {
      return homeSPhoneNumber;
   }

   public Boolean getIsInternationalUser()
   {
      return isInternationalUser;
   }

   public String getMobileAreaCode()
   {
      return mobileAreaCode;
   }

   public String getMobileIntlCC()
   {
      return mobileIntlCC;
   }

   public String getMobileIntlPhoneNumber()
   {
      return mobileIntlPhoneNumber;
   }

   public String getMobilePhoneNumber()
   {
      return mobilePhoneNumber;
   }

   public String getMobilePhoneNumber1()
   {
      return mobilePhoneNumber1;
   }

   public String getMobilePhoneNumber2()
   {
      return mobilePhoneNumber2;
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

   public InternetAddress getSecondaryEmailAddress()
   {
      return secondaryEmailAddress;
   }

   /**
    * Uses pin alone to stay consistent with equals; a null pin hashes to 17 * 37 = 629. Changing
    * pin after the object is put in a hash set or map strands the entry.
    */
   @Override
   public int hashCode()
   {
      return new HashCodeBuilder().append(this.pin).toHashCode();
   }

   public boolean isContactUpdated()
   {
      return isContactUpdated;
   }

   public void setAddress(ParticipantAddress address)
   {
      this.address = address;
   }

   public void setBusinessAreaCode(String businessAreaCode)
   {
      this.businessAreaCode = businessAreaCode;
   }

   public void setBusinessIntlCC(String businessIntlCC)
   {
      this.businessIntlCC = businessIntlCC;
   }

   public void setBusinessIntlPhoneExtension(String businessIntlPhoneExtension)
   {
      this.businessIntlPhoneExtension = businessIntlPhoneExtension;
   }

   public void setBusinessIntlPhoneNumber(String businessIntlPhoneNumber)
   {
      this.businessIntlPhoneNumber = businessIntlPhoneNumber;
   }

   public void setBusinessPhoneExtension(String businessPhoneExtension)
   {
      this.businessPhoneExtension = businessPhoneExtension;
   }

   public void setBusinessPhoneNumber(String businessPhoneNumber)
   {
      this.businessPhoneNumber = businessPhoneNumber;
   }

   public void setBusinessSPhoneNumber(String businessSPhoneNumber)
   {
      this.businessSPhoneNumber = businessSPhoneNumber;
   }

   /**
    * Pairs with isContactUpdated; the parameter shadows the field, so the explicit this is what
    * reaches the field.
    */
   public void setContactUpdated(boolean isContactUpdated)
   {
      this.isContactUpdated = isContactUpdated;
   }

   public void setEmailAddress(InternetAddress emailAddress)
   {
      this.emailAddress = emailAddress;
   }

   public void setFullBusinessPhoneNumber(String fullBusinessPhoneNumber)
   {
      this.fullBusinessPhoneNumber = fullBusinessPhoneNumber;
   }

   public void setFullHomePhoneNumber(String fullHomePhoneNumber)
   {
      this.fullHomePhoneNumber = fullHomePhoneNumber;
   }

   public void setHomeAreaCode(String homeAreaCode)
   {
      this.homeAreaCode = homeAreaCode;
   }

   public void setHomeIntlCC(String homeIntlCC)
   {
      this.homeIntlCC = homeIntlCC;
   }

   public void setHomeIntlPhoneNumber(String homeIntlPhoneNumber)
   {
      this.homeIntlPhoneNumber = homeIntlPhoneNumber;
   }

   public void setHomePhoneNumber(String homePhoneNumber)
   {
      this.homePhoneNumber = homePhoneNumber;
   }

   public void setHomeSPhoneNumber(String homeSPhoneNumber)
   {
      this.homeSPhoneNumber = homeSPhoneNumber;
   }

   public void setIsInternationalUser(Boolean isInternationalUser)
   {
      this.isInternationalUser = isInternationalUser;
   }

   public void setMobileAreaCode(String mobileAreaCode)
   {
      this.mobileAreaCode = mobileAreaCode;
   }

   public void setMobileIntlCC(String mobileIntlCC)
   {
      this.mobileIntlCC = mobileIntlCC;
   }

   public void setMobileIntlPhoneNumber(String mobileIntlPhoneNumber)
   {
      this.mobileIntlPhoneNumber = mobileIntlPhoneNumber;
   }

   public void setMobilePhoneNumber(String mobilePhoneNumber)
   {
      this.mobilePhoneNumber = mobilePhoneNumber;
   }

   public void setMobilePhoneNumber1(String mobilePhoneNumber1)
   {
      this.mobilePhoneNumber1 = mobilePhoneNumber1;
   }

   public void setMobilePhoneNumber2(String mobilePhoneNumber2)
   {
      this.mobilePhoneNumber2 = mobilePhoneNumber2;
   }

   /**
    * This is the value equals and hashCode depend on, so change it only while the object is
    * outside hash-based collections.
    */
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

   public void setSecondaryEmailAddress(InternetAddress secondaryEmailAddress)
   {
      this.secondaryEmailAddress = secondaryEmailAddress;
   }
}
