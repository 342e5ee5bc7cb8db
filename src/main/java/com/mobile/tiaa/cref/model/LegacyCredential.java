/*
 * Holds one login credential challenge: the question text and its type. It implements Serializable
 * so it can be written through Java serialization.
 */
package com.mobile.tiaa.cref.model;

import java.io.Serializable;

public class LegacyCredential implements Serializable {
	private String mCredentialQuestion;
	private CredentialType mCredentialType;
	
	public String getCredentialQuestion() {
		return mCredentialQuestion;
	}
	
	public CredentialType getCredentialType() {
		return mCredentialType;
	}
	
	public void setCredentialQuestion(final String credentialQuestion) {
		this.mCredentialQuestion = credentialQuestion;
	}
	
	public void setCredentialType(final CredentialType credentialType) {
		this.mCredentialType = credentialType;
	}
	
	/**
	 * Converts the raw type string through CredentialType.getCredentialType. LoginContract uses
	 * this overload when it parses the Type key.
	 */
	public void setCredentialType(final String credentialType) {
		this.mCredentialType = CredentialType.getCredentialType(credentialType);
	}
}
