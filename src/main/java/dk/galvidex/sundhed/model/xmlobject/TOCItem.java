package dk.galvidex.sundhed.model.xmlobject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Table-of-contents node. Children are ordered by sortorder, and each node links to its parent.
 */
public class TOCItem implements Serializable, Comparable<TOCItem> {
	
	private static final long serialVersionUID = 1L;
	
	private String navigationTitle;
	private int    structureId;
	private int    pageId;
	private int    pageTypeID;
	private boolean isArticle;
	private boolean isSorted;
	private int sortorder;
	private int parentStructureId;
	
	/**
	 * Never null. getChildren hands out this live list, so changes by callers affect the tree.
	 */
	private final List<TOCItem> mChildren = new ArrayList<TOCItem>();
	private       TOCItem 		mParent;
	
	/**
	 * add child item
	 * @param e
	 */
	public void addChild(TOCItem e) {
		// Does not set the child's parent; callers must call setParent themselves.
		mChildren.add(e);
	}
	
	/**
	 * get child items
	 * @return mChildren
	 */
	public List<TOCItem> getChildren() { 	
		return mChildren;
	}
	
	/**
	 * get navigation title
	 * @return navigationTitle
	 */
	public String getNavigationTitle() {
		return navigationTitle;
	}
	
	/**
	 * get page id 
	 * @return pageId
	 */
	public int getPageId() {
		return pageId;
	}
	
	/**
	 * get pageTypeID
	 * @return pageTypeID
	 */
	public int getPageTypeID() {
		return pageTypeID;
	}
	
	/**
	 * get parent
	 * @return mParent
	 */
	public TOCItem getParent() {
		return mParent;
	}
	
	/**
	 * get parent structure id
	 * @return parentStructureId
	 */
	public int getParentStructureId() {
		return parentStructureId;
	}
	 
	/**
	 * get sort order
	 * @return sortorder
	 */
	public int getSortorder() {
		return sortorder;
	}
	
	/**
	 * get structure id
	 * @return structureId
	 */
	public int getStructureId() {
		return structureId;
	}
	
	/**
	 * get isArticle
	 * @return isArticle
	 */
	public boolean isArticle() {
		return isArticle;
	}
	
	/**
	 * set is Article
	 * @param isArticle
	 */
	public void setIsArticle(boolean isArticle) {
		this.isArticle = isArticle;
	}
	
	/**
	 * set navigation title
	 * @param navigationTitle
	 */
	public void setNavigationTitle(String navigationTitle) {
		this.navigationTitle = navigationTitle;
	}
	
	/**
	 * set pageId
	 * @param pageId
	 */
	public void setPageId(int pageId) {
		this.pageId = pageId;
	}
	
	/**
	 * set pageTypeID
	 * @param pageTypeID
	 */
	public void setPageTypeID(int pageTypeID) {
		this.pageTypeID = pageTypeID;
	}
	
	/**
	 * set parent
	 * @param p
	 */
	public void	setParent(TOCItem p) {
		mParent = p;
	}
	
	/**
	 * set parent structure id
	 * @param parentStructureId
	 */
	public void setParentStructureId(int parentStructureId) {
		this.parentStructureId = parentStructureId;
	}
	
	/**
	 * set sort order
	 * @param sortorder
	 */
	public void setSortorder(int sortorder) {
		this.sortorder = sortorder;
	}
	
	/**
	 * set structure id
	 * @param structureId
	 */
	public void setStructureId(int structureId) {
		this.structureId = structureId;
	}
	
	// recursive sorting
	public void sortChildrenRecursively() {
		if ( !isSorted ) {
			// Collections.sort is stable, so children with equal sortorder keep the order they
			// were added in.
			Collections.sort(this.mChildren);
			isSorted = true;
		}
		if ( this.mChildren!=null )
			for (TOCItem i : this.mChildren)
				i.sortChildrenRecursively();
	}
	
	/**
	 * Implementation of comparable
	 * calculates differences between sortorder
	 * 
	 */
	@Override
	public int compareTo(TOCItem another) {
		// Ascending by sortorder: 1 against 3 gives -2, so 1 comes first.
		return this.sortorder - another.sortorder;
	}
}
