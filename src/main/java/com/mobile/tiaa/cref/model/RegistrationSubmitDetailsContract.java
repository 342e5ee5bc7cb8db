package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.ServiceContract;

import org.json.JSONObject;

/**
 * Carries the details entered for registration, such as address, phones, questions, credentials
 * and preferences, and the outcome of submitting them. parseAndpopulate fills only status,
 * responseCode, responseText, transactionId and nextResource. Every other field comes only from
 * its setter, and the boolean flags stay false until set.
 */
public class RegistrationSubmitDetailsContract implements ServiceContract
{
    /** field addressCountry. */
    private CountryItem addressCountry;

    /** field addressLine1. */
    private String addressLine1;

    /** field addressLine2. */
    private String addressLine2;

    /** field addressLine3. */
    private String addressLine3;

    /** field altPhone. */
    private String altPhone;

    /** field altPhonePrefixCountry. */
    private CountryItem altPhonePrefixCountry;

    /** field city. */
    private String city;

    /** field customerNumber. */
    private String customerNumber;

    /** field email. */
    private String email;

    /** field isInternationalUser. */
    private boolean isInternationalUser;

    /** field isMailingAddrAvailable. */
    private boolean isMailingAddrAvailable;

    /** field isSuggestedUserIDsReq. */
    private boolean isSuggestedUserIDsReq;

    /** field nextResource. */
    private String nextResource;

    /** field password. */
    private String password;

    /** field phone. */
    private String phone;

    /** field phonePrefixCountry. */
    private CountryItem phonePrefixCountry;

    /** field question1. */
    private ChallengeQuestion question1;

    /** field question2. */
    private ChallengeQuestion question2;

    /** field question3. */
    private ChallengeQuestion question3;

    /** field rememberMyDevice. */
    private boolean rememberMyDevice;

    /** field responseCode. */
    private String responseCode;

    /** field responseText. */
    private String responseText;

    /** field stateItem. */
    private StateItem stateItem;

    /** field status. */
    private String status;

    /** field transactionId. */
    private String transactionId;

    /** field userChallQuesDataList. */
    private QuestionGroup userChallQuesDataList;

    /** field userId. */
    private String userId;

    /** field zip. */
    private String zip;

    /** field eDeliveryPreference. */
    private boolean eDeliveryPreference;

    /**
     * @return the addressCountry.
     */
    public CountryItem getAddressCountry()
    {
        return addressCountry;
    }

    /**
     * @return the addressLine1.
     */
    public String getAddressLine1()
    {
        return addressLine1;
    }

    /**
     * @return the addressLine2.
     */
    public String getAddressLine2()
    {
        return addressLine2;
    }

    /**
     * @return the addressLine3.
     */
    public String getAddressLine3()
    {
        return addressLine3;
    }

    /**
     * @return the altPhone.
     */
    public String getAltPhone()
    {
        return altPhone;
    }

    /**
     * @return the altPhonePrefixCountry.
     */
    public CountryItem getAltPhonePrefixCountry()
    {
        return altPhonePrefixCountry;
    }

    /**
     * @return the city.
     */
    public String getCity()
    {
        return city;
    }

    /**
     * @return the customerNumber.
     */
    public String getCustomerNumber()
    {
        return customerNumber;
    }

    /**
     * @return the email.
     */
    public String getEmail()
    {
        return email;
    }

    /**
     * @return the nextResource.
     */
    public String getNextResource()
    {
        return nextResource;
    }

    /**
     * @return the password.
     */
    public String getPassword()
    {
        return password;
    }

    /**
     * @return the phone.
     */
    public String getPhone()
    {
        return phone;
    }

    /**
     * @return the phonePrefixCountry.
     */
    public CountryItem getPhonePrefixCountry()
    {
        return phonePrefixCountry;
    }

    /**
     * @return the question1.
     */
    public ChallengeQuestion getQuestion1()
    {
        // The getters for CountryItem, StateItem, ChallengeQuestion and QuestionGroup return the
        // stored object itself. Changes made through the returned object show up in this contract.
        return question1;
    }

    /**
     * @return the question2.
     */
    public ChallengeQuestion getQuestion2()
    {
        return question2;
    }

