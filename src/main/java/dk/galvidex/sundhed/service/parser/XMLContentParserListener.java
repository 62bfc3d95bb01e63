package dk.galvidex.sundhed.service.parser;

import dk.galvidex.sundhed.model.xmlobject.Content;

/**
 * Listener for XMLContentParser
 */
public interface XMLContentParserListener extends XMLParser.XMLParserListener {
    /**
     * Called on the main thread from onPostExecute, only with non-null content.
     */
    void onContentLoaded(Content content);
}
