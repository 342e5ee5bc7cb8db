package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.ServiceContract;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Class DepositAccount.
 */
public class DepositAccount extends ProductAccBase implements ServiceContract {

	/** Constant field key string for accounts. */
	private static final String JSON_RESPONSE_ACCOUNTS = "accounts";

	/** Constant field key string for deposit accounts. */
	private static final String JSON_RESPONSE_DEPOSIT_ACCOUNTS = "depositAccounts";

	/** List of the deposit accounts. */
	private ArrayList<BankAccount> mDepositAccounts;

	/** Boolean field stores whether it's null. */
	private boolean isNull;

	/**
	 * Instantiates a new deposit account.
	 */
	public DepositAccount() {
		// Every instance, including one flagged as null, gets this display name and the
		// "depositAccounts" key.
		setDisplayName("Deposit Account");
		setKey(JSON_RESPONSE_DEPOSIT_ACCOUNTS);
	}

	/**
	 * Instantiates a new deposit account.
	 *
	 * @param isNull
	 *            the is null
	 */
	public DepositAccount(boolean isNull) {
		// Calls the default constructor first, so the name and key are set as well as the flag.
		this();
		setIsNull(isNull);
	}

	/**
	 * Gets the deposit accounts.
	 *
	 * @return the deposit accounts
	 */
	public ArrayList<BankAccount> getDepositAccounts() {
		return mDepositAccounts;
	}

	/**
	 * Checks if is null.
	 *
	 * @return true, if is null
	 */
	public boolean isNull() {
		return isNull;
	}

	@Override
	public void parseAndpopulate(String accServiceResp) throws Exception {
		 final JSONObject depositAccServiceResp = new JSONObject(accServiceResp);
		    // Malformed JSON throws. A missing "resp" or "depositAccounts" returns quietly and
		    // leaves the list as it was.
		    if(depositAccServiceResp!=null && depositAccServiceResp.has("resp") && depositAccServiceResp.getJSONObject("resp").has(JSON_RESPONSE_DEPOSIT_ACCOUNTS))
		    { 
		        final JSONObject depositAcc = depositAccServiceResp.getJSONObject("resp").getJSONObject(JSON_RESPONSE_DEPOSIT_ACCOUNTS);
		        
		        // This runs before the accounts loop, so it has already happened if a later
		        // account entry throws.
		        parseProductAccount(depositAcc, DepositAccount.this);
		        
		        if(depositAcc!=null && depositAcc.has(JSON_RESPONSE_ACCOUNTS))
		        {
		        	final JSONArray accs = depositAcc.getJSONArray(JSON_RESPONSE_ACCOUNTS);
		        	
		        	// The list is created only when the first account arrives, so it stays null
		        	// when there are none. Repeated parses append to the same list instead of
		        	// replacing it.
		        	for (int i = 0; i < accs.length(); i++)
		        	{
		        		final BankAccount bank = new BankAccount(accs.getJSONObject(i));
		        		
		                if (bank != null)
		                {
		    		        if (mDepositAccounts == null)
		    		        {
		    		        	mDepositAccounts = new ArrayList<>();
		    		        }
		    		        mDepositAccounts.add(bank);
		                }
		        	}
		        }
		    }
	}

	/**
	 * Sets the deposit accounts.
	 *
	 * @param depositAccounts
	 *            the new deposit accounts
	 */
	public void setDepositAccounts(ArrayList<BankAccount> depositAccounts) {
		mDepositAccounts = depositAccounts;
	}

	/**
	 * Sets the checks if is null.
	 *
	 * @param isNull
	 *            the new checks if is null
	 */
	public void setIsNull(boolean isNull) {
		this.isNull = isNull;
	}
}
