package dk.galvidex.sundhed.service.parser;

import java.util.ArrayList;

/**
 * Listener for parsed search results. The list is raw, so receivers must cast its elements.
 */
public interface XMLSearchResultsParserListener extends XMLParser.XMLParserListener {
	
	@SuppressWarnings("rawtypes")
	void onSearchResultsLoaded(ArrayList areaList);
}
