/*
 * Maps each known asset class to a label, a color resource, a display name and a numeric code.
 * fromCode and fromString look a constant up by code or by label and fall back to NONE.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.R;

/**
 *
 *         Tiaa asset class enum where we define which types we know about, along with other values like color
 *         and corresponding Asset Class Code
 */
public enum AssetClassType {

	MONEY_MARKET("Money Market", R.color.asset_class_money_market, "Money Market", 7),
	OTHER("Other", R.color.asset_class_other, "Other", 6),
	FIXED_INCOME("Fixed Income", R.color.asset_class_fixed_income, "Fixed Income", 2),
	REAL_ESTATE("Real Estate", R.color.asset_class_real_estate, "Real Estate", 4),
	EQUITIES("Equities", R.color.asset_class_equities, "Equities", 1),
	GUARANTEED("Guaranteed", R.color.asset_class_guaranteed, "Guaranteed", 5),
	MULTI_ASSET("Multi-Asset", R.color.asset_class_multi_asset, "Multi Asset", 3),
	BROKERAGE("Brokerage", R.color.asset_class_brokerage, "Brokerage", 11),
	LIFECYCLE_FUNDS("Lifecycle Funds", R.color.asset_class_lifecycle_funds, "Lifecycle Funds", 10),
	NONE("N/A", R.color.asset_class_none, "Unclassified", 0);

	private final String name;
	private final int color;
	private final String displayName;
	private final int code;

	AssetClassType(String name, int color, String displayName, int code) {
		this.name = name;
		this.color = color;
		this.displayName = displayName;
		this.code = code;

	}


	/**
	 * Scans the values linearly. A code that no constant carries, such as 8, 9 or anything above
	 * 11, returns NONE, as does code 0 itself.
	 */
	public static AssetClassType fromCode(int assetClassCode) {
		for (AssetClassType classType : AssetClassType.values()) {
			if (assetClassCode == classType.getCode()) {
				return classType;
			}
		}
		return NONE;
	}

	/**
	 * Matches against the label from getName, not the display name, and ignores case. So
	 * "multi-asset" gives MULTI_ASSET while "Multi Asset" gives NONE, and null gives NONE.
	 */
	public static AssetClassType fromString(String assetType) {
		if (assetType != null) {
			for (AssetClassType classType : AssetClassType.values()) {
				if (assetType.equalsIgnoreCase(classType.getName())) {
					return classType;
				}
			}
		}
		return NONE;
	}

	public int getCode() {
		return code;
	}

	public int getColor() {
		return color;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns the label rather than the constant name, so string conversion of MULTI_ASSET yields
	 * "Multi-Asset".
	 */
	@Override
	public String toString() {
		return name;
	}

}
