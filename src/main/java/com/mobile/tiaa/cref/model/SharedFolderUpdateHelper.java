/*
 * Builds create and rename request bodies for a shared folder and reads the service's reply. The
 * constructor chosen sets the mode: the rename constructor sets mIsUpdating, so parseAndpopulate
 * checks responseStatus.status for SUCCESS. Otherwise parseAndpopulate expects the created folder
 * under "folder" and stores it as mSharedFolder. The delete constructor records only a folder id,
 * which getFolderId returns. The status key constants are public and SharedFileUpdateHelper reads
 * them as well.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.ServiceContract;
import com.mobile.tiaa.cref.utils.NullChecker;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SharedFolderUpdateHelper implements ServiceContract
{
    /**
     * Response envelope keys; the status comparison against SUCCESS ignores case.
     */
    public final static String JSON_PARSER_STATUS = "status";
    public final static String JSON_PARSER_STATUS_SUCCESS = "SUCCESS";
    public final static String JSON_PARSER_RESPONSE_STATUS = "responseStatus";
    public final static String JSON_PARSER_ID = "id";
    public final static String JSON_PARSER_FOLDER_NAME = "folderName";
    public final static String JSON_PARSER_LOGICAL_DELETE_IND = "logicalDeleteInd";
    public final static String JSON_PARSER_SIZE = "size";
    public final static String JSON_PARSER_FILE_COUNT = "fileCount";
    public final static String JSON_PARSER_NAME = "name";
    private final static String JSON_PARSER_DESCRIPTION = "description";
    private final static String JSON_PARSER_FOLDER = "folder";
    private final static String JSON_PARSER_LAST_ACTION = "lastAction";
    private final static String JSON_PARSER_CREATED_BY = "createdBy";
    public final static String JSON_PARSER_UPDATED_BY = "updatedBy";

    /**
     * Fixed lastAction and description sent with every new folder.
     */
    private final static String LAST_ACTION = "READ";
    private final static String DESCRIPTION = "Folder created from Android App";

    /**
     * Set only by the rename constructor; chooses which reply format parseAndpopulate expects.
     */
    private boolean mIsUpdating;
    /**
     * Stays false unless a rename reply reports success or setIsUpdateSuccessful assigns it.
     */
    private boolean mIsUpdateSuccessful;
    private String mName;
    private ArrayList<SharedFile> mSharedFiles;
    private String mFolderId;
    private SharedFolder mSharedFolder;

    /**
     * Create
     * 
     * @param folderName
     * @param files
     */
    public SharedFolderUpdateHelper(String folderName, ArrayList<SharedFile> files)
    {
        // The files are stored for getSharedFiles; getPostNewFolder sends only the name.
        mName = folderName;
        mSharedFiles = files;
    }

    /**
     * Delete
     * 
     * @param folderId
     */
    public SharedFolderUpdateHelper(String folderId)
    {
        mFolderId = folderId;
    }

    /**
     * Rename
     * 
     * @param folderDetail
     * @param newName
     */
    public SharedFolderUpdateHelper(SharedFolder folderDetail, String newName)
    {
        // folderDetail must be non-null; its id and its other fields are kept for
        // getPostUpdateFolder.
        mFolderId = folderDetail.getFolderId();
        mSharedFolder = folderDetail;
        mName = newName;
        mIsUpdating = true;
    }

    public String getFolderId()
    {
        return mFolderId;
    }

    public String getName()
    {
        return mName;
    }

    /**
     * Body shape: {"folder":{"name","lastAction":"READ","description"},"createdBy":{...}}, with
     * the current user under createdBy. Returns null when Communications.getUpdatedBy() returns
     * null.
     */
    public String getPostNewFolder() throws JSONException
    {
        JSONObject dataJsonObj = new JSONObject();
        JSONObject folderJsonObj = new JSONObject();
        folderJsonObj.put(JSON_PARSER_NAME, getName());
        folderJsonObj.put(JSON_PARSER_LAST_ACTION, LAST_ACTION);
        folderJsonObj.put(JSON_PARSER_DESCRIPTION, DESCRIPTION);
        dataJsonObj.put(JSON_PARSER_FOLDER, folderJsonObj);

        JSONObject updatedByJsonObj = Communications.getUpdatedBy();
        if (updatedByJsonObj == null)
        {
            return null;
        }

        dataJsonObj.put(JSON_PARSER_CREATED_BY, updatedByJsonObj);

        return dataJsonObj.toString();
    }

    /**
     * Needs mSharedFolder set, so it suits the rename constructor. It sends the folder's stored
     * values at the top level, puts the new name under folderName and keeps the old name under
     * name. The folder's createdBy and its action date must be non-null, because both are
     * dereferenced to rebuild the creator.
     */
    public String getPostUpdateFolder() throws JSONException
    {
        JSONObject dataJsonObj = new JSONObject();
        dataJsonObj.put(JSON_PARSER_LOGICAL_DELETE_IND, mSharedFolder.getLogicalDeleteInd());
        dataJsonObj.put(JSON_PARSER_ID, mSharedFolder.getFolderId());

        // only change value for folder name
        dataJsonObj.put(JSON_PARSER_FOLDER_NAME, getName());
        dataJsonObj.put(JSON_PARSER_SIZE, mSharedFolder.getSize());

        // this needs to be the one updating it
        JSONObject updatedByJsonObj = Communications.getUpdatedBy();
        if (updatedByJsonObj == null)
        {
            return null;
        }
        dataJsonObj.put(JSON_PARSER_UPDATED_BY, updatedByJsonObj);

        // rebuild the original creator of the folder
        JSONObject createdJsonObj = Communications.getUpdatedBy(mSharedFolder.getCreatedBy().getActionBy(), mSharedFolder
                .getCreatedBy().getActionByType(), mSharedFolder.getCreatedBy().getActionByName(), mSharedFolder
                .getCreatedBy().getActionDate().getTime());

        // A null from the four-argument getUpdatedBy also abandons the request, as the null
        // updatedBy check above does.
        if (createdJsonObj == null)
        {
            return null;
        }
        dataJsonObj.put(JSON_PARSER_CREATED_BY, createdJsonObj);

        // keep the folder's original values for these
        dataJsonObj.put(JSON_PARSER_LAST_ACTION, mSharedFolder.getLastAction());
        dataJsonObj.put(JSON_PARSER_NAME, mSharedFolder.getFolderName());
        dataJsonObj.put(JSON_PARSER_FILE_COUNT, mSharedFolder.getFileCount());

        return dataJsonObj.toString();
    }

    public ArrayList<SharedFile> getSharedFiles()
    {
        return mSharedFiles;
    }

    public SharedFolder getSharedFolder()
    {
        return mSharedFolder;
    }

    public boolean isUpdateSuccessful()
    {
        return mIsUpdateSuccessful;
    }

    /**
     * Null or empty text returns with no state change. In rename mode, success can only be set to
     * true here and is never reset to false. In create mode, {"folder":{"id":"7","name":"Tax"}}
     * becomes a SharedFolder with id "7" and name "Tax". A reply without "folder" keeps the
     * previous mSharedFolder.
     */
    @Override
    public void parseAndpopulate(String xmlData) throws Exception
    {
        if (NullChecker.isNullOrEmpty(xmlData))
        {
            return;
        }

        JSONObject jsonObj = new JSONObject(xmlData);
        // outcome of successful execution
        if (mIsUpdating)
        {
            if (jsonObj.has(JSON_PARSER_RESPONSE_STATUS))
            {
                JSONObject deleteInfoJsonObj = jsonObj.getJSONObject(JSON_PARSER_RESPONSE_STATUS);
                if (deleteInfoJsonObj.has(JSON_PARSER_STATUS))
                {
                    if (deleteInfoJsonObj.getString(JSON_PARSER_STATUS).equalsIgnoreCase(JSON_PARSER_STATUS_SUCCESS))
                    {
                        mIsUpdateSuccessful = true;
                    }
                }
            }
        }
        else
        {
            if (jsonObj.has(JSON_PARSER_FOLDER))
            {
                setSharedFolder(new SharedFolder(jsonObj.getJSONObject(JSON_PARSER_FOLDER)));
            }
        }

    }

    public void setIsUpdateSuccessful(boolean isUpdateSuccessful)
    {
        mIsUpdateSuccessful = isUpdateSuccessful;
    }

    public void setName(String name)
    {
        mName = name;
    }

    public void setSharedFiles(ArrayList<SharedFile> mSharedFiles)
    {
        this.mSharedFiles = mSharedFiles;
    }

    /**
     * Also replaces the folder whose values getPostUpdateFolder sends.
     */
    public void setSharedFolder(SharedFolder sharedFolder)
    {
        mSharedFolder = sharedFolder;
    }

}
