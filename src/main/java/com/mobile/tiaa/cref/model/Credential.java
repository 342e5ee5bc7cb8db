package com.mobile.tiaa.cref.model;

/**
 * One authentication credential: its type, challenge question and id, and the answer.
 */
public class Credential
{
	private String	mAnswer;
	private String	mChallengeID;
	private String	mChallengeQuestion;
	private String	mType;

	/**
	 * @return the answer
	 */
	public String getAnswer()
	{
		return mAnswer;
	}

	/**
	 * @return the challengeID
	 */
	public String getChallengeID()
	{
		return mChallengeID;
	}

	/**
	 * @return the challengeQuestion
	 */
	public String getChallengeQuestion()
	{
		return mChallengeQuestion;
	}

	/**
	 * @return the type
	 */
	public String getType()
	{
		return mType;
	}

	/**
	 * @param answer
	 *            the answer to set
	 */
	public void setAnswer(String answer)
	{
		mAnswer = answer;
	}

	/**
	 * @param challengeID
	 *            the challengeID to set
	 */
	public void setChallengeID(String challengeID)
	{
		mChallengeID = challengeID;
	}

	/**
	 * @param challengeQuestion
	 *            the challengeQuestion to set
	 */
	public void setChallengeQuestion(String challengeQuestion)
	{
		mChallengeQuestion = challengeQuestion;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(String type)
	{
		mType = type;
	}

	@Override
	public String toString()
	{
		// There is no separator after each label, and a null field prints as "null". For example:
		// "TypePWD  ChallengeQuestionnull ...".
		return "Type" + mType + "  ChallengeQuestion" + mChallengeQuestion + "  ChallengeID" + mChallengeID + " Answer" + mAnswer;
	}
}
