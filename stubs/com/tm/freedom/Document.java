// Stand-in for com.tm.freedom.Document of an outside XML library used by com.tm.xmlrpc (no
// registry serves it): a parsed XML document, over the JDK's org.w3c.dom.Document.
package com.tm.freedom;

public class Document {
    private final org.w3c.dom.Document m_document;

    Document(org.w3c.dom.Document document) {
        m_document = document;
    }

    public Node getRootElement() {
        return new Node(m_document.getDocumentElement());
    }
}
