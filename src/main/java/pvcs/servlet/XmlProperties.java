package pvcs.servlet;

import java.io.File;
import java.io.IOException;
import java.text.Collator;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.SAXException;

/**
 * Reads servlet entries from a deployment XML file and serves them under keys of the form
 * "<servlet-name>.<element>". All state is static, so every instance reads the same maps.
 */
public class XmlProperties {
	private static final String SERVLET_TAG             = "servlet";

	private static final String SERVLET_NAME_TAG        = "servlet-name";

	private static final String SERVLET_MAPPING_TAG     = "servlet-mapping";
	private static final String SERVLET_URL_PATTERN     = "url-pattern";

	private static final String SERVLET_INIT_PARAM_TAG  = "init-param";
	private static final String SERVLET_INIT_PARAM_NAME = "param-name";

    private static final String SERVLET_VIEWER_CLASS_NAME = "pvcs.vm.servlet.VmServlet";

	private static Document        m_doc         = null;
	private static DocumentBuilder m_docBuilder  = null;
	private static NodeList        m_servletNodes = null;
	private static NodeList        m_mappingNodes = null;
	private static TreeMap         m_servletNames = null;
	private static HashMap         m_servletProperties = null;
    private static boolean         parsed        = false;

	/**
	 * Returns the names of the servlets.
	 * 
	 * @return the Vector of the Strings (names of the servlets)
	 */
	public Vector getServletNames() {
		// Returns a new Vector of the names in Collator order. Changing it does not touch the
		// stored names.
		return new Vector(m_servletNames.values());
	}
	/**
	 * Returns the value of the servlet initialization argument.
	 * 
	 * @param servletName Name of the servlet
	 * @param argName Name of the argument
	 * @return function returns the value of the required initialization argument
	 */
	public String getServletInitArg(	String servletName,
										String argName ) {
		// For example, servlet "view" and argument "root" look up "view.init-param.root". The
		// result is null when no such argument was read.
		return (String) m_servletProperties.get(servletName + "." + SERVLET_INIT_PARAM_TAG + "." + argName);
	}
	/**
	 * Returns the value of the servlet property.
	 * 
	 * @param servletName Name of the servlet
	 * @param propertyName Name of the property (for example "url-pattern")
	 * @return function returns the value of the required property
	 */
	public String getServletProperty(	String servletName,
                                        String propertyName ) {
        // For example, "view.url-pattern" holds the pattern taken from the servlet-mapping
        // element.
        return (String) m_servletProperties.get(servletName + "." + propertyName);
	}
	
