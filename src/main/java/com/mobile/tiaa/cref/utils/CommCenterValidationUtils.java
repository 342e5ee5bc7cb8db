/*
 * Decides, from the communications data cached in the data handler singleton, whether a target
 * folder already holds a file whose name matches, ignoring case, that of one new file or any file
 * in a list.
 */
package com.mobile.tiaa.cref.utils;

import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.model.SharedFile;

import java.util.ArrayList;

public class CommCenterValidationUtils {
    /**
     * Returns true when folderId is empty or nothing is cached, so missing data counts as a clash;
     * an argument that is neither SharedFile nor ArrayList never matches.
     */
    public static boolean folderContainsFileWithSameName(String folderId,Object sharedFile){
        if(NullChecker.isNullOrEmpty(folderId) || TiaaCrefDataHandler.getInstance().getCommunications() == null
                || TiaaCrefDataHandler.getInstance().getCommunications().getSharedFiles() == null || TiaaCrefDataHandler.getInstance().getCommunications().getSharedFiles().isEmpty())
            return true;
        for(SharedFile file:TiaaCrefDataHandler.getInstance().getCommunications().getSharedFiles()){
            if(file.getFolderId().equalsIgnoreCase(folderId) && !NullChecker.isNullOrEmpty(file.getName())){
                //see if file with same name is there
                if(sharedFile instanceof SharedFile && matchingNames(file, (SharedFile) sharedFile))
                        return true;
                else if(sharedFile instanceof ArrayList && matchingNames(file, (ArrayList) sharedFile))
                        return true;
            }
        }
        return false;
    }
    private static boolean matchingNames(SharedFile dataObject,SharedFile sharedFile){
        return dataObject.getName().equalsIgnoreCase(sharedFile.getName());
    }
    private static boolean matchingNames(SharedFile dataObject,ArrayList files){
        // Skips list items that are not SharedFile or have no name.
        for(Object data:files){
            if(data instanceof SharedFile && !NullChecker.isNullOrEmpty(((SharedFile) data).getName()) && dataObject.getName().equalsIgnoreCase(((SharedFile) data).getName())){
                return true;
            }
        }
        return false;
    }
}
