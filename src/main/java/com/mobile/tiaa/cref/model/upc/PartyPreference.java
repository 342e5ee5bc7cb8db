/*
 * Models one preference a party can hold: its identity keys, category, descriptions, dates,
 * permission flags, audit records and the AllowedValue choices offered for it. clone() copies the
 * stored fields and clones the audit records and each allowed value. getValidAllowedValuesList
 * turns the allowed values into a lazily built list of names that leaves out values needing
 * written authorization. ASCENDING_COMPARATOR orders preferences by display position.
 */
package com.mobile.tiaa.cref.model.upc;

import com.mobile.tiaa.cref.utils.NullChecker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class PartyPreference
{

	/**
	 * Replaced only through setAllowedValues, which stores a copy of the array passed in.
	 */
	private AllowedValue[] allowedValues;
	private AuditInfo entityAuditInfo;
	private long endDate;
	/**
	 * A boxed Integer, so unlike the other numeric fields it can be null.
	 */
	private Integer expirationPeriod;
	private String partyPrivPrefIdPK;
	private String preferenceActionValue;
	private AuditInfo preferenceAuditInfo;
	private String preferenceCategory;
	private String preferenceCategoryDescription;
	private String preferenceCategoryId;
	private String preferenceDefaultValue;
	private String preferenceDescription;
	private String preferenceId;
	private String preferenceInstanceKey;
	private String preferenceKey;
	private String preferenceLegalDescription;
	private String preferenceName;
	private String preferenceReason;
	private String sourceIdentification;
	private long startDate;
	private boolean readAllowed;
	private boolean systemDefaulted;
	private boolean updateAllowed;
	/**
	 * Cache of allowed value names built by getValidAllowedValuesList. It starts empty, clone()
	 * does not copy it, and once filled it is reused as it is.
	 */
	private ArrayList<String> _alist = new ArrayList<String>();
	/**
	 * Set only through setManipulated. clone() does not copy it, so a copy starts as false.
	 */
	private boolean manipulated;
	private String imageUrl;
	private String preferenceEntity;
	/**
	 * Position read by ASCENDING_COMPARATOR; it is 0 when never set.
	 */
	private int displayOrder;

	/**
	 * Builds a new instance field by field. String and Integer fields share their references,
	 * which is harmless because both types are immutable.
	 */
	public PartyPreference clone()
	{
		PartyPreference cloned = new PartyPreference();
		cloned.preferenceDefaultValue = this.preferenceDefaultValue;
		cloned.preferenceReason = this.preferenceReason;
		cloned.preferenceId = this.preferenceId;
		// Either audit record may be null, and then the copy's record stays null instead of being
		// cloned.
		if (this.preferenceAuditInfo != null)
		{
			cloned.preferenceAuditInfo = this.preferenceAuditInfo.clone();
		}

		cloned.startDate = this.startDate;
		cloned.expirationPeriod = this.expirationPeriod;
		cloned.partyPrivPrefIdPK = this.partyPrivPrefIdPK;
		cloned.preferenceCategoryDescription = this.preferenceCategoryDescription;
		cloned.preferenceKey = this.preferenceKey;

		if (this.entityAuditInfo != null)
		{
			cloned.entityAuditInfo = this.entityAuditInfo.clone();
		}

		cloned.endDate = this.endDate;
		cloned.sourceIdentification = this.sourceIdentification;
		cloned.preferenceName = this.preferenceName;
		cloned.preferenceCategoryId = this.preferenceCategoryId;
		cloned.preferenceActionValue = this.preferenceActionValue;
		cloned.preferenceDescription = this.preferenceDescription;
		cloned.preferenceInstanceKey = this.preferenceInstanceKey;
		cloned.preferenceLegalDescription = this.preferenceLegalDescription;
		cloned.preferenceCategory = this.preferenceCategory;
		cloned.updateAllowed = this.updateAllowed;
		cloned.readAllowed = this.readAllowed;

		// Each allowed value is cloned into a new array. When the source array is null or empty,
		// the copy's array stays null.
		if (!NullChecker.isNullOrEmpty(this.allowedValues))
		{
			cloned.allowedValues = new AllowedValue[this.allowedValues.length];
			for (int i = 0; i < this.allowedValues.length; i++)
			{
				cloned.allowedValues[i] = this.allowedValues[i].clone();
			}
		}
		cloned.systemDefaulted = this.systemDefaulted;
		cloned.preferenceEntity = this.preferenceEntity;
		cloned.imageUrl = this.imageUrl;
		cloned.displayOrder = this.displayOrder;
		return cloned;
	}

	/**
	 * Returns the stored array itself, so changes to its elements reach this preference.
	 */
	public AllowedValue[] getAllowedValues()
	{
		return allowedValues;
	}

	public int getDisplayOrder()
	{
		return displayOrder;
	}

	public long getEndDate()
	{
		return endDate;
	}

	public AuditInfo getEntityAuditInfo()
	{
		return entityAuditInfo;
	}

	public Integer getExpirationPeriod()
	{
		return expirationPeriod;
	}

	public String getImageUrl()
	{
		return imageUrl;
	}

	public String getPartyPrivPrefIdPK()
	{
		return partyPrivPrefIdPK;
	}

	public String getPreferenceActionValue()
	{
		return preferenceActionValue;
	}

	public AuditInfo getPreferenceAuditInfo()
	{
		return preferenceAuditInfo;
	}

	public String getPreferenceCategory()
	{
		return preferenceCategory;
	}

	public String getPreferenceCategoryDescription()
	{
		return preferenceCategoryDescription;
	}

	public String getPreferenceCategoryId()
	{
		return preferenceCategoryId;
	}

	public String getPreferenceDefaultValue()
	{
		return preferenceDefaultValue;
	}

	public String getPreferenceDescription()
	{
		return preferenceDescription;
	}

	public String getPreferenceEntity()
	{
		return preferenceEntity;
	}

	public String getPreferenceId()
	{
		return preferenceId;
	}

	public String getPreferenceInstanceKey()
	{
		return preferenceInstanceKey;
	}

	public String getPreferenceKey()
	{
		return preferenceKey;
	}

	public String getPreferenceLegalDescription()
	{
		return preferenceLegalDescription;
	}

	public String getPreferenceName()
	{
		return preferenceName;
	}

	public String getPreferenceReason()
	{
		return preferenceReason;
	}

	public String getSourceIdentification()
	{
		return sourceIdentification;
	}

	public long getStartDate()
	{
		return startDate;
	}

	/**
	 * Returns the names of the allowed values that do not require written authorization, in array
	 * order.
	 */
	public ArrayList<String> getValidAllowedValuesList()
	{
		// With no allowed values, the cached list is returned untouched.
		if (NullChecker.isNullOrEmpty(allowedValues))
		{
			return _alist;
		}

		// The list is built only while it is empty. Later calls therefore return the same object
		// and do not reflect allowed values set afterwards. If every value needs written
		// authorization, the list stays empty and the loop runs again on each call.
		if (NullChecker.isNullOrEmpty(_alist))
		{
			for (AllowedValue prefValue : allowedValues)
			{
				// For example, values A (no authorization needed), B (needed) and C (not needed)
				// yield the list [A, C].
				if (!prefValue.isWrittenAuthorizationRequiredInd())
				{
					_alist.add(prefValue.getAllowedValueName());
				}
			}
		}
		// The caller gets the cached list itself, so adding to it or removing from it changes what
		// later calls return.
		return _alist;
	}

	public boolean isManipulated()
	{
		return manipulated;
	}

	public boolean isReadAllowed()
	{
		return readAllowed;
	}

	public boolean isSystemDefaulted()
	{
		return systemDefaulted;
	}

	public boolean isUpdateAllowed()
	{
		return updateAllowed;
	}

	public void setAllowedValues(AllowedValue[] allowedValues)
	{
		// A null argument is ignored and keeps the current values. A non-null array is copied, but
		// its AllowedValue elements are shared with the caller.
		if (allowedValues != null)
			this.allowedValues = Arrays.copyOf(allowedValues, allowedValues.length);
	}

	public void setDisplayOrder(int displayOrder)
	{
		this.displayOrder = displayOrder;
	}

	public void setEndDate(long endDate)
	{
		this.endDate = endDate;
	}

	public void setEntityAuditInfo(AuditInfo entityAuditInfo)
	{
		this.entityAuditInfo = entityAuditInfo;
	}

	public void setExpirationPeriod(Integer expirationPeriod)
	{
		this.expirationPeriod = expirationPeriod;
	}

	public void setImageUrl(String imageUrl)
	{
		this.imageUrl = imageUrl;
	}

	public void setManipulated(boolean manipulated)
	{
		this.manipulated = manipulated;
	}

	public void setPartyPrivPrefIdPK(String partyPrivPrefIdPK)
	{
		this.partyPrivPrefIdPK = partyPrivPrefIdPK;
	}

	public void setPreferenceActionValue(String preferenceActionValue)
	{
		this.preferenceActionValue = preferenceActionValue;
	}

	public void setPreferenceAuditInfo(AuditInfo preferenceAuditInfo)
	{
		this.preferenceAuditInfo = preferenceAuditInfo;
	}

	public void setPreferenceCategory(String preferenceCategory)
	{
		this.preferenceCategory = preferenceCategory;
	}

	public void setPreferenceCategoryDescription(String preferenceCategoryDescription)
	{
		this.preferenceCategoryDescription = preferenceCategoryDescription;
	}

	public void setPreferenceCategoryId(String preferenceCategoryId)
	{
		this.preferenceCategoryId = preferenceCategoryId;
	}

	public void setPreferenceDefaultValue(String preferenceDefaultValue)
	{
		this.preferenceDefaultValue = preferenceDefaultValue;
	}

	public void setPreferenceDescription(String preferenceDescription)
	{
		this.preferenceDescription = preferenceDescription;
	}

	public void setPreferenceEntity(String preferenceEntity)
	{
		this.preferenceEntity = preferenceEntity;
	}

	public void setPreferenceId(String preferenceId)
	{
		this.preferenceId = preferenceId;
	}

	public void setPreferenceInstanceKey(String preferenceInstanceKey)
	{
		this.preferenceInstanceKey = preferenceInstanceKey;
	}

	public void setPreferenceKey(String preferenceKey)
	{
		this.preferenceKey = preferenceKey;
	}

	public void setPreferenceLegalDescription(String preferenceLegalDescription)
	{
		this.preferenceLegalDescription = preferenceLegalDescription;
	}

	public void setPreferenceName(String preferenceName)
	{
		this.preferenceName = preferenceName;
	}

	public void setPreferenceReason(String preferenceReason)
	{
		this.preferenceReason = preferenceReason;
	}

	public void setReadAllowed(boolean readAllowed)
	{
		this.readAllowed = readAllowed;
	}

	public void setSourceIdentification(String sourceIdentification)
	{
		this.sourceIdentification = sourceIdentification;
	}

	public void setStartDate(long startDate)
	{
		this.startDate = startDate;
	}

	public void setSystemDefaulted(boolean systemDefaulted)
	{
		this.systemDefaulted = systemDefaulted;
	}

	public void setUpdateAllowed(boolean updateAllowed)
	{
		this.updateAllowed = updateAllowed;
	}

	/**
	 * Orders by ascending displayOrder: preferences at 3 and 1 give 3 - 1 = 2, so the one at 1
	 * sorts first.
	 */
	public static final Comparator<PartyPreference> ASCENDING_COMPARATOR = new Comparator<PartyPreference>()
	{

		public int compare(PartyPreference one, PartyPreference another)
		{
			return one.getDisplayOrder() - another.getDisplayOrder();
		}

	};

}
