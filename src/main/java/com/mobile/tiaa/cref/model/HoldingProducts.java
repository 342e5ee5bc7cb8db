/*
 * Turns a holdings JSON response into a tree of asset-class lists. parseAndpopulate walks
 * resp.pducts and stores the total, the top-level asset and holdings class lists, and one group
 * object each for ret, rhsp and mf. The ret and rhsp groups share parseRetObject and parseSPlans,
 * because RHSPAssetClass is a RetAssetClass; mf is filled inline with its own account list. All
 * levels reuse parseAssetClass for flat "assetClasses" arrays and parseHolding for two-level
 * "holdingsAssetClasses" arrays. A response without "resp" is checked for an ESB status and throws
 * when that status is FAILURE; JSON errors from org.json propagate to the caller.
 */
package com.mobile.tiaa.cref.model;

import android.util.Log;

import com.mobile.tiaa.cref.business.ServiceContract;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built from the holdings response. Each product group ("ret", "rhsp", "mf") is built only when
 * its object carries "assetClassess" or "holdingsAssetClasses" ("ret" and "rhsp" also accept
 * "assetClasses"). If not, that field keeps its
 * previous value, which is null on a fresh instance.
 */
public class HoldingProducts implements ServiceContract
{
	/**
	 * Starts as an empty list, so it is non-null on a fresh instance, unlike holdingAssetClasses,
	 * which stays null until a response carries a top-level holdingsAssetClasses key.
	 */
	private ArrayList<AssetClassesCAC> assetClasses=new ArrayList<AssetClassesCAC>();

	private String accountTotal;

	private RetAssetClass retAssetClass;

	private RHSPAssetClass mRHSPAssetClass;

	private MFAssetClass mMFAssetClass;

	private ArrayList<AssetClassesCAC> holdingAssetClasses;

	public ArrayList<AssetClassesCAC> getAssetClasses()
	{
		return assetClasses;
	}

	public void setAssetClasses(ArrayList<AssetClassesCAC> assetClasses)
	{
		this.assetClasses = assetClasses;
	}

	public String getAccountTotal()
	{
		return accountTotal;
	}

	public void setAccountTotal(String accountTotal)
	{
		// Every call, including the one made during parsing, writes the total to the Android error
		// log under the tag accounttotal before storing it.
		Log.e("accounttotal", accountTotal);
		this.accountTotal = accountTotal;
	}

	public RetAssetClass getRetAssetClass()
	{
		return retAssetClass;
	}


	public RHSPAssetClass getRHSPAssetClass()
	{
		return mRHSPAssetClass;
	}

	public MFAssetClass getMFAssetClass()
	{
		return mMFAssetClass;
	}

	public void setRetAssetClass(RetAssetClass retAssetClass)
	{
		this.retAssetClass = retAssetClass;
	}

	public ArrayList<AssetClassesCAC> getHoldingAssetClasses() {
		return holdingAssetClasses;
	}

	public void setHoldingAssetClasses(ArrayList<AssetClassesCAC> holdingAssetClasses) {
		this.holdingAssetClasses = holdingAssetClasses;
	}

	public void setRHSPAssetClass(RHSPAssetClass rhspAssetClassess)
	{
		this.mRHSPAssetClass = rhspAssetClassess;
	}

	public void setMFAssetClass(MFAssetClass mfAssetClassess)
	{
		this.mMFAssetClass = mfAssetClassess;
	}

