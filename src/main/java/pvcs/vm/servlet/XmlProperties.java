/*
 * Reads a web deployment descriptor into flat, shared lookup tables of servlet settings. load
 * parses the file with external entities switched off, keeps the document and its servlet and
 * servlet-mapping element lists in static fields, and then calls parse. parse fills a
 * collator-sorted set of servlet names and a map keyed as "name.tag", "name.init-param.param" or
 * "name.url-pattern". All state is static, so the getters read whatever load last built, and the
 * parsed flag makes the tables be built only once.
 */
package pvcs.vm.servlet;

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

public class XmlProperties
{
	/**
	 * Casts values to String on get, so every value put here has to be a String or get throws
	 * ClassCastException.
	 */
	static class PropMap extends HashMap
	{
		private final XmlProperties owner;

		PropMap(XmlProperties owner)
		{
			this.owner = owner;
		}

		public Object put(Object key, Object value)
		{
			return super.put(key, value);
		}

		public Object get(Object key)
		{
			return (String)super.get(key);
		}
	}

	private static final String SERVLET_TAG = "servlet";
	private static final String SERVLET_NAME_TAG = "servlet-name";
	private static final String SERVLET_MAPPING_TAG = "servlet-mapping";
	private static final String SERVLET_URL_PATTERN = "url-pattern";
	private static final String SERVLET_INIT_PARAM_TAG = "init-param";
	private static final String SERVLET_INIT_PARAM_NAME = "param-name";
	private static final String SERVLET_INIT_PARAM_VALUE = "param-value";
	private static final String SERVLET_VIEWER_CLASS_NAME = "pvcs.vm.servlet.VmServlet";


	private static Document m_doc = null;

	private static DocumentBuilder m_docBuilder = null;

	private static NodeList m_servletNodes = null;
	private static NodeList m_mappingNodes = null;


	/**
	 * Keys and values are both the servlet name, ordered by the default locale's Collator, so a
	 * name that is declared twice is listed once.
	 */
	private static TreeMap m_servletNames = null;

	private static PropMap m_servletProperties = null;

	private static boolean parsed = false;


	/**
	 * Returns a new Vector of the names in collator order, so changing it leaves the stored names
	 * unchanged.
	 */
	public Vector getServletNames()
	{
		return new Vector(m_servletNames.values());
	}


	/**
	 * Builds the key as name + ".init-param." + argName, for example "Viewer.init-param.root", and
	 * returns null when no such parameter was read.
	 */
	public String getServletInitArg(String name, String argName)
	{
		return (String)m_servletProperties.get(name + "." + SERVLET_INIT_PARAM_TAG + "." + argName);
	}


	public String getServletProperty(String name, String propName)
	{
		return (String)m_servletProperties.get(name + "." + propName);
	}


