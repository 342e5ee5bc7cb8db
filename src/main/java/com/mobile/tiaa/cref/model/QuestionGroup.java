/*
 * Typed list of ChallengeQuestion entries that adds nothing beyond ArrayList.
 */
package com.mobile.tiaa.cref.model;

import java.util.ArrayList;

public class QuestionGroup extends ArrayList<ChallengeQuestion> {
}