	@Override
	public void parseAndpopulate(String response) throws Exception
	{
		// Malformed text makes the JSONObject constructor throw JSONException before any field is
		// touched.
		JSONObject responseObject=new JSONObject(response);
		// With neither resp nor the ESB status key present, the method returns without changing
		// anything.
		if(responseObject.has("resp"))
		{
			JSONObject respObject=responseObject.getJSONObject("resp");
			if(respObject.has("pducts"))
			{
				JSONObject pductsObject=respObject.getJSONObject("pducts");
				
				if(pductsObject.has("total"))
				{
					setAccountTotal(pductsObject.getString("total"));
				}
				
				// ret and rhsp are gated on three keys and mf further down on two; each group
				// object is created fresh, so lists held by an earlier one are dropped.
				if (pductsObject.has("ret")
						&& (pductsObject.getJSONObject("ret").has("assetClassess") || pductsObject.getJSONObject("ret").has("assetClasses") || pductsObject.getJSONObject("ret")
								.has("holdingsAssetClasses")))
				{
					retAssetClass = new RetAssetClass();
					JSONObject retObject = pductsObject.getJSONObject("ret");
					// parseRetObject fills date, total and the two class lists, and parseSPlans
					// fills the splan list; they set different fields, so their order does not
					// matter.
					parseRetObject(retObject, retAssetClass);
					parseSPlans(retObject, retAssetClass);

				}
				if (pductsObject.has("rhsp")
						&& (pductsObject.getJSONObject("rhsp").has("assetClassess") || pductsObject.getJSONObject("rhsp").has("assetClasses") || pductsObject.getJSONObject("rhsp").has(
								"holdingsAssetClasses")))
				{
					// RHSPAssetClass adds nothing to RetAssetClass, so the same two helpers fill
					// it from the rhsp object.
					mRHSPAssetClass = new RHSPAssetClass();
					JSONObject rhspObject = pductsObject.getJSONObject("rhsp");
					parseRetObject(rhspObject, mRHSPAssetClass);
					parseSPlans(rhspObject, mRHSPAssetClass);
				}
				if(pductsObject.has("assetClasses"))
				{
					// A new list replaces the earlier one, because parseAssetClass only appends to
					// the list it is given.
					assetClasses=new ArrayList<AssetClassesCAC>();
					parseAssetClass(assetClasses,pductsObject);
				}

				if(pductsObject.has("holdingsAssetClasses"))
				{
					holdingAssetClasses=new ArrayList<AssetClassesCAC>();
					parseHolding(holdingAssetClasses,pductsObject);
				}

				if (pductsObject.has("mf")
						&& (pductsObject.getJSONObject("mf").has("assetClassess") || pductsObject.getJSONObject("mf").has(
								"holdingsAssetClasses")))
				{
					mMFAssetClass = new MFAssetClass();
					JSONObject mfObject = pductsObject.getJSONObject("mf");
					if (mfObject.has("asOfDate"))
					{
						mMFAssetClass.setRetAsOfDate(mfObject.getString("asOfDate"));
					}
					if (mfObject.has("total"))
					{
						mMFAssetClass.setRetTotal(mfObject.getString("total"));
					}
					// mf names its flat list mfAssetClasses rather than assetClasses and parses
					// each element straight into AssetClassesCAC.
					if (mfObject.has("mfAssetClasses") && !mfObject.isNull("mfAssetClasses"))
					{
						ArrayList<AssetClassesCAC> assetClassesList = new ArrayList<AssetClassesCAC>();
						JSONArray assesClassArray = mfObject.getJSONArray("mfAssetClasses");
						for (int i = 0; i < assesClassArray.length(); i++)
						{
							assetClassesList.add(new AssetClassesCAC(assesClassArray.getJSONObject(i)));
						}
						mMFAssetClass.setRetAssetClass(assetClassesList);
					}
					if (mfObject.has("holdingsAssetClasses") && !mfObject.isNull("holdingsAssetClasses"))
					{
						ArrayList<AssetClassesCAC> holdingsAssetClasses = new ArrayList<AssetClassesCAC>();
						parseHolding(holdingsAssetClasses, mfObject);
						mMFAssetClass.setHoldingAssetClass(holdingsAssetClasses);
					}
					// Each accounts element becomes one MFAccount in array order, even when it
					// carries none of the keys below; accountDescription is stored through
					// setSocialCodeDesc.
					if (mfObject.has("accounts") && !mfObject.isNull("accounts"))
					{
						ArrayList<MFAccount> accountsList = new ArrayList<MFAccount>();
						JSONArray accountsArray = mfObject.getJSONArray("accounts");
						for (int i = 0; i < accountsArray.length(); i++)
						{
							JSONObject accountObject = accountsArray.getJSONObject(i);
							MFAccount account = new MFAccount();
							if (accountObject.has("accountName"))
							{
								account.setAccountName(accountObject.getString("accountName"));
							}
							if (accountObject.has("accountNumber"))
							{
								account.setAccountNumber(accountObject.getString("accountNumber"));
							}
							if (accountObject.has("accountDescription"))
							{
								account.setSocialCodeDesc(accountObject.getString("accountDescription"));
							}

							if (accountObject.has("assetClasses") && !accountObject.isNull("assetClasses"))
							{
								ArrayList<AssetClassesCAC> assetClassesList = new ArrayList<AssetClassesCAC>();
								parseAssetClass(assetClassesList, accountObject);
								account.setAssetClasses(assetClassesList);
							}
							if (accountObject.has("holdingsAssetClasses") && !accountObject.isNull("holdingsAssetClasses"))
							{
								ArrayList<AssetClassesCAC> holdingsAssetClasses = new ArrayList<AssetClassesCAC>();
								parseHolding(holdingsAssetClasses, accountObject);
								account.setHoldingsAssetClasses(holdingsAssetClasses);
							}
							accountsList.add(account);
						}
						mMFAssetClass.setAccounts(accountsList);
					}
				}
			}
		}
		else if(responseObject.has("TIAA-ESB ResponseStatus"))
		{
			// A status other than FAILURE, compared without regard to case, returns normally; a
			// missing Status key makes getString throw JSONException.
			JSONObject esbObject=responseObject.getJSONObject("TIAA-ESB ResponseStatus");
			if(esbObject.getString("Status").equalsIgnoreCase("FAILURE"))
			{
				throw new Exception("ESB Failure");
			}
		}

	}
	
