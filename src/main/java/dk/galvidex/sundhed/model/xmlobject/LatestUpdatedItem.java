/*
 * One recently updated page read from an Item element: identifying numbers, a navigation title, a
 * type name, and publish and update times kept as raw text. Every element is optional, so missing
 * numbers read as 0 and missing text as null.
 */
package dk.galvidex.sundhed.model.xmlobject;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Item")
public class LatestUpdatedItem {

	@Element(name = "NavigationTitle",required = false)
	private String navigationTitle;

	@Element(name = "Rank",required = false)
	private int rank;

	@Element(name = "PageID",required = false)
	private int pageID;

	@Element(name = "PageTypeID",required = false)
	private int pageTypeID;

	@Element(name = "PageTypeName",required = false)
	private String pageTypeName;

	@Element(name = "PublishDateTime",required = false)
	private String publishDateTime;

	/**
	 * The field name differs from its element; the parser matches the annotation's name
	 * LastupdatedDateTime.
	 */
	@Element(name = "LastupdatedDateTime",required = false)
	private String latestUpdatedDateTime;

	public int getRank() {
		return rank;
	}

	public int getPageID() {
		return pageID;
	}

	public int getPageTypeID() {
		return pageTypeID;
	}

	public String getPageTypeName() {
		return pageTypeName;
	}

	public String getPublishDateTime() {
		return publishDateTime;
	}

	public String getLatestUpdatedDateTime() {
		return latestUpdatedDateTime;
	}

	public String getNavigationTitle() {
		return navigationTitle;
	}
}
