/*
 * Holds one shared folder's metadata read from a JSON object, plus a list of its files that is
 * attached separately. It orders folders so that "Shared Files" comes first and the rest sort
 * alphabetically ignoring case. The JSON constructor copies each key only when it is present.
 * checkIfFileNameExists searches the attached files for a name clash.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SharedFolder implements Comparable<SharedFolder>
{

    /**
     * Keys read by the JSON constructor; the folder id arrives under "id".
     */
    private static final String JSON_PARSER_FOLDER_ID = "id";
    private static final String JSON_PARSER_NAME = "name";
    private static final String JSON_PARSER_LAST_ACTION = "lastAction";
    private static final String JSON_PARSER_SIZE = "size";
    private static final String JSON_PARSER_LOGICAL_DELETED_IND = "logicalDeleteInd";
    private static final String JSON_PARSER_CREATED_BY = "createdBy";
    private static final String JSON_PARSER_UPDATED_BY = "updatedBy";
    private static final String JSON_PARSER_FILE_COUNT = "fileCount";

    private String mFolderId;
    private String mFolderName;
    private String mLastAction;
    private FileModifiedBy mCreatedBy;
    private FileModifiedBy mUpdatedBy;
    /**
     * mSize and mFileCount stay 0 when the JSON lacks them.
     */
    private int mSize;
    private int mFileCount;
    private String mLogicalDeleteInd;

    // array list of all sharedFiles
    private ArrayList<SharedFile> mSharedFiles;

    /**
     * Leaves every field null or zero; callers fill it through the setters.
     */
    public SharedFolder()
    {

    }

    /**
     * A null object yields an empty folder. A missing key keeps the field's default, while a
     * present key of the wrong type makes getInt or getJSONObject throw JSONException.
     * mSharedFiles is never read from JSON and stays null until setSharedFiles is called.
     */
    public SharedFolder(JSONObject jsonObj) throws JSONException
    {
        if (jsonObj != null)
        {

            if (jsonObj.has(JSON_PARSER_FOLDER_ID))
            {
                setFolderId(Utils.isNull(jsonObj.getString(JSON_PARSER_FOLDER_ID)));
            }

            if (jsonObj.has(JSON_PARSER_NAME))
            {
                setFolderName(Utils.isNull(jsonObj.getString(JSON_PARSER_NAME)));
            }

            if (jsonObj.has(JSON_PARSER_LAST_ACTION))
            {
                setLastAction(Utils.isNull(jsonObj.getString(JSON_PARSER_LAST_ACTION)));
            }

            if (jsonObj.has(JSON_PARSER_SIZE))
            {
                setSize(jsonObj.getInt(JSON_PARSER_SIZE));
            }
            
            if (jsonObj.has(JSON_PARSER_FILE_COUNT))
            {
                setFileCount(jsonObj.getInt(JSON_PARSER_FILE_COUNT));
            }

            if (jsonObj.has(JSON_PARSER_LOGICAL_DELETED_IND))
            {
                setLogicalDeleteInd(Utils.isNull(jsonObj.getString(JSON_PARSER_LOGICAL_DELETED_IND)));
            }

            if (jsonObj.has(JSON_PARSER_CREATED_BY))
            {
                // createdBy and updatedBy must be nested JSON objects; each becomes a
                // FileModifiedBy.
                setCreatedBy(new FileModifiedBy(jsonObj.getJSONObject(JSON_PARSER_CREATED_BY)));
            }

            if (jsonObj.has(JSON_PARSER_UPDATED_BY))
            {
                setUpdatedBy(new FileModifiedBy(jsonObj.getJSONObject(JSON_PARSER_UPDATED_BY)));
            }

        }

    }

    /**
     * Compares the name against each attached file's name, ignoring case, so "Report.PDF" matches
     * "report.pdf". Returns false when no file list is attached. Each attached file must have a
     * non-null name, because equalsIgnoreCase is called on it.
     */
    public boolean checkIfFileNameExists(String name)
    {
        boolean fileNameExists = false;
        if (!NullChecker.isNullOrEmpty(getSharedFiles()))
        {
            for (SharedFile sharedFile : getSharedFiles())
            {
                String sharedFileName = sharedFile.getName();
                if (sharedFileName.equalsIgnoreCase(name))
                {
                    fileNameExists = true;
                    break;
                }
            }
        }

        return fileNameExists;
    }

    /**
     * Both folders need non-null names. Example: "Shared Files" against "Archive" gives -1, so
     * Shared Files sorts first. "beta" against "Alpha" compares "beta" with "alpha" and returns a
     * positive value, so Alpha sorts first.
     */
    @Override
    public int compareTo(SharedFolder another)
    {
        // Always put the Shared Files folder at the beginning of list
        // otherwise, compare alphabetically
        int compareValue;

        if (another.getFolderName().equalsIgnoreCase("Shared Files"))
        {
            compareValue = 1;
        }
        else if (getFolderName().equalsIgnoreCase("Shared Files"))
        {
            compareValue = -1;
        }
        else
        {
            // Lowercasing both names makes the alphabetical order ignore case.
            String s1 = this.getFolderName().toLowerCase();
            String s2 = another.getFolderName().toLowerCase();
            compareValue = s1.compareTo(s2);
        }
        return compareValue;

    }

    /**
     * @return the CreatedBy
     */
    public FileModifiedBy getCreatedBy()
    {
        return mCreatedBy;
    }

    /**
     * @return the FileCount
     */
    public int getFileCount()
    {
        return mFileCount;
    }

    /**
     * @return the FolderId
     */
    public String getFolderId()
    {
        return mFolderId;
    }

    /**
     * @return the FolderName
     */
    public String getFolderName()
    {
        return mFolderName;
    }

    /**
     * @return the LastAction
     */
    public String getLastAction()
    {
        return mLastAction;
    }

    /**
     * @return the LogicalDeleteInd
     */
    public String getLogicalDeleteInd()
    {
        return mLogicalDeleteInd;
    }

    /**
     * @return the SharedFiles
     */
    public ArrayList<SharedFile> getSharedFiles()
    {
        return mSharedFiles;
    }

    /**
     * @return the Size
     */
    public int getSize()
    {
        return mSize;
    }

    /**
     * @return the UpdatedBy
     */
    public FileModifiedBy getUpdatedBy()
    {
        return mUpdatedBy;
    }

    /**
     * @param mCreatedBy the mCreatedBy to set
     */
    public void setCreatedBy(FileModifiedBy mCreatedBy)
    {
        this.mCreatedBy = mCreatedBy;
    }

    public void setFileCount(int mFileCount)
    {
        this.mFileCount = mFileCount;
    }

    /**
     * @param mFolderId the mFolderId to set
     */
    public void setFolderId(String mFolderId)
    {
        this.mFolderId = mFolderId;
    }

    /**
     * @param mFolderName the mFolderName to set
     */
    public void setFolderName(String mFolderName)
    {
        this.mFolderName = mFolderName;
    }

    /**
     * @param mLastAction the mLastAction to set
     */
    public void setLastAction(String mLastAction)
    {
        this.mLastAction = mLastAction;
    }

    /**
     * @param mLogicalDeleteInd the mLogicalDeleteInd to set
     */
    public void setLogicalDeleteInd(String mLogicalDeleteInd)
    {
        this.mLogicalDeleteInd = mLogicalDeleteInd;
    }

    /**
     * The only way mSharedFiles is set; the list is stored by reference, not copied.
     */
    public void setSharedFiles(ArrayList<SharedFile> mSharedFiles)
    {
        this.mSharedFiles = mSharedFiles;
    }

    /**
     * @param mSize the mSize to set
     */
    public void setSize(int mSize)
    {
        this.mSize = mSize;
    }

    public void setUpdatedBy(FileModifiedBy mUpdatedBy)
    {
        this.mUpdatedBy = mUpdatedBy;
    }

    @Override
    public String toString()
    {
        // Produces name and id joined by a colon, for example "Trash:42"; a null field prints as
        // "null".
        return getFolderName() + ":" + getFolderId();
    }

}
