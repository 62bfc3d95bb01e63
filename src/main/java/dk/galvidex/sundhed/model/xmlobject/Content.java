/*
 * Article page that Simple XML reads from a Pages document. Single values come from Page/Item,
 * while authors, links and media come from the Authors, PageLinks and PageMedia sections. It also
 * holds viewer state that is not in the XML: a type, generated HTML, a reading progression kept
 * within 0..1, and per-position expanded flags for headers. The constructor marks header 0 as
 * expanded, and getHeaderStatus and toggleHeaderStatus read and flip those flags.
 */
package dk.galvidex.sundhed.model.xmlobject;

import dk.galvidex.sundhed.app.impl.SerializableSparseBooleanArray;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * strict=false lets the parser skip elements that have no matching field instead of failing.
 */
@Root(name="Pages", strict=false)
public class Content implements Serializable {
	private static final long serialVersionUID = 1L;

	@Path("Page/Item")
	@Element(name="PageTitle",required=false)
	private String pageTitle;
	
	/**
	 * A missing optional int element leaves the Java default of 0.
	 */
	@Path("Page/Item")
	@Element(name="PageMediaID",required=false)
	private int pageMediaId;
	
	@Path("Page/Item")
	@Element(name="Abstract",required=false)
	private String abstractText;
	
	@Path("Page/Item")
	@Element(name="OrganizationID",required=false)
	private int organizationId;
	
	@Path("Page/Item")
	@Element(name="OrganizationName",required=false)
	private String organizationName;
		
	@Path("Page/Item")
	@Element(name="Author",required=false)
	private String author;
	
	@Path("Page/Item")
	@Element(name="PageContent",required=false)
	private String pageContent;
	
	@Path("Page/Item")
	@Element(name="PageContentSecondary",required=false)
	private String pageContentSecondary;
	
	@Path("Page/Item")
	@Element(name="PageData",required=false)
	private String pageData;
	
	@Path("Page/Item")
	@Element(name="PublishDateTime",required=false)
	private String publishDateTime;
	
	@Path("Page/Item")
	@Element(name="LastupdatedDateTime",required=false)
	private String lastupdatedDateTime;
	
	@Path("Page/Item")
	@Element(name="PortalUrl",required=false)
	private String portalUrl;

	/**
	 * inline=true takes the Item children found directly under Authors as the list entries.
	 */
	@Path("Authors")
	@ElementList(inline=true, required=false)
	private List<Author> authors;

	@Path("PageLinks")
	@ElementList(inline=true, required=false)
	private List<PageLink> pageLinks;

	@Path("PageMedia")
	@ElementList(inline=true, required=false)
	private List<PageMedia> pageMedia;

	// Helpers to the viewer
	private int mType;
	/**
	 * Reading position as a fraction; setProgression holds it within 0..1.
	 */
	private float mProgression;
	private String mHtmlContent;
	/**
	 * Maps a header position to its expanded state; positions never stored count as collapsed.
	 */
	private SerializableSparseBooleanArray mHeaderStatus = new SerializableSparseBooleanArray();

	/**
	 * Header 0 starts expanded and every other header starts collapsed.
	 */
	public Content() {
		mHeaderStatus.put(0, true);
		mProgression = 0;
	}

	public boolean getHeaderStatus(int pPosition) {
		boolean lReturn = false;
		// With a null map, only position 0 reads as expanded, matching the constructor's default.
		if (mHeaderStatus != null) {
			lReturn = mHeaderStatus.get(pPosition, false);
		} else if (pPosition == 0) {
			lReturn = true;
		}
		return lReturn;
	}

	public void toggleHeaderStatus(int pPosition) {
		if (mHeaderStatus != null) {
			// An absent position counts as false, so the first toggle of position 3 stores true.
			// With a null map, toggling does nothing.
			mHeaderStatus.put(pPosition, !mHeaderStatus.get(pPosition, false));
		}
	}

	public void setProgression(float pProgression) {
		mProgression = pProgression;
		// Out-of-range values are clamped: 1.4 becomes 1 and -0.2 becomes 0. NaN fails both tests
		// and is stored unchanged.
		if (mProgression < 0) {
			mProgression = 0;
		} else if (mProgression > 1) {
			mProgression = 1;
		}
	}

	public float getProgression() {
		return mProgression;
	}

	public String getHtmlContent() {
		return mHtmlContent;
	}

	public void setHtmlContent(String mHtmlContent) {
		this.mHtmlContent = mHtmlContent;
	}

	public int getType() {
		return mType;
	}

	public void setType(int mType) {
		this.mType = mType;
	}
	
	public String getPageTitle() {
		return pageTitle;
	}

	public int getPageMediaId() {
		return pageMediaId;
	}

	public String getAbstractText() {
		return abstractText;
	}

	public int getOrganizationId() {
		return organizationId;
	}

	public String getOrganizationName() {
		return organizationName;
	}

	public String getAuthor() {
		return author;
	}

	public String getPageContent() {
		return pageContent;
	}

	public String getPageContentSecondary() {
		return pageContentSecondary;
	}

	public String getPageData() {
		return pageData;
	}

	public String getPublishDateTime() {
		return publishDateTime;
	}

	public String getLastupdatedDateTime() {
		return lastupdatedDateTime;
	}

	public String getPortalUrl() {
		return portalUrl;
	}

	public List<Author> getAuthors() {
		return authors;
	}

	public List<PageLink> getPageLinks() {
		return pageLinks;
	}

	public List<PageMedia> getPageMedia() {
		return pageMedia;
	}
}
