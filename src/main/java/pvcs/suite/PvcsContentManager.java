package pvcs.suite;

/**
 * This is the base class for classes that generate item beans for
 * paged content.
 * 
 */
public abstract class PvcsContentManager implements PvcsChildInstancer
{
   /**
    * Stores the page iterator that subclasses read when building items. Null is accepted and
    * simply cleared.
    */
   public void setPageIterator(PageIteratorBean pageIterator)
   {
      m_pageIterator = pageIterator;
   }

   /**
    * @return - returns the cached PageIteratorBean if one has previously
    *           been set.
    */
   public PageIteratorBean getPageIterator()
   {
      // May be null if no iterator has been set.
      return m_pageIterator;
   }

   /**
    * @return - the PageIndexBean object
    *           associated with this object.
    */
   public PageIndexBean getPageIndexBean()
   {
      // May be null until setPageIndexBean is called.
      return m_pageIndexBean;
   }

   /**
    * @param pageIndexBean - the m_pageIndexBean
    */
   public void setPageIndexBean(PageIndexBean pageIndexBean)
   {
      m_pageIndexBean = pageIndexBean;
   }

   /**
    * Both fields default to null and are set only through the setters, or directly by subclasses.
    */
   protected PageIndexBean m_pageIndexBean;
   protected PageIteratorBean m_pageIterator;
   
   /**
    * Returns a dynamic child for display marshalling from this Contet Manager.
    */
   public abstract ItemBean instanceChildItem(Object child);   
}
