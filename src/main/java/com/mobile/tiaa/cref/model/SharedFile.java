package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.ServiceContract;
import com.mobile.tiaa.cref.utils.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A shared file entry. Because it is Serializable, serializing it also serializes the
 * FileModifiedBy, SharedFolder and FolderType objects it holds, so they must be serializable too.
 */
public class SharedFile implements ServiceContract, Serializable {

	private static final String JSON_PARSER_CATEGORY = "category";
	private static final String JSON_PARSER_CREATED_BY = "createdBy";
	private static final String JSON_PARSER_DESCRIPTION = "description";
	private static final String JSON_PARSER_FAVORITE_IND = "favoriteInd";
	private static final String JSON_PARSER_FOLDER_ID = "folderID";
	private static final String JSON_PARSER_ID = "id";
	private static final String JSON_PARSER_LAST_ACTION = "lastAction";
	private static final String JSON_PARSER_LOGICAL_DELETE_IND = "logicalDeleteInd";
	private static final String JSON_PARSER_MOBIUS_DOC_ID = "mobiusDocId";
	private static final String JSON_PARSER_NAME = "name";
	private static final String JSON_PARSER_SIZE = "size";
	private static final String JSON_PARSER_SUBMITTED_IND = "submittedInd";
	private static final String JSON_PARSER_SUBMITTED_TIME = "submittedTime";
	private static final String JSON_PARSER_TYPE = "type";
	private static final String JSON_PARSER_UPDATED_BY = "updatedBy";
	private String mCategory;
	private FileModifiedBy mCreatedBy;
	private String mDescription;
	private boolean mFavoriteInd;
	private String mFolderId;
	/**
	 * Not read from JSON; set only through setFolderType.
	 */
	private FolderType mFolderType;
	private String mId;
	private String mLastAction;
	/**
	 * Kept as the raw string, unlike favoriteInd and submittedInd, which are turned into booleans.
	 */
	private String mLogicalDeleteInd;
	private String mMobiusDocId;
	private String mName;
	/**
	 * Not read from JSON; set only through setSharedFolder.
	 */
	private SharedFolder mSharedFolder;
	private int mSize;
	private boolean mSubmittedInd;
	private String mSubmittedTime;
	private String mType;

	private FileModifiedBy mUpdatedBy;

	public SharedFile() {

	}

	/**
	 * The argument must not be null. A missing key leaves its field at the default: null, false or
	 * 0.
	 */
	public SharedFile(JSONObject json) throws JSONException {
		if (json.has(JSON_PARSER_ID)) {
			setId(Utils.isNull(json.getString(JSON_PARSER_ID)));
		}

		if (json.has(JSON_PARSER_NAME)) {
			setName(Utils.isNull(json.getString(JSON_PARSER_NAME)));
		}

		if (json.has(JSON_PARSER_DESCRIPTION)) {
			setDescription(Utils.isNull(json.getString(JSON_PARSER_DESCRIPTION)));
		}

		if (json.has(JSON_PARSER_FOLDER_ID)) {
			setFolderId(Utils.isNull(json.getString(JSON_PARSER_FOLDER_ID)));
		}

		if (json.has(JSON_PARSER_MOBIUS_DOC_ID)) {
			setMobiusDocId(Utils.isNull(json.getString(JSON_PARSER_MOBIUS_DOC_ID)));
		}

		if (json.has(JSON_PARSER_TYPE)) {
			setType(Utils.isNull(json.getString(JSON_PARSER_TYPE)));
		}

		if (json.has(JSON_PARSER_SIZE)) {
			// size must be a number or a numeric string. Anything else throws JSONException and
			// stops the rest of the parsing.
			setSize(json.getInt(JSON_PARSER_SIZE));
		}

		if (json.has(JSON_PARSER_LAST_ACTION)) {
			setLastAction(Utils.isNull(json.getString(JSON_PARSER_LAST_ACTION)));
		}

		if (json.has(JSON_PARSER_LOGICAL_DELETE_IND)) {
			setLogicalDeleteInd(Utils.isNull(json.getString(JSON_PARSER_LOGICAL_DELETE_IND)));
		}

		if (json.has(JSON_PARSER_CATEGORY)) {
			setCategory(Utils.isNull(json.getString(JSON_PARSER_CATEGORY)));
		}

		if (json.has(JSON_PARSER_FAVORITE_IND)) {
			setFavoriteInd(Utils.isNull(json.getString(JSON_PARSER_FAVORITE_IND)));
		}

		if (json.has(JSON_PARSER_SUBMITTED_IND)) {
			setSubmittedInd(Utils.isNull(json.getString(JSON_PARSER_SUBMITTED_IND)));
		}

		if (json.has(JSON_PARSER_SUBMITTED_TIME)) {
			setSubmittedTime(Utils.isNull(json.getString(JSON_PARSER_SUBMITTED_TIME)));
		}

		// createdBy and updatedBy must be JSON objects. Any other value type throws JSONException.
		if (json.has(JSON_PARSER_CREATED_BY)) {
			setCreatedBy(new FileModifiedBy(json.getJSONObject(JSON_PARSER_CREATED_BY)));
		}

		if (json.has(JSON_PARSER_UPDATED_BY)) {
			setUpdatedBy(new FileModifiedBy(json.getJSONObject(JSON_PARSER_UPDATED_BY)));
		}
	}

