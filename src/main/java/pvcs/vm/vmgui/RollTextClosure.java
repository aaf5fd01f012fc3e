/*
 * Mouse listener that calls quit on its RollText whenever a mouse click reaches the listened
 * component.
 */
package pvcs.vm.vmgui;

class RollTextClosure 
    extends java.awt.event.MouseAdapter 
    {
    private final RollText text;
    
    RollTextClosure(RollText rollText)
        {
        this.text = rollText;
        }
    
    public void mouseClicked(java.awt.event.MouseEvent e)
        {
        text.quit();
        }
    }
