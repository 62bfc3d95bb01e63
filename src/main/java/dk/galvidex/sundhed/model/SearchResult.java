/*
 * Serializable search hit that holds a link's text and URL, ranked by the priority its area name
 * has in Area.AREA_PRIORITIES.
 */
package dk.galvidex.sundhed.model;

import dk.galvidex.sundhed.model.xmlobject.Area;

import java.io.Serializable;

public class SearchResult implements Serializable, Comparable<SearchResult> {
	private static final long serialVersionUID = 1L;
	
	private final String	 mLinkText, mLinkURL;
	private final int 		 mPriority;
	
	public SearchResult(String linkText, String linkURL, String area) {
		mLinkText = linkText;
		mLinkURL  = linkURL;
		Integer priority = Area.AREA_PRIORITIES.get(area);
		// Area names missing from the map get 0, so they sort ahead of every listed area.
		mPriority = priority != null ? priority : 0;
	}
	
	public String getLinkText() 	{ return mLinkText;	}
	public String getLinkURL()		{ return mLinkURL; 	}

	@Override
	public int compareTo(SearchResult another) {
		// Sorts in ascending order. A Sygdomme hit (1) against a Symptomer hit (2) gives 1 - 2 =
		// -1, so the Sygdomme hit comes first.
		return mPriority - another.mPriority;
	}
}
