/*
 * Parses the JSON reply that carries identity-verification questions: a required status block, a
 * list of questions each with a type and answer choices, and the link to the next resource. The
 * questions become QuestionSet objects in response order. Callers read them through
 * getQuestionsList after parseAndpopulate returns.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.ServiceContract;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class KBARequestContract implements ServiceContract {
	
	public static final String KEY_ResponseStatus = "ResponseStatus";
	public static final String KEY_Status = "Status";
	public static final String KEY_ResponseCode = "ResponseCode";
	public static final String KEY_NextResource = "NextResource";
	public static final String KEY_NextResource_Href = "Href";
	
	/**
	 * Stays null unless the response holds IdentityQuestions with an IdentityQuestion array. An
	 * empty array gives an empty list rather than null.
	 */
	ArrayList<QuestionSet> mQuestionsList;
	String mNextResource;
	String mStatus;
	String mResponseCode;

	public String getNextResource() {
		return mNextResource;
	}

	public ArrayList<QuestionSet> getQuestionsList() {
		return mQuestionsList;
	}

	public String getResponseCode() {
		return mResponseCode;
	}

	public String getStatus() {
		return mStatus;
	}

	@Override
	public void parseAndpopulate(final String strSessionResponse) throws Exception {
		
		final JSONObject respJSONObj = new JSONObject(strSessionResponse);
		
		// A missing ResponseStatus aborts the parse with "No Data" before any question or link is
		// read.
		if(respJSONObj.has(KEY_ResponseStatus))
		{
			final JSONObject respStatus = respJSONObj.getJSONObject(KEY_ResponseStatus);
			if(respStatus.has(KEY_Status))
				setStatus(respStatus.getString(KEY_Status));
			if(respStatus.has(KEY_ResponseCode))
				setResponseCode(respStatus.getString(KEY_ResponseCode));
		}
		else throw new Exception("No Data");

		if (respJSONObj.has("IdentityQuestions")) {

			final JSONObject IdentityQuestionsJsonObject = respJSONObj.getJSONObject("IdentityQuestions");

			if (IdentityQuestionsJsonObject.has("IdentityQuestion")) {

				final JSONArray QuestionJSONArray = IdentityQuestionsJsonObject
						.getJSONArray("IdentityQuestion");
				// A fresh list is started each time the question array is present, which drops the
				// questions from an earlier parse. If the array is absent, a list from an earlier
				// parse is kept.
				mQuestionsList = new ArrayList<QuestionSet>();

				// Build a QuestionSet for each question with its answer options
				for (int headerViewCount = 0; headerViewCount < QuestionJSONArray
						.length(); headerViewCount++) {
					final JSONObject identityQuestionObj = QuestionJSONArray
							.getJSONObject(headerViewCount);

					final QuestionSet questionSet = new QuestionSet();
					// The set is added before its fields are filled. A JSONException partway
					// through a question therefore leaves a partly filled entry in the list.
					mQuestionsList.add(questionSet);

					if (identityQuestionObj.has("Question")) {
						questionSet.setQuestion(identityQuestionObj
								.getString("Question"));
					}
					if (identityQuestionObj.has("Type")) {
						questionSet.setQuestionType(identityQuestionObj
								.getString("Type"));
					}

					if (identityQuestionObj.has("Answer"))
					{
						// The options list is attached to the question first and filled
						// afterwards. Because it is the same list object, the answers added below
						// still reach the QuestionSet. A question without an Answer key gets no
						// options set here.
						final ArrayList<String> questionsAnswersList = new ArrayList<String>();

						questionSet.setOptions(questionsAnswersList);

						final JSONArray jsonAnswersArray = identityQuestionObj.getJSONArray("Answer");

						// Parse Answer Values
						for (int answerCount = 0; answerCount < jsonAnswersArray.length(); answerCount++) {
							questionsAnswersList.add(jsonAnswersArray.getString(answerCount));
						}
					}
				}
			}
		}
		
		// NextResource is optional, and its Href is read only when both levels exist.
		if(respJSONObj.has(KEY_NextResource))
		{	
			final JSONObject nextResource = respJSONObj.getJSONObject(KEY_NextResource);
			if(nextResource.has(KEY_NextResource_Href))
				setNextResource(nextResource.getString(KEY_NextResource_Href));
		}
	}

	public void setNextResource(final String nextResource) {
		this.mNextResource = nextResource;
	}

	public void setQuestionsList(final ArrayList<QuestionSet> questionsList) {
		this.mQuestionsList = questionsList;
	}

	public void setResponseCode(final String responseCode) {
		this.mResponseCode = responseCode;
	}

	public void setStatus(final String status) {
		this.mStatus = status;
	}
}