	/**
	 * Copies date and total as strings and builds both class lists onto a ret or rhsp group.
	 * assetClasses is skipped when it holds JSON null, but holdingsAssetClasses goes to
	 * parseHolding whenever the key exists, so its value must be an array or getJSONArray throws.
	 */
	private void parseRetObject(JSONObject itemPosition, RetAssetClass assetClass) throws JSONException
	{
		if (itemPosition.has("asOfDate"))
		{
			assetClass.setRetAsOfDate(itemPosition.getString("asOfDate"));
		}
		if (itemPosition.has("total"))
		{
			assetClass.setRetTotal(itemPosition.getString("total"));
		}
		if(itemPosition.has("assetClasses") && !itemPosition.isNull("assetClasses"))
		{
			ArrayList<AssetClassesCAC> assetClassesList=new ArrayList<AssetClassesCAC>();
			parseAssetClass(assetClassesList, itemPosition);
			assetClass.setRetAssetClass(assetClassesList);
		}

		if(itemPosition.has("holdingsAssetClasses"))
		{
			ArrayList<AssetClassesCAC> holdingsAssetClasses=new ArrayList<AssetClassesCAC>();
			parseHolding(holdingsAssetClasses,itemPosition);
			assetClass.setHoldingAssetClass(holdingsAssetClasses);
		}
	}
	
	/**
	 * Picks the sub-plan source. When plans is present and not null, the subplans arrays of its
	 * elements are joined in order; for example plans [{subplans:[a,b]},{},{subplans:[c]}] gives
	 * [a,b,c]. The splan array is read only when plans is absent or null, and with neither key
	 * plansArray stays null and the group's splan list is left unset.
	 */
	private void parseSPlans(JSONObject itemPosition, RetAssetClass assetClass) throws JSONException
	{
		JSONArray plansArray = null;
		if (itemPosition.has("plans") && !itemPosition.isNull("plans"))
		{
			plansArray = itemPosition.getJSONArray("plans");
			ArrayList<JSONArray> spArrayList = new ArrayList<JSONArray>();
			for (int i = 0; i < plansArray.length(); i++)
			{
				JSONObject plansObject = plansArray.getJSONObject(i);
				if (plansObject.has("subplans") && !plansObject.isNull("subplans"))
				{
					spArrayList.add(plansObject.getJSONArray("subplans"));
				} 
			}
			plansArray = concatArray(spArrayList);
		}
		else {
			if (itemPosition.has("splan") && !itemPosition.isNull("splan")) {
				plansArray = itemPosition.getJSONArray("splan");
			}
		}
		parseSPlansArray(plansArray, assetClass);
	 }
	
	/**
	 * Copies the elements of each array, in list order, into one new array without altering the
	 * inputs.
	 */
	private JSONArray concatArray(ArrayList<JSONArray> spArrayList) throws JSONException
	{
		JSONArray concatedArray=new JSONArray();
		for(JSONArray sourceArray:spArrayList)
		{
			for(int i=0;i<sourceArray.length();i++)
			{
				concatedArray.put(sourceArray.get(i));
			}
		}
		return concatedArray;
	}
	
