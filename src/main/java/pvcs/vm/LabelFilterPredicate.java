package pvcs.vm;

import com.objectspace.jgl.Sequence;

import java.util.Vector;

import pvcs.exception.PvcsException;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityUnaryPredicate;
import pvcs.vm.param.VersionRevisionPair;

/**
 * <B>Filter Predicate</B> class based on an version manager Label for 
 * <A HREF="pvcs\vm\VmVersionedItem.html">VmVersionedItem</A> objects.
 */
 
public class LabelFilterPredicate implements PvcsEntityUnaryPredicate
{                                          
   /**
    * The Vector of Labels which will be checked in the filter method.
    */   
    
   protected Vector m_labels 	   =  null;
   /**
    * When set, this single label takes precedence over m_labels in execute.
    */
   protected String m_singleLabel  =  null; //allow only one label

   /**
    * "0" disables the tip check, "1" keeps only tip revisions, and "2" keeps only non-tip
    * revisions. Any other value never matches.
    */
   private String showFileContainByIndex = "0";
   /**
    * When true, the outcome is inverted, but only on the non-exception return paths.
    */
   private boolean reverseFilter = false;
   

   /**
    * This constructor creates a predicate without any Label;
    * it does not match any entity.
    */  
 
    public LabelFilterPredicate () { }
    
   /**
    * This constructor will be used when only one special Label 
    * will be checked in the filter method during 'first or next'
    * of the <A HREF="pvcs\suite\ContainerIterator.html">ContainerIterator</A> class.
    *
    * @param singleLabel	The Label to check.
    */  
 
    public LabelFilterPredicate (String singleLabel) 
    {
	  m_singleLabel = singleLabel;
    }

   /**
    * This constructor will be used when the Labels  
    * these Labels will be checked in the filter method during 'first or next'
    * of the <A HREF="pvcs\suite\ContainerIterator.html">ContainerIterator</A> class.
    *
    * @param labels	The Vector of Labels to check.
    */  
 
    public LabelFilterPredicate (Vector labels)
    {
	  m_labels = labels;
    }    
      
   /**
    * This constructor will be used when only one special Label 
    * will be checked in the filter method during 'first or next'
    * of the <A HREF="pvcs\suite\ContainerIterator.html">ContainerIterator</A> class.
    * filter is managed by the corresponding flags.
    *
    * @param singleLabel	The Label to check.
    * @param showFileContainByIndex	Flag index 0 - not managed, 1 - only tip, 2 - not tip
    * @param showFileContainByIndexReverseFilter	Flag normal or reverse filter
    */  
 
    public LabelFilterPredicate (String singleLabel, String showFileContainByIndex, 
    											String showFileContainByIndexReverseFilter)
    {
	  m_singleLabel = singleLabel;
      if (showFileContainByIndex != null)
      {
		 this.showFileContainByIndex = showFileContainByIndex;
	  }
	  if (showFileContainByIndexReverseFilter != null && 
	  			showFileContainByIndexReverseFilter.equals("true"))
	  {
	  	 this.reverseFilter = true;
	  }
    }

   /**
    * This constructor will be used when the Labels  
    * these Labels will be checked in the filter method during 'first or next'
    * of the <A HREF="pvcs\suite\ContainerIterator.html">ContainerIterator</A> class.
    *
    * @param labels	The Vector of Labels to check.
    * @param showFileContainByIndex	Flag index 0 - not managed, 1 - only tip, 2 - not tip
    * @param showFileContainByIndexReverseFilter	Flag normal or reverse filter
    */  
 
    public LabelFilterPredicate (Vector labels, String showFileContainByIndex, 
    					String showFileContainByIndexReverseFilter)
    {
	  m_labels = labels;
      if (showFileContainByIndex != null)
      {
		 this.showFileContainByIndex = showFileContainByIndex;
	  }
	  if (showFileContainByIndexReverseFilter != null && 
	  			showFileContainByIndexReverseFilter.equals("true"))
	  {
	  	 this.reverseFilter = true;
	  }
    }
    
    private boolean returnFlag(boolean result)
    {
    	if (this.reverseFilter)
    	{
    		return !result;
    	}
    	return result;
    }
    
