/*
 * Keeps one static component, recorded while its window is the active frame, and later returns
 * focus to it through FocusChanger if it is still visible and enabled.
 */
package pvcs.gui;

import java.awt.Component;

import pvcs.indius.common.ComponentEx;

/**
 * Can be used to restore focus to frames.
 */
public class FrameFocus {
    protected static Component m_focus = null;

    public static Component getActiveComponent() {
        return m_focus;
    }

    public static void setActiveComponent(Component c) {
        // A component in any other window is ignored, so the component recorded earlier stays in
        // place.
        if (ComponentEx.getContainingWindow(c)
            == PvcsFocus.getActiveFrame()) {
            m_focus = c;
        }
    }

    public static void restoreActiveComponent() {
        if (m_focus != null
            && m_focus.isVisible()
            && m_focus.isEnabled()) {
            FocusChanger.requestFocus(m_focus);
        }
    }
}