	/**
	 * Builds one Splan per element, copying each string field that is present and building its
	 * asset and holdings class lists.
	 */
	private void parseSPlansArray(JSONArray plansArray, RetAssetClass assetClass) throws JSONException
	{
		if (plansArray != null)
		{
			ArrayList<Splan> splans = new ArrayList<Splan>();
			for (int i = 0; i < plansArray.length(); i++)
			{
				JSONObject plansObject = plansArray.getJSONObject(i);
				if (plansObject != null)

				{
					Splan splan = new Splan();

					if (plansObject.has("consPductCode"))
					{
						splan.setConsPductCode(plansObject.getString("consPductCode"));
					}
					if (plansObject.has("id"))
					{
						splan.setId(plansObject.getString("id"));
					}
					if (plansObject.has("total"))
					{
						splan.setTotal(plansObject.getString("total"));
					}
					if (plansObject.has("lastQuarterTotal"))
					{
						splan.setLastQuarterTotal(plansObject.getString("lastQuarterTotal"));
					}
					if (plansObject.has("planName"))
					{
						splan.setPlanName(plansObject.getString("planName"));
					}
					if (plansObject.has("planNumber"))
					{
						splan.setPlanNumber(plansObject.getString("planNumber"));
					}
					if (plansObject.has("name"))
					{
						splan.setName(plansObject.getString("name"));
					}
					// Plans use the singular key assetClass, so parseAssetClass, which reads
					// assetClasses, cannot be reused here.
					if(plansObject.has("assetClass") && !plansObject.isNull("assetClass"))
					{
						JSONArray assetClassArray=plansObject.getJSONArray("assetClass");
						if (assetClassArray != null)
						{
							ArrayList<AssetClassesCAC> assesClassList = new ArrayList<AssetClassesCAC>();
							for (int j = 0; j < assetClassArray.length(); j++)
							{
								JSONObject jsonObject=assetClassArray.getJSONObject(j);
								AssetClassesCAC acc=new AssetClassesCAC(jsonObject);
								assesClassList.add(acc);
							}
							splan.setAssetClass(assesClassList);
						}
					}
					if (plansObject.has("holdingsAssetClasses") && !plansObject.isNull("holdingsAssetClasses"))
					{
						ArrayList<AssetClassesCAC> spHoldingsList=new ArrayList<AssetClassesCAC>();
						parseHolding(spHoldingsList, plansObject);
						splan.setHoldingAssets(spHoldingsList);
					}
					splans.add(splan);
					// setSplan runs after each add with the same list, so the group ends up
					// holding every splan; for an empty array it never runs and the group's list
					// stays null rather than empty.
					assetClass.setSplan(splans);
				}
			}
		}
		
	}

	/**
	 * Inner, non-static class, so each instance is tied to an enclosing HoldingProducts; it adds
	 * the mf account list to the base fields.
	 */
	public class MFAssetClass extends BaseAssetClass
	{
		private ArrayList<MFAccount> mAccounts;

		public ArrayList<MFAccount> getAccounts()
		{
			return mAccounts;
		}

		public void setAccounts(ArrayList<MFAccount> accounts)
		{
			this.mAccounts = accounts;
		}
	}

	/**
	 * Has no members of its own; it is a separate type that still goes through all the
	 * RetAssetClass handling, including the splan list.
	 */
	public class RHSPAssetClass extends RetAssetClass
	{

	}

	public class RetAssetClass extends BaseAssetClass
	{
		private ArrayList<Splan> splan;

		public ArrayList<Splan> getSplan()
		{
			return splan;
		}

		public void setSplan(ArrayList<Splan> splan)
		{
			this.splan = splan;
		}

	}
	
	/**
	 * Reads the array under assetClasses of the given object and appends one AssetClassesCAC per
	 * element to the caller's list, which it does not clear; a missing key makes getJSONArray
	 * throw JSONException.
	 */
	public void parseAssetClass(ArrayList<AssetClassesCAC> assetClassesCACs,JSONObject pducts) throws JSONException{
		JSONArray assetClassArray=pducts.getJSONArray("assetClasses");
		for(int i=0;i<assetClassArray.length();i++){
			AssetClassesCAC acc=new AssetClassesCAC(assetClassArray.getJSONObject(i));
			assetClassesCACs.add(acc);
		}
	}

	/**
	 * Builds a two-level list from holdingsAssetClasses: each element becomes a parent entry
	 * flagged as a holding, carrying its assetSubClasses as unflagged children. For example, one
	 * holding with two sub-classes appends one entry whose sub-class list has two items.
	 */
	public void parseHolding(ArrayList<AssetClassesCAC> assetClassesCACs, JSONObject pducts) throws JSONException {
		JSONArray assetClassArray=pducts.getJSONArray("holdingsAssetClasses");
		for(int i=0;i<assetClassArray.length();i++){
			// Each element must be a JSON object with an assetSubClasses array; otherwise the cast
			// or getJSONArray throws and the whole parse stops.
			JSONObject holdingJson = (JSONObject) assetClassArray.get(i);
			JSONArray holdingArray = holdingJson.getJSONArray("assetSubClasses");
			AssetClassesCAC acc=new AssetClassesCAC(holdingJson);
			acc.setIsHolding(true);
			ArrayList<AssetClassesCAC> assetHoldingClassesCACs=new ArrayList<AssetClassesCAC>();
			for(int j=0;j<holdingArray.length();j++){
				AssetClassesCAC acc1=new AssetClassesCAC(holdingArray.getJSONObject(j));
				assetHoldingClassesCACs.add(acc1);
			}
			acc.setHoldingSubClass(assetHoldingClassesCACs);
			assetClassesCACs.add(acc);
		}
	}
}
