package pvcs.vm.param;

import java.util.Vector;

import pvcs.i18n.I18n;

/**
 * Picks the lock to check in from the locks that the current user holds on an
 * archive, and supplies the texts of the prompt that asks the user to choose.
 */
public interface VmLockInfoSelector
{
    /**
     * Text standing for "the check out location of the lock" where no work path
     * is given.
     */
    public static final String DEFAULT_CHECKOUT_LOC = I18n.getStr(
        VmLockInfoSelector.class.getName(), "DEFAULT_CHECKOUT_LOC", "[Default Check Out Location]");

    /** Title of the choose-lock prompt. */
    public String getChooseLockTitle();

    /**
     * Instructions of the choose-lock prompt; the index selects the form
     * (short heading, input prompt, multi-line text, ...).
     */
    public String getInstructionString(int index);

    /** The eligible locks (<code>VmsLockInfo</code>), newest first. */
    public Vector getLockInfos();

    /**
     * Narrows the choice to the given lock (or, if null, to the lock the options
     * select) and fills the revision and work item of the options from it.
     */
    public void setApplicableLockInfo(VmsLockInfo lockInfo, CheckInCmdOptions options);
}
