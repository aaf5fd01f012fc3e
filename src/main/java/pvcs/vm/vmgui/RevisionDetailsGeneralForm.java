/*
 * Names the components on the Revision tab of the details dialog, which looks them up with
 * getComponent. HELPIDS lists the ones that get help ids, which is every name except the revision
 * icon.
 */
package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

/**
 * The form for handling the Revision tab of the RevisionDetailsDialog
 */
public interface RevisionDetailsGeneralForm extends PvcsForm
{
	String REVISION_NUMBER_ICON = "REVISION_NUMBER_ICON";
	String REVISION_NUMBER_LABEL = "REVISION_NUMBER_LABEL";
	String CHECK_IN_DATE_LABEL = "CHECK_IN_DATE_LABEL";
	String MODIFICATION_DATE_LABEL = "MODIFICATION_DATE_LABEL";
	String AUTHOR_LABEL = "AUTHOR_LABEL";
	String LOCKED_BY_LABEL = "LOCKED_BY_LABEL";
	String CHANGEDESCRIPTION_MLE = "CHANGEDESCRIPTION_MLE";	
	String REVISION_LABEL_GRID = "REVISION_LABEL_GRID";
	String REVISION_PROMOTION_GRID = "REVISION_PROMOTION_GRID";
	
	/**
	 * Wrapped in a HelpIdContainer by RevisionDetailsDialog and registered in its init.
	 */
	String[] HELPIDS = 
	{
		REVISION_NUMBER_LABEL,
		CHECK_IN_DATE_LABEL,
		MODIFICATION_DATE_LABEL,
		AUTHOR_LABEL,
		LOCKED_BY_LABEL,
		CHANGEDESCRIPTION_MLE,
		REVISION_LABEL_GRID,
		REVISION_PROMOTION_GRID
	};
}
