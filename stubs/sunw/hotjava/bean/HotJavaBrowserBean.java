// Stand-in for sunw.hotjava.bean.HotJavaBrowserBean, the HTML browser component of the HotJava
// browser bean (no registry serves it). The rendering is handed to the JDK's
// javax.swing.JEditorPane. Like the bean, it sends the vetoable "currentDocument" property
// (a CurrentDocument) before it shows a page, so a listener can refuse the page, and the
// "indicatedElement" property (an ElementInfo) as the mouse moves onto and off links.
package sunw.hotjava.bean;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.print.PrinterException;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import sunw.hotjava.doc.ElementInfo;

public class HotJavaBrowserBean extends JPanel {
    private final JEditorPane m_pane = new JEditorPane();
    private final ArrayList m_histories = new ArrayList();
    private URL m_url;
    private CurrentDocument m_current;
    private ElementInfo m_indicated;

    public HotJavaBrowserBean() {
        super(new BorderLayout());
        m_pane.setEditable(false);
        m_pane.setContentType("text/html");
        m_pane.addHyperlinkListener(new HyperlinkListener() {
            public void hyperlinkUpdate(HyperlinkEvent event) {
                String href = event.getURL() != null ? event.getURL().toString() : event.getDescription();
                if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                    URL url = event.getURL();
                    if (url == null) {
                        url = toURL(m_url, event.getDescription());
                    }
                    if (url != null) {
                        show(url, true);
                    }
                } else if (event.getEventType() == HyperlinkEvent.EventType.ENTERED) {
                    indicate(new ElementInfo(href));
                } else if (event.getEventType() == HyperlinkEvent.EventType.EXITED) {
                    indicate(new ElementInfo(null));
                }
            }
        });
        add(new JScrollPane(m_pane), BorderLayout.CENTER);
    }

    private void indicate(ElementInfo info) {
        ElementInfo old = m_indicated;
        m_indicated = info;
        firePropertyChange("indicatedElement", old, info);
    }

    /** A URL, or a file path, taken relative to base when it is not absolute; null if neither. */
    private static URL toURL(URL base, String document) {
        if (document == null) {
            return null;
        }
        try {
            return base == null ? new URL(document) : new URL(base, document);
        } catch (MalformedURLException notUrl) {
            try {
                return new File(document).getAbsoluteFile().toURI().toURL();
            } catch (MalformedURLException e) {
                return null;
            }
        }
    }

    /** The browser whose back/forward history records the pages shown here. */
    public void addBrowserHistoryListener(HotJavaDocumentStack history) {
        m_histories.add(history);
    }

    /** Shows the document named by a URL or a file path. */
    public void setDocumentString(String document) {
        URL url = toURL(null, document);
        if (url != null) {
            show(url, true);
        }
    }

    /** The URL of the document shown, as text (null before the first one). */
    public String getDocumentString() {
        return m_url == null ? null : m_url.toString();
    }

    public void setDocumentURL(URL url) {
        if (url != null) {
            show(url, true);
        }
    }

    public URL getDocumentURL() {
        return m_url;
    }

    /** The source text of the document shown, read again from its URL. */
    public Reader getDocumentSource() throws IOException {
        if (m_url == null) {
            throw new IOException("No document is shown");
        }
        return new InputStreamReader(m_url.openStream());
    }

    public boolean isDocumentReloadable() {
        return m_url != null;
    }

    /** Reads the document shown again. */
    public void reload() {
        if (m_url != null) {
            // Without this the pane takes the same URL as already shown and reads nothing.
            m_pane.getDocument().putProperty(Document.StreamDescriptionProperty, null);
            load(m_url);
        }
    }

    /** Called by the history: shows the page without recording it again. */
    void showFromHistory(URL url) {
        show(url, false);
    }

    private void show(URL url, boolean record) {
        CurrentDocument next = new CurrentDocument(url.toString());
        try {
            fireVetoableChange("currentDocument", m_current, next);
        } catch (PropertyVetoException refused) {
            return;
        }
        load(url);
        CurrentDocument old = m_current;
        m_current = next;
        m_url = url;
        if (record) {
            for (int i = 0; i < m_histories.size(); i++) {
                ((HotJavaDocumentStack) m_histories.get(i)).documentShown(url);
            }
        }
        firePropertyChange("currentDocument", old, next);
    }

    private void load(URL url) {
        try {
            m_pane.setPage(url);
        } catch (IOException e) {
            m_pane.setContentType("text/plain");
            m_pane.setText("Cannot show " + url + ": " + e);
        }
    }

    /** Prints the document shown (the pane asks for the printer). */
    public void print() {
        try {
            m_pane.print();
        } catch (PrinterException e) {
            System.err.println("Printing failed: " + e.getMessage());
        }
    }

    /**
     * Finds the text (ignoring case) in the page from position origin on, selects it and scrolls
     * to it. Returns the position after the match, where the next search goes on, or 0 when the
     * text is not found, so that the next search starts again at the top.
     */
    public int find(int origin, String text) {
        Document document = m_pane.getDocument();
        try {
            String content = document.getText(0, document.getLength());
            for (int i = Math.max(origin, 0); i + text.length() <= content.length(); i++) {
                if (content.regionMatches(true, i, text, 0, text.length())) {
                    m_pane.requestFocusInWindow();
                    m_pane.select(i, i + text.length());
                    m_pane.getCaret().setSelectionVisible(true);
                    Rectangle place = m_pane.modelToView(i);
                    if (place != null) {
                        m_pane.scrollRectToVisible(place);
                    }
                    return i + text.length();
                }
            }
        } catch (BadLocationException e) {
            // the page changed while searching: not found
        }
        return 0;
    }
}
