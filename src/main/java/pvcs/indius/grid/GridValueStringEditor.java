package pvcs.indius.grid;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;

import pvcs.indius.common.StringEditField;

//---------------------------------------------------------------------------//
//GridValueStringEditor
//This class is a StringEditField used to edit cell values in the Grid.

public class GridValueStringEditor extends StringEditField implements GridValueEditor {

  //GridValueEditor implements Interface
  public Component getComponent() { return this; }
  /**
   * Throws NullPointerException on null; the value is stored as its toString text.
   */
  public void setValue(Object value) { setText(value.toString()); }
  /**
   * Always returns a String, whatever type was passed to setValue.
   */
  public Object getValue() { return getText(); }

  //Close the editor when it loses focus, e.g. when the user clicks
  //on a header, another cell, etc
  public void focusLost(FocusEvent e) {
    // The parent check leaves an editor outside a GridEditView merely losing focus without
    // closing.
    super.focusLost(e);
    Container parent = getParent();
    if(parent instanceof GridEditView) {
      ((GridEditView) parent).closeValueEditor(true);
    }
  }

}
