/*
 * Author entry that Simple XML reads from an Item element, with every element optional. toString
 * combines name, title and workplace into one display line.
 */
package dk.galvidex.sundhed.model.xmlobject;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="Item")
public class Author implements Serializable {
	private static final long serialVersionUID = 1L;

	@Element(name="PageID",required=false)
	private int pageID;
	
	@Element(name="AuthorID",required=false)
	private int authorID;
	
	@Element(name="Sortorder",required=false)
	private int sortorder;
	
	@Element(name="AuthorName",required=false)
	private String authorName;
	
	@Element(name="Title",required=false)
	private String title;
	
	@Element(name="TitleAlternative",required=false)
	private String titleAlternative;
	
	@Element(name="Workplace",required=false)
	private String workplace;

	public int getPageID() {
		return pageID;
	}

	public int getAuthorID() {
		return authorID;
	}

	public int getSortorder() {
		return sortorder;
	}

	public String getAuthorName() {
		return authorName;
	}

	public String getTitle() {
		return title;
	}

	public String getTitleAlternative() {
		return titleAlternative;
	}

	public String getWorkplace() {
		return workplace;
	}

	@Override
	public String toString() {
		// titleAlternative wins over title, and workplace is appended only when present. For
		// example, name A, title B and no workplace give "A, B". A null name, or both titles null,
		// prints as the text null.
		return String.format("%s, %s%s", authorName, titleAlternative != null ? titleAlternative : title, workplace != null ? ", "+workplace : "");
	}	
}
