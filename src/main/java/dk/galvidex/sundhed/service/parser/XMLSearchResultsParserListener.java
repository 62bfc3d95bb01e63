/*
 * Adds delivery of search results, already grouped as SearchResultsArea objects, to the shared
 * error callbacks.
 */
package dk.galvidex.sundhed.service.parser;

import dk.galvidex.sundhed.model.SearchResultsArea;

import java.util.List;

/**
 * Listener for parsed search results.
 */
public interface XMLSearchResultsParserListener extends XMLParser.XMLParserListener {
	
	void onSearchResultsLoaded(List<SearchResultsArea> areaList);
}
