package org.garmenex.irest.admin.model;

import org.garmenex.irest.model.Link;

/**
 * Fields are package-private, so code in this package can set them without the setters.
 */
public class TiaaConfigsFile {
	String file;
	Link link;
	/**
	 * @return the file
	 */
	public String getFile() {
		return file;
	}
	/**
	 * @return the link
	 */
	public Link getLink() {
		return link;
	}
	/**
	 * @param file the file to set
	 */
	public void setFile(String file) {
		this.file = file;
	}
	/**
	 * @param link the link to set
	 */
	public void setLink(Link link) {
		this.link = link;
	}
}
