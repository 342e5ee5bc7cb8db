/*
 * Builds JSON request bodies for favoriting, marking read or unread, moving, permanently deleting
 * and renaming one or more shared files, and turns the service reply into a success flag. The
 * constructors fix the file list, the target folder and the new name. Each request builder walks
 * mSharedFiles and wraps one entry per file under files.file, or ids under fileIds.fileId for
 * delete, then appends the object from Communications.getUpdatedBy() and returns null when that
 * object is null. parseAndpopulate reads responseStatus.status with SharedFolderUpdateHelper's key
 * constants and sets the flag that isHasBeenUpdatedSuccessfully reports. Static helpers choose the
 * favorite value for a selection and find the trash folder id.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.ServiceContract;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.utils.NullChecker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharedFileUpdateHelper implements ServiceContract
{

    /**
     * JSON keys for request bodies; JSON_PARSER_FIELDS and JSON_PARSER_FIELD are the
     * "fileIds"/"fileId" keys used only by the permanent delete body.
     */
    public final static String JSON_PARSER_FILES = "files";
    public final static String JSON_PARSER_FILE = "file";
    public final static String JSON_PARSER_ID = "id";
    public final static String JSON_PARSER_FOLDER_ID = "folderID";
    public final static String JSON_PARSER_LAST_ACTION = "lastAction";
    public final static String JSON_PARSER_UPDATED_BY = "updatedBy";
    public final static String JSON_PARSER_FIELDS = "fileIds";
    public final static String JSON_PARSER_FIELD = "fileId";
    public final static String JSON_PARSER_FAVORITE = "favoriteInd";
    public final static String JSON_PARSER_NAME = "name";

    /**
     * Stays false until parseAndpopulate or setHasBeenUpdatedSuccessfully assigns it.
     */
    private boolean mHasBeenUpdatedSuccessfully;
    /**
     * Target folder id; getMoveRequest writes it into every file entry in place of the file's own
     * folder id, while getRenameRequest ignores it and uses each file's folder id.
     */
    private String mMoveToFolder;
    /**
     * Set only by the rename constructor or setNewFileName; getRenameRequest copies this single
     * value into every file entry.
     */
    private String mNewFileName;
    private ArrayList<SharedFile> mSharedFiles;

    // Rename constructor.
    public SharedFileUpdateHelper(SharedFile sharedFileToUpdate, String moveToFolderId, String name)
    {
        // A single file is wrapped in a new one-element list so every request builder can loop the
        // same way.
        mSharedFiles = new ArrayList<SharedFile>();
        mSharedFiles.add(sharedFileToUpdate);
        mMoveToFolder = moveToFolderId;
        mNewFileName = name;
    }

    // Move constructor.
    public SharedFileUpdateHelper(SharedFile sharedFileToUpdate, String moveToFolderId)
    {
        mSharedFiles = new ArrayList<SharedFile>();
        mSharedFiles.add(sharedFileToUpdate);
        mMoveToFolder = moveToFolderId;
    }

    // Move constructor.
    public SharedFileUpdateHelper(ArrayList<SharedFile> sharedFilesToUpdate, String moveToFolderId)
    {
        // The caller's list is stored by reference, so later changes to it change the requests
        // built here; a null list makes every request builder throw NullPointerException at its
        // loop.
        mSharedFiles = sharedFilesToUpdate;
        mMoveToFolder = moveToFolderId;
    }

    /**
     * Returns the favoriteInd value a favorite request should send. Null or empty input gives
     * true. Otherwise the result is true as soon as one file is not a favorite, and false only
     * when every file already is. Example: [favorite, not favorite] gives true, so all are marked;
     * [favorite, favorite] gives false, so all are unmarked.
     */
    public static boolean getIsFavorite(ArrayList<SharedFile> sharedFiles)
    {
        boolean isFavorite = true;
        if (!NullChecker.isNullOrEmpty(sharedFiles))
        {
            isFavorite = false;
            for (SharedFile sharedFile : sharedFiles)
            {
                if (!sharedFile.getFavoriteInd())
                {
                    // if any of the shared files is not a favorite, set isFavorite to true
                    isFavorite = true;
                    break;
                }
            }
        }
        return isFavorite;
    }

    /**
     * Keeps only entries whose getOriginal() is a SharedFile and skips the others, then delegates
     * to getIsFavorite. Null or empty input gives true, and so does a list where no entry wraps a
     * SharedFile, because an empty list reaches getIsFavorite.
     */
    public static boolean getIsFavoriteFromCommAllMessages(ArrayList<CommunicationsAllMessages> fileMetaData)
    {
        boolean isFavorite = true;

        if (fileMetaData != null && !fileMetaData.isEmpty())
        {
            ArrayList<SharedFile> sharedFiles = new ArrayList<SharedFile>();

            for (CommunicationsAllMessages sharedFileData : fileMetaData)
            {
                if (sharedFileData.getOriginal() != null && sharedFileData.getOriginal() instanceof SharedFile)
                {
                    SharedFile sharedFileToUpdate = (SharedFile) sharedFileData.getOriginal();
                    sharedFiles.add(sharedFileToUpdate);
                }
            }

            isFavorite = getIsFavorite(sharedFiles);
        }

        return isFavorite;
    }

    /**
     * Scans the folders held in the Communications from TiaaCrefDataHandler.getInstance() and
     * returns the id of the first folder whose name FolderType.getFromName maps to TRASH. Returns
     * null when there is no Communications, no folder list, or no match.
     */
    public static String getTrashFolderId()
    {
        String trashFolderId = null;

        TiaaCrefDataHandler tiaaCrefDataHandler = TiaaCrefDataHandler.getInstance();
        Communications communications = tiaaCrefDataHandler.getCommunications();
        if (communications != null)
        {
            ArrayList<SharedFolder> sharedFolders = communications.getSharedFolders();

            if (sharedFolders != null && !sharedFolders.isEmpty())
            {
                for (SharedFolder sharedFolder : sharedFolders)
                {
                    FolderType folderType = FolderType.getFromName(sharedFolder.getFolderName());
                    if (folderType == FolderType.TRASH)
                    {
                        trashFolderId = sharedFolder.getFolderId();
                        // Stopping here keeps the first trash folder if several names map to
                        // TRASH.
                        break;
                    }
                }
            }

        }

        return trashFolderId;
    }

    /**
     * Body shape:
     * {"files":{"file":[{"id","folderID","favoriteInd":"true"|"false"}]},"updatedBy":{...}}. Each
     * file keeps its own folder id. favoriteInd is sent as a string, not a JSON boolean.
     */
    public String getFavoriteRequest() throws JSONException
    {
        JSONObject dataJsonObj = new JSONObject();
        JSONObject filesJsonObj = new JSONObject();
        JSONArray filesJsonArray = new JSONArray();

        // will determine what the favoriteInd should be for each of these files
        boolean isFavorite = getIsFavorite(getSharedFiles());
        // isFavorite is computed once before this loop, so a mixed selection ends with one uniform
        // value for every file.
        for (SharedFile sharedFile : mSharedFiles)
        {
            JSONObject fileJson = new JSONObject();
            fileJson.put(JSON_PARSER_ID, sharedFile.getId());
            fileJson.put(JSON_PARSER_FOLDER_ID, sharedFile.getFolderId());
            fileJson.put(JSON_PARSER_FAVORITE, isFavorite ? "true" : "false");
            filesJsonArray.put(fileJson);
        }

        filesJsonObj.put(JSON_PARSER_FILE, filesJsonArray);
        dataJsonObj.put(JSON_PARSER_FILES, filesJsonObj);

        // The body is built before this check, but a null updatedBy discards it; callers must
        // treat a null return as "no request".
        JSONObject updatedByJsonObj = Communications.getUpdatedBy();
        if (updatedByJsonObj == null)
        {
            return null;
        }

        dataJsonObj.put(JSON_PARSER_UPDATED_BY, updatedByJsonObj);

        return dataJsonObj.toString();
    }

    /**
     * Same envelope as the favorite request, with lastAction set to "READ" or "UNREAD" for every
     * file. Each file keeps its current folder id.
     */
    public String getMarkAsReadUnread(boolean shouldBeRead) throws JSONException
    {
        JSONObject dataJsonObj = new JSONObject();
        JSONObject filesJsonObj = new JSONObject();
        JSONArray filesJsonArray = new JSONArray();

        for (SharedFile sharedFile : mSharedFiles)
        {
            JSONObject fileJson = new JSONObject();
            fileJson.put(JSON_PARSER_ID, sharedFile.getId());
            fileJson.put(JSON_PARSER_FOLDER_ID, sharedFile.getFolderId());
            fileJson.put(JSON_PARSER_LAST_ACTION, shouldBeRead ? "READ" : "UNREAD");
            filesJsonArray.put(fileJson);
        }

        filesJsonObj.put(JSON_PARSER_FILE, filesJsonArray);
        dataJsonObj.put(JSON_PARSER_FILES, filesJsonObj);

        JSONObject updatedByJsonObj = Communications.getUpdatedBy();
        if (updatedByJsonObj == null)
        {
            return null;
        }

        dataJsonObj.put(JSON_PARSER_UPDATED_BY, updatedByJsonObj);

        return dataJsonObj.toString();
    }

    /**
     * Same envelope, with every entry pointing at mMoveToFolder. Each file must have a non-null
     * last action, because toUpperCase is called on it.
     */
    public String getMoveRequest() throws JSONException
    {
        JSONObject dataJsonObj = new JSONObject();
        JSONObject filesJsonObj = new JSONObject();
        JSONArray filesJsonArray = new JSONArray();

        for (SharedFile sharedFile : mSharedFiles)
        {
            JSONObject fileJson = new JSONObject();
            fileJson.put(JSON_PARSER_ID, sharedFile.getId());
            fileJson.put(JSON_PARSER_FOLDER_ID, mMoveToFolder);
            // Carries the file's current last action through unchanged except for upper-casing.
            fileJson.put(JSON_PARSER_LAST_ACTION, sharedFile.getLastAction().toUpperCase());
            filesJsonArray.put(fileJson);
        }

        filesJsonObj.put(JSON_PARSER_FILE, filesJsonArray);
        dataJsonObj.put(JSON_PARSER_FILES, filesJsonObj);

        JSONObject updatedByJsonObj = Communications.getUpdatedBy();
        if (updatedByJsonObj == null)
        {
            return null;
        }

        dataJsonObj.put(JSON_PARSER_UPDATED_BY, updatedByJsonObj);

        return dataJsonObj.toString();
    }

    public String getMoveToFolder()
    {
        return mMoveToFolder;
    }

    public String getNewFileName()
    {
        return mNewFileName;
    }

    /**
     * Differs from the other builders: {"fileIds":{"fileId":[id1,id2,...]},"updatedBy":{...}}. It
     * sends only the ids, with no folder id or last action.
     */
    public String getPermDeleteRequest() throws JSONException
    {
        JSONObject dataJsonObj = new JSONObject();
        JSONObject fileIdsJsonObj = new JSONObject();
        JSONArray fileIdsJsonArray = new JSONArray();

        for (SharedFile sharedFile : mSharedFiles)
        {
            fileIdsJsonArray.put(sharedFile.getId());
        }

        fileIdsJsonObj.put(JSON_PARSER_FIELD, fileIdsJsonArray);
        dataJsonObj.put(JSON_PARSER_FIELDS, fileIdsJsonObj);

        JSONObject updatedByJsonObj = Communications.getUpdatedBy();
        if (updatedByJsonObj == null)
        {
            return null;
        }

        dataJsonObj.put(JSON_PARSER_UPDATED_BY, updatedByJsonObj);

        return dataJsonObj.toString();
    }

    /**
     * Each entry carries the same mNewFileName, which is why the rename constructor takes a single
     * file. A null name leaves the "name" key out, because org.json's put removes a key that is
     * given null.
     */
    public String getRenameRequest() throws JSONException
    {
        JSONObject dataJsonObj = new JSONObject();
        JSONObject filesJsonObj = new JSONObject();
        JSONArray filesJsonArray = new JSONArray();

        for (SharedFile sharedFile : mSharedFiles)
        {
            JSONObject fileJson = new JSONObject();
            fileJson.put(JSON_PARSER_ID, sharedFile.getId());
            fileJson.put(JSON_PARSER_FOLDER_ID, sharedFile.getFolderId());
            fileJson.put(JSON_PARSER_LAST_ACTION, sharedFile.getLastAction().toUpperCase());
            fileJson.put(JSON_PARSER_NAME, getNewFileName());
            filesJsonArray.put(fileJson);
        }

        filesJsonObj.put(JSON_PARSER_FILE, filesJsonArray);
        dataJsonObj.put(JSON_PARSER_FILES, filesJsonObj);

        JSONObject updatedByJsonObj = Communications.getUpdatedBy();
        if (updatedByJsonObj == null)
        {
            return null;
        }

        dataJsonObj.put(JSON_PARSER_UPDATED_BY, updatedByJsonObj);

        return dataJsonObj.toString();
    }

    public ArrayList<SharedFile> getSharedFiles()
    {
        return mSharedFiles;
    }

    public boolean isHasBeenUpdatedSuccessfully()
    {
        return mHasBeenUpdatedSuccessfully;
    }

    /**
     * Sets the flag to true only when the text parses as JSON with responseStatus.status equal,
     * ignoring case, to "SUCCESS". Example: {"responseStatus":{"status":"success"}} gives true.
     * Null or empty text, a missing key or any other status gives false. Text that is not JSON
     * throws from the JSONObject constructor and leaves the flag unchanged.
     */
    @Override
    public void parseAndpopulate(String xmlData) throws Exception
    {
        if (NullChecker.isNullOrEmpty(xmlData))
        {
            setHasBeenUpdatedSuccessfully(false);
            return;
        }

        JSONObject dataJsonObj = new JSONObject(xmlData);
        // Reads the same response envelope keys that SharedFolderUpdateHelper defines, so both
        // helpers parse replies identically.
        if (dataJsonObj.has(SharedFolderUpdateHelper.JSON_PARSER_RESPONSE_STATUS))
        {
            JSONObject statusJsonObj = dataJsonObj.getJSONObject(SharedFolderUpdateHelper.JSON_PARSER_RESPONSE_STATUS);
            if (statusJsonObj.has(SharedFolderUpdateHelper.JSON_PARSER_STATUS))
            {
                if (statusJsonObj.getString(SharedFolderUpdateHelper.JSON_PARSER_STATUS).equalsIgnoreCase(SharedFolderUpdateHelper.JSON_PARSER_STATUS_SUCCESS))
                {
                    setHasBeenUpdatedSuccessfully(true);
                    return;
                }
            }

        }

        // Reached on every path that does not succeed, so a true left over from an earlier call is
        // overwritten.
        setHasBeenUpdatedSuccessfully(false);
    }

    public void setHasBeenUpdatedSuccessfully(boolean isUpdateSuccessful)
    {
        mHasBeenUpdatedSuccessfully = isUpdateSuccessful;
    }

    public void setNewFileName(String newFileName)
    {
        mNewFileName = newFileName;
    }

}
