package pvcs.vm.vms;

import java.util.Vector;

import pvcs.exception.PvcsActionCancelledByUserException;
import pvcs.exception.PvcsExceptionInfo;
import pvcs.vm.param.VmChangeDescriptionCallbackCancelledException;
import pvcs.vm.param.VmConfirmBreakLockCancelledException;
import pvcs.vm.param.VmConfirmCheckInOlderCancelledException;
import pvcs.vm.param.VmConfirmCheckInUnchangedCancelledException;
import pvcs.vm.param.VmConfirmDeleteBranchCancelledException;
import pvcs.vm.param.VmConfirmDeleteRevisionCancelledException;
import pvcs.vm.param.VmConfirmDeleteRevisionsCancelledException;
import pvcs.vm.param.VmConfirmLockBranchWarningCancelledException;
import pvcs.vm.param.VmConfirmMergeOverwriteCancelledException;
import pvcs.vm.param.VmConfirmMultiLockCancelledException;
import pvcs.vm.param.VmConfirmOverwriteArchiveCancelledException;
import pvcs.vm.param.VmConfirmOverwriteWorkItemCancelledException;
import pvcs.vm.param.VmConfirmPromotionAcrossBranchesCancelledException;
import pvcs.vm.param.VmConfirmReplaceGroupCancelledException;
import pvcs.vm.param.VmConfirmReplaceVersionLabelCancelledException;
import pvcs.vm.param.VmConfirmReuseCommentCancelledException;
import pvcs.vm.param.VmDevGroupCallbackCancelledException;
import pvcs.vm.param.VmLockCallbackCancelledException;
import pvcs.vm.param.VmWorkDescriptionCallbackCancelledException;
import pvcs.vm.param.VmWorkpathWarningCallbackCancelledException;

/**
 * Each callback here never returns normally: it always packs its arguments into a
 * PvcsExceptionInfo and throws, so callers learn of the prompt only by catching the exception.
 */
public class DaemonCallbacks
{

	// yes/no confirmation callback
	public void confirmCB(String prompt, int info_id) throws VmConfirmDeleteBranchCancelledException,
			VmConfirmDeleteRevisionCancelledException, VmConfirmDeleteRevisionsCancelledException,
			VmConfirmMergeOverwriteCancelledException, VmConfirmOverwriteArchiveCancelledException,
			VmConfirmLockBranchWarningCancelledException, VmConfirmOverwriteWorkItemCancelledException,
			VmConfirmReuseCommentCancelledException, VmConfirmCheckInUnchangedCancelledException,
			VmConfirmReplaceVersionLabelCancelledException, VmConfirmCheckInOlderCancelledException,
			VmConfirmMultiLockCancelledException, VmConfirmReplaceGroupCancelledException,
			VmConfirmBreakLockCancelledException, VmConfirmPromotionAcrossBranchesCancelledException,
			PvcsActionCancelledByUserException
	{

		// A fresh info object per call, so data from one prompt never leaks into another
		// exception.
		PvcsExceptionInfo pei = new PvcsExceptionInfo();

		pei.setInfo("PROMPT", new String(prompt)); // prompt for this callback
		// RESPONSE starts at 2 so a caller that reads the info without setting an answer still
		// sees a defined value.
		pei.setInfo("RESPONSE", new Integer(2)); // default response

		// throws the exception defined for each confirmation,
		// those are defined in the pvcs.vm.param package
		switch (info_id) 
		{

			// info_id selects the exception type; ids 1 to 15 follow the order of the first
			// fifteen names in DaemonDef's confirm list, and changing either list alone breaks the
			// pairing.
			case 1:
				throw new VmConfirmDeleteBranchCancelledException(pei);

			case 2:
				throw new VmConfirmDeleteRevisionCancelledException(pei);

			case 3:
				throw new VmConfirmDeleteRevisionsCancelledException(pei);

			case 4:
				throw new VmConfirmMergeOverwriteCancelledException(pei);

			case 5:
				throw new VmConfirmOverwriteArchiveCancelledException(pei);

			case 6:
				throw new VmConfirmLockBranchWarningCancelledException(pei);

			case 7:
				throw new VmConfirmOverwriteWorkItemCancelledException(pei);

			case 8:
				throw new VmConfirmReuseCommentCancelledException(pei);

			case 9:
				throw new VmConfirmCheckInUnchangedCancelledException(pei);

			case 10:
				throw new VmConfirmReplaceVersionLabelCancelledException(pei);

			case 11:
				throw new VmConfirmCheckInOlderCancelledException(pei);

			case 12:
				throw new VmConfirmMultiLockCancelledException(pei);

			case 13:
				throw new VmConfirmReplaceGroupCancelledException(pei);

			case 14:
				throw new VmConfirmBreakLockCancelledException(pei);

			case 15:
				throw new VmConfirmPromotionAcrossBranchesCancelledException(pei);

			// Any id outside 1..15, including 0, negatives and 16 (confirmCheckInLocation), ends
			// up here, and this exception carries no info, so PROMPT and RESPONSE are lost.
			default: // default case for any other confirmations not handled explicitly
				throw new PvcsActionCancelledByUserException();
		}
	}

