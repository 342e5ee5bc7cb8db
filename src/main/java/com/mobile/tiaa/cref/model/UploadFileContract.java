/*
 * Carries the files, folder id and instructions for an upload, turns them into a
 * multipart/form-data request body, and reads the service's reply. buildPostBody writes five fixed
 * text fields, then one part per file handle, then a closing delimiter. Every part is separated by
 * the boundary from getSplitBoundary. parseAndpopulate stores the reply's return string for
 * getReturnValue.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.ServiceContract;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.io.ProgressEventCallbackListener;
import com.mobile.tiaa.cref.utils.Logger;
import com.mobile.tiaa.cref.utils.NullChecker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONObject;

public class UploadFileContract implements ServiceContract {
    public static final String SUCCESS = "success";
    private ArrayList<FileHandle> fileHandles;
    private String folderId;
    private boolean isTransactionProcessing;
    /**
     * Empty by default, but the four-argument constructor stores whatever it is given. A null here
     * is written into the body by String.format as the text null.
     */
    private String instructions = "";
    private ProgressEventCallbackListener mProgressListener;
    private String returnValue;
    /**
     * Created once on first use and then reused, so every delimiter in one body, and any header
     * built from getSplitBoundary(), uses the same value.
     */
    private String splitBoundary;

    public UploadFileContract() { }

    public UploadFileContract(ArrayList<FileHandle> fileHandles, String folderId, boolean isTransactionProcessing, String instructions) {
        this.fileHandles = fileHandles;
        this.folderId = folderId;
        this.isTransactionProcessing = isTransactionProcessing;
        this.instructions = instructions;
    }

    
    public byte[] buildPostBody() {
         // Template for one text field: a delimiter line, a Content-Disposition line naming the
         // field, a blank line, then the value and CRLF. For example, removedFileIds with an empty
         // value yields the delimiter, the header, a blank line and an empty value line.
         String postDataTemplate = "--" + getSplitBoundary() + "\r\n" +
                "Content-Disposition: form-data; name=\"%s\"\r\n\r\n%s\r\n";

        String form_data = "";

        //fixedFieldNames
        form_data += String.format(postDataTemplate, "removedFileIds", "");
        form_data += String.format(postDataTemplate, "applicationSource", "mobileupload");
        form_data += String.format(postDataTemplate, "commentsStr", getInstructions());

        form_data += String.format(postDataTemplate, "_csrf", TiaaCrefDataHandler.getInstance().getCSRFToken());
        form_data += String.format(postDataTemplate, "_appVersion", TiaaCrefDataHandler.getInstance().getAppVersion());

        ByteArrayOutputStream bytesPostBody = new ByteArrayOutputStream();

        try {
            // String.getBytes() uses the platform default charset, so text fields and filenames
            // are encoded that way.
            bytesPostBody.write(form_data.getBytes());
            // Without file handles, the body holds only the five text fields and the closing
            // delimiter.
            if(!NullChecker.isNullOrEmpty(getFileHandles()))
            {
                for (int i = 0; i < getFileHandles().size(); i++)
                {
                    FileHandle handle = getFileHandles().get(i);
                    // Each file part uses the field name files and carries the handle's filename
                    // and content type in its headers.
                    String content_part = String.format("--%s\r\nContent-Disposition: form-data; name=\"files\"; filename=\"%s\"\r\nContent-Type: %s\r\n\r\n", getSplitBoundary(), handle.getFileName(), handle.getContentType());
                    bytesPostBody.write(content_part.getBytes());
                    // The raw file bytes are written unchanged between the part header and the
                    // CRLF that ends the part.
                    bytesPostBody.write(handle.getFileData());
                    bytesPostBody.write("\r\n".getBytes());
                }
            }


            // The closing delimiter adds two trailing dashes. With a boundary of ---<uuid>, the
            // final line reads -----<uuid>--.
            bytesPostBody.write(String.format("--%s--\r\n", getSplitBoundary()).getBytes());
        } catch (IOException e) {
            Logger.e(getClass().getSimpleName(), e.getMessage());
        }

        return bytesPostBody.toByteArray();
    }

    public ArrayList<FileHandle> getFileHandles() {
        return fileHandles;
    }

    public String getFolderId() {
        return folderId;
    }

    public String getInstructions() {
        return instructions;
    }

    public ProgressEventCallbackListener getProgressListener() {
        return mProgressListener;
    }

    public String getReturnValue() {
        return returnValue;
    }

    public String getSplitBoundary() {
        // Three dashes come before the random UUID; each delimiter line in the body adds two more.
        if(splitBoundary == null)
            splitBoundary = String.format("---%s", UUID.randomUUID().toString());
        return splitBoundary;
    }

    public boolean isTransactionProcessing() {
        return isTransactionProcessing;
    }

    @Override
    public void parseAndpopulate(String jsonData) throws Exception {
        // Null or empty input is accepted and leaves returnValue as it was. A body with a return
        // key stores that value. Any other body throws.
        if(NullChecker.isNullOrEmpty(jsonData)) {
            return;
        }

        JSONObject jsonObject = new JSONObject(jsonData);
        if(jsonObject.has("return")) {
            returnValue = jsonObject.getString("return");
            return;
        }

        throw new Exception("NO Data");
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public void setProgressListener(ProgressEventCallbackListener listener) {
        mProgressListener = listener;
    }

}
