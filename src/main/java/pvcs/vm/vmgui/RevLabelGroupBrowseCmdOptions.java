/*
 * Holds the options for browsing revisions, version labels or promotion groups: a browse type
 * mask, a single-selection flag and the chosen items. The items can also be read back as a
 * comma-separated list of names.
 */
package pvcs.vm.vmgui;

import java.util.Vector;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.suite.PvcsEntity;

public class RevLabelGroupBrowseCmdOptions extends PvcsCmdOptions
                                           implements Cloneable
{
  /**
   * These flags are separate bits so they can be combined into one mask; 3 means revisions and
   * version labels, and 7 means all three.
   */
  static final byte BROWSE_REVISION         =   1;
  static final byte BROWSE_VERSION_LABEL    =   2;
  static final byte BROWSE_PROMOTION_GROUP  =   4;

  /**
   * Stays null until the caller or the browse dialog stores a selection.
   */
  protected Vector  m_selectedItems         =   null;
  protected boolean m_singleSelection       =   false;
  protected int     m_browseType            =   BROWSE_REVISION;

  public int getBrowseType()                          { return m_browseType;       }
  public void setBrowseType(int browseType)           { m_browseType = browseType; }

  public boolean getSingleSelection()                 { return m_singleSelection;         }
  public void setSingleSelection(boolean singleSelect){ m_singleSelection = singleSelect; }

  public Vector getSelectedItems()                        { return m_selectedItems;       }
  public void setSelectedItems(Vector selectedItems)      { m_selectedItems = selectedItems;}
  /**
   * Entities and child wrappers give their getName(), and any other item gives toString(). Items
   * are joined by ", " with nothing after the last one, so items A and B give "A, B". A null or
   * empty vector gives "".
   */
  public String getSelectedNames()
  { StringBuffer sb = null;

    if (m_selectedItems != null && m_selectedItems.size() > 0)
    {
      sb = new StringBuffer();
      int count = m_selectedItems.size();
      for (int i = 0; i < count; i++)
      {
        Object element = m_selectedItems.elementAt(i);
        if (element instanceof PvcsEntity)
        {
          sb.append(((PvcsEntity)element).getName());
        } else if (element instanceof VmGuiChildWrapper) {
          sb.append(((VmGuiChildWrapper)element).getName());
        } else {
          sb.append(element.toString());
        }
        
        if (i < count-1 )
        {
          sb.append(",");
          sb.append(" ");
        }
      }
    }

    return (sb != null ? sb.toString() : "");
  }

  /**
   * The output is meant for reading, for example in logs, not for parsing; the vector is printed
   * through its own toString.
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("RevLabelGroupBrowseCmdOptions(\n");
    sb.append("Browse type = ").append(m_browseType).append(",\n");
    sb.append("Single selection mode = ").append(m_singleSelection).append(",\n");
    sb.append("Selected Items = ").append(m_selectedItems).append(")");
    return sb.toString();
  }

  /**
   * The copy gets the same flag and type, but setSelectedItems only stores the reference, so both
   * objects share one selected items vector.
   */
  public synchronized Object clone()
  {
    RevLabelGroupBrowseCmdOptions options = new RevLabelGroupBrowseCmdOptions();
    options.setSingleSelection(getSingleSelection());
    options.setBrowseType(getBrowseType());
    options.setSelectedItems(getSelectedItems());
    return options;
  }
}