    /**
     * @return the question3.
     */
    public ChallengeQuestion getQuestion3()
    {
        return question3;
    }

    /**
     * @return the responseCode.
     */
    public String getResponseCode()
    {
        return responseCode;
    }

    /**
     * @return the responseText.
     */
    public String getResponseText()
    {
        return responseText;
    }

    /**
     * @return the stateItem.
     */
    public StateItem getStateItem()
    {
        return stateItem;
    }

    /**
     * @return the status.
     */
    public String getStatus()
    {
        return status;
    }

    /**
     * @return the transactionId.
     */
    public String getTransactionId()
    {
        return transactionId;
    }

    /**
     * @return the userChallQuesDataList.
     */
    public QuestionGroup getUserChallQuesDataList()
    {
        return userChallQuesDataList;
    }

    /**
     * @return the userId.
     */
    public String getUserId()
    {
        return userId;
    }

    /**
     * @return the zip.
     */
    public String getZip()
    {
        return zip;
    }

    /**
     * @return the isInternationalUser.
     */
    public boolean isInternationalUser()
    {
        return isInternationalUser;
    }

    /**
     * @return the isMailingAddrAvailable.
     */
    public boolean isMailingAddrAvailable()
    {
        return isMailingAddrAvailable;
    }

    /**
     * @return the rememberMyDevice.
     */
    public boolean isRememberMyDevice()
    {
        return rememberMyDevice;
    }

    /**
     * @return the isSuggestedUserIDsReq.
     */
    public boolean isSuggestedUserIDsReq()
    {
        return isSuggestedUserIDsReq;
    }

    /**
     * @return the eDeliveryPreference.
     */
    public boolean iseDeliveryPreference()
    {
        return eDeliveryPreference;
    }

    /**
     * A missing ResponseStatus throws before any field is written, so a rejected response leaves
     * this object as it was.
     */
    public void parseAndpopulate(String resp) throws Exception
    {
        JSONObject mainObject = new JSONObject(resp);
        if (!mainObject.has("ResponseStatus"))
        {
            throw new Exception("No Data");
        }

        // Each key below is optional. An absent key keeps whatever value the field already had, so
        // a reused instance can mix values from two responses.
        JSONObject responseStatusObject = mainObject.getJSONObject("ResponseStatus");
        if (responseStatusObject.has("Status"))
        {
            setStatus(responseStatusObject.getString("Status"));
        }

        if (responseStatusObject.has("ResponseCode"))
        {
            setResponseCode(responseStatusObject.getString("ResponseCode"));
        }
        if (responseStatusObject.has("ResponseText"))
        {
            setResponseText(responseStatusObject.getString("ResponseText"));
        }

        // TransactionId and NextResource are read from the top-level object, as siblings of
        // ResponseStatus.
        if (mainObject.has("TransactionId"))
        {
            setTransactionId(mainObject.getString("TransactionId"));
        }

        if (mainObject.has("NextResource"))
        {
            // NextResource must be a JSON object, or getJSONObject throws. Only its Href string is
            // kept.
            JSONObject nextObject = mainObject.getJSONObject("NextResource");
            if (nextObject.has("Href"))
            {
                setNextResource(nextObject.getString("Href"));
            }
        }
    }

    /**
     * @param addressCountry The addressCountry to set.
     */
    public void setAddressCountry(CountryItem addressCountry)
    {
        this.addressCountry = addressCountry;
    }

    /**
     * @param addressLine1 The addressLine1 to set.
     */
    public void setAddressLine1(String addressLine1)
    {
        this.addressLine1 = addressLine1;
    }

    /**
     * @param addressLine2 The addressLine2 to set.
     */
    public void setAddressLine2(String addressLine2)
    {
        this.addressLine2 = addressLine2;
    }

    /**
     * @param addressLine3 The addressLine3 to set.
     */
    public void setAddressLine3(String addressLine3)
    {
        this.addressLine3 = addressLine3;
    }

    /**
     * @param altPhone The altPhone to set.
     */
    public void setAltPhone(String altPhone)
    {
        this.altPhone = altPhone;
    }

