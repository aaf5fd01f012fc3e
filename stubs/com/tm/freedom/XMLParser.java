// Stand-in for com.tm.freedom.XMLParser of an outside XML library used by com.tm.xmlrpc (no
// registry serves it). Hands the parsing on to the JDK's XML parser (javax.xml.parsers).
package com.tm.freedom;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XMLParser {
    /** Parses a whole XML document given as text. */
    public Document parse(String xml) throws SAXException, IOException {
        try {
            return new Document(DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml))));
        } catch (ParserConfigurationException e) {
            throw new SAXException(e);
        }
    }
}