	/**
	 * @return the category
	 */
	public String getCategory() {
		return mCategory;
	}

	/**
	 * @return the createdBy
	 */
	public FileModifiedBy getCreatedBy() {
		return mCreatedBy;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return mDescription;
	}

	/**
	 * @return the favoriteInd
	 */
	public boolean getFavoriteInd() {
		return mFavoriteInd;
	}

	/**
	 * @return the folderId
	 */
	public String getFolderId() {
		return mFolderId;
	}

	/**
	 * @return mFolderType
	 */
	public FolderType getFolderType() {
		return mFolderType;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return mId;
	}

	/**
	 * @return the lastAction
	 */
	public String getLastAction() {
		return mLastAction;
	}

	/**
	 * @return the logicalDeleteInd
	 */
	public String getLogicalDeleteInd() {
		return mLogicalDeleteInd;
	}

	/**
	 * @return the mobiusDocId
	 */
	public String getMobiusDocId() {
		return mMobiusDocId;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return mName;
	}

	/**
	 * @return the mSharedFolder
	 */
	public SharedFolder getSharedFolder() {
		return mSharedFolder;
	}

	/**
	 * @return the size
	 */
	public int getSize() {
		return mSize;
	}

	/**
	 * @return the submittedInd
	 */
	public boolean getSubmittedInd() {
		return mSubmittedInd;
	}

	/**
	 * @return the submittedTime
	 */
	public String getSubmittedTime() {
		return mSubmittedTime;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return mType;
	}

	/**
	 * @return the updatedBy
	 */
	public FileModifiedBy getUpdatedBy() {
		return mUpdatedBy;
	}

	/**
	 * Instances are filled by the JSONObject constructor. This method changes no field.
	 */
	@Override
	public void parseAndpopulate(String jsonTxt) throws Exception {

	}

	/**
	 * @param category
	 *            the category to set
	 */
	public void setCategory(String category) {
		this.mCategory = category;
	}

	/**
	 * @param createdBy
	 *            the createdBy to set
	 */
	public void setCreatedBy(FileModifiedBy createdBy) {
		this.mCreatedBy = createdBy;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.mDescription = description;
	}

	/**
	 * @param ind
	 *            the favoriteInd to set
	 */

	public void setFavoriteInd(String ind) {
		// Only "true", in any case, sets the flag. Null, "Y", "1" and every other value give
		// false.
		this.mFavoriteInd = (ind != null && ind.equalsIgnoreCase("true"));
	}

	public void setFavoriteInd(boolean isFav) {
		this.mFavoriteInd = isFav;
	}

	/**
	 * @param folderId
	 *            the folderId to set
	 */
	public void setFolderId(String folderId) {
		this.mFolderId = folderId;
	}

	/**
	 * @param folderType
	 *            the mFolderType to set
	 */
	public void setFolderType(FolderType folderType) {
		this.mFolderType = folderType;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.mId = id;
	}

	/**
	 * @param lastAction
	 *            the lastAction to set
	 */
	public void setLastAction(String lastAction) {
		this.mLastAction = lastAction;
	}

	/**
	 * @param logicalDeleteInd
	 *            the logicalDeleteInd to set
	 */
	public void setLogicalDeleteInd(String logicalDeleteInd) {
		this.mLogicalDeleteInd = logicalDeleteInd;
	}

	/**
	 * @param mobiusDocId
	 *            the mobiusDocId to set
	 */
	public void setMobiusDocId(String mobiusDocId) {
		this.mMobiusDocId = mobiusDocId;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.mName = name;
	}

	/**
	 * @param sharedFolder
	 *            the mSharedFolder to set
	 */
	public void setSharedFolder(SharedFolder sharedFolder) {
		this.mSharedFolder = sharedFolder;
	}

	/**
	 * @param size
	 *            the size to set
	 */
	public void setSize(int size) {
		this.mSize = size;
	}

	/**
	 * @param ind
	 *            the submittedInd to set
	 */
	public void setSubmittedInd(String ind) {
		// Same rule as setFavoriteInd: only "true", in any case, gives true. Null gives false
		// instead of throwing.
		this.mSubmittedInd = (ind != null && ind.equalsIgnoreCase("true"));
	}


	/**
	 * @param submittedTime
	 *            the submittedTime to set
	 */
	public void setSubmittedTime(String submittedTime) {
		this.mSubmittedTime = submittedTime;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(String type) {
		this.mType = type;
	}

	/**
	 * @param updatedBy
	 *            the updatedBy to set
	 */
	public void setUpdatedBy(FileModifiedBy updatedBy) {
		this.mUpdatedBy = updatedBy;
	}
}
