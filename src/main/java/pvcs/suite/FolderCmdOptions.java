/*
 * Adds a folder name to the work path and entity held by WorkPathCmdOptions. It also provides
 * accessors, a nested text dump and a copy.
 */
package pvcs.suite;

public class FolderCmdOptions
	extends WorkPathCmdOptions
{
	private String	m_folderName;

	public FolderCmdOptions()
	{
		// Defaults to an empty folder name, an empty work path and a null entity.
		this("", "", null);
	}
	
	public FolderCmdOptions(String folderName, String workPath, PvcsEntity entity)
	{
		super(workPath, entity);

		m_folderName = folderName;
	}
	
	public String getFolderName()
	{
		return m_folderName;
	}
	
	public void setFolderName(String folderName)
	{
		m_folderName = folderName;
	}

	public String toString()
	{
		StringBuffer	sb = new StringBuffer();

		sb.append(getClass().getName()).append("(\n");
		sb.append("folderName = ").append(m_folderName).append(",\n");
		sb.append("( ").append(super.toString()).append(")\n");
		sb.append(")\n");

		return sb.toString();
	}


	/**
	 * Builds a new FolderCmdOptions from the current folder name, work path and entity instead of
	 * calling super.clone.
	 */
	public synchronized Object clone()
	{
		return new FolderCmdOptions(m_folderName, getWorkPath(), getEntity());
	}	
}
