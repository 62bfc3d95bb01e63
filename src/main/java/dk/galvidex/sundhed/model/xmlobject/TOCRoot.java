package dk.galvidex.sundhed.model.xmlobject;

import android.util.SparseArray;

/**
 * Holds the tree root plus a lookup of items by int key. Both are filled by callers.
 */
public class TOCRoot {
	
	private final SparseArray<TOCItem> tocItems = new SparseArray<TOCItem>();
	private TOCItem root;

	/**
	 * get root
	 * @return root
	 */
	public TOCItem getRoot() {
		return this.root;
	}
	
	/**
	 * get table of content
	 * @return tocItems
	 */
	public SparseArray<TOCItem> getTocItems() {
		// Returns the live array, not a copy.
		return this.tocItems;
	}
	
	public void setRoot( TOCItem r ) {
		this.root = r;
	}

}
