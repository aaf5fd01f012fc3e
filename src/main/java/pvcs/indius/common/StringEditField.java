/*
 * A single-line editable text field that keeps a caret index and a selection anchor over the text
 * held by its string painter, with keyboard, mouse and focus handlers that move them and edit the
 * text. Edits run under the shared tree lock, then redraw only the part from the first changed
 * character to the right edge, not the whole field. When a completion source is attached, typing
 * at the end of the text asks it for a longer string. The added tail is selected, so the next
 * typed character replaces it. A completion that arrives later is applied only if the text and
 * caret have not changed since it was requested.
 */
package pvcs.indius.common;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import pvcs.util.TreeLock;

public class StringEditField
    extends StringField
    implements FocusListener, ClairvoyanceClient {

    /**
     * Each handler constructor registers itself as a listener on this field, so creating the
     * handler is enough to wire it up.
     */
    public StringEditField () {
	m_stringPainter.setJustification (1);
	m_stringPainter.setBackgroundColor (Color.white);
	m_showSelection = false;
	addFocusListener (this);
	new MouseHandler (this);
	new MouseMotionHandler (this);
	new KeyHandler (this);
    }

    public StringEditField (String string) {
	super (string);
	m_stringPainter.setJustification (1);
	m_stringPainter.setBackgroundColor (Color.white);
	m_showSelection = false;
	addFocusListener (this);
	new MouseHandler (this);
	new MouseMotionHandler (this);
	new KeyHandler (this);
    }

    public void setPasswordChar (String s) {
	m_stringPainter.setPasswordChar (s);
    }

    public void setBorder (IndiusBorder border) {
	m_border = border;
    }

    public void makeClairvoyant (Clairvoyance clairvoyance) {
	m_clairvoyance = clairvoyance;
    }

    public int getPreferredHeight () {
	return super.getPreferredHeight () + 3 * 2; // totally arb
    }

    /**
     * Clamps the target into 0..length. Without shift, the anchor follows the caret and the
     * selection collapses; with shift, the anchor stays and the selection stretches between the
     * two.
     */
    public void moveTo (int i, boolean shiftDown) {
	i = Math.min (Math.max (i, 0), m_stringPainter.getString ().length ());
	m_index = i;
	if (!shiftDown)
	    m_selectIndex = i;
	Graphics graphics = getGraphics ();
	if (graphics != null) {
	    paint (graphics);
	    graphics.dispose ();
	}
    }
    
    public void moveHome (boolean shiftDown) {
	moveTo (0, shiftDown);
    }

    public void moveEnd (boolean shiftDown) {
	// moveTo clamps this to the string length, so the caret lands at the end of any string up to
	// 32767 characters.
	moveTo (32767, shiftDown);
    }

    public void moveRight (boolean shiftDown) {
	moveTo (m_index + 1, shiftDown);
    }

    public void moveLeft (boolean shiftDown) {
	moveTo (m_index - 1, shiftDown);
    }

    public void selectAll () {
	moveHome (false);
	moveEnd (true);
    }

	public boolean validSelection()
	{
		return m_index != m_selectIndex;
	}

    /**
     * Removes the span between caret and anchor in either order: with caret 4 and anchor 1 on
     * "abcdef", start is 1 and end is 4, leaving "aef" with both at 1.
     */
    public void deleteSelection () {
	synchronized(TreeLock.getTreeLock()) {
	    if (m_index == m_selectIndex)
		return;
	    int start = Math.min (m_index, m_selectIndex);
	    int end = Math.max (m_index, m_selectIndex);
	    String s = m_stringPainter.getString ();
	    s = s.substring (0, start) + s.substring (end);
	    m_stringPainter.setString (s);
	    m_index = start;
	    m_selectIndex = start;
	    repaintFrom (start);
	    m_modified = true;
	}
    }

    public void deleteChar (int index) {
	synchronized(TreeLock.getTreeLock()) {
	    String s = m_stringPainter.getString ();
	    // An out-of-range index is ignored. For example, backspace at position 0 asks for index -1
	    // and changes nothing.
	    if (0 <= index && index < s.length ()) {
		s = s.substring (0, index) + s.substring (index+1);
		m_stringPainter.setString (s);
		m_index = index;
		m_selectIndex = index;
		repaintFrom (index);
		m_modified = true;
	    }
	}
    }

    public void insertChar (char c) {
	synchronized(TreeLock.getTreeLock()) {
	    String s = m_stringPainter.getString ();
	    s = s.substring (0, m_index) + c + s.substring (m_index);
	    m_stringPainter.setString (s);
	    m_index++;
	    m_selectIndex = m_index;
	    // Completion is tried only when the caret sits at the end. With "ab" plus 'c' and a
	    // completion of "abcdef", the text becomes "abcdef", the caret stays at 3 and "def" is
	    // selected. A null result registers this field for a later completionDone call with the
	    // text as it was.
	    if (m_index >= s.length () && m_clairvoyance != null) {
		String completion = m_clairvoyance.complete (s);
		if (completion == null)
		    m_clairvoyance.callbackWhenDone (this, s);
		else if (completion.length () > s.length ()) {
		    m_stringPainter.setString (completion);
		    m_selectIndex = completion.length ();
		}
	    }
	    repaintFrom (m_index - 1);
	    m_modified = true;
	}
    }

    /**
     * Set by every edit and never cleared in this class.
     */
    boolean m_modified;
    public boolean modified () { return m_modified; }

    public void completionDone (String expected, String completion) {
	synchronized(TreeLock.getTreeLock()) {
	    String s = m_stringPainter.getString ();
	    int stringLength = s.length ();
	    // Skips a late completion if the user has since edited the text, moved the caret off the
	    // end, or if it would not lengthen the text.
	    if (s.equals (expected) && 
		m_index >= stringLength &&
		completion.length () > stringLength) {
		m_stringPainter.setString (completion);
		m_selectIndex = completion.length ();
		repaintFrom (m_index - 1);
		m_modified = true;
	    }
	}
    }

    void repaintFrom (int startIndex) {
	Dimension size = getSize ();
	int x = 0;
	int width = size.width;
	int y = 0;
	int height = size.height;
	// Only for the justification value the constructors set is the clip narrowed to start one
	// pixel left of the first changed character. Otherwise the full width is redrawn.
	if (m_stringPainter.getJustification() == 1) {
	    x = m_stringPainter.xLeft (startIndex) - 1;
	    width = size.width - x;
	}
	if (m_border != null) {
	    Insets insets = m_border.getInsets ();
	    width -= insets.right;
	    y += insets.top;
	    height -= insets.top + insets.bottom;
	}
	Graphics graphics = getGraphics ();
	if (graphics != null) {
	    graphics.setClip (x, y, width, height);
	    paint (graphics);
	    graphics.dispose ();
	}
    }

    void paintInsertionPoint (Graphics graphics) {
	int x = m_stringPainter.xLeft (m_index);
	int y = 1;
	int height = getSize ().height - 1;
	graphics.setColor (SystemColor.textHighlight);
	graphics.fillRect (x - 1, y, 2, height - y);
    }

    void paintSelection (Graphics graphics) {
	int xIndex = m_stringPainter.xLeft (m_index);
	int xSelectIndex = m_stringPainter.xLeft (m_selectIndex);
	int x = Math.min (xIndex, xSelectIndex) - 1;
	// This holds the right edge, not a width; setClip below subtracts x to get the span.
	int width = Math.max (xIndex, xSelectIndex) + 1;
	int y = 1;
	int height = getSize ().height - 1;
	Rectangle clipRectangle = graphics.getClipBounds ();
	graphics.setClip (x, y, width - x, height - y);
	Color oldForegroundColor = m_stringPainter.getColor ();
	Color oldBackgroundColor = m_stringPainter.getBackgroundColor ();
	m_stringPainter.setColor (SystemColor.textHighlightText);
	m_stringPainter.setBackgroundColor (SystemColor.textHighlight);
	// Repaints the text in highlight colours inside the selection clip. The saved colours and the
	// caller's clip are then restored, so later painting is unaffected.
	m_stringPainter.paint (graphics);
	m_stringPainter.setColor (oldForegroundColor);
	m_stringPainter.setBackgroundColor (oldBackgroundColor);
	graphics.setClip (clipRectangle.x, clipRectangle.y, clipRectangle.width, clipRectangle.height);
    }

    public boolean isFocusTraversable () { return true; }

    /**
     * Calls paint directly instead of AWT's default update, which clears the background first.
     */
    public void update (Graphics graphics) {
	paint (graphics);
    }

	public void paint(Graphics graphics) {
		synchronized(TreeLock.getTreeLock())
		{
		// Returns without drawing when duringSetBounds reports true.
		if (duringSetBounds())
			return;
		super.paint (graphics);
	
		// The caret or selection is drawn only while the field has focus. The border is drawn
		// last, over the text.
		if (m_showSelection) {
			if (m_index == m_selectIndex)
				paintInsertionPoint (graphics);
			else
				paintSelection (graphics);
		}
	
		if (m_border != null) {
			Dimension size = getSize ();
			m_border.setBounds (0, 0, size.width, size.height);
			m_border.paint (graphics);
		}
		}
	}

    public void focusGained (FocusEvent focusEvent) {
	m_showSelection = true;
	selectAll ();
    }

    public void focusLost (FocusEvent focusEvent) {
	m_showSelection = false;
	Graphics graphics = getGraphics ();
	if (graphics != null) {
	    paint (graphics);
	    graphics.dispose ();
	}
    }

    static class KeyHandler extends KeyAdapter {
	public KeyHandler (StringEditField w) {
	    owner = w;
	    w.addKeyListener (this);
	}

	public void keyPressed (KeyEvent keyEvent) {
	    switch (keyEvent.getKeyCode ()) {
	    case KeyEvent.VK_DELETE:
		if (owner.validSelection ())
		    owner.deleteSelection ();
		else
		    owner.deleteChar(owner.m_index);
		break;

	    // Key code 8 works like delete but removes the character before the caret when nothing is
	    // selected.
	    case 8:
	    	if (owner.validSelection ())
			    owner.deleteSelection ();
			else
			    owner.deleteChar(owner.m_index - 1);
	    	break;
	    	
	    case 37:	// KeyEvent::VK_LEFT
		owner.moveLeft (keyEvent.isShiftDown ());
		break;

	    case 39:	// KeyEvent::VK_RIGHT
		owner.moveRight (keyEvent.isShiftDown());
		break;

	    case 36:	// KeyEvent::VK_HOME
		owner.moveHome (keyEvent.isShiftDown ());
		break;

	    case 35:	// KeyEvent::VK_END 
		owner.moveEnd (keyEvent.isShiftDown ());
		break;

	    default:
		break;
	    }
	}

	public void keyTyped (KeyEvent keyEvent) {
	    char c = keyEvent.getKeyChar ();
	    // backspace, tab, newline, return, escape and delete are not inserted
	    if (c == 8 || c == 9 || c == 10 || c == 13 || c == 27 || c == 127) return;
	    // A selection is replaced by the typed character rather than having it inserted beside it.
	    if (owner.validSelection ())
            owner.deleteSelection ();
	    owner.insertChar (c);
	}
	
	private final StringEditField owner;
    }

    static class MouseHandler extends MouseAdapter {
	public MouseHandler (StringEditField w) {
	    owner = w;
	    w.addMouseListener (this);
	}

	public void mousePressed (MouseEvent mouseEvent) {
	    owner.requestFocus ();
	    int x = mouseEvent.getX ();
	    // locatePos maps the pixel offset to a character index. Shift on press extends the
	    // selection from the existing anchor.
	    int i = owner.m_stringPainter.locatePos (x);
	    owner.moveTo (i, mouseEvent.isShiftDown ());
	}

	public void mouseClicked (MouseEvent mouseEvent) {
	    if (mouseEvent.getClickCount () != 2)
		return;
	    owner.selectAll ();
	}
	
	private final StringEditField owner;
    }

    static class MouseMotionHandler extends MouseMotionAdapter {
	public MouseMotionHandler (StringEditField w) {
	    owner = w;
	    w.addMouseMotionListener (this);
	}

	public void mouseDragged (MouseEvent mouseEvent) {
	    int x = mouseEvent.getX ();
	    int i = owner.m_stringPainter.locatePos (x);
	    // Dragging always extends, keeping the anchor set by the preceding press.
	    owner.moveTo (i, true);
	}
	
	private final StringEditField owner;
    }

    boolean m_showSelection;
    IndiusBorder m_border;
    Clairvoyance m_clairvoyance;
    /**
     * m_index is the caret and m_selectIndex the selection anchor; when they are equal there is no
     * selection.
     */
    int m_index, m_selectIndex;
}
