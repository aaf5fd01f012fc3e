/*
 * Represents one node of a privilege tree as a check-box item: a display name, an optional toolkit
 * name, and a type of POSITIVE or NEGATIVE. The base node is a leaf with no children and is never
 * custom. addPrivilege and removePrivilege do nothing here, and the tree queries return empty
 * answers. getImage chooses a check-box bitmap for each column from the type.
 */
package pvcs.suite.gui;

import java.awt.Image;
import java.util.Enumeration;

import pvcs.gui.CheckBoxItem;
import pvcs.gui.TreeItem;
import pvcs.indius.common.Bitmap;
import pvcs.indius.common.ImageCache;

public class Privilege implements CheckBoxItem
{
// constants
public static final int POSITIVE = 1,
                        NEGATIVE = -1;
/**
 * Loaded once, when the class is initialized, through the shared image cache, so every privilege
 * reuses the same bitmap objects.
 */
public static final Bitmap 
  c_checkPlusImage = ImageCache.getBitmap("checkplus.gif"),
  c_checkMinusImage = ImageCache.getBitmap("checkminus.gif"),
  c_checkMixedImage = ImageCache.getBitmap("checkmixed.gif");

// variables
protected String 
  m_displayName,
  m_toolkitName;
/**
 * Returned by getParent; the constructors shown leave it null.
 */
protected Privilege
  m_parent;
protected int 
  m_type;
        
// new privilege
public Privilege()
{
}

// new privilege
public Privilege(String displayName, int type)
{
  // The toolkit name stays null for privileges built this way.
  this (displayName, null, type);
}

// new privilege
public Privilege(String displayName, String toolkitName, int type)
{
  m_displayName = displayName;
  m_toolkitName = toolkitName;
  m_type = type;
}

// is privilege positive
public final boolean isPositive()
{
	// A type other than 1 or -1 makes both isPositive and isNegative false.
	return m_type == POSITIVE;
}

// is privilege negative
public final boolean isNegative()
{
	return m_type == NEGATIVE;
}

// is privilege custom
public boolean isCustom()
{
	// PrivilegeSelection branches on this, so the base class is never handled as an owner of its
	// children there.
	return false;
}
        
// add privilege
public void addPrivilege(Privilege privilege)
{
}

// remove privilege
public void removePrivilege(Privilege privilege)
{
}

// toolkit name
public String getToolkitName()
{
  return m_toolkitName;
}

// display name
public String getString()
{
  return m_displayName;
}

// show image
public Image getImage(int column)
{
	Image image = null;
  switch (column)
  {
	case 0:
		switch (m_type)
		{
		case NEGATIVE: image = c_checkPlusImage.getImage(); break;
		case POSITIVE: image = c_checkOffImage.getImage(); break;
		}
  	break;
  case 1:
  	switch (m_type)
		{
		// Column 1 shows plus for POSITIVE and minus for NEGATIVE; any other type leaves the image
		// null.
		case POSITIVE: image = c_checkPlusImage.getImage(); break;
		case NEGATIVE: image = c_checkMinusImage.getImage(); break;
		}
  	break;
  case 2:
  	// Column 2 ignores the type and always shows the mixed bitmap; columns other than 0 to 2
  	// return null.
  	image = c_checkMixedImage.getImage();
  	break;
	}
	return image;
}

// selectable
public boolean isSelectable(boolean isSelected)
{
	// An item can be selected only while it is not already selected.
	return !isSelected;
}

// children enumeration
public Enumeration getChildren()
{
  // Returns null rather than an empty enumeration, so callers must check getChildCount first, as
  // PrivilegeSelection does.
  return null;
}

// children count
public int getChildCount()
{
  return 0;
}

// parent item
public TreeItem getParent()
{
  return m_parent;
}

// leaf item?
public boolean isLeaf()
{
  return true;
}

// to string
public String toString()
{
  return m_displayName;
}
}
//////////////////////////////////////////////////////////////////////////////////////////
