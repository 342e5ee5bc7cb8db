package org.garmenex.irest.admin.model;

import java.net.URI;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Root element "admin". JAXB maps these as getter/setter pairs, so the XML names come from the
 * getter annotations. The setters keep the passed lists themselves, so later changes by the caller
 * show in the output.
 */
@SuppressWarnings("restriction")
@XmlRootElement(name = "admin")
public class AdminModel {

	private URI baseUri;
	private List<String> cpItems;
	private List<TiaaConfigsFile> tiaaconfigsFiles;
	
	/**
	 * @return the baseUri
	 */
	public URI getBaseUri() {
		return baseUri;
	}
	
	/**
	 * @return the classpath
	 */
	@XmlElement(name = "classpath-item")
	public List<String> getClassPathItems() {
		return cpItems;
	}

	/**
	 * @return the tiaaconfigs files
	 */
	@XmlElement(name = "tiaaconfigs-file")
	public List<TiaaConfigsFile> getTiaaconfigsFileNames() {
		return this.tiaaconfigsFiles;
	}
	
	/**
	 * @param baseUri the baseUri to set
	 */
	public void setBaseUri(URI baseUri) {
		this.baseUri = baseUri;
	}
	
	/**
	 * @param cpItems the cpItems to set
	 */
	public void setClassPathItems(List<String> cpItems) {
		this.cpItems = cpItems;
	}

	/**
	 * @param tiaaconfigsFiles the tiaaconfigsFiles to set
	 */
	public void setTiaaconfigsFileNames(List<TiaaConfigsFile> tiaaconfigsFiles) {
		this.tiaaconfigsFiles = tiaaconfigsFiles;
	}
	
}
