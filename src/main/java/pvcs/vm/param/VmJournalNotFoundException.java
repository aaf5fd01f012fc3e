/*
 * Raised when a journal report cannot be made because journaling is off in the configuration. No
 * journal name is recorded.
 */
package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

public class VmJournalNotFoundException extends VmJournalException
{
    public VmJournalNotFoundException()
    {
        super(I18n.getStr(VmJournalNotFoundException.class.getName(), "PVCS_E_NO_JOURNAL_FILES", "ChangeMan Version Manager could not generate a journal report because the journal option is not enabled in the configuration file."));
    }

    public VmJournalNotFoundException(PvcsExceptionInfo info)
    {
        super(I18n.getStr(VmJournalNotFoundException.class.getName(), "PVCS_E_NO_JOURNAL_FILES", "ChangeMan Version Manager could not generate a journal report because the journal option is not enabled in the configuration file.", setInfoArgs(info)), info);
    }

    /**
     * No placeholders in the text, so it returns an empty array and does not read the info.
     */
    private static Object[] setInfoArgs(PvcsExceptionInfo info)
    {
        Object args[] = new Object[0];
        return args;
    }
}
