/*
 * Splits an entity's children into fixed-size pages and records, per page, the entity paths of its
 * first and last child. The constructor registers this bean with the content manager before
 * computing the pages, and callers then look pages up by 1-based number.
 */
package pvcs.suite;

import java.util.ArrayList;

/**
 * Represents an ordered list of first and last items on a number of pages. Each list item is the
 * entity path for the first/last child item on the page.
 *
 *
 **/
public class PageIndexBean
 {
   protected ArrayList m_firstItems = null;
   protected ArrayList m_lastItems = null;
   protected int m_pageSize = 0;
   protected PvcsContentManager m_manager;
   protected PvcsEntityContents m_contents;


/**
 * PageIndexBean constructor comment.
 */
public PageIndexBean(PvcsContentManager pMgr,
                     PvcsEntityContents pContents,
                     int pPageSize)
 {
 m_manager = pMgr;
 m_manager.setPageIndexBean(this);
 setContents(pContents,pPageSize);
 return;
 }



protected void setContents(PvcsEntityContents pContents, int pPageSize)
 {
 int sizeContents;
 int sizePage;
 int idxFirst, idxLast;
 int pageNo;

 m_contents = pContents;
 PvcsEntity child = null;
 m_pageSize = pPageSize;
 sizeContents = m_contents.getChildCount();
 sizePage = sizeContents-1;
 idxLast = -1;
 idxFirst = -1;
 pageNo = 0;
 m_firstItems = new ArrayList(sizeContents/pPageSize);
 m_lastItems = new ArrayList(sizeContents/pPageSize);
 // Loops until a page ends on the last child; the final page is clipped. E.g. 7 children and page
 // size 3 give pages 0-2, 3-5 and 6-6, so 3 pages. With no children, sizePage is -1 and no page is
 // recorded.
 while (idxLast < sizePage)
    {
    idxFirst = pageNo*m_pageSize;
    idxLast = idxFirst + m_pageSize - 1;
    if (idxLast > sizePage)
     idxLast = sizePage;
    child = (PvcsEntity)m_contents.getChildAt(idxFirst);
    m_firstItems.add(child.getEntityPath());
    child = (PvcsEntity)m_contents.getChildAt(idxLast);
    m_lastItems.add(child.getEntityPath());
    pageNo += 1;
    }
 return;
 }

public int getPageSize() {
  return m_pageSize;
 }

public int getPageCount() {
  return m_firstItems.size();
 }

public String getFirstItem(int idx)
 {
 // Page numbers run from 1 to getPageCount(); any other value yields null instead of an exception.
 if (idx < 1 || idx > m_firstItems.size())
  return null;
 return (String)m_firstItems.get(idx-1);
 }

public String getLastItem(int idx)
 {
 if (idx < 1 || idx > m_lastItems.size())
  return null;
 return (String)(m_lastItems.get(idx-1));
 }


}
