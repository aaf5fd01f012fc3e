/*
 * Carries the settings for a project browse dialog: whether one root or all roots are browsed, the
 * button style, a title, the project databases to list, a node path to expand, and the items or
 * entity the user selects. The values are plain fields read and written through getters and
 * setters. clone builds a new instance through the default constructor and copies the fields
 * across with the setters.
 */
package pvcs.suite.gui;

import java.util.Vector;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.i18n.I18n;
import pvcs.suite.PvcsEntity;
import pvcs.util.StringArray;

//////////////////////////////////////////////////////////////////////////////////////////
public class ProjectBrowseCmdOptions extends PvcsCmdOptions implements Cloneable
{	
// constants
public final static short
	BROWSE_ONE_ROOT = 3,
	BROWSE_ALL_ROOTS = 4,
	STYLE_WIZARD = 5,
	STYLE_NORMAL = 6;
	
// variables
protected Vector m_selectedItems = null;
/**
 * Plain references with no defensive copy: the setters store what they are given and the getters
 * return the same object.
 */
protected PvcsEntity m_selectedEntity;
protected Vector m_projectDatabases = null;
/**
 * Declared int although the constants are short, so any int passes through setBrowseType
 * unchecked; the default is all roots.
 */
protected int m_browseType = BROWSE_ALL_ROOTS;
/**
 * Defaults to the normal style; STYLE_WIZARD is the other constant defined here.
 */
protected short m_buttonStyle = STYLE_NORMAL;
/**
 * The title is looked up through I18n under the dialog title key when the object is created, and
 * "Project Browse" is the fallback text.
 */
protected String
	m_title = I18n.getStr(this,"PROJECT_BROWSE_DIALOG_TITLE","Project Browse"),
	m_message;
    
/**
 * Left null unless set; the StringArray passed in is stored as given.
 */
protected StringArray m_nodeToExpand;

//////////////////////////////////////////////////////////////////////////////////////////
public ProjectBrowseCmdOptions()
{
	// Same as asking for all roots explicitly.
	this(BROWSE_ALL_ROOTS);
}
//////////////////////////////////////////////////////////////////////////////////////////
public ProjectBrowseCmdOptions(int browseType)
{
	// The title and button style keep their field initializer values, since those run before this
	// body.
	m_browseType = browseType;
}
//////////////////////////////////////////////////////////////////////////////////////////
public int getBrowseType()
{
	return(m_browseType);
}
//////////////////////////////////////////////////////////////////////////////////////////
public void setBrowseType(int browseType)
{
	m_browseType = browseType;
}
//////////////////////////////////////////////////////////////////////////////////////////
public Vector getSelectedItems()
{
	return(m_selectedItems);
}
//////////////////////////////////////////////////////////////////////////////////////////
public void setSelectedItems(Vector selectedItems)
{
	m_selectedItems = selectedItems;
}
//////////////////////////////////////////////////////////////////////////////////////////
public PvcsEntity getSelectedEntity()
{
	return(m_selectedEntity);
}
//////////////////////////////////////////////////////////////////////////////////////////
public void setSelectedEntity(PvcsEntity selectedEntity)
{
	m_selectedEntity = selectedEntity;
}
//////////////////////////////////////////////////////////////////////////////////////////
public Vector getProjectDatabases()
{
	return(m_projectDatabases);
}
//////////////////////////////////////////////////////////////////////////////////////////
public void setProjectDatabases(Vector projectDatabases)
{
	m_projectDatabases = projectDatabases;
}
//////////////////////////////////////////////////////////////////////////////////////////
public short getButtonStyle()
{
	return(m_buttonStyle);
}
//////////////////////////////////////////////////////////////////////////////////////////
public void setButtonStyle(short buttonStyle)
{
	m_buttonStyle = buttonStyle;
}
//////////////////////////////////////////////////////////////////////////////////////////
public String getTitle()
{
	return(m_title);
}
//////////////////////////////////////////////////////////////////////////////////////////
public void setTitle(String title)
{
	m_title = title;
}
//////////////////////////////////////////////////////////////////////////////////////////
public StringArray getNodeToExpand()
{
	return(m_nodeToExpand);
}
//////////////////////////////////////////////////////////////////////////////////////////
public void setNodeToExpand(StringArray nodeToExpand)
{
	m_nodeToExpand = nodeToExpand;
}
//////////////////////////////////////////////////////////////////////////////////////////
public String toString()
{
	// Vectors, the entity and the StringArray are printed through their own toString; unset ones
	// appear as "null".
	return "ProjectBrowseCmdOptions(\n"
		+ "selectedItems = " + m_selectedItems + ",\n"
		+ "selectedEntity = " + m_selectedEntity + ",\n"
		+ "projectDatabases = " + m_projectDatabases + ",\n"
		+ "browseType = " + m_browseType + ",\n"
		+ "buttonStyle = " + m_buttonStyle + ",\n"
		+ "title = " + m_title + ",\n"
		+ "message = " + m_message + ",\n"
            + "node to expand = " + m_nodeToExpand + ")";
}
//////////////////////////////////////////////////////////////////////////////////////////////////
public synchronized Object clone()
{
	// create a shallow copy of myself
    ProjectBrowseCmdOptions clone = new ProjectBrowseCmdOptions();
	// The default constructor has already fetched a fresh localized title; copying m_title
	// afterwards replaces it, so a custom title carries over.
	clone.setBrowseType(m_browseType);
	// The clone shares this Vector, so adding or removing selected items through either object
	// changes both; the same holds for the databases vector, the entity and the node array.
	clone.setSelectedItems(m_selectedItems);
	clone.setSelectedEntity(m_selectedEntity);
	clone.setProjectDatabases(m_projectDatabases);
	clone.setButtonStyle(m_buttonStyle);
	clone.setTitle(m_title);
    clone.setNodeToExpand(m_nodeToExpand);
    
	// Returned as Object, so callers cast back to ProjectBrowseCmdOptions.
	return clone;
}
	
}
//////////////////////////////////////////////////////////////////////////////////////////
