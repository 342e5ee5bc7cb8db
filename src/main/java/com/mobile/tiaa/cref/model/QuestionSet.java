/*
 * Mutable holder for one question's text, type, option list and answer, with nothing that checks
 * these values against each other.
 */
package com.mobile.tiaa.cref.model;

import java.util.ArrayList;

public class QuestionSet {

    /**
     * Not checked against mOptions; any string is accepted.
     */
    private String mAnswer;
    /**
     * Held by reference, so later changes to the list passed to setOptions show through
     * getOptions.
     */
    private ArrayList<String> mOptions;
    private String mQuestion;
    private String mQuestionType;

    public String getAnswer() {
        return mAnswer;
    }

    public ArrayList<String> getOptions() {
        return mOptions;
    }

    public String getQuestion() {
        return mQuestion;
    }

    public String getQuestionType() {
        return mQuestionType;
    }

    public void setAnswer(String answer) {
        mAnswer = answer;
    }

    public void setOptions(ArrayList<String> options) {
        mOptions = options;
    }

    public void setQuestion(String question) {
        mQuestion = question;
    }

    public void setQuestionType(String questionType) {
        mQuestionType = questionType;
    }
}
