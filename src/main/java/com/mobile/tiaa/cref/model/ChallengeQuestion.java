/*
 * Plain holder that pairs a registration security question, by its id and display text, with the
 * user's answer. All three fields start null and change only through their setters, with no
 * checks.
 */
package com.mobile.tiaa.cref.model;

/**
 * One security question offered at registration (QuestionId, QuestionText) and the answer the
 * user typed for it.
 */
public class ChallengeQuestion {

    private String questionId;
    private String questionText;
    private String userAnswer;

    public String getQuestionId() {
        return questionId;
    }

    public String getQuestionText() {
        return questionText;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setQuestionId(final String questionId) {
        this.questionId = questionId;
    }

    public void setQuestionText(final String questionText) {
        this.questionText = questionText;
    }

    public void setUserAnswer(final String userAnswer) {
        this.userAnswer = userAnswer;
    }
}
