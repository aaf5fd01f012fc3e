/*
 * Finds the nearest enclosing IFrame and Applet of a component once, then forwards status and
 * progress calls to them. Every call goes to the IFrame if one was found; only showStatus falls
 * back to the Applet, and the rest do nothing without an IFrame.
 */
package pvcs.indius.common;

import java.applet.Applet;
import java.awt.Component;

/**
Provides access to the status line, where the interface of an Applet
is different from the interface of an IFrame.
*/

public class StatusLineAccess {
    public StatusLineAccess (Component component) {
	// Walks up the parent chain from the component itself, keeping the first Applet seen; the walk
	// stops at the first IFrame, so an Applet above it is never recorded.
	for (Component c = component; c != null; c = c.getParent ()) {
	    if (m_applet == null && c instanceof Applet)
		m_applet = (Applet)c;
	    if (m_frame == null && c instanceof IFrame) {
		m_frame = (IFrame)c;
		break;
	    }
	}
    }

    public void showStatusBegin () {
	if (m_frame != null)
	    m_frame.showStatusBegin ();
    }

    public void showStatusEnd () {
	if (m_frame != null)
	    m_frame.showStatusEnd ();
    }

    public void showStatus (String status) {
	if (m_frame != null)
	    m_frame.showStatus (status);
	else if (m_applet != null)
	    m_applet.showStatus (status);
    }

    public void showProgressBegin () {
	if (m_frame != null)
	    m_frame.showProgressBegin ();
    }

    public void showProgressEnd () {
	if (m_frame != null)
	    m_frame.showProgressEnd ();
    }

    public void showProgress (int i, int n) {
	if (m_frame != null)
	    m_frame.showProgress (i, n);
    }

    Applet m_applet;
    IFrame m_frame;
}