	/**
	 * Populates the private servlet fields with the values from the parsed configuration XML-file.
	 *
	 */
	private XmlProperties parse() {
        // The maps are built only once. A later load() re-parses the file but leaves the maps as
        // they are.
        if (!parsed) {
    		// The Collator orders names by locale rules rather than by raw character codes. A
    		// repeated servlet name keeps one entry.
    		m_servletNames = new TreeMap(Collator.getInstance());
    		m_servletProperties = new HashMap();
            
    		for (int i = 0; i < m_servletNodes.getLength(); ++i) {
    			// Each node is a servlet-name element. Two siblings on is taken to be
    			// servlet-class, past the whitespace text node between them. Only servlets whose
    			// class text equals SERVLET_VIEWER_CLASS_NAME are kept, so a layout without
    			// exactly one text node between the two elements does not match.
    			if ((m_servletNodes != null) &&
    			    (m_servletNodes.item(i) != null) &&
                    (m_servletNodes.item(i).getNextSibling() != null) &&
                    (m_servletNodes.item(i).getNextSibling().getNextSibling() != null) &&
                    (m_servletNodes.item(i).getNextSibling().getNextSibling().getFirstChild() != null) &&
                    (m_servletNodes.item(i).getNextSibling().getNextSibling().getFirstChild().getNodeValue().trim().equals(SERVLET_VIEWER_CLASS_NAME))) {
    					
    				m_servletNames.put(	m_servletNodes.item(i).getFirstChild().getNodeValue().trim(),
    									m_servletNodes.item(i).getFirstChild().getNodeValue().trim() );
    				// Every later sibling element, servlet-class included, is stored under
    				// "<name>.<element>". Whitespace text nodes have no first child, so the check
    				// below skips them.
    				for(Node child = m_servletNodes.item(i).getNextSibling(); 
    					child != null; child = child.getNextSibling()) {
    
    					if (child.getFirstChild() != null) {
    
    						// For an init-param element, the param-name text becomes the key
    						// suffix. The value is read two siblings later, past the whitespace,
    						// where param-value is expected.
    						if (!child.getNodeName().trim().equals(SERVLET_INIT_PARAM_TAG)) {
    							m_servletProperties.put(m_servletNodes.item(i).getFirstChild().getNodeValue().trim()
    											+ "."
    											+ child.getNodeName().trim(),
    											child.getFirstChild().getNodeValue().trim());
    						} else {
    							NodeList initArgList = child.getChildNodes();
    							for(int k = 0; k < initArgList.getLength(); ++k) {
    								
    								if (initArgList.item(k).getNodeName().trim().equals(SERVLET_INIT_PARAM_NAME)) {
    									m_servletProperties.put(m_servletNodes.item(i).getFirstChild().getNodeValue().trim()
    															+ "."
    															+ SERVLET_INIT_PARAM_TAG
    															+ "."
    															+ initArgList.item(k).getFirstChild().getNodeValue().trim(),
    											 				
    															initArgList.item(k).getNextSibling().getNextSibling().getFirstChild().getNodeValue().trim());
    								}
    							}
    						}
    					}
    				}
    			}
    		}
    		
    		// store the url-pattern of each servlet mapping under "<servlet-name>.url-pattern"
    		for (int i = 0; i < m_mappingNodes.getLength(); ++i) {
    			// This relies on the child order whitespace, servlet-name, whitespace,
    			// url-pattern. A later mapping for the same servlet overwrites the earlier
    			// pattern.
    			if ((m_mappingNodes != null) &&
    			    (m_mappingNodes.item(i) != null) &&
                    (m_mappingNodes.item(i).getFirstChild() != null) &&
                    (m_mappingNodes.item(i).getFirstChild().getNextSibling() != null) &&
                    (m_mappingNodes.item(i).getFirstChild().getNextSibling().getNextSibling() != null) &&
                    (m_mappingNodes.item(i).getFirstChild().getNextSibling().getNextSibling().getNextSibling() != null)) {
    				m_servletProperties.put(m_mappingNodes.item(i).getFirstChild().getNextSibling().getFirstChild().getNodeValue().trim()
    										+ "."
    										+ SERVLET_URL_PATTERN,
    							
    										m_mappingNodes.item(i).getFirstChild().getNextSibling().getNextSibling().getNextSibling().getFirstChild().getNodeValue().trim());
    			}
    		}
            
            parsed = true;
        }
        
        return this;
	}
	
	/**
	 * Loads and parses the XML-file with the servlet configuration
	 *
	 * @return function returns the instance of the XmlProperties class
	 */
	public static XmlProperties load(EntityResolver resolver, String file) {
		
		System.out.println("xmlFile=" + file);
		DocumentBuilderFactory docBuilderFactory = 
			DocumentBuilderFactory.newInstance();

		// do not resolve external entities of the document
		try {
			// A parser that lacks these features throws ParserConfigurationException. That is
			// ignored, and parsing goes on with the parser's defaults.
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// the parser does not support these features
		}

		try {
			m_docBuilder = 
				docBuilderFactory.newDocumentBuilder();
			// Any entity or DTD reference that is still resolved goes through the supplied
			// resolver.
			m_docBuilder.setEntityResolver(resolver);
			m_doc = m_docBuilder.parse (new File(file));
			// This also returns the servlet-name elements inside servlet-mapping. Their second
			// sibling is url-pattern, which never equals the viewer class name, so parse() drops
			// them.
			m_servletNodes = m_doc.getElementsByTagName(SERVLET_NAME_TAG);
			m_mappingNodes = m_doc.getElementsByTagName(SERVLET_MAPPING_TAG);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException se) {
			se.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
            
		// Merges adjacent text nodes so that getFirstChild() returns an element's whole text. It
		// runs before parse() reads any values.
		m_doc.getDocumentElement().normalize();
		
		// The instance holds no state of its own. It is only a handle onto the static maps.
		return new XmlProperties().parse();
	}
}
