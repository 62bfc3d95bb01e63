/*
 * Serializable group of search results under one area name, tagged with an article type and
 * ordered by that area's rank in Area.AREA_PRIORITIES.
 */
package dk.galvidex.sundhed.model;

import dk.galvidex.sundhed.model.xmlobject.Area;

import java.io.Serializable;
import java.util.List;

public class SearchResultsArea implements Serializable, Comparable<SearchResultsArea> {
	private static final long serialVersionUID = 1L;

	private final String mArea; // eg "Symptomer og tegn"
	private final ArticleType mArticleType;
	/**
	 * This field is package-private and not final, so code in the same package may replace the
	 * list after construction.
	 */
	List<SearchResult>   mSearchResults; // contains links

	public SearchResultsArea(String mArea, List<SearchResult> mSearchResults, ArticleType articleType) {
		this.mArea = mArea;
		this.mSearchResults = mSearchResults;
		mArticleType = articleType;
	}

	public String getArea() {
		return mArea;
	}

	public ArticleType getArticleType() {
		return mArticleType;
	}

	public List<SearchResult> getSearchResults() {
		return this.mSearchResults;
	}

	@Override
	public int compareTo(SearchResultsArea another) {
		// Unknown names count as 0. For example, "Patientinformation" (4) against "Symptomer og
		// tegn" (2) returns 2, which places this area after the other.
		Integer p1 = Area.AREA_PRIORITIES.get(mArea);
		p1 = p1 == null ? 0 : p1;
		Integer p2 = Area.AREA_PRIORITIES.get(another.getArea());
		p2 = p2 == null ? 0 : p2;
		return p1 - p2;
	}

	public static enum ArticleType {
		ARTICLE,
		IMAGE,
		MOVIE
	}
}
