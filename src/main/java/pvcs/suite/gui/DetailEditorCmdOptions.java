/*
 * Carries the options for a detail editor: the list of selectable entity wrappers, the chosen
 * wrapper, editable and modal flags, a wrapper attribute id and a revision. The selectable list
 * acts as a filter on selections: an empty list accepts any selection, including null, and a
 * non-empty list accepts only a wrapper whose runtime class name equals that of some list element.
 * setValidSelection applies this check before storing the selection, and clone builds a new
 * options object with its own copy of the list.
 */
package pvcs.suite.gui;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.suite.PvcsTypeId;
import pvcs.util.IndiusArray;

public
class
DetailEditorCmdOptions extends PvcsCmdOptions implements Cloneable
{

  private IndiusArray m_selectableEntityWrappers;
  private PvcsEntityWrapper m_selectedEntityWrapper;
  private boolean m_editable;
  /**
   * Modal is the default; the other constructors do not change it.
   */
  private boolean m_isModal = true;
  private PvcsTypeId m_wrapperAttributeName;
  private String m_revision;

  public
  DetailEditorCmdOptions()
  {
    super();
    m_selectableEntityWrappers = new IndiusArray();
    m_editable = false;
    m_wrapperAttributeName = null;
    m_selectedEntityWrapper = null;
    m_revision = null;
  }

  /**
   * The caller's array itself is stored, so later calls to appendSelectableEntityWrapper also add
   * to that array.
   */
  public
  DetailEditorCmdOptions( IndiusArray selectableEntityWrappers, PvcsTypeId wrapperAttributeName )
  {
    super();
    m_selectableEntityWrappers = selectableEntityWrappers;
    m_editable = false;
    m_wrapperAttributeName = wrapperAttributeName;
    m_selectedEntityWrapper = null;
    m_revision = null;
  }

  /**
   * Starts from an empty list and adds the one wrapper, so only selections of that wrapper's class
   * are accepted.
   */
  public
  DetailEditorCmdOptions( PvcsEntityWrapper selectableEntityWrapper, PvcsTypeId wrapperAttributeName )
  {
    this();
    m_wrapperAttributeName = wrapperAttributeName;
    appendSelectableEntityWrapper( selectableEntityWrapper );
  }


  public
  String
  getRevision()
  {
    return ( m_revision );
  }

  public
  void
  setRevision( String revision )
  {
    m_revision = revision;
  }

  public
  boolean
  isModal()
  {
    return ( m_isModal );
  }

  public
  void
  setModal( boolean isModal )
  {
    m_isModal = isModal;
  }


  public
  IndiusArray
  getSelectableEntityWrappers()
  {
    return ( m_selectableEntityWrappers );
  }

  public
  void
  appendSelectableEntityWrapper( PvcsEntityWrapper entityWrapper )
  {
    m_selectableEntityWrappers.addElement( entityWrapper );
  }

  public
  PvcsEntityWrapper
  getSelectedEntityWrapper()
  {
    return ( m_selectedEntityWrapper );
  }

  public
  void
  setSelectedEntityWrapper( PvcsEntityWrapper selectableEntityWrapper )
  {
    m_selectedEntityWrapper = selectableEntityWrapper;
  }

  public
  boolean
  isEditable()
  {
    return ( m_editable );
  }

  public
  void
  setEditable( boolean editable )
  {
    m_editable = editable;
  }

  public
  PvcsTypeId
  getWrapperAttributeName()
  {
    return ( m_wrapperAttributeName );
  }

  public
  void
  setWrapperAttributeName( PvcsTypeId wrapperAttributeName )
  {
    m_wrapperAttributeName = wrapperAttributeName;
  }

  /**
   * An invalid selection returns false and leaves the current selection unchanged.
   */
  public
  boolean
  setValidSelection( PvcsEntityWrapper selectableEntity )
  {
    boolean isValid = isValidSelection( selectableEntity );

    if ( isValid )
    {
      if ( selectableEntity == null )
      {
        setSelectedEntityWrapper( null );
      }
      else
      {
        setSelectedEntityWrapper( selectableEntity );
      }
    }

    return ( isValid );
  }

  public
  boolean
  isAllSelectionsValid()
  {
    return ( m_selectableEntityWrappers.isEmpty() );
  }

  /**
   * Classes are compared by exact name, so an instance of a subclass of a listed wrapper does not
   * match.
   */
  protected
  boolean
  isValidSelection( PvcsEntityWrapper selectableEntity )
  {
    boolean isValid = false;

    if ( isAllSelectionsValid() )
    {
      isValid = true;
    }
    else if ( selectableEntity != null )
    {
      for ( int iii = 0; iii < m_selectableEntityWrappers.size(); iii++ )
      {
        if ( m_selectableEntityWrappers.elementAt(iii).getClass().getName().equals(
             selectableEntity.getClass().getName() ) )
        {
          isValid = true;
          break;
        }
      }
    }

    return ( isValid );
  }

  public
  String
  toString()
  {
    return ( new StringBuffer()
               .append( "DetailEditorCmdOptions(\n" )
               .append( "Selected Detail Editor = " ).append( m_selectedEntityWrapper )
               .append( ")" )
               .toString() );
  }

  public
  synchronized
  Object
  clone()
  {
    // The clone gets its own selectable list holding the same wrappers; modal flag and revision are copied.
    DetailEditorCmdOptions cmdOptions = new DetailEditorCmdOptions( (IndiusArray) m_selectableEntityWrappers.clone(), m_wrapperAttributeName );
    cmdOptions.setModal( isModal() );
    cmdOptions.setRevision( getRevision() );

    // The editable flag and the selected wrapper carry over too; the selected wrapper object is
    // shared, not copied.
    cmdOptions.setEditable( isEditable() );
    cmdOptions.setSelectedEntityWrapper( getSelectedEntityWrapper() );
    return ( cmdOptions );
  }

}
