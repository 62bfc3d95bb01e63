/*
 * Root of a Pages document listing recently updated pages. Each Item found under Page is parsed
 * into one LatestUpdatedItem of the list.
 */
package dk.galvidex.sundhed.model.xmlobject;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "Pages")
public class LatestUpdated {

	@Path("Page")
	@ElementList(inline = true,required = false)
	private List<LatestUpdatedItem> latestUpdatedItems;

	public List<LatestUpdatedItem> getLatestUpdatedItems() {
		return latestUpdatedItems;
	}
}
