/*
 * Widget bound to a Command that mirrors the command's selected and enabled state, repainting on
 * each change, and performs the command with event modifiers. It tracks its own focus and is
 * focus-traversable only while enabled.
 */
package pvcs.gui;

import java.awt.event.FocusEvent;

import pvcs.indius.command.Command;
import pvcs.indius.common.Widget;

public class PvcsCommandWidget extends Widget {

    public PvcsCommandWidget(Command command) {
        m_command = command;
        m_hasFocus = false;
        m_enabled = true;
        m_selected = false;
        enableFocusEvents(true);
        enableMouseEvents(true);
        enableMouseMotionEvents(true);
        enableKeyEvents(true);
    }

    public void setCommand(Command command) {
        m_command = command;
    }

    public Command getCommand() {
        return m_command;
    }

    /**
     * Without a command nothing happens.
     */
    public void performCommand(int modifiers) {
        if(m_command != null) {
            m_command.perform(modifiers);
        }
    }

    public void checkState() {
        if(m_command == null) {
            return;
        }

        // Each flag is flipped only when it differs from the command, so repaint runs only on real
        // changes, possibly twice in one call.
        if(m_selected != m_command.isSelected()) {
            m_selected = !m_selected;
            repaint();
        }
        if(m_enabled != m_command.isEnabled()) {
            m_enabled = !m_enabled;
            repaint();
        }

        // If there is focus on a widget and the widget becomes disabled
        // then transfer focus to another widget.
        if(m_hasFocus && !m_enabled) {
            transferFocus();
        }
    }

    public void focusGained(FocusEvent e) {
        m_hasFocus = true;
        repaint();
    }

    public void focusLost(FocusEvent e) {
        m_hasFocus = false;
        repaint();
    }

    public boolean isFocusTraversable() {
        // A disabled widget is skipped when focus moves between components.
        return m_enabled;
    }

    protected Command m_command;
    protected boolean m_hasFocus;
    protected boolean m_enabled;
    protected boolean m_selected;
}
