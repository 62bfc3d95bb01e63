/*
 * A media file attached to a page, read from an Item in Content's PageMedia section and
 * Serializable so it can be stored together with Content. It describes the file by id, mime type,
 * extension and relative path. It also holds sizes, alt text and title, an image-map value, and
 * whether the media is part of an image link. All elements are optional, so ints read 0, the
 * boolean false and strings null.
 */
package dk.galvidex.sundhed.model.xmlobject;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="Item")
public class PageMedia implements Serializable {
	private static final long serialVersionUID = 1L;
	
	@Element(name="MediaID",required=false)
	private int mediaID;
	
	@Element(name="MimeTypeID",required=false)
	private int mimeTypeID;
	
	@Element(name="MimeTypeName",required=false)
	private String mimeTypeName;
	
	@Element(name="Extension",required=false)
	private String extension;
	
	@Element(name="Width",required=false)
	private int width;

	@Element(name="Height",required=false)
	private int height;
	
	/**
	 * PresentationWidth is read separately from Width; when it is missing it reads 0, not the
	 * Width value.
	 */
	@Element(name="PresentationWidth",required=false)
	private int presentationWidth;
	
	@Element(name="AltText",required=false)
	private String altText;
	
	@Element(name="Title",required=false)
	private String title;
	
	@Element(name="UseMap",required=false)
	private String useMap;
	
	@Element(name="IsPartOfImageLink",required=false)
	private boolean isPartOfImageLink;
	
	/**
	 * The path is stored exactly as given; nothing here joins it to a base address.
	 */
	@Element(name="RelativePath",required=false)
	private String relativePath;

	public String getRelativePath() {
		return relativePath;
	}

	public String getUseMap() {
		return useMap;
	}

	public String getAltText() {
		return altText;
	}

	public String getTitle() {
		return title;
	}

	public String getMimeTypeName() {
		return mimeTypeName;
	}

	public String getExtension() {
		return extension;
	}

	public int getMimeTypeID() {
		return mimeTypeID;
	}
	
	public int getMediaID() {
		return mediaID;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	public int getPresentationWidth() {
		return presentationWidth;
	}

	public boolean isPartOfImageLink() {
		return isPartOfImageLink;
	}
}
