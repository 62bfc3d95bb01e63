package dk.galvidex.sundhed.service.parser;

import dk.galvidex.sundhed.model.xmlobject.TOCRoot;

/**
 * Listener for a parsed table of contents.
 */
public interface XMLTOCParserListener extends XMLParser.XMLParserListener {
	
	// called once the table of contents has been loaded into a TOCRoot
	void onTOCLoaded(TOCRoot tocRoot);
	
}
