/*
 * Rates a password with a stepwise score, where each passed check adds a point and the first
 * failed check stops scoring. validate then buckets that score into a strength.
 */
package com.mobile.tiaa.cref.utils;

public class PasswordStrengthValidator {

	public enum PasswordStrength {
		STRENGTH_INVALID, STRENGTH_LOW, STRENGTH_FAIR, STRENGTH_STRONG
	}

	private final static int SCORE_MIN_LENGTH = 8;

	private final static int SCORE_MAX_LENGTH = 20;

	/**
	 * The maximum is 6: non-empty, then (only if 8 to 20 characters long, which adds no point)
	 * letters and digits only, a digit, a letter, both cases, and longer than 8. For example,
	 * Abcdefg1 scores 5, Abcdefgh1 scores 6 and abc!defg1 stops at 1.
	 */
	private static int CalculateScore(String password) {
		int score = 0;

		if (NullChecker.isNullOrEmpty(password)) {
			return score;
		} else {
			score++;
		}

		if ((password.length() < SCORE_MIN_LENGTH) || (password.length() > SCORE_MAX_LENGTH)) {
			return score;
		}

		if (!(password.matches("^[a-zA-Z0-9]*$"))) {
			return score;
		} else {
			score++;
		}

		if (!(password.matches(".*[0-9].*"))) {
			return score;
		} else {
			score++;
		}

		if (!(password.matches(".*[a-zA-Z].*"))) {
			return score;
		} else {
			score++;
		}

		if (!(password.matches(".*[a-z].*") && password.matches(".*[A-Z].*"))) {
			return score;
		} else {
			score++;
		}

		if (password.length() > SCORE_MIN_LENGTH) {
			score++;
		}

		return score;
	}

	public static PasswordStrength validate(String password) {
		int score = CalculateScore(password);
		// A score of 0 to 3 is invalid, 4 to 5 is fair and 6 is strong. For example, all-lowercase
		// abcdefg12 scores 4 and is fair.
		if (score <= 3) {
			score = 0;
		} else if (score <= 5) {
			score = 1;
		} else {
			score = 2;
		}

		PasswordStrength strength;
		switch (score) {
			case 1:
				strength = PasswordStrength.STRENGTH_FAIR;
				break;
			case 2:
				strength = PasswordStrength.STRENGTH_STRONG;
				break;
			case 0:
			default:
				strength = PasswordStrength.STRENGTH_INVALID;
				break;
		}
		return strength;
	}
}
