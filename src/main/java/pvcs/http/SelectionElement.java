package pvcs.http;

import java.io.Serializable;

import pvcs.util.EqualityTester;

/**
 * Represents a selection in the navigation pane.  This can be a project, folder, file or revision.
 */
public class SelectionElement implements Serializable
{
  public static final String BASE_ENTITY_PATH = "Base_Entity_Path";

  public static final String MULTIPLE_SELECTION_QUERY_PARAMETER = "multiselect";
  public static final String MULTIPLE_SELECTION_QUERY_PARAMETER_DELIMITER = "*";

  public static final String MULTIPLE_SELECTION_DISPLAY_QUERY_PARAMETER = "multiselectdisplay";
  public static final String MULTIPLE_SELECTION_DISPLAY_CONTINUATION_QUERY_PARAMETER = "multiselectdisplaycontinuation";

  public static final String NAVIGATION_PAGE = "navigationpage";

  public static final int PROJECT_SELECTION = 0;
  public static final int FOLDER_SELECTION = 1;
  public static final int FILE_SELECTION = 2;
  public static final int REVISION_SELECTION = 3;
  public static final int WORKSPACE_SELECTION = 4;
  public static final int UNKNOWN_SELECTION = -1;

  public static final String PROJECT_SELECTION_NAME = "Project";
  public static final String FOLDER_SELECTION_NAME = "Folder";
  public static final String FILE_SELECTION_NAME = "File";
  public static final String REVISION_SELECTION_NAME = "Revision";
  public static final String WORKSPACE_SELECTION_NAME = "Workspace";
  public static final String UNKNOWN_SELECTION_NAME = "Unknown";

  public static final String FULL_ENTITY_PATH_FILE_SELECTION = "FullEntityPath";

  public static final String FILE_COUNT_NAME = "FileCount";
  public static final String REVISION_COUNT_NAME = "RevisionCount";
  public static final String SELECTED_ITEM_COUNT_NAME = "SelectedItemCount";
  public static final String NAVIGATION_PANE_HAS_FOCUS_NAME = "NavFocus";
  public static final String FILTER_INDEX_NAME = "FilterIndex";
  public static final String FILTER_ACTIVE = "FilterActive";
  public static final String STATIC_HTML_FILE = "StaticHtmlFile";
  public static final String SEL_SET_OVERRIDE = "SelSetOverride";

  public static final String WORKPATH_NAME = "Workpath";

  protected String m_value;
  protected String m_displayName;
  protected int m_type;
  protected int m_number;
  protected String m_workPath;
  protected String m_entityPathName;
  protected boolean m_isRoot;
  protected String m_rootFullName;
  transient Object m_info;
  transient String m_entityPath;

  /**
   * Constructs a SelectionElement.
   * @param value the selection value.
   * @param type the selection type.
   * @param number the selection number.
   * @param workPath the workpath value.
   */
  public SelectionElement (String value, int type, int number, String workPath)
  {
    m_value = value;
    m_type = type;
    m_number = number;
    m_workPath = workPath;
  }

  /**
   * Constructs a SelectionElement.
   * @param value the selection value.
   * @param type the selection type.
   */
  public SelectionElement (String value, int type)
  {
    this (value, type, -1, null);
  }

  /**
   * Constructs a SelectionElement.
   * @param value the selection value.
   * @param type the selection type.
   * @param number the selection number.
   */
  public SelectionElement (String value, int type, int number)
  {
    this (value, type, number, null);
  }

  /**
   * Constructs a SelectionElement.  The selection name, used to identify this element, is stored in the type field, while the actual value
   * is stored in the value field.  The name, in this case, should be one of the selection names defined above.
   * @param name the selection name.
   * @param value the selection value.
   * @param workPath the workpath value.
   */
  public SelectionElement (String name, String value, String workPath)
  {
    m_value = value;
    m_workPath = workPath;
    m_number = -1;          // If not set, make it out of range

    if (name.startsWith (PROJECT_SELECTION_NAME))
    {
      m_type = PROJECT_SELECTION;
    }
    else if (name.startsWith (FOLDER_SELECTION_NAME))
    {
      m_type = FOLDER_SELECTION;
    }
    else if (name.startsWith (FILE_SELECTION_NAME))
    {
      m_type = FILE_SELECTION;
    }
    else if (name.startsWith (WORKSPACE_SELECTION_NAME))
    {
      m_type = WORKSPACE_SELECTION;
    }
    else
    {   // Unsupported type
      m_value = null;
      m_type = UNKNOWN_SELECTION;
    }
  }

  /**
   * Constructs a SelectionElement.  The selection name, used to identify this element, is stored in the type field, while the actual value
   * is stored in the value field.  The name, in this case, should be one of the selection names defined above.
   * @param name the selection name.
   * @param value the selection value.
   */
  public SelectionElement (String name, String value)
  {
    this (name, value, null);
  }

