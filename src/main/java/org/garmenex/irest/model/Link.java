/*
 * Models one hypermedia link as an href string plus a relation from the REL enum, written as href
 * and rel attributes. Static factories build links from a URI; setters rebuild one from strings.
 */
package org.garmenex.irest.model;

import java.net.URI;

import javax.xml.bind.annotation.XmlAttribute;

public class Link {
	/**
	 * Stores uri.toString(), so a null uri throws NullPointerException.
	 */
	public static final Link create(REL type, URI uri) {
		Link link = new Link();
		
		link.relation = type;
		link.hyperTextReference = uri.toString();
		
		return link;
	}
	
	public static final Link parent(URI uri) {
		return create(REL.PARENT, uri);
	}
	
	public static final Link related(URI uri) {
		Link link = new Link();
		
		link.relation = REL.RELATED;
		link.hyperTextReference = uri.toString();
		
		return link;
	}
	
	public static final Link self(URI uri) {
		Link link = new Link();
		
		link.relation = REL.SELF;
		link.hyperTextReference = uri.toString();
		
		return link;
	}

	private String hyperTextReference;
	private REL relation;
	
	@XmlAttribute(name="href")
	public String getHyperTextReference() {
		return hyperTextReference;
	}
	
	@XmlAttribute(name="rel")
	public String getRelation() {
		// A Link made by new Link() with no relation set makes this throw NullPointerException.
		return relation.toString();
	}
	
	public enum REL {
		SELF("self"),
		RELATED("related"),
		PARENT("parent"),
		PREVIOUS("previous"),
		NEXT("next"),
		LIST("list"),
		UPDATE("update"),
		PTRANS("ptrans");
		
		private String name;
		
		private REL(String name) {
			this.name = name;
		}
		
		@Override
		public String toString() {
			return name;
		}
	}
	
	public void setHyperTextReference(String hyperTextReference) {
		this.hyperTextReference = hyperTextReference;
	}
	
	public void setRelation(String s) {
		// Uppercases before matching a constant, so "ptrans" gives PTRANS; an unknown name throws
		// IllegalArgumentException.
		setRelation(REL.valueOf(s.toUpperCase()));
	}
	
	public void setRelation(REL relation) {
		this.relation = relation;
	}
}
