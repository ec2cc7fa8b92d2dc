package com.valvito.sm.util;

import android.util.Patterns;

/**
 * Checks of the text typed into registration and profile forms.
 */
public class FormValidation {

	public static boolean checkEmailAddress(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * Letters and digits only.
	 */
	public static boolean checkPassword(String password) {
		// Empty text fails, because + needs at least one character. Symbols and non-ASCII letters
		// are rejected.
		return password.matches("[A-Za-z0-9]+");
	}

	/**
	 * A name: letters, words separated by spaces.
	 */
	public static boolean checkLetters(String value) {
		// Trimmed first, so spaces around the name pass. "ab  cd" passes, "ab-cd" fails.
		return value.trim().matches("[A-Za-z]+( +[A-Za-z]+)*");
	}
}
