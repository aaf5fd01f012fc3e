package pvcs.vm.vmgui.forms;

import java.awt.Image;
import java.util.Enumeration;

import pvcs.gui.MutableTreeItem;
import pvcs.vm.vmgui.FileTypeInfo;

public class FileTypeItem 
  implements MutableTreeItem 
{ 

  // ------------------------ INSTANCE DATA --------------------------

  /** 
   * The file type name
   */
  protected String				m_name			= null;

  protected FileTypeInfo		m_info			= null;

  /** 
   * If <code>false</code>, the file type cannot be deleted
   */
  protected boolean				m_canBeDeleted	= true;

  /** 
   * If <code>false</code>, no column mask and/or renumbering
   * options are defined for this file type.
   */
  protected boolean				m_columnMaskRenum	= false;

  // ----------------------- CONSTRUCTORS --------------------------

  /**
   * Constructor.
   */
  public FileTypeItem()
  {
    // Every field is null here, so getFileTypeInfo returns null and changeName throws until a
    // FileTypeInfo is set.
    m_name = null ;

	m_info = null ;

    m_canBeDeleted = true ;

    m_columnMaskRenum = false ;
  }


  public FileTypeItem ( String	name )
  {
	  this( name, true ) ;
  }


  /**
   * Constructor.
   *
   * @param name the canonical name (source code extension)
   * of the file type.
   * @param canBeDeleted include <code>false</code> if this file
   * type cannot be deleted.
   */
  public FileTypeItem ( String	name, 
						boolean	canBeDeleted ) {
    m_name = name ;

	// A new FileTypeInfo is made from the name alone, so the mask and renumber flag stays false.
	m_info = new FileTypeInfo( name ) ;

    m_canBeDeleted = canBeDeleted ;

    m_columnMaskRenum = false;
  }

  public FileTypeItem ( FileTypeInfo	info )
  {
	  this( info, true ) ;
  }

  /**
   * Constructor.
   *
   * @param info               the FileTypeInfo object
   * corresponding to this file type
   * @param canBeDeleted include <code>false</code> if this file
   * type cannot be deleted.
   */
  public FileTypeItem ( FileTypeInfo	info,
						boolean				canBeDeleted )
  {
    m_name = info.getFileType() ;

	m_info = info ;

    m_canBeDeleted = canBeDeleted ;

    // The flag is true if any mask or renumber option is set. A renum range of 0 counts, but a
    // start or step of 0 does not.
    m_columnMaskRenum = 
		m_info.getColumnMaskRange().length() > 0 ||
		m_info.getColumnRenumRange() >= 0 ||
		m_info.getColumnRenumStart() > 0 ||
		m_info.getColumnRenumBy() > 0 ||
		m_info.getCobolMask() ||
		m_info.getCobolRenum() ;
  }

  // ----------------------- INSTANCE METHODS ----------------------

  /**
   * Return the string. Override this method to convert to a string
   * separate from the toString(). It will show up in tree, trees and lists.
   *
   * @return The string for this item
   */
  public String getString()
	{
		return m_name ;
	}

  /**
   * Get the <code>FileTypeInfo</code> object
   *
   * @return The <code>FileTypeInfo</code> object corresponding
   * to this file type
   */
  public FileTypeInfo getFileTypeInfo()
	{
		return m_info ;
	}

  /**
   * Can this file type be deleted?
   * 
   * @return Return true if this file type can be deleted, false otherwise
   */
  public boolean canBeDeleted()
	{
		return m_canBeDeleted ;
	}

  /**
   * Get column mask and/or renumbering
   * flag for this file type
   * 
   * @return <code>true</code> if column
   * masks and/or renumbering is set for this
   * file type, <code>false</code> otherwise
   */
  public boolean getColumnMaskRenum()
	{
		return m_columnMaskRenum ;
	}

  /**
   * This only sets the flag; the FileTypeInfo is left as it is.
   */
  public void setColumnMaskRenum ( boolean	colmaskflag )
  {
	  m_columnMaskRenum = colmaskflag ;
  }

  /**
   * Get the image for this item.
   *
   * @param imageStatus A type int that is the status of the image. This is a
   *                    combination of the getStateIcon() and getStateImage().
   * @return The Image
   */
  public Image getImage(int imageStatus)
	{
		return( null ) ;
	}

  /**
   * Return if this row should be selectable.
   * 
   * @param selectedIsAllowed If true and if your item has a checkbox, this 
   *                          method should return false to indicate the item
   *                          can be selected, only you are interested in
   *                          setting whether the checkbox is set. Otherwise, return true.
   *
   * @return If the item is not able to be selected, return false.
   */
  public boolean isSelectable(boolean selectedIsAllowed)
	{
	  // An item is selectable only when the caller passes false.
	  return(!selectedIsAllowed) ;
	}

  /**
   * A file type has no children.
   *
   * @return Always null
   */
  public Enumeration getChildren()
	{
		return null ;
	}

  /**
   * Get the number of child items under this item.
   * 
   * @return Always 0
   */
  public int getChildCount()
	{
	  return(0) ;
	}

  /**
   * Is this item a leaf? Generally used to determine which item gets a handle.
   * 
   * @return Return true if this is a leaf
   */
  public boolean isLeaf()
	{
	  return(true) ;
	}

  /**
   * Allow the user to edit the name.
   *
   * @param rename If true, then the user has indicated they want to allow
   *               you to change the name. If false, still allow the change
   *               but just prepare for the eventuality of changeName being
   *               called.
   * @return If false then a cell will not be even put into renamable mode
   */
  public boolean isNameEditable(boolean rename)
	{
	  // Only file types that can be deleted can be renamed.
	  return m_canBeDeleted ;
	}

  /**
   * The user has typed in some new name. Renames this item and its
   * file type info.
   * 
   * @param newName The new name
   *
   * @return If the rename was successful, return true
   */
  public boolean changeName(String newName)
	{
	  // The item name and the file type info are changed together, so the displayed name and the
	  // stored type stay the same.
	  m_name = newName ;

	  m_info.setFileType( newName ) ;

	  return( true );
	}

  /**
   * Return the file type name.
   *
   * @return The file type name
   */
  public String toString()
	{
	  return( m_name );
	}
}
