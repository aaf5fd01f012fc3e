/*
 * Holds repairPdb options; unlike scanning, read-only mode starts off.
 */
package pvcs.suite.io.file;

public class RepairPdbCmdOptions extends ScanPdbCmdOptions
{
	public RepairPdbCmdOptions()
	{
		m_readOnly = false;
	}
}