    private boolean checkForRevision(VmVersionedItem item, String itemRevision)
    {
    	String tip = null;
    	// With index "0", any revision the label resolves to is accepted.
    	if (this.showFileContainByIndex.equals("0"))
    	{
    		return true;
    	}
    	else if (itemRevision.indexOf("*") >= 0)
    	{
    		if (this.showFileContainByIndex.equals("1")) 
			{
				// a floating revision is taken as 'tip'
				return true;
			}
    	}
    	else
    	{
    		//get the actual tip 
    		if (VersionedItem.hasBranch(itemRevision))
    		{
    			StringBuffer revision = new StringBuffer(itemRevision);
    			revision.replace(itemRevision.lastIndexOf('.') + 1, itemRevision.length(), "*");
 			    tip = item.getBranchTip(revision.toString());
    		}
    		else
    		{
	    		tip = item.getTip(); 
	    	}
	    		
	    	if (this.showFileContainByIndex.equals("1") &&
	    		  (tip.equals(itemRevision))) 
			{
				// selected only 'tip' versions
				return true;
			}
    	
			if (this.showFileContainByIndex.equals("2") && 
				!(tip.equals(itemRevision))) 
			{
				// selected only 'not tip' versions
				return true;
			}	    	
		}
		return false;
    }
    
    private boolean execute(VmVersionedItem item, String label) 
    	throws PvcsException
    {
	    // A null revision means the label is not on this archive, so the item fails before any
	    // reversal is applied.
	    String itemRevision = item.getArchive().getRevByLabel(null, label);
		if (itemRevision != null)
	    {
		    // ok, label is available
		    return checkForRevision(item, itemRevision);    	
    	}
    	return false;
    }
    
   /**
    * Returns <B><CODE>true</CODE></B> if the instance has the <B>Label</B>.<P>
    *
    * In case of a <B>Label array</B> <CODE>true</CODE> will be returned if at least one 
    * of the <B>Label's</B> can be found.
    *
    * @param entity The instance to test
    * @return <B><CODE>true</CODE></B> if yes, else <CODE>false</CODE>.
    */  
    
    public boolean execute (PvcsEntity entity)
    {
      VmVersionedItem item;

      boolean    result   =  false;
      
      int indx01 = 0;

      try
      {
         item = VmTypeManager.getVmVersionedItem (entity); 

         if (this.m_singleLabel != null)
         {
			 return returnFlag(execute(item, this.m_singleLabel));
         }
    	
    	// A predicate built with no labels rejects everything, and the reverse flag is not applied
    	// here.
    	if (m_labels == null)
    	{
		   return false;
    	}
    	else
    	{		
			Sequence seq = item.getArchive().getVersionLabels(null);
		    int max = this.m_labels.size();
		
		    for (indx01=0;indx01<max;indx01++)
		    { 
			    // Labels are tried in order; the first one whose revision passes checkForRevision
			    // decides the result.
			    result = false;
	    		if (seq.contains(this.m_labels.elementAt(indx01)))
	    		{
	    			int revIndex = -1;
	    			try
	    			{
		    	    	// Looks up the label's position in the label sequence; the pair at that
		    	    	// position supplies the revision.
		    	    	revIndex = seq.indexOf(this.m_labels.elementAt(indx01));
	    			}
	    			catch (Exception e)
	    			{
		    			e.printStackTrace();
	    			}
	    			if (revIndex >= 0)
	    			{
				        result = checkForRevision(item, 
				        	((VersionRevisionPair)(seq.at(revIndex))).getRevision());
		    	        if (result)
		    	        {
		    	        	return returnFlag(result);
		    	        }
    	        	}		    	        
	    		}
            }
		 } 
		 // Reverse filtering applies here, so with reverseFilter set, an item with no matching
		 // label passes.
		 return returnFlag(false);
      }
      catch(Exception e)       
      {
	    // Any failure, such as a non-versioned entity or an unreadable archive, excludes the
	    // entity even when the filter is reversed.
	    return false;
	  }
	}

    
   /**
    * Generalizes, allows variant objects to be passed and returned.<P>
    *
    * @param obj The instance to test.
    * @return <B><CODE>true</CODE></B> if yes, else <CODE>false</CODE>.
    */     

   public boolean execute (Object obj)
   {
      // Throws ClassCastException when obj is not a PvcsEntity.
      return this.execute ((PvcsEntity) obj);
   }


} // End LabelFilterPredicate class
