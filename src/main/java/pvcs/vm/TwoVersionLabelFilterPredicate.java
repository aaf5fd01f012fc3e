package pvcs.vm;

import java.util.Date;
import java.util.Enumeration;

import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityUnaryPredicate;
import pvcs.vm.servlet.RevisionContents;

/**
 *
 * Implements filter logic comparing the revisions
 * of two version labels.
 *
 */
 
public class TwoVersionLabelFilterPredicate implements PvcsEntityUnaryPredicate {

	private String firstVersionlabel = null;
	private String secondVersionlabel = null;
	/**
	 * Holds "0" to "3"; any other value makes execute return false without applying the reverse
	 * flag.
	 */
	private String showFileDifferByIndex = "0";
	private boolean reverseFilter = false;
	

	public TwoVersionLabelFilterPredicate(String FirstVersionLabel, String SecondVersionLabel,
	                      String showFileDifferByIndex, String reverseFilterFlag) {
		firstVersionlabel = FirstVersionLabel;
		secondVersionlabel = SecondVersionLabel;
		if (showFileDifferByIndex != null) {
			this.showFileDifferByIndex = showFileDifferByIndex;
		}
		// Only the exact string "true" turns on reversal; null or any other text leaves it off.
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
	          String label1,String label2) {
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
			} else if (revitem.getName().equals(label2)) {
				secondRev = revitem.getModDate();
			}
	    }
	    // A missing revision counts as differing times, so modes "1" and "2" let the file through.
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
	 * @return <b>TRUE</b> if revision contents 
	 *             differ otherwise, <b>FALSE</b>.
	 */
	private boolean checkRevisionContents(VmVersionedItem vmversioneditem,
                 String label1, String label2) { 	              
		// Any failure reading the archive or comparing counts as "contents do not differ".
		try {
			VmIsDifferentCmdOptions vmisdiffCmdOptions = new VmIsDifferentCmdOptions(
				     null, null, null, vmversioneditem.getArchive().getName(),
				     vmversioneditem.getArchive().getName(), label1,
				     label2, false, 0, "");
			return ((VersionedItem) vmversioneditem).isDifferent(vmisdiffCmdOptions);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Evaluate a PvcsEntity and compare the version labels. Apply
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
			vmversioneditem2 = VmTypeManager.getVmVersionedItem(pvcsEntity);
			String FirstArchiveReference =
			       vmversioneditem1.getArchive().getRevByLabel(null, firstVersionlabel);
			String SecondArchiveReference =
			       vmversioneditem2.getArchive().getRevByLabel(null, secondVersionlabel);
			// A file lacking either label is treated as identical, so it only passes when the
			// filter is reversed.
			if (FirstArchiveReference == null || SecondArchiveReference == null ) {
				return returnFlag(false);
			}
			if (FirstArchiveReference.equals(SecondArchiveReference)) {
				return returnFlag(false);
			}
			// A branch reference containing "*" is resolved to the tip of that branch before
			// comparing.
			if (FirstArchiveReference.indexOf("*") >= 0 ) {
				FirstArchiveReference = vmversioneditem1.getBranchTip(FirstArchiveReference);
			}    
			
			if (SecondArchiveReference.indexOf("*") >= 0) {
				SecondArchiveReference = vmversioneditem2.getBranchTip(SecondArchiveReference);
			}
		    
			// Re-checks after branch resolution, because two different branch references can
			// resolve to the same tip revision.
			if (FirstArchiveReference.equals(SecondArchiveReference)) {
				return returnFlag(false);
			}
					
			// Index "0": differing revisions alone are enough.
			if (showFileDifferByIndex.equals("0")) {
				return returnFlag(true);
			}
			
			if (showFileDifferByIndex.equals("1")) {
				if (checkModifiedTime(vmversioneditem1, FirstArchiveReference, SecondArchiveReference)) {
					return returnFlag(false);
				} else {
					return returnFlag(true);
				}
			} else if (showFileDifferByIndex.equals("2")) {
				// Index "2": differing dates pass at once; equal dates fall back to a content
				// comparison.
				if (checkModifiedTime(vmversioneditem1, FirstArchiveReference, SecondArchiveReference) == false) {
					return returnFlag(true);
				} else {
					if (checkRevisionContents(vmversioneditem1,
						FirstArchiveReference,SecondArchiveReference)) {
						return returnFlag(true);
					} else {
						return returnFlag(false);
					}
				}
	            } else if (showFileDifferByIndex.equals("3")) {
				if (checkRevisionContents(vmversioneditem1,
					FirstArchiveReference,SecondArchiveReference)) {
					return returnFlag(true);
				} else {
						return returnFlag(false);
					}
			} else {
				// An unknown index rejects the entity regardless of the reverse flag.
				return false;
			}
		} catch (Exception e) {
			// Any exception rejects the entity without applying the reverse flag.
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
