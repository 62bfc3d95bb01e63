/*
 * Root of a SearchResults XML document, with each inline area element read as an Area. The list is
 * null when the document has none.
 */
package dk.galvidex.sundhed.model.xmlobject;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="SearchResults")
public class SearchResults {

	@ElementList(inline=true, required=false)
	private List<Area> areaList;
	
	private SearchResults() { } 
	
	public List<Area> getAreaList() {
		return areaList;
	}
}
