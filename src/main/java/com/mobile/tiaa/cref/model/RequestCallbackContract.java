package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.ServiceContract;

/**
 * A holder for the fields of a callback request. Every field starts null and is set only through
 * its setter. The fields are package-private, so classes in this package can also read and write
 * them directly without going through the accessors.
 */
public class RequestCallbackContract implements ServiceContract
{
    /** field BUTeam. */
    String BUTeam;

    /** field Besttimetocall. */
    String Besttimetocall;

    /** field CallBackPhone. */
    String CallBackPhone;

    /** field CampaignCode. */
    String CampaignCode;

    /** field ContactFirstName. */
    String ContactFirstName;

    /** field ContactLastName. */
    String ContactLastName;

    /** field EmailAddr. */
    String EmailAddr;

    /** field FirstName. */
    String FirstName;

    /** field id. */
    String id;

    /** field Ineedhelpwith. */
    String Ineedhelpwith;

    /** field LastName. */
    String LastName;

    /** field Middleinitial. */
    String Middleinitial;

    /** field ResponseCallReport. */
    String ResponseCallReport;

    /** field ResponseType. */
    String ResponseType;

    /** field Summary. */
    String Summary;

    /** field TrackingCode. */
    String TrackingCode;

    /**
     * @return the bUTeam.
     */
    public String getBUTeam()
    {
        return BUTeam;
    }

    /**
     * @return the besttimetocall.
     */
    public String getBesttimetocall()
    {
        return Besttimetocall;
    }

    /**
     * @return the callBackPhone.
     */
    public String getCallBackPhone()
    {
        return CallBackPhone;
    }

    /**
     * @return the campaignCode.
     */
    public String getCampaignCode()
    {
        return CampaignCode;
    }

    /**
     * @return the contactFirstName.
     */
    public String getContactFirstName()
    {
        return ContactFirstName;
    }

    /**
     * @return the contactLastName.
     */
    public String getContactLastName()
    {
        return ContactLastName;
    }

    /**
     * @return the emailAddr.
     */
    public String getEmailAddr()
    {
        return EmailAddr;
    }

    /**
     * @return the firstName.
     */
    public String getFirstName()
    {
        return FirstName;
    }

    /**
     * @return the id.
     */
    public String getId()
    {
        return id;
    }

    /**
     * @return the ineedhelpwith.
     */
    public String getIneedhelpwith()
    {
        return Ineedhelpwith;
    }

    /**
     * @return the lastName.
     */
    public String getLastName()
    {
        return LastName;
    }

    /**
     * @return the middleinitial.
     */
    public String getMiddleinitial()
    {
        return Middleinitial;
    }

    /**
     * @return the responseCallReport.
     */
    public String getResponseCallReport()
    {
        return ResponseCallReport;
    }

    /**
     * @return the responseType.
     */
    public String getResponseType()
    {
        return ResponseType;
    }

    /**
     * @return the summary.
     */
    public String getSummary()
    {
        return Summary;
    }

    /**
     * @return the trackingCode.
     */
    public String getTrackingCode()
    {
        return TrackingCode;
    }

    /**
     * Required by ServiceContract but empty. resp is ignored and nothing is thrown, so passing a
     * response changes no field.
     */
    public void parseAndpopulate(String resp) throws Exception
    {

    }

    /**
     * @param bUTeam The bUTeam to set.
     */
    public void setBUTeam(String bUTeam)
    {
        // The field name is capitalized and the parameter name is not, so no "this." is needed. If
        // a field is renamed to match its parameter, the assignment must gain "this." or it will
        // assign the parameter to itself.
        BUTeam = bUTeam;
    }

    /**
     * @param besttimetocall The besttimetocall to set.
     */
    public void setBesttimetocall(String besttimetocall)
    {
        Besttimetocall = besttimetocall;
    }

    /**
     * @param callBackPhone The callBackPhone to set.
     */
    public void setCallBackPhone(String callBackPhone)
    {
        CallBackPhone = callBackPhone;
    }

    /**
     * @param campaignCode The campaignCode to set.
     */
    public void setCampaignCode(String campaignCode)
    {
        CampaignCode = campaignCode;
    }

    /**
     * @param contactFirstName The contactFirstName to set.
     */
    public void setContactFirstName(String contactFirstName)
    {
        ContactFirstName = contactFirstName;
    }

    /**
     * @param contactLastName The contactLastName to set.
     */
    public void setContactLastName(String contactLastName)
    {
        ContactLastName = contactLastName;
    }

    /**
     * @param emailAddr The emailAddr to set.
     */
    public void setEmailAddr(String emailAddr)
    {
        EmailAddr = emailAddr;
    }

    /**
     * @param firstName The firstName to set.
     */
    public void setFirstName(String firstName)
    {
        FirstName = firstName;
    }

    /**
     * @param id The id to set.
     */
    public void setId(String id)
    {
        // Here the field and the parameter share the name id, so "this." is required.
        this.id = id;
    }

    /**
     * @param ineedhelpwith The ineedhelpwith to set.
     */
    public void setIneedhelpwith(String ineedhelpwith)
    {
        Ineedhelpwith = ineedhelpwith;
    }

    /**
     * @param lastName The lastName to set.
     */
    public void setLastName(String lastName)
    {
        LastName = lastName;
    }

    /**
     * @param middleinitial The middleinitial to set.
     */
    public void setMiddleinitial(String middleinitial)
    {
        Middleinitial = middleinitial;
    }

    /**
     * @param responseCallReport The responseCallReport to set.
     */
    public void setResponseCallReport(String responseCallReport)
    {
        ResponseCallReport = responseCallReport;
    }

    /**
     * @param responseType The responseType to set.
     */
    public void setResponseType(String responseType)
    {
        ResponseType = responseType;
    }

    /**
     * @param summary The summary to set.
     */
    public void setSummary(String summary)
    {
        Summary = summary;
    }

    /**
     * @param trackingCode The trackingCode to set.
     */
    public void setTrackingCode(String trackingCode)
    {
        TrackingCode = trackingCode;
    }
}