  /**
   * Retrieves the name of this selection element.  This will be a concatenation of the element's type name, which is one of the types
   * listed above, and number.
   * @return the name of this selection element.
   */
  public String getName ()
  {
    String name;

    switch (m_type)
    {
      case PROJECT_SELECTION:
        name = PROJECT_SELECTION_NAME;
        break;

      case FOLDER_SELECTION:
        name = FOLDER_SELECTION_NAME;
        break;

      case FILE_SELECTION:
        name = FILE_SELECTION_NAME;
        break;

      case WORKSPACE_SELECTION:
        name = WORKSPACE_SELECTION_NAME;
        break;

      default:
        name = UNKNOWN_SELECTION_NAME;
        break;
    }

    return name + String.valueOf (m_number);
  }

  /** Return the type name (folder/file/revision) */
  public String getTypeName ()
  {
    String typeName = null;

    switch (m_type)
    {
      case PROJECT_SELECTION:
        typeName = PROJECT_SELECTION_NAME;
        break;

      case FOLDER_SELECTION:
        typeName = FOLDER_SELECTION_NAME;
        break;

      case FILE_SELECTION:
        typeName = FILE_SELECTION_NAME;
        break;

      case WORKSPACE_SELECTION:
        typeName = WORKSPACE_SELECTION_NAME;
        break;

      default:
        typeName = UNKNOWN_SELECTION_NAME;
        break;
    }

    return typeName;
  }

  /**
   * Retrieves the value of this selection element.
   * @return the value of this selection element.
   */
  public String getValue ()
  {
    return m_value;
  }

  /**
   * Optionally, selection can have a "display name" - extra piece of text which can be fetched and displayed instead of, or in addition to,
   * the selection value. This is for navigaton pane selections.
   */
  public String getDisplayName ()
  {
    return m_displayName;
  }

  public void setDisplayName (String displayName)
  {
    m_displayName = displayName;
  }

  /**
   * Retrieves the type of this selection element.
   * @return the type of this selection element.
   */
  public int getType ()
  {
    return m_type;
  }

  public void setRoot (boolean isRoot)
  {
    m_isRoot = isRoot;
  }

  public boolean isRoot ()
  {
    return m_isRoot;
  }

  public void setRootName (String rootFullName)
  {
    m_rootFullName = rootFullName;
  }

  public String getRootName ()
  {
    return m_rootFullName;
  }

  /**
   * Gets the name of the workpath element.
   * @return the name of this workpath element.
   */
  public String getWorkPathTypeName ()
  {
    if (m_workPath == null)
    {
      return null;
    }

    return WORKPATH_NAME;
  }

  /**
   * Gets the name of the workpath element.
   * @return the name of this workpath element.
   */
  public String getWorkPathName ()
  {
    return WORKPATH_NAME + String.valueOf (m_number);
  }

  /**
   * Gets the workpath value.
   * @return the workpath value.
   */
  public String getWorkPathValue ()
  {
    return m_workPath;
  }

  /**
   * Gets the selection number.
   * @return the selection number.
   */
  public int getNumber ()
  {
    return m_number;
  }

  /**
   * Sets the entity path.
   * @param entityPath the entity path string.
   */
  public void setEntityPath (String entityPath)
  {
    m_entityPath = entityPath;
  }

  /**
   * Gets the entity path.
   * @return the entity path.  This will be null if not set.
   */
  public String getEntityPath ()
  {
    return m_entityPath;
  }

  /**
   * Sets information about this object.  This is used to set the type information specific to the underlying API
   * used to interface with the repository provider.
   * @param info the information about this object.
   */
  public void setInfo (Object info)
  {
    m_info = info;
  }

  /**
   * Gets information about this object.  This is used to retrieve the type information specific to the underlying API
   * used to interface with the repository provider.
   * @return the information about this object.
   */
  public Object getInfo ()
  {
    return m_info;
  }

  /**
   * Gets the (supplemental) entity path name, if any.
   * @return the (supplemental) entity path name, if any.
   */
  public String getEntityPathName ()
  {
    return m_entityPathName;
  }

  /**
   * Sets the (supplemental) entity path name, if any.
   * @param entityPathName the (supplemental) entity path name, if any.
   */
  public void setEntityPathName (String entityPathName)
  {
    m_entityPathName = entityPathName;
  }

  public boolean equals (Object obj)
  {
    if ( !(obj instanceof SelectionElement))
    {
      return false;
    }

    SelectionElement se = (SelectionElement) obj;

    return ( (m_number == se.m_number) &&
             (m_type == se.m_type) &&
             (EqualityTester.equals (m_displayName, se.m_displayName)) &&
             (EqualityTester.equals (m_value, se.m_value)) &&
             (EqualityTester.equals (m_workPath, se.m_workPath)));
  }

  public int hashCode ()
  {
    return (m_value == null) ? 18425993 : m_value.hashCode ();
  }

  /**
   * Gets a printed representation of this object.
   * @return a printed representation of this object.
   */
  public String toString ()
  {
    return new StringBuffer().append ("[").append (getName ()).append (",").append (getValue()).append ("]").toString ();
  }
}