	/**
	 * Runs its body only while parsed is false, so later calls keep the tables from the first run
	 * even if load has read a newer document.
	 */
	private synchronized XmlProperties parse()
	{
		if (!parsed)
		{
			m_servletNames = new TreeMap(Collator.getInstance());
			m_servletProperties = new PropMap(this);

			Node servletNode;
			String servletName = null;

			//
			// Parse servlets declared in the web.xml
			//
			for (int i = 0; i < m_servletNodes.getLength(); i++)
			{
				servletNode = m_servletNodes.item(i);
				// Reset for each servlet element, so a child that comes before servlet-name is
				// stored under a key beginning with "null.".
				servletName = null;

				NodeList childNodes = servletNode.getChildNodes();

				for (int j = 0; j < childNodes.getLength(); j++)
				{
					Node childNode = childNodes.item(j);
					String childNodeName = childNode.getNodeName().trim();
					// Text and whitespace nodes have no children, so their value is null and none
					// of the branches below stores them.
					String childNodeValue = getValue(childNode);

					if (childNodeName.equalsIgnoreCase(SERVLET_NAME_TAG) && childNodeValue != null)
					{
						servletName = childNodeValue;
						m_servletNames.put(servletName, servletName);
					}

					else if (childNodeName.equalsIgnoreCase(SERVLET_INIT_PARAM_TAG))
					{
						// Reset for each init-param, so a param-value that appears before its
						// param-name is dropped.
						String argName = null;
						NodeList argNodes = childNode.getChildNodes();

						for (int k = 0; k < argNodes.getLength(); k++)
						{
							Node argNode = argNodes.item(k);
							String argNodeName = argNode.getNodeName().trim();
							String argNodeValue = getValue(argNode);

							if (argNodeName.equalsIgnoreCase(SERVLET_INIT_PARAM_NAME) && argNodeValue != null)
							{
								argName = argNodeValue;
							}

							else if (argNodeName.equalsIgnoreCase(SERVLET_INIT_PARAM_VALUE) && argNodeValue != null && argName != null)
							{
								m_servletProperties.put(servletName + "." + SERVLET_INIT_PARAM_TAG + "." + argName, argNodeValue);
							}
						}
					}

					else if (childNodeValue != null)
					{
						// Any other child with text, such as servlet-class, is stored as
						// "name.servlet-class".
						m_servletProperties.put(servletName + "." + childNodeName, childNodeValue);
					}
				}
			}

			//
			// Parse servlet mappings declared in the web.xml
			//
			for (int i = 0; i < m_mappingNodes.getLength(); i++)
			{
				servletNode = m_mappingNodes.item(i);
				servletName = null;

				NodeList childNodes = servletNode.getChildNodes();

				for (int j = 0; j < childNodes.getLength(); j++)
				{
					Node childNode = childNodes.item(j);
					String childNodeName = childNode.getNodeName().trim();
					String childNodeValue = getValue(childNode);

					if (childNodeName.equalsIgnoreCase(SERVLET_NAME_TAG) && childNodeValue != null)
					{
						servletName = childNodeValue;
					}

					else if (childNodeName.equalsIgnoreCase(SERVLET_URL_PATTERN) && childNodeValue != null)
					{
						// A url-pattern is kept only if servlet-name came earlier in the same
						// mapping, and a later mapping for the same servlet overwrites the earlier
						// pattern.
						if (servletName != null)
						{
							m_servletProperties.put(servletName + "." + SERVLET_URL_PATTERN, childNodeValue);
						}
					}
				}
			}

			parsed = true;
		}
		return this;
	}


	/**
	 * Returns the trimmed value of the first child only, so <a> x </a> gives "x", and an empty
	 * element gives null.
	 */
	private String getValue(Node node)
	{
		String nodeValue = null;

		Node childNode = node.getFirstChild();

		if (childNode != null)
		{
			nodeValue = childNode.getNodeValue();
		}

		if (nodeValue != null)
		{
			nodeValue = nodeValue.trim();
		}

		return nodeValue;
	}


	public static XmlProperties load(EntityResolver entityResolver, String xmlFile)
	{
		System.out.println("xmlFile=" + xmlFile);

		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();

		try
		{
			// Do not resolve external entities
			docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			m_docBuilder = docFactory.newDocumentBuilder();

			m_docBuilder.setEntityResolver(entityResolver);

			m_doc = m_docBuilder.parse(new File(xmlFile));

			m_servletNodes = m_doc.getElementsByTagName(SERVLET_TAG);

			m_mappingNodes = m_doc.getElementsByTagName(SERVLET_MAPPING_TAG);
		}
		catch (ParserConfigurationException e)
		{
			// Parse errors are only printed, so execution goes on to the lines below with whatever
			// m_doc already holds.
			e.printStackTrace();
		}
		catch (SAXException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		// Normalizing merges adjacent text nodes, so that getValue, which reads only the first
		// child, sees an element's whole text.
		m_doc.getDocumentElement().normalize();

		return new XmlProperties().parse();
	}
}
