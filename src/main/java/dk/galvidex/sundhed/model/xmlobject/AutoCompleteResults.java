/*
 * Holds the suggestion strings of an ArrayOfstring XML document, one per string entry. The list
 * stays null when the document has no entries.
 */
package dk.galvidex.sundhed.model.xmlobject;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="ArrayOfstring")
public class AutoCompleteResults {

	@ElementList(entry="string", inline=true, required=false)
	private List<String> autoCompleteResults;
	
	private AutoCompleteResults() { }
	
	public List<String> getAutoCompleteResults() {
		return autoCompleteResults;
	}
}
