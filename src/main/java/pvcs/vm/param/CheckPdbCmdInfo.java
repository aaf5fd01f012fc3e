/*
 * Wraps the integer status of a Check PDB command. Zero gives an empty summary and error state 0;
 * any other value gives a localized corruption warning and error state 1.
 */
package pvcs.vm.param;

import java.io.Serializable;

import pvcs.cmd.PvcsCmdInfo;
import pvcs.i18n.I18n;

/**
 * Reports the results of a Check PDB command.
 */
public class CheckPdbCmdInfo implements Serializable, PvcsCmdInfo
{
	private int m_status;

	public CheckPdbCmdInfo(int status)
	{
		m_status = status;
	}

	public int getStatus()
	{
		return m_status;
	}

    public String getSummaryInfo()
	{
		if (m_status == 0)
		{
			return "";
		}

        String header = I18n.getStr(this,
			"CHECK_PDB_FAILED", "This archive may be corrupted.");

        return header;
	}

	public int getErrorState()
	{
		return m_status != 0 ? 1
			                 : 0;
	}

    public String toString()
    {
    	return "Status:  " + m_status;
    }
}
