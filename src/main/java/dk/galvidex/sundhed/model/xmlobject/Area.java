/*
 * The Simple framework maps an area element onto this class. It reads an optional name attribute
 * and collects the repeated linkText and linkURL elements into two separate lists. The static
 * priority table ranks area names for sorting.
 */
package dk.galvidex.sundhed.model.xmlobject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "area")
public class Area {

	/**
	 * Two sets of names share ranks 1 to 4, and only "Præsentationer" has 5. Lower numbers sort
	 * first in the compareTo methods that read this map.
	 */
	public static final Map<String, Integer> AREA_PRIORITIES = new HashMap<String, Integer>();
	
	static {
		AREA_PRIORITIES.put("Tilstande og sygdomme", 1);
		AREA_PRIORITIES.put("Symptomer og tegn", 2);
		AREA_PRIORITIES.put("Andre sundhedsfaglige artikler", 3);
		AREA_PRIORITIES.put("Patientinformation", 4);
		AREA_PRIORITIES.put("Sygdomme", 			1);
		AREA_PRIORITIES.put("Symptomer", 			2);
		AREA_PRIORITIES.put("Undersøgelser og behandling", 3);
		AREA_PRIORITIES.put("Sundhed og livsstil", 	4);
		AREA_PRIORITIES.put("Præsentationer", 		5);
	}
	
	@Attribute(name = "name", required = false)
	private String name;
	
	@ElementList(entry = "linkText", inline = true, required = false)
	private List<String> linkTextList;
	
	@ElementList(entry = "linkURL", inline = true, required = false)
	private List<String> linkURLList;
	
	private Area() { }
	
	public List<String> getLinkTextList() {
		return linkTextList;
	}

	public List<String> getLinkURLList() {
		return linkURLList;
	}

	public String getName() {
		return name;
	}
}
