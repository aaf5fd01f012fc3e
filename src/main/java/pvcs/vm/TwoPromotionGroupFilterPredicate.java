package pvcs.vm;

import java.util.Date;
import java.util.Enumeration;

import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityUnaryPredicate;
import pvcs.vm.servlet.RevisionContents;

/**
 *
 * Implements filter logic comparing the revisions
 * of two promotion groups.
 *
 */
 
public class TwoPromotionGroupFilterPredicate implements PvcsEntityUnaryPredicate {

	private String firstPromotionGroup = null;
	private String secondPromotionGroup = null;
	/**
	 * Holds "0" to "3"; any other value makes execute return false without applying the reverse
	 * flag.
	 */
	private String showFileDifferByIndex = "0";
	private boolean reverseFilter = false;
	

	/**
	 * A null difference index keeps the default "0", and only the exact string "true" turns on
	 * reversal.
	 */
	public TwoPromotionGroupFilterPredicate(String FirstPromotionGroup, String SecondPromotionGroup,
					String showFileDifferByIndex, String reverseFilterFlag) {
		firstPromotionGroup = FirstPromotionGroup;
		secondPromotionGroup = SecondPromotionGroup;
		if (showFileDifferByIndex != null) {
			this.showFileDifferByIndex = showFileDifferByIndex;
		}
	    if (reverseFilterFlag != null && reverseFilterFlag.equals("true")) {
			reverseFilter = true;
	    }
	}

