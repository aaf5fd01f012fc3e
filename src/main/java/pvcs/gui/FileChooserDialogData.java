/*
 * Plain holder for file chooser settings and results, with one getter and setter per field and no
 * checks. Its booleans start false, the file type at 0 and its references at null until they are
 * set. The selected files are kept as the caller's own Vector, so later changes to that Vector
 * show through getSelectedFiles. The fields are independent of one another, so the caller chooses
 * whether to read the single-file or the multi-file values.
 */
package pvcs.gui;

import java.util.Vector;

import pvcs.cmd.FileChooserSet;

public class FileChooserDialogData
{
	private int m_fileType;
    private boolean m_exists;
	private boolean m_singleFileQuoted;
	private boolean m_multiFileQuoted;
	private boolean m_multiSelect;
	
	private boolean m_actionClicked;

	private String m_parent;
	private String m_leaf;

	private String m_selectedFile;
	private Vector m_selectedFiles;
	
	private FileChooserSet m_fileChooserSet;
	
	public FileChooserDialogData()
	{
	}

	public void setFileType( int nType )
	{
		m_fileType = nType;
	}
	
	public int getFileType()
	{
		return m_fileType;
	}
	
	public void setActionClicked( boolean b )
	{
		m_actionClicked = b;
	}

	public boolean getActionClicked()
	{
		return m_actionClicked;
	}
	
	public void setFileChooserSet( FileChooserSet fileChooserSet )
	{
		m_fileChooserSet = fileChooserSet;
	}
	
	public FileChooserSet getFileChooserSet()
	{
		return m_fileChooserSet;
	}
	
	public void setExists( boolean b )
	{
		m_exists = b;
	}
	
	public boolean getExists()
	{
		return m_exists;
	}
	
	public void setLeaf( String s )
	{
		m_leaf = s;
	}

	public String getLeaf()
	{
		return m_leaf;
	}
	
	public void setParent( String s )
	{
		m_parent = s;
	}

	public String getParent()
	{
		return m_parent;
	}
	
	public void setMultiFileQuoted( boolean b )
	{
		m_multiFileQuoted = b;
	}

	public boolean getMultiFileQuoted()
	{
		return m_multiFileQuoted;
	}

	public void setMultiSelect( boolean b )
	{
		m_multiSelect = b;
	}
	
	public boolean getMultiSelect()
	{
		return m_multiSelect;
	}
	
	public void setSelectedFile( String s )
	{
		m_selectedFile = s;
	}

	public String getSelectedFile()
	{
		return m_selectedFile;
	}
	
	public void setSelectedFiles( Vector v )
	{
		m_selectedFiles = v;
	}

	public Vector getSelectedFiles()
	{
		return m_selectedFiles;
	}
	
	public void setSingleFileQuoted( boolean b )
	{
		m_singleFileQuoted = b;
	}
	
	public boolean getSingleFileQuoted()
	{
		return m_singleFileQuoted;
	}
}
