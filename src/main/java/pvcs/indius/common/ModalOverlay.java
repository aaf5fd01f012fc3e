/*
 * A Widget that covers the whole containing frame and is taken down by the first mouse press.
 * While it is shown, the frame's layout is switched off and resizing is disabled, and remove()
 * undoes both.
 */
package pvcs.indius.common;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.LayoutManager;
import java.awt.event.MouseEvent;

public class ModalOverlay extends Widget {
    Component m_client;
    Frame m_frame;
    LayoutManager m_frameLayout;

    public ModalOverlay(Component client) {
        m_client = client;
        m_frame = ComponentEx.getContainingFrame(m_client);
        m_frameLayout = m_frame.getLayout();

        // The frame's layout is saved first so that remove() can put it back.
        m_frame.setLayout(null);        // so that the overlay can cover the whole frame
        Dimension size = m_frame.getSize();
        setBounds(0, 0, size.width, size.height);
        // Index 0 puts the overlay first in the frame's child order, in front of the other
        // components.
        m_frame.add(this, 0);
        m_frame.setResizable(false);    // to keep the size

        // Listening on the client as well means a press that reaches the client also dismisses the
        // overlay.
        m_client.addMouseListener(this);
        m_client.addMouseMotionListener(this);
        enableMouseEvents(true);
        enableMouseMotionEvents(true);
    }

    public void remove() {
        enableMouseEvents(false);
        enableMouseMotionEvents(false);
        m_client.removeMouseListener(this);
        m_client.removeMouseMotionListener(this);

        m_frame.setResizable(true);
        // Removes whatever child sits at index 0, so the overlay must still be the first child
        // when this runs.
        m_frame.remove(0);
        m_frame.setLayout(m_frameLayout);
    }

    public void mousePressed(MouseEvent event) {
        remove();
    }

}