	/**
	 * Return the flag, inverted if the filter is reversed.
	 *
	 * @param flag predicate flag.
	 * @return the flag, or its inverse if the filter is reversed.
	 */
	private boolean returnFlag(boolean flag) {
		// Every result except an unknown difference index or a caught exception passes through
		// here, so reversal also inverts the "no difference" outcomes.
		return reverseFilter ? !flag : flag;
	}

	
	/**
	 * Check revision modifiedtime is same or not.
	 *
	 * @param vmversioneditem object.
	 * @param label1 transformed revision.
	 * @param label2 transformed revision.
	 * @return <b>TRUE</b> if revision modified date 
	 *             are equals otherwise, <b>FALSE</b>.
	 */
	private boolean checkModifiedTime(VmVersionedItem vmversioneditem,
        String label1, String label2) {
	    Date firstRev = null;
	    Date secondRev = null;
	    Enumeration children = 
	    new RevisionContents(vmversioneditem).getChildren();
	    // Matches on revision name; a name equal to both labels sets only firstRev, so the
	    // comparison then reports not equal.
	    while (children.hasMoreElements()) {
		RevisionItem revitem = (RevisionItem)children.nextElement();  
		if (revitem.getName().equals(label1)) {
			firstRev = revitem.getModDate();
		}           
		else if (revitem.getName().equals(label2)) {
			secondRev = revitem.getModDate();
		}
	    }
	    // A label with no matching revision counts as "not the same time", which the caller treats
	    // as a difference.
	    if (firstRev == null || secondRev == null) {
		return false;
	    }
	    return firstRev.equals(secondRev);
	}
         
         
	/**
	 * Check revision contents is same or not.
	 *
	 * @param vmversioneditem versioned item.
	 * @param label1 transformed revision.
	 * @param label2 transformed revision.
	 * @return   <b>TRUE</b> if revision contents
	 *             differ otherwise, <b>FALSE</b>.
	 */
	private boolean checkRevisionContents(VmVersionedItem vmversioneditem,
              String label1, String label2) {
              
		// Any failure reading the archive or comparing counts as "contents do not differ".
		try {
			VmIsDifferentCmdOptions vmisdiffCmdOptions = new VmIsDifferentCmdOptions(
				             null, null, null, vmversioneditem.getArchive().getName(), 
				             vmversioneditem.getArchive().getName(),
				             label1, label2, false, 0, "");
		    // Both sides name the same archive, so only the two revision labels distinguish the
		    // comparison.
		    return  ((VersionedItem) vmversioneditem).isDifferent(vmisdiffCmdOptions);

		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Evaluate a PvcsEntity and compare the promotion groups. Apply
	 * different levels of filtering.
	 *
	 * @param pvcsEntity PvcsEntity.
	 * @return <b>true</b> if PvcsEntity satisfies filter otherwise, <b>false</b>.
	 *
	*/
	public boolean execute(PvcsEntity pvcsEntity)
	{
		VmVersionedItem vmversioneditem1 = null;
		VmVersionedItem vmversioneditem2 = null;
		try {
			vmversioneditem1 = VmTypeManager.getVmVersionedItem(pvcsEntity);
			// Both lookups use the same entity, so the two items refer to the same versioned file.
			vmversioneditem2 = VmTypeManager.getVmVersionedItem(pvcsEntity);
							
			String FirstArchiveReference = vmversioneditem1.getArchive().getRevByPromoGroup(null, firstPromotionGroup);
			String SecondArchiveReference = vmversioneditem2.getArchive().getRevByPromoGroup(null, secondPromotionGroup);
			// A file not in both promotion groups is treated as identical, so it only passes when
			// the filter is reversed.
			if (FirstArchiveReference == null || SecondArchiveReference == null ) {
				return returnFlag(false);
			}	
			if (FirstArchiveReference.equals(SecondArchiveReference)) {
				return returnFlag(false);
			} else if (FirstArchiveReference.indexOf("*") >= 0 ) {
				if (vmversioneditem1.getTip().equals(SecondArchiveReference)) {
					return returnFlag(false);
				} else {
					FirstArchiveReference = vmversioneditem1.getTip();
				}
			}
			// The second side is compared against the already resolved first reference, so both
			// "*" references resolve to the same tip and count as identical.
			if (SecondArchiveReference.indexOf("*") >= 0) {
				if (vmversioneditem2.getTip().equals(FirstArchiveReference)) {
					return returnFlag(false);
				} else {
					SecondArchiveReference = vmversioneditem2.getTip();
				}
			}
					
			// Index "0": differing revision references alone are enough.
			if (showFileDifferByIndex.equals("0")) {
				return returnFlag(true);
			}
			else if (showFileDifferByIndex.equals("1")) {
				// Index "1": equal modification dates count as identical, even if contents differ.
				if (checkModifiedTime(vmversioneditem1, FirstArchiveReference, SecondArchiveReference) == true) {
					return returnFlag(false);
				} else {
					return returnFlag(true);
				}
			} 
			else if (showFileDifferByIndex.equals("2")) {
				// Index "2": differing dates pass at once; equal dates fall back to a content
				// comparison.
				if (checkModifiedTime(vmversioneditem1, FirstArchiveReference, SecondArchiveReference) == false) {
					return returnFlag(true);
				} else {
					if (checkRevisionContents(vmversioneditem1,
						FirstArchiveReference,SecondArchiveReference) == true) {
						return returnFlag(true);
					} else {
				    	return returnFlag(false);
				    }
				}
			}
			else if (showFileDifferByIndex.equals("3")) {
				// Index "3": only a content comparison decides.
				if (checkRevisionContents(vmversioneditem1,
					FirstArchiveReference,SecondArchiveReference) == true) {
						return returnFlag(true);					
					} else {
						return returnFlag(false);
					}
			}
			else {
				// An unknown index rejects the entity regardless of the reverse flag.
				return false;
			}					
		} catch (Exception e) {
			// Any exception, including a failed archive lookup, rejects the entity without
			// applying the reverse flag.
			return false;
		}
	}	
	
	public boolean execute(Object pvcsEntity)
	{
		// Throws ClassCastException for anything other than a PvcsEntity; this call is not inside
		// the try.
		return execute((PvcsEntity)pvcsEntity);
	}

}
