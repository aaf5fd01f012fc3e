/*
 * Declares a callback pair for gaining and losing focus.
 */
package pvcs.gui;

public interface PvcsFocusChange
{
    public void focusGained ();

    public void focusLost ();
}
