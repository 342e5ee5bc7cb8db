/*
 * Identifies a product and service by two numeric codes plus a display string. An instance can be
 * built from JSON, or from a display string that is matched without regard to case against the
 * product services in the global configs held by TiaaCrefDataHandler.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.utils.NullChecker;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductService {
	
	private static final String JSON_PARSER_SERVICE = "service";
	private static final String JSON_PARSER_PRODUCT = "product";
	private static final String JSON_PARSER_DISPLAY_STRING = "displayString";
	
	private int mService;
	private int mProduct;
	private String mDisplayString;
	
	public ProductService()
	{
		
	}
	
	public ProductService(String displayString)
	{
		// Null or empty input leaves both codes at 0 and the display string null.
		if(!NullChecker.isNullOrEmpty(displayString))
		{
			ArrayList<ProductService> prodServices =  TiaaCrefDataHandler.getInstance().getGlobalConfigs().getProductServices();
			
			if(prodServices == null || prodServices.size() == 0)	//fall back to defaults when no product services are configured
			{
				// Example: with no configured list, input "abc" gives service 1, product 1 and
				// display string "abc".
				this.mService = 1;
				this.mProduct = 1;
				this.mDisplayString = displayString;
			}
			else
			{
				// The loop stops at the first case-insensitive match. With no match, service and
				// product remain 0 and only the display string is filled in below.
				for(int i = 0; i < prodServices.size(); i++)
				{
					if(displayString.equalsIgnoreCase(prodServices.get(i).getDisplayString()))
					{
						this.mService = prodServices.get(i).getService();
						this.mProduct = prodServices.get(i).getProduct();
						// Casing follows the configured string: input "abc" matching a configured
						// "ABC" stores "ABC".
						this.mDisplayString = prodServices.get(i).getDisplayString();
						break;
					}
				}
				
				// If display string not matched from GlobalConfigs, use display string sent in as the display string
				if(NullChecker.isNullOrEmpty(mDisplayString))
				   this.mDisplayString = displayString;
			}
		}
	}
	
	/**
	 * A null object, or any missing key, leaves the fields at their defaults of 0 and null. getInt
	 * throws JSONException when service or product cannot be read as a number.
	 */
	public ProductService(JSONObject object) throws JSONException
	{
		if(object != null)
		{
			if(object.has(JSON_PARSER_SERVICE))
				mService = object.getInt(JSON_PARSER_SERVICE);
			if(object.has(JSON_PARSER_PRODUCT))
				mProduct = object.getInt(JSON_PARSER_PRODUCT);
			if(object.has(JSON_PARSER_DISPLAY_STRING))
				mDisplayString = object.getString(JSON_PARSER_DISPLAY_STRING);
		}
	}
	
	public String getDisplayString()
	{
		return mDisplayString;
	}
	
	public int getProduct()
	{
		return mProduct;
	}
	
	public int getService()
	{
		return mService;
	}
	
	public void setDisplayString(String displayString)
	{
		mDisplayString = displayString;
	}
	
	public void setProduct(int product)
	{
		mProduct = product;
	}
	
	public void setService(int service)
	{
		mService = service;
	}
}
