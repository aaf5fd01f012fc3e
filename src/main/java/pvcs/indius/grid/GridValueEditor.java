package pvcs.indius.grid;

import java.awt.Component;

//---------------------------------------------------------------------------//
//GridValueEditor interface
//This interface describes an object that can be used to edit the
//value of a cell.

public interface GridValueEditor {

  /**
   * The returned Component is the one placed in the grid for the user to interact with.
   */
  public Component getComponent();  //must be implemented by derived classes
  /**
   * Callers may skip writing the value back when this is false.
   */
  public boolean modified();        //must return true if value changed
  public Object getValue();         //must return currently displayed value
  public void setValue(Object obj); //must set new value

}