	// change description callback
	public void chgDescCB(String workitem_to_chg_desc, String arch_name, String arch_desc)
			throws VmChangeDescriptionCallbackCancelledException
	{

		// Keys WORKITEM, ARCHIVE and DESCRIPTION are the same as in workdescCB, so one reader can
		// handle both exceptions; only the exception type tells them apart.
		PvcsExceptionInfo pei = new PvcsExceptionInfo();

		pei.setInfo("WORKITEM", workitem_to_chg_desc); // workitem which desc needs to be chg'd
		pei.setInfo("ARCHIVE", arch_name); // archive name related to the desc/wkitem
		pei.setInfo("DESCRIPTION", arch_desc); // present archive desc.

		// throws exception - caller can retrieve desc and replace it with something else
		throw new VmChangeDescriptionCallbackCancelledException(pei);
	}

	// work description callback
	public void workdescCB(String wi, String arch_name, String arch_desc)
			throws VmWorkDescriptionCallbackCancelledException
	{

		// Same keys as chgDescCB; the arguments are stored as given, so nulls pass through
		// unchanged.
		PvcsExceptionInfo pei = new PvcsExceptionInfo();

		pei.setInfo("WORKITEM", wi); // workitem which desc needs to be chg'd
		pei.setInfo("ARCHIVE", arch_name); // archive name related to the desc/wkitem
		pei.setInfo("DESCRIPTION", arch_desc); // present archive desc.

		throw new VmWorkDescriptionCallbackCancelledException(pei);
	}

	// check-in workpath warning callback
	public void workpathWarningCB(String checkin_workpath, String exist_workpath, String arch_name)
			throws VmWorkpathWarningCallbackCancelledException
	{

		PvcsExceptionInfo pei = new PvcsExceptionInfo();

		pei.setInfo("CHECKIN_PATH", checkin_workpath); // Check-in connected dir.
		pei.setInfo("CHECKOUT_PATH", exist_workpath); // Check-out connected dir.
		pei.setInfo("ARCHIVE_NAME", arch_name); // Archive name.
		// As in confirmCB, the default RESPONSE is 2.
		pei.setInfo("RESPONSE", new Integer(2)); // default response

		throw new VmWorkpathWarningCallbackCancelledException(pei);
	}

	// developer group callback
	public void devGroupCB(String hashtable_key, String info_msg1, String info_msg2, Vector dev_group_list)
			throws VmDevGroupCallbackCancelledException
	{

		// dev_group_list goes in as the same Vector reference, so later changes by the caller show
		// through the exception.
		PvcsExceptionInfo pei = new PvcsExceptionInfo();

		pei.setInfo("DEVGROUP", hashtable_key); // hashtablekey
		pei.setInfo("MSG1", info_msg1); // raw message
		pei.setInfo("MSG2", info_msg2); // developer group
		pei.setInfo("GROUPLST", dev_group_list); // group list

		throw new VmDevGroupCallbackCancelledException(pei);
	}

	// lock callback
	public void lockCB(String hashtable_key, String info_msg1, String info_msg2, Vector locked_revision_list,
			int locked_category) throws VmLockCallbackCancelledException
	{

		// LOCKLST is stored by reference, unlike RevisionExceptionInfo, which copies its Vector.
		PvcsExceptionInfo pei = new PvcsExceptionInfo();

		pei.setInfo("LOCK", hashtable_key); // hashtable key of the locked_revision_list
		pei.setInfo("MSG1", info_msg1); // raw message
		pei.setInfo("MSG2", info_msg2); // developer
		pei.setInfo("LOCKLST", locked_revision_list); // list of revisions with locks
		// The int category is boxed so it can be kept in the info map.
		pei.setInfo("CATEGORY", new Integer(locked_category)); // flag defining category of locks

		throw new VmLockCallbackCancelledException(pei);
	}
}
