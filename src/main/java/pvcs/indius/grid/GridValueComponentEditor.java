package pvcs.indius.grid;

import java.awt.Component;

//---------------------------------------------------------------------------//
//GridValueComponentEditor
//The editor must expose the Component that the user interacts with

public class GridValueComponentEditor implements GridValueEditor {

  /**
   * Holds whatever Component was last passed to setValue; it stays null until then, so
   * getComponent returns null on a fresh editor.
   */
  protected Component m_component;

  public GridValueComponentEditor () {
  }

  /************************************************************************
  * GridValueEditor Interface Implementation
  ************************************************************************/
  public Component getComponent() { return m_component; }
  /**
   * Always reports a change, so the caller cannot skip writing back an unchanged Component.
   */
  public boolean modified() { return true; }

  public Object getValue() {
    return m_component;
  }

  //Assumes an Component is passed in as the value
  public void setValue(Object value) {
    // Throws ClassCastException for any value that is not a Component; null is accepted and
    // stored.
    m_component = (Component) value;
  }

}
