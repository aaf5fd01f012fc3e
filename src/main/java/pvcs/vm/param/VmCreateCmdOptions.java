/*
 * Holds the three string inputs for the create command: the new file name, a source file name and
 * an access database path. They sit alongside whatever VmCmdOptions carries, as plain mutable
 * fields with getters and setters. The fields start null unless the three-argument constructor
 * sets them, and no setter validates its value.
 */
package pvcs.vm.param;

/**
 * This class encapsulates the input options to the create command prior
 * to invoking it.
 *
 */
public class VmCreateCmdOptions extends VmCmdOptions
{
	private String m_newFileName;
	private String m_sourceFileName;
	private String m_accessDbPath;

	/*** Construct a VmCreateCmdOptions ***/
	public VmCreateCmdOptions()
	{
		super();
		m_newFileName = null;
		m_sourceFileName = null;
		m_accessDbPath = null;
	}

	/*** Construct a VmCreateCmdOptions ***/
	public VmCreateCmdOptions(
		String newFileName,
		String sourceFileName,
		String accessDbPath)
	{
		super();
		m_newFileName = newFileName;
		m_sourceFileName = sourceFileName;
		m_accessDbPath = accessDbPath;
	}

	public String getAccessDbPath()
	{
		return m_accessDbPath;
	}

	public void setAccessDbPath(String accessDbPath)
	{
		m_accessDbPath = accessDbPath;
	}

	public void setNewFileName(String newFileName)
	{
		m_newFileName = newFileName;
	}

	public String getNewFileName()
	{
		return m_newFileName;
	}

	public void setSourceFileName(String sourceFileName)
	{
		m_sourceFileName = sourceFileName;
	}

	public String getSourceFileName()
	{
		return m_sourceFileName;
	}

	/**
	 * Builds a debug text with a newline after the opening parenthesis and spaces between fields,
	 * and null fields print as "null", e.g. "VmCreateCmdOptions(\nnewFileName = a.txt
	 * sourceFileName = null accessDbPath = null)".
	 */
	public String toString()
	{
		StringBuffer s = new StringBuffer("VmCreateCmdOptions(\n");
		s.append( "newFileName = " + m_newFileName);
		s.append( " sourceFileName = " + m_sourceFileName);
		s.append( " accessDbPath = " + m_accessDbPath + ")");

		return s.toString();
	}

}
