/*
 * Describes a file to be sent or shown: its bytes, name, extension, content type, size and
 * location. The File constructor reads the whole file into memory and derives the name and content
 * type, while the Uri constructor only stores the location and leaves the rest to the setters. The
 * extension and content type are computed lazily from fileName and cached in fields. setFileName
 * clears the extension and recomputes the content type, so the cached values follow the new name.
 */
package com.mobile.tiaa.cref.model;

import android.net.Uri;
import android.util.Log;

import com.mobile.tiaa.cref.utils.NullChecker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class FileHandle {

	private byte[] fileData;
	private String contentType;
	private String fileName;
	private String fileExtension;
	private Uri filePath;
	private Long fileSize;
	/**
	 * Starts true and changes only through setIsValid; nothing in this class reads it.
	 */
	private boolean mIsValid = true;

	public FileHandle(Uri filePath) {
		this.filePath = filePath;
	}

	public FileHandle(File file) throws IOException {
		filePath = Uri.fromFile(file);
		// A name ending in a bracketed suffix is cut back to just before the last "(", so
		// "photo.jpg(2)" becomes "photo.jpg". If no "(" exists, the loop stops at one character
		// and the name becomes empty.
		if (file.getName().endsWith(")")) {
			String name = file.getName();
			while (!name.endsWith("(")) {
				if (name.length() > 1) {
					name = name.substring(0, name.length() - 1);
				} else {
					break;
				}
			}
			fileName = name.substring(0, name.length() - 1);
		} else {
			fileName = file.getName();
		}
		fileData = read(file);
		// The content type is derived only after fileName is final, because getContentType reads
		// the extension from it.
		contentType = getContentType();
		fileSize = file.length();
	}

	/**
	 * Lowercases only the part from the last dot on, so "Scan.JPG" becomes "Scan.jpg". A name with
	 * no dot gets "." plus the cached extension in lowercase, or "jpeg" when no extension is
	 * cached.
	 */
	private void convertToLowerCase() {
		if (!NullChecker.isNullOrEmpty(fileName)) {
			if (!fileName.contains(".")) {
				fileName += ".";
				if (!NullChecker.isNullOrEmpty(fileExtension)) {
					fileName += fileExtension.toLowerCase();
				} else {
					fileName += "jpeg";
				}
			} else {
				fileName = fileName.substring(0, fileName.lastIndexOf(".")) + fileName.substring(fileName.lastIndexOf("."), fileName.length()).toLowerCase();
			}
		}
	}

	/**
	 * An extension not in the list leaves contentType as it was, which is null on a fresh handle.
	 * While it stays null, getContentType repeats the lookup on each call.
	 */
	private void generateContentType() {
		// Validate your input
		if (NullChecker.isNullOrEmpty(fileName)) {
			contentType = "image/jpg";
			return;
		}
		String ext = getFileExtension();

		if (ext.equalsIgnoreCase("jpg")) {
			contentType = "image/jpg";
		} else if (ext.equalsIgnoreCase("jpeg")) {
			contentType = "image/jpeg";
		} else if (ext.equalsIgnoreCase("png")) {
			contentType = "image/png";
		} else if (ext.equalsIgnoreCase("tiff")) {
			contentType = "image/tiff";
		} else if (ext.equalsIgnoreCase("tif")) {
			contentType = "image/tif";
		} else if (ext.equalsIgnoreCase("bmp")) {
			contentType = "image/bmp";
		} else if (ext.equalsIgnoreCase("pcx")) {
			contentType = "image/pcx";
		} else if (ext.equalsIgnoreCase("pdf")) {
			contentType = "image/pdf";
		} else if (ext.equalsIgnoreCase("zip")) {
			contentType = "application/zip";
		} else if (ext.equalsIgnoreCase("xls")) {
			contentType = "application/xls";
		} else if (ext.equalsIgnoreCase("xlsx")) {
			contentType = "application/xlsx";
		} else if (ext.equalsIgnoreCase("doc")) {
			contentType = "application/doc";
		} else if (ext.equalsIgnoreCase("docx")) {
			contentType = "application/docx";
		} else if (ext.equalsIgnoreCase("ppt")) {
			contentType = "application/ppt";
		} else if (ext.equalsIgnoreCase("pptx")) {
			contentType = "application/pptx";
		} else if (ext.equalsIgnoreCase("html")) {
			contentType = "text/html";
		} else if (ext.equalsIgnoreCase("csv")) {
			contentType = "text/csv";
		} else if (ext.equalsIgnoreCase("txt")) {
			contentType = "text/plain";
		}
	}

	/**
	 * Copies the file into memory in 4096-byte chunks and closes both streams in finally, even
	 * when reading fails. Close errors are logged and swallowed, while a read error propagates to
	 * the caller.
	 */
	private byte[] read(File file) throws IOException {
		ByteArrayOutputStream ous = null;
		InputStream ios = null;

		try {
			byte[] buffer = new byte[4096];

			ous = new ByteArrayOutputStream();
			ios = new FileInputStream(file);

			int read = 0;
			while ((read = ios.read(buffer)) != -1) {
				ous.write(buffer, 0, read);
			}
		} finally {
			if (ous != null) {
				try {
					ous.close();
				} catch (IOException e) {
					Log.e(getClass().getSimpleName(), "error - ", e);
				}
			}

			if (ios != null) {
				try {
					ios.close();
				} catch (IOException e) {
					Log.e(getClass().getSimpleName(), "error - ", e);
				}
			}
		}

		return ous.toByteArray();
	}

	public String getContentType() {
		if (NullChecker.isNullOrEmpty(contentType)) {
			generateContentType();
		}
		return contentType;
	}

	public byte[] getFileData() {
		return fileData;
	}

	/**
	 * Takes the last dot-separated part, for example "a.tar.gz" gives "gz". A name with no dot
	 * yields the whole name. Once set, the value is cached and is only recomputed after
	 * setFileName.
	 */
	public String getFileExtension() {
		if (NullChecker.isNullOrEmpty(fileExtension)) {
			String[] chunks = fileName == null ? null : fileName.split("\\.");
			if (NullChecker.isNullOrEmpty(chunks)) {
				fileExtension = "";
			} else {
				fileExtension = chunks[chunks.length - 1];
			}
		}
		return fileExtension;
	}

	/**
	 * Normalises fileName in place, so the stored name itself changes when it is first read.
	 */
	public String getFileName() {
		convertToLowerCase();
		return fileName;
	}

	/**
	 * Returns the part before the first dot, so "a.tar.gz" gives "a", while getFileExtension gives
	 * "gz".
	 */
	public String getFileNameSansExtension() {
		getFileExtension(); // ensure fileExtension is set.
		if (!NullChecker.isNullOrEmpty(fileName)) {
			String[] chunks = fileName.split("\\.");
			if (NullChecker.isNullOrEmpty(chunks)) {
				return "";
			} else {
				return chunks[0];
			}
		}
		return fileExtension;
	}

	public Uri getFilePath() {
		return filePath;
	}

	public Long getFileSize() {
		return fileSize;
	}

	public boolean isValid() {
		return mIsValid;
	}

	/**
	 * Stores a copy of the array; getFileData returns the stored array itself.
	 */
	public FileHandle setFileData(byte[] fileData) {
		if (fileData == null) {
			this.fileData = null;
		} else {
			this.fileData = Arrays.copyOf(fileData, fileData.length);
		}
		return this;
	}

	public FileHandle setFileName(String fileName) {
		this.fileName = fileName;
		fileExtension = null;
		generateContentType();
		return this;
	}

	/**
	 * Keeps the current extension: with fileName "old.PNG", passing "new" gives "new.PNG". The
	 * cached extension and content type are left unchanged.
	 */
	public FileHandle setFileNameAndExtension(String worker) {
		fileName = worker + "." + getFileExtension();
		return this;
	}

	public FileHandle setFileSize(Long fileSize) {
		this.fileSize = fileSize;
		return this;
	}

	public void setIsValid(boolean aIsValid) {
		mIsValid = aIsValid;
	}

}
