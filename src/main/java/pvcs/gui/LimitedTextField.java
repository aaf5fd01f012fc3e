/*
 * Caps typed input: once the text length reaches m_limit, keyPressed consumes each key outside the
 * listed editing and navigation keys and beeps. A limit of 0 or less allows any length.
 */
package pvcs.gui;

import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/** 
 * Text field with limited number of characters that are allowed in field. 
 */
public class LimitedTextField extends TextField implements KeyListener
{
    /**
     * 0 means unlimited; see exceedsLimit.
     */
    private int m_limit = 0;

    /*****************************************************************
     * Constructors
     *****************************************************************/

    public LimitedTextField()
    {
        this( 0 );
    }

    public LimitedTextField( int limit )
    {
        init();
        m_limit = limit;
    }

    protected void init()
    {
        addKeyListener( this );
    }

    public void keyTyped( KeyEvent event )
    {
    }

    public void keyPressed( KeyEvent event )
    {
		int keyCode = event.getKeyCode();
        // Only length is checked, so typing over a selection is also blocked when full. Example:
        // limit 5 and text "abcde" means typing 'f' is consumed with a beep, while Backspace
        // passes.
        if ( exceedsLimit( keyCode )    
                && keyCode != 46
				&& keyCode != KeyEvent.VK_BACK_SPACE
				&& keyCode != KeyEvent.VK_TAB
				&& keyCode != KeyEvent.VK_END
				&& keyCode != KeyEvent.VK_HOME
				&& keyCode != KeyEvent.VK_LEFT 
				&& keyCode != KeyEvent.VK_RIGHT 
                && keyCode != KeyEvent.VK_DELETE
				&& keyCode != KeyEvent.VK_ENTER )
        {
			event.consume();
            Toolkit.getDefaultToolkit().beep();
        }
    }

    public void keyReleased( KeyEvent event )
    {
    }

    /**
     * Is number of characters in field bigger than max allowable characters?
     */
    private boolean exceedsLimit( int keyCode )
    {
        return ( m_limit > 0 && getText().length() >= m_limit );
    }
}
