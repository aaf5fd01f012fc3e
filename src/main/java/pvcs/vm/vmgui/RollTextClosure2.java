/*
 * Key listener that calls quit on its RollText whenever a key is typed in the listened component.
 */
package pvcs.vm.vmgui;

class RollTextClosure2 
    extends java.awt.event.KeyAdapter 
    {
    private final RollText text;
    
    RollTextClosure2(RollText rollText)
        {
        this.text = rollText;
        }
    
    public void keyTyped(java.awt.event.KeyEvent e)
        {
        text.quit();
        }
    }
