package pvcs.vm.servlet;

import com.objectspace.jgl.BinaryPredicate;

import pvcs.vm.param.VersionRevisionPair;

/*
<p>Object that represents a comparator of version labels
*/
public class VersionLabelPredicate implements BinaryPredicate
{
	// ascending or descending order
	boolean m_ascending;
	
	/**
  * Constructor.
  */
  public VersionLabelPredicate(boolean ascending)
  {
  	m_ascending = ascending;
  }

  // methods ////////////////////////////////////////////////////////////////
  
  /**
  * Performs the comparison betwen two elements.
  * @return the result of the comparison.
  */
  public boolean execute(Object first, Object second)
  {
  	return compareLabels(first, second);
  }
  
  /**
  * <p>Compares the versions of two version-revision pairs 
  */
  private boolean compareLabels(Object first, Object second)
  {
  	VersionRevisionPair elem1 = (VersionRevisionPair)first;
  	VersionRevisionPair elem2 = (VersionRevisionPair)second;
  	boolean result;
  	// Strict comparisons are used, so equal versions give false in both directions. For example,
  	// if version A compares less than version B, then ascending gives true for (A,B), and
  	// descending gives true for (B,A).
  	if (m_ascending)
  	{
  	 result = 
		 (elem1.getVersion().compareTo(elem2.getVersion()) < 0)
		 	? true : false;
    }
    else // descending
    {
	    result = 
		 (elem1.getVersion().compareTo(elem2.getVersion()) > 0)
		 	? true : false;
    }
    return result;
  }
}
