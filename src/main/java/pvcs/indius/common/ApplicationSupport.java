package pvcs.indius.common;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Stands in for the browser when an applet runs in an ApplicationFrame: the stub and context of
 * the applet. Parameters are read from the system properties (-Dname=value), the document and
 * code base are the page that the system property applet.documentBase names, else the current
 * directory, and status messages go to standard output.
 */
public class ApplicationSupport implements AppletStub, AppletContext {
  ApplicationFrame m_frame;
  HashMap m_streams = new HashMap();

  public ApplicationSupport(ApplicationFrame frame) {
    m_frame = frame;
  }

  // AppletStub

  public boolean isActive() {
    return m_frame.isShowing();
  }

  public URL getDocumentBase() {
    try {
      String page = System.getProperty("applet.documentBase");
      if (page != null)
        return new URL(page);
      return new File(System.getProperty("user.dir", ".")).toURI().toURL();
    } catch (MalformedURLException e) {
      return null;
    }
  }

  public URL getCodeBase() {
    return getDocumentBase();
  }

  public String getParameter(String name) {
    return System.getProperty(name);
  }

  public AppletContext getAppletContext() {
    return this;
  }

  /** The frame grows or shrinks so that its inside has the size the applet asks for. */
  public void appletResize(int width, int height) {
    Insets insets = m_frame.getInsets();
    m_frame.setSize(new Dimension(width + insets.left + insets.right,
                                  height + insets.top + insets.bottom));
    m_frame.validate();
  }

  // AppletContext

  public AudioClip getAudioClip(URL url) {
    return Applet.newAudioClip(url);
  }

  public Image getImage(URL url) {
    return Toolkit.getDefaultToolkit().getImage(url);
  }

  /** The frame holds one applet, which has no name. */
  public Applet getApplet(String name) {
    return null;
  }

  public Enumeration getApplets() {
    Vector applets = new Vector();
    if (m_frame.getApplet() != null)
      applets.addElement(m_frame.getApplet());
    return applets.elements();
  }

  public void showDocument(URL url) {
    showDocument(url, "_self");
  }

  /** There is no browser to show the page in; its address is printed instead. */
  public void showDocument(URL url, String target) {
    showStatus(String.valueOf(url));
  }

  public void showStatus(String status) {
    System.out.println(status);
  }

  public void setStream(String key, InputStream stream) {
    if (stream == null)
      m_streams.remove(key);
    else
      m_streams.put(key, stream);
  }

  public InputStream getStream(String key) {
    return (InputStream) m_streams.get(key);
  }

  public Iterator getStreamKeys() {
    return m_streams.keySet().iterator();
  }
}
