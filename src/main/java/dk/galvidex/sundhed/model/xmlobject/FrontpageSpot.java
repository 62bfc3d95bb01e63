/*
 * Simple-framework mapping of a frontpage spot document. Each field is read from a child element
 * of Pages/Page/Item, and strict=false lets the read skip other elements without failing. Getters
 * return the raw values, except spot content, which is turned from HTML into plain text. All
 * elements are optional, so absent strings stay null and absent numbers stay 0.
 */
package dk.galvidex.sundhed.model.xmlobject;

import android.text.Html;
import android.text.Spanned;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name="Pages", strict=false)
public class FrontpageSpot {
	
	@Element(name="AltText", required=false)
	@Path("Page/Item")
	private String altText;
	@Element(name="FooterLinkExternal", required=false)
	@Path("Page/Item")
	private String footerLinkExternal;
	@Element(name="FooterLinkPageID", required=false)
	@Path("Page/Item")
	private int footerLinkPageID;
	@Element(name="Height", required=false)
	@Path("Page/Item")
	private int height;
	@Element(name="MediaRelativePath", required=false)
	@Path("Page/Item")
	private String mediaRelativePath;
	@Element(name="MediaTitle", required=false)
	@Path("Page/Item")
	private String mediaTitle;
	@Element(name="NormLinkExternal", required=false)
	@Path("Page/Item")
	private String normLinkExternal;
	@Element(name="NormLinkPageID", required=false)
	@Path("Page/Item")
	private int normLinkPageID;
	@Element(name="SpotContent", required=false)
	@Path("Page/Item")
	private String spotContent;
	@Element(name="SpotFrom", required=false)
	@Path("Page/Item")
	private String spotFrom;
	@Element(name="SpotTitle", required=false)
	@Path("Page/Item")
	private String spotTitle;
	@Element(name="SpotTypeID", required=false)
	@Path("Page/Item")
	private int spotTypeID;
	@Element(name="SpotTypeName", required=false)
	@Path("Page/Item")
	private String spotTypeName;
	@Element(name="Width", required=false)
	@Path("Page/Item")
	private int width;
	
	/**
	 * Private constructor that Simple uses when it builds instances through reflection.
	 */
	private FrontpageSpot() { }

	public String getAltText() {
		return altText;
	}

	public String getFooterLinkExternal() {
		return footerLinkExternal;
	}

	public int getFooterLinkPageID() {
		return footerLinkPageID;
	}

	public int getHeight() {
		return height;
	}

	public String getMediaRelativePath() {
		return mediaRelativePath;
	}

	public String getMediaTitle() {
		return mediaTitle;
	}

	public String getNormLinkExternal() {
		return normLinkExternal;
	}

	public int getNormLinkPageID() {
		return normLinkPageID;
	}

	public String getSpotContent() {
		// Html.fromHtml removes the markup, so for example <b>Hej</b> comes back as Hej. A missing
		// element yields an empty string rather than null.
		if(spotContent != null) {
			Spanned spanned = Html.fromHtml(spotContent);
			if(spanned != null) {
				return spanned.toString();
			} else {
				return spotContent;
			}
		} else {
			return "";
		}
	}

	public String getSpotFrom() {
		return spotFrom;
	}

	public String getSpotTitle() {
		return spotTitle;
	}

	public int getSpotTypeID() {
		return spotTypeID;
	}

	public String getSpotTypeName() {
		return spotTypeName;
	}

	public int getWidth() {
		return width;
	}	
}
