// Stand-in for com.tm.freedom.Node of an outside XML library used by com.tm.xmlrpc (no registry
// serves it): an element of a parsed XML document, over the JDK's org.w3c.dom.Element.
package com.tm.freedom;

import java.util.ArrayList;

import org.w3c.dom.Element;

public class Node {
    private final Element m_element;

    Node(Element element) {
        m_element = element;
    }

    /** The element's tag name. */
    public String getName() {
        return m_element.getTagName();
    }

    /** The first child element, or null when there is none. */
    public Node getFirstChildElement() {
        for (org.w3c.dom.Node n = m_element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return new Node((Element) n);
            }
        }
        return null;
    }

    /** The first child element with the name, or null when there is none. */
    public Node getChildElement(String name) {
        Node[] found = getChildElements(name);
        return found.length == 0 ? null : found[0];
    }

    /** The child elements with the name, in order (an empty array when there is none). */
    public Node[] getChildElements(String name) {
        ArrayList found = new ArrayList();
        for (org.w3c.dom.Node n = m_element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && ((Element) n).getTagName().equals(name)) {
                found.add(new Node((Element) n));
            }
        }
        return (Node[]) found.toArray(new Node[found.size()]);
    }

    /** The text directly inside the element (its text and CDATA children), as written. */
    public String getChildText() {
        StringBuffer text = new StringBuffer();
        for (org.w3c.dom.Node n = m_element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE
                || n.getNodeType() == org.w3c.dom.Node.CDATA_SECTION_NODE) {
                text.append(n.getNodeValue());
            }
        }
        return text.toString();
    }
}
