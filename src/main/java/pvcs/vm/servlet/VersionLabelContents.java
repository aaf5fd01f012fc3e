package pvcs.vm.servlet;

import pvcs.exception.PvcsSecurityException;
import pvcs.suite.PvcsEntity;

/*
<p>Object that represents the list of version labels of a versioned item
Derived from class pvcs.servlet.BaseContents
*/
public class VersionLabelContents extends BaseContents
{
	/**
  * Constructor.
  */
  public VersionLabelContents(PvcsEntity entity)
  {
  	super(entity);
  }
  
  // methods ////////////////////////////////////////////////////////////////
  protected void initIterator()
  	throws PvcsSecurityException
  {
  	// The flag is raised before the iterator is built, and the iterator is sorted using m_orderBy.
  	m_initializing = true;
  	m_iterator = new VersionLabelIterator(m_entity, m_orderBy);
  }
}