    /**
     * @param altPhonePrefixCountry The altPhonePrefixCountry to set.
     */
    public void setAltPhonePrefixCountry(CountryItem altPhonePrefixCountry)
    {
        this.altPhonePrefixCountry = altPhonePrefixCountry;
    }

    /**
     * @param city The city to set.
     */
    public void setCity(String city)
    {
        this.city = city;
    }

    /**
     * @param customerNumber The customerNumber to set.
     */
    public void setCustomerNumber(String customerNumber)
    {
        this.customerNumber = customerNumber;
    }

    /**
     * @param email The email to set.
     */
    public void setEmail(String email)
    {
        this.email = email;
    }

    /**
     * @param isInternationalUser The isInternationalUser to set.
     */
    public void setIsInternationalUser(boolean isInternationalUser)
    {
        this.isInternationalUser = isInternationalUser;
    }

    /**
     * @param isMailingAddrAvailable The isMailingAddrAvailable to set.
     */
    public void setIsMailingAddrAvailable(boolean isMailingAddrAvailable)
    {
        this.isMailingAddrAvailable = isMailingAddrAvailable;
    }

    /**
     * @param isSuggestedUserIDsReq The isSuggestedUserIDsReq to set.
     */
    public void setIsSuggestedUserIDsReq(boolean isSuggestedUserIDsReq)
    {
        this.isSuggestedUserIDsReq = isSuggestedUserIDsReq;
    }

    /**
     * @param nextResource The nextResource to set.
     */
    public void setNextResource(String nextResource)
    {
        this.nextResource = nextResource;
    }

    /**
     * @param password The password to set.
     */
    public void setPassword(String password)
    {
        this.password = password;
    }

    /**
     * @param phone The phone to set.
     */
    public void setPhone(String phone)
    {
        this.phone = phone;
    }

    /**
     * @param phonePrefixCountry The phonePrefixCountry to set.
     */
    public void setPhonePrefixCountry(CountryItem phonePrefixCountry)
    {
        this.phonePrefixCountry = phonePrefixCountry;
    }

    /**
     * @param question1 The question1 to set.
     */
    public void setQuestion1(ChallengeQuestion question1)
    {
        this.question1 = question1;
    }

    /**
     * @param question2 The question2 to set.
     */
    public void setQuestion2(ChallengeQuestion question2)
    {
        this.question2 = question2;
    }

    /**
     * @param question3 The question3 to set.
     */
    public void setQuestion3(ChallengeQuestion question3)
    {
        this.question3 = question3;
    }

    /**
     * @param rememberMyDevice The rememberMyDevice to set.
     */
    public void setRememberMyDevice(boolean rememberMyDevice)
    {
        this.rememberMyDevice = rememberMyDevice;
    }

    /**
     * @param responseCode The responseCode to set.
     */
    public void setResponseCode(String responseCode)
    {
        this.responseCode = responseCode;
    }

    /**
     * @param responseText The responseText to set.
     */
    public void setResponseText(String responseText)
    {
        this.responseText = responseText;
    }

    /**
     * @param stateItem The stateItem to set.
     */
    public void setStateItem(StateItem stateItem)
    {
        this.stateItem = stateItem;
    }

    /**
     * @param status The status to set.
     */
    public void setStatus(String status)
    {
        this.status = status;
    }

    /**
     * @param transactionId The transactionId to set.
     */
    public void setTransactionId(String transactionId)
    {
        this.transactionId = transactionId;
    }

    /**
     * @param userChallQuesDataList The userChallQuesDataList to set.
     */
    public void setUserChallQuesDataList(QuestionGroup userChallQuesDataList)
    {
        this.userChallQuesDataList = userChallQuesDataList;
    }

    /**
     * @param userId The userId to set.
     */
    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    /**
     * @param zip The zip to set.
     */
    public void setZip(String zip)
    {
        this.zip = zip;
    }

    /**
     * @param eDeliveryPreference The eDeliveryPreference to set.
     */
    public void seteDeliveryPreference(boolean eDeliveryPreference)
    {
        this.eDeliveryPreference = eDeliveryPreference;
    }
}
