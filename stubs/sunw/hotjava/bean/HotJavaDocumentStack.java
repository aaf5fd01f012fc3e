// Stand-in for sunw.hotjava.bean.HotJavaDocumentStack of the HotJava browser bean (no registry
// serves it): the back/forward history of a browser. The browser reports each page it shows; going
// back or forward has the browser show that page again without recording it.
package sunw.hotjava.bean;

import java.net.URL;
import java.util.ArrayList;

public class HotJavaDocumentStack {
    private final ArrayList m_documents = new ArrayList();
    private int m_current = -1;
    private final ArrayList m_browsers = new ArrayList();

    /** The browser that shows the pages this history goes back and forward to. */
    public void addBrowserHistoryListener(HotJavaBrowserBean browser) {
        m_browsers.add(browser);
    }

    /** Called by a browser for each new page: the pages after the current one are dropped. */
    void documentShown(URL document) {
        while (m_documents.size() > m_current + 1) {
            m_documents.remove(m_documents.size() - 1);
        }
        m_documents.add(document);
        m_current = m_documents.size() - 1;
    }

    public boolean isPreviousAvailable() {
        return m_current > 0;
    }

    public boolean isNextAvailable() {
        return m_current + 1 < m_documents.size();
    }

    public void previousDocument() {
        if (isPreviousAvailable()) {
            show(--m_current);
        }
    }

    public void nextDocument() {
        if (isNextAvailable()) {
            show(++m_current);
        }
    }

    private void show(int index) {
        for (int i = 0; i < m_browsers.size(); i++) {
            ((HotJavaBrowserBean) m_browsers.get(i)).showFromHistory((URL) m_documents.get(index));
        }
    }
}
