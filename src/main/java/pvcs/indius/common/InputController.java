/*
 * A base mouse, mouse-motion and key listener that attaches itself to one component in activate
 * and detaches in deactivate. Every handler here is empty, so a subclass overrides only the events
 * it needs.
 */
package pvcs.indius.common;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

/**
 * Listens to mouse and key input of a component while active.
 */
public class InputController extends MouseAdapter
        implements MouseMotionListener, KeyListener {
    protected Component m_component;
    protected boolean m_active;

    public InputController() {
    }

    /**
     * Registers for all three event kinds on the given component and remembers it so deactivate
     * can unregister from the same one.
     */
    public void activate(Component component) {
        m_component = component;
        m_active = true;

        m_component.addMouseListener(this);
        m_component.addMouseMotionListener(this);
        m_component.addKeyListener(this);
    }

    /**
     * Needs a prior activate, since it reads m_component, which this method then clears to null.
     */
    public void deactivate() {
        m_component.removeMouseListener(this);
        m_component.removeMouseMotionListener(this);
        m_component.removeKeyListener(this);
        m_active = false;
        m_component = null;
    }

    public boolean isActive() {
        return m_active;
    }

    public void mouseMoved(MouseEvent me) {
    }

    public void mouseDragged(MouseEvent event) {
    }

    public void keyTyped(KeyEvent event) {
    }

    public void keyPressed(KeyEvent event) {
    }

    public void keyReleased(KeyEvent event) {
    }
}
