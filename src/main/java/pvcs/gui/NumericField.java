/*
 * Text field that listens to its own key presses and discards any key other than digits, period
 * and a few editing and navigation keys.
 */
package pvcs.gui;

import java.awt.TextField;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class NumericField extends TextField implements KeyListener {
    
    public NumericField() {
        init();
    }
    
    public NumericField(int columns) {
        super(columns);
        init();
    }
    
    protected void init() {
        addKeyListener(this);
    }
    
    public void keyTyped(KeyEvent e) { 
        // Don't do anything
    }
    
    public void keyPressed(KeyEvent e) {
        int keyCode = e.getKeyCode();
        // Any other key press is consumed; for example VK_A is dropped, while VK_5 and
        // VK_BACK_SPACE go through.
        if (!isNumeric(keyCode) && keyCode != e.VK_PERIOD &&
             keyCode != e.VK_BACK_SPACE && keyCode != e.VK_TAB &&
             keyCode != e.VK_END && keyCode != e.VK_HOME &&
             keyCode != e.VK_LEFT && keyCode != e.VK_RIGHT &&
             keyCode != e.VK_DELETE && keyCode != e.VK_ENTER) {
            e.consume();
        }
    }
    
    public void keyReleased(KeyEvent e) { 
        // Don't do anything
    }
    
    private static boolean isNumeric(int keyCode) {
        // 48 to 57 are the values of KeyEvent.VK_0 through VK_9.
        return(keyCode >= 48 && keyCode <= 57);
    }
}
