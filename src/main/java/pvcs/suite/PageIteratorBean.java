package pvcs.suite;

import java.util.Vector;

/**
 * PageIterator contains one page of entity contents for a specific DisplayProperties and a
 * pagenumber.
 *
 *
 **/
public class PageIteratorBean
 {
   protected Vector m_items = new Vector();
   protected PvcsContentManager m_manager;
   protected PvcsEntityContents m_contents;
   protected int m_pageNumber;
   protected int m_pageSize;


/**
 * PageIterator constructor comment.
 * @param pMgr
 * @param pContents
 * @param pPageNumber
 * @param pPageSize
 */
public PageIteratorBean(PvcsContentManager pMgr,
                        PvcsEntityContents pContents,
                        int pPageNumber,
                        int pPageSize)
 {
 super();
 m_manager = pMgr;
 m_manager.setPageIterator(this);
 setContents(pContents,pPageNumber,pPageSize);
 return;
 }


public void setContents(PvcsEntityContents pContents, int pPageNumber, int pPageSize)
 {
 m_contents = pContents;
 m_pageNumber = pPageNumber;
 m_pageSize = pPageSize;

 // Determine position in contents for first and last child on the page
 int sizeContents = m_contents.getChildCount();
 int maxIndex = sizeContents-1;
 // The page number is 1-based; page 2 with size 4 starts at index 4.
 int idxFirst = (pPageNumber-1)*pPageSize;
 int idxLast = idxFirst + pPageSize - 1;
 // The last page is clipped, so page 3 of 10 items with size 4 covers indexes 8-9.
 if (idxLast > maxIndex)
  idxLast = maxIndex;

 // Collect the children to be displayed on the page
 int idx;
 // A page beyond the end makes idxFirst exceed idxLast, leaving the page empty.
 for (idx = idxFirst; idx <= idxLast; idx++)
  m_items.addElement(m_contents.getChildAt(idx));

 return;
 }

public int getPageNumber()
 {
 return m_pageNumber;
 }

public int getItemCount() {
  return m_items.size();
 }


/**
 * The index is 0-based within the page, unlike the 1-based page numbers.
 */
public ItemBean getItem(int idx)
 {return m_manager.instanceChildItem(m_items.elementAt(idx));
 }


}
