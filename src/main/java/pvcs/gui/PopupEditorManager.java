/*
 * Places a text-component editor from a PopupEditor inside an owner container, either at once
 * through showEditor or after a delay through a background timer thread (startEditor). Enter saves
 * and hides the editor, Escape hides it without saving, and losing focus saves and hides unless a
 * save happened within the last second. Show and hide are guarded by m_inHideOrShow under a static
 * lock. The timer is coordinated through m_useCount and m_toBeSuspended. initEditor must store the
 * owner and interface before _showEditor runs.
 */
package pvcs.gui;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.TextComponent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import pvcs.system.PvcsSystem;
import pvcs.util.CachedThread;
import pvcs.util.JreVersion;

public class PopupEditorManager implements Runnable, KeyListener, FocusListener, AWTEventListener {

    /**
     * Created lazily on the first call and returned unchanged afterwards.
     */
    static public PopupEditorManager sharedInstance() {
        if(c_sharedInstance == null) {
            c_sharedInstance = new PopupEditorManager();
        }
        return c_sharedInstance;
    }

    public PopupEditorManager() {
        m_useCount = 0;
        // The global key listener is registered only under this JRE check, and eventDispatched
        // repeats the same check.
        if(JreVersion.isJRE14X()) {
            Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.KEY_EVENT_MASK);
        }
    }

    public void showEditor(Container owner, PopupEditor editorInterface) {
        // Clears any suspend request left by stopTimer, even when the call then returns because an
        // editor is already visible.
        m_toBeSuspended = false;
        if(m_editorVisible) {
            return;
        }
        initEditor(owner, editorInterface);
        _showEditor();
    }

    /**
     * Returns true when no editor is visible. Returns false only when another show or hide is
     * already in progress.
     */
    public boolean hideEditor(boolean saveChanges) {
        if(m_editorVisible) {
            return _hideEditor(saveChanges, true);
        }
        else {
            return true;
        }
    }

    /**
     * The editor appears after delay milliseconds, when the timer thread calls onTimer, unless
     * cancelEditor stops the timer first.
     */
    public void startEditor(Container owner, PopupEditor editorInterface, int delay) {
        m_toBeSuspended = false;
        if(m_editorVisible) {
            return;
        }
        initEditor(owner, editorInterface);
        startTimer(delay);
    }

    public void cancelEditor() {
        if(m_useCount > 0) {
            stopTimer();
        }
    }

    void initEditor(Container owner, PopupEditor editorInterface) {
        m_owner =owner;
        m_editorInterface = editorInterface;
    }

    void _showEditor() {
        // The flag is set under the static lock, so a nested or concurrent show or hide returns
        // without acting. It is cleared in finally, outside the lock.
        synchronized(c_hideOrShowLock) {
            if(m_inHideOrShow) {
                return;
            }
            m_inHideOrShow = true;
        }
        try {
            m_editorVisible = true;
            m_editor = (TextComponent)m_editorInterface.createEditor();
            m_owner.add(m_editor);
            m_editor.addKeyListener(this);
            m_editor.addFocusListener(this);
            m_editor.selectAll();
            m_editor.setVisible(true);
            FocusChanger.requestFocus(m_editor);
        }
        finally {
            m_inHideOrShow = false;
        }
        // Stops the timer once the editor is up. onTimer would also return early while an editor
        // is visible.
        if(m_useCount > 0) {
            stopTimer();
        }
    }

    boolean _hideEditor(boolean saveChanges, boolean restoreFocus) {
        synchronized(c_hideOrShowLock) {
            if(m_inHideOrShow) {
                return false;
            }
            m_inHideOrShow = true;
            m_hidingEditor = true;
        }
        try {
            if(m_editor != null) {
                if(saveChanges) {
                    int eventQCount = 0;
                    m_keyWasPressed = false;
                    m_editorInterface.saveChanges(m_editor);
                    // Recorded so that focusLost ignores focus loss within 1000 ms of a save. For
                    // example, a focus change 400 ms after an Enter save does not trigger a second
                    // save.
                    m_lastSaveTime = System.currentTimeMillis();
                }
                m_editor.setVisible(false);
                m_owner.remove(m_editor);
                m_editor = null;
                if(restoreFocus) {
                    // focusLost passes false here, so focus is not pulled back from the component
                    // that just received it.
                    FocusChanger.requestFocus(m_owner);
                }
            }
            m_editorVisible = false;
            return true;
        }
        finally {
            m_hidingEditor = false;
            m_inHideOrShow = false;
        }
    }

    /**
     * The first call binds this Runnable to a CachedThread from PvcsSystem. Later calls resume
     * that thread by interrupt only when m_useCount shows it was suspended. m_useCount stays at 0
     * or 1.
     */
    void startTimer(int delay) {
        m_delay = delay;
        if(m_thread == null) {
            m_thread = (CachedThread)PvcsSystem.getSystem().bindRunnable(this, 1);
        }
        else {
            if(m_useCount == 0) {
                m_thread.resumeByInterrupt();
            }
        }
        m_useCount = 1;
    }

    void stopTimer() {
        // Only the timer thread can suspend itself. Any other thread, such as the event thread,
        // only sets m_toBeSuspended, which run checks after its next sleep.
        if(m_useCount == 1 && Thread.currentThread().equals(m_thread)) {
            m_useCount--;
            m_thread.suspendBySleeping();
        }
        else {
            m_toBeSuspended = true;
        }
    }

    void onTimer() {
        if(m_editorVisible) {
            return;
        }
        _showEditor();
    }

    public void keyPressed(KeyEvent e) {
        m_keyWasPressed = true;
        // Any key in the editor sets m_keyWasPressed. Enter saves and Escape discards, and both
        // return focus to the owner.
        switch(e.getKeyCode()) {
            case KeyEvent.VK_ENTER:
                _hideEditor(true, true);
                e.consume();
                break;
            case KeyEvent.VK_TAB:
                // Need to make sure that focus shift doesn't occur here.
                e.consume();
                break;
            case KeyEvent.VK_ESCAPE:
                _hideEditor(false, true);
                e.consume();
                break;
        }
    }

    public void keyReleased(KeyEvent e) {
        switch(e.getKeyCode()) {
            case KeyEvent.VK_ENTER:
            case KeyEvent.VK_TAB:
            case KeyEvent.VK_ESCAPE:
                e.consume();
                break;
        }
    }

    public void keyTyped(KeyEvent e) {
        switch(e.getKeyCode()) {
            case KeyEvent.VK_ENTER:
            case KeyEvent.VK_TAB:
            case KeyEvent.VK_ESCAPE:
                e.consume();
                break;
        }
    }

    public void focusGained(FocusEvent e) {
        // Don't do anything
    }

    public void focusLost(FocusEvent e) {
        // Hides and saves only if more than one second has passed since m_lastSaveTime, and never
        // restores focus.
        if(System.currentTimeMillis() - m_lastSaveTime > 1000L) {
            _hideEditor(true, false);
        }
    }

    public void eventDispatched(AWTEvent e) {
        if(JreVersion.isJRE14X() && e instanceof KeyEvent) {
            KeyEvent ke = (KeyEvent)e;
            Component component = (Component) (ke.getSource()); // Component doing the key event
            // Tab is consumed only when it comes from the current editor, so Tab in other
            // components behaves normally.
            if(ke.getKeyCode() == KeyEvent.VK_TAB && component == m_editor) {
                ke.consume();
            }
        }
    }

    public void run() {
        // Never exits. InterruptedException, which resumeByInterrupt relies on, is swallowed so
        // the loop restarts its sleep. With the default delay of 500, onTimer runs every 500 ms
        // until the timer is stopped.
        for(;;) {
            try {
                CachedThread thread = m_thread;
                Thread.sleep(m_delay);
                if(m_toBeSuspended) {
                    stopTimer();
                }
                onTimer();
            }
            catch(InterruptedException x) {
            }
        }
    }

    static PopupEditorManager c_sharedInstance = null;

    /**
     * Static, so the show and hide guard is shared by every instance.
     */
    static final Object c_hideOrShowLock = new Object();

    Container m_owner;
    PopupEditor m_editorInterface;
    CachedThread m_thread;
    int m_delay = 500;
    /**
     * 1 while the timer thread is running, 0 after it has suspended itself.
     */
    int m_useCount;
    boolean m_editorVisible;
    boolean m_hidingEditor = false;
    boolean m_inHideOrShow = false;
    boolean m_keyWasPressed = false;
    boolean m_toBeSuspended = false;
    /**
     * Starts at construction time, so focus loss within the first second after construction does
     * not hide the editor.
     */
    long m_lastSaveTime = System.currentTimeMillis();
    TextComponent m_editor;
}
