/*
 * A link attached to a page, read by Simple XML from an Item in Content's PageLinks section. It is
 * Serializable so it can be stored together with Content. It carries a category and a type, each
 * as an id and name pair, plus a sort order, display texts, href and target, and an image-link
 * flag. All elements are optional, so a missing int reads as 0, the boolean as false and a string
 * as null.
 */
package dk.galvidex.sundhed.model.xmlobject;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="Item")
public class PageLink implements Serializable {
	private static final long serialVersionUID = 1L;
	
	@Element(name="LinkCategoryID",required=false)
	private int linkCategoryID;
	
	@Element(name="LinkCategoryName",required=false)
	private String linkCategoryName;

	@Element(name="LinkTypeID",required=false)
	private int linkTypeID;
	
	@Element(name="LinkTypeName",required=false)
	private String linkTypeName;

	/**
	 * The XML spelling Sortorder is what the parser matches; the Java field name can differ
	 * freely.
	 */
	@Element(name="Sortorder",required=false)
	private int sortOrder;

	@Element(name="LinkID",required=false)
	private int linkID;

	@Element(name="Name",required=false)
	private String name;
	
	@Element(name="Title",required=false)
	private String title;
	
	@Element(name="Text",required=false)
	private String text;
	
	@Element(name="IsImageLink",required=false)
	private boolean isImageLink;

	/**
	 * Href and Target are kept as raw strings; nothing here resolves or checks them.
	 */
	@Element(name="Href",required=false)
	private String href;

	@Element(name="Target",required=false)
	private String target;

	public int getLinkCategoryID() {
		return linkCategoryID;
	}

	public int getLinkTypeID() {
		return linkTypeID;
	}

	public String getHref() {
		return href;
	}

	public String getName() {
		return name;
	}

	public String getTarget() {
		return target;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public String getLinkTypeName() {
		return linkTypeName;
	}

	public String getLinkCategoryName() {
		return linkCategoryName;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public int getLinkID() {
		return linkID;
	}

	public boolean isImageLink() {
		return isImageLink;
	}
}
