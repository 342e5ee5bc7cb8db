/*
 * Turns a JSON reply into a status, a response code and a list of question groups, each group
 * holding challenge questions. parseAndpopulate reads the ResponseStatus object first, then walks
 * RSAQuestionGroups, its QuestionGroup array and each element's ChallengeQuestion array. The
 * getters then expose the parsed values.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.ServiceContract;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegistrationQuestionsContract implements ServiceContract
{
    /**
     * A non-static inner class, so each instance belongs to an enclosing contract;
     * parseAndpopulate creates it from the current instance.
     */
    public class RSAQuestionGroups extends ArrayList<QuestionGroup>
    {
    }

    /**
     * Called once per QuestionGroup element while parsing, so each group gets its own list of
     * questions.
     */
    public static QuestionGroup getNewQuestionGroupInstance()
    {
        return new QuestionGroup();
    }
    /** field responseCode. */
    private String responseCode;

    /** field rsaQuestionGroups. */
    private RSAQuestionGroups rsaQuestionGroups;

    /** field status. */
    private String status;

    /**
     * @return the responseCode.
     */
    public String getResponseCode()
    {
        return responseCode;
    }

    /**
     * @return the rsaQuestionGroups.
     */
    public RSAQuestionGroups getRsaQuestionGroups()
    {
        return rsaQuestionGroups;
    }

    /**
     * @return the status.
     */
    public String getStatus()
    {
        return status;
    }

    /*
     * (non-Javadoc)
     * @see com.mobile.tiaa.cref.business.ServiceContract#parseAndpopulate(java.lang.String)
     */
    @Override
    public void parseAndpopulate(String resp) throws Exception
    {
        // org.json throws a JSONException here if resp is not a JSON object, before any field is
        // set.
        JSONObject mainObject = new JSONObject(resp);
        if (mainObject.has("ResponseStatus"))
        {
            JSONObject responseStatusObject = mainObject.getJSONObject("ResponseStatus");
            if (responseStatusObject.has("Status"))
            {
                setStatus(responseStatusObject.getString("Status"));
            }
            if (responseStatusObject.has("ResponseCode"))
            {
                setResponseCode(responseStatusObject.getString("ResponseCode"));
            }
            // This check sits inside the ResponseStatus branch, so question groups are read only
            // when ResponseStatus is present.
            if (mainObject.has("RSAQuestionGroups"))
            {
                JSONObject rsaQstnGrpObject = mainObject.getJSONObject("RSAQuestionGroups");
                if (rsaQstnGrpObject.has("QuestionGroup"))
                {
                    // getJSONArray throws if QuestionGroup is a single object rather than an
                    // array.
                    JSONArray questionGrpArray = rsaQstnGrpObject.getJSONArray("QuestionGroup");
                    /*
                     * Subsection 1 ---------- Question Group Response
                     */
                    rsaQuestionGroups = new RSAQuestionGroups();
                    // A fresh list is built on every parse that has QuestionGroup. For example, 2
                    // groups of 3 questions yield a list of 2 QuestionGroups with 3 entries each.
                    for (int j = 0; j < questionGrpArray.length(); j++)
                    {
                        QuestionGroup questionGrpRowItem = getNewQuestionGroupInstance();
                        // ChallengeQuestion must exist in every group element, or a JSONException
                        // aborts the parse partway through.
                        JSONArray challQAry = questionGrpArray.getJSONObject(j).getJSONArray("ChallengeQuestion");
                        for (int i = 0; i < challQAry.length(); i++)
                        {
                            JSONObject questionDetail = challQAry.getJSONObject(i);
                            ChallengeQuestion question = new ChallengeQuestion();

                            // Question id
                            if (questionDetail.has("QuestionId"))
                            {
                                // A missing QuestionId or QuestionText leaves that property unset,
                                // but the question is still added to the group.
                                question.setQuestionId(questionDetail.getString("QuestionId"));
                            }
                            // Question text
                            if (questionDetail.has("QuestionText"))
                            {
                                question.setQuestionText(questionDetail.getString("QuestionText"));
                            }

                            questionGrpRowItem.add(question);

                        }// for
                        rsaQuestionGroups.add(questionGrpRowItem);

                    }// for
                }

            }// rsa

        }// RS
        else
        {
            // Thrown before anything is assigned, so the status, code and groups keep their
            // previous values.
            throw new Exception("No data");
        }

    }

    /**
     * @param responseCode The responseCode to set.
     */
    public void setResponseCode(String responseCode)
    {
        this.responseCode = responseCode;
    }

    /**
     * @param rsaQuestionGroups The rsaQuestionGroups to set.
     */
    public void setRsaQuestionGroups(RSAQuestionGroups rsaQuestionGroups)
    {
        this.rsaQuestionGroups = rsaQuestionGroups;
    }

    /**
     * @param status The status to set.
     */
    public void setStatus(String status)
    {
        this.status = status;
    }
}
