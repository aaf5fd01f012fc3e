package pvcs.io.xml;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Stack;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import pvcs.io.CommException;
import pvcs.io.CommHandlerMgr;
import pvcs.io.CommInputStream;
import pvcs.io.CommInputStreamReader;
import pvcs.io.NoObjectsRemainingException;
import pvcs.io.UnregisteredClassException;
import pvcs.util.Debug;

public class XmlInputStream implements CommInputStream, CommInputStreamReader
{
  ///////////////////////////////////////////////////////////////////
  // Instance Members
  XmlDelimitedInputStream m_stream = null;
  Document m_document = null;
  Node  m_topNode = null;
  Stack m_currentNodeStack = new Stack();
  Node m_previousNode = null;

  NamedNodeMap m_currentAttributes = null;

  String m_rootNodeName = null;
  boolean m_first = true;

  /**
   * If set by prepareForNextRead, means 'the next node accessed has been
   * prepared', and any calls to prepareForNextRead should be ignored.
   * It's cleared by startOptionalElement().
   */
  boolean  m_prepared = false;

  ///////////////////////////////////////////////////////////////////
  //
  // Class Members
  //
  public static boolean WANT_VALIDATING = false;
  private static boolean c_isValidating;
  private static boolean c_initialized = false;
  private static DocumentBuilder c_docBuilder =  null;
  public static final String DTD_LOC = "pvcs/io/xml/pvcs_vm_dlg1.dtd";
  public static final String XML_ROOT_TAG = "PVCS_VM_DLG1";
  public static final String PSEUDO_DTD
    = "<!ELEMENT PVCS_VM_DLG1 (#PCDATA) >\n";

  ///////////////////////////////////////////////////////////////////
  public XmlInputStream( InputStream startingIs ) throws IOException
  {
    this( new XmlDelimitedInputStream(startingIs) );
  }

  ///////////////////////////////////////////////////////////////////
  public XmlInputStream( XmlDelimitedInputStream startingIs )
    throws IOException
  {
    m_stream = startingIs;
  }

  protected void domParse()  throws IOException
  {

      m_document = null;
      m_topNode = null;
      m_currentNodeStack = new Stack();
      m_previousNode = null;
      m_currentAttributes = null;
      m_rootNodeName = null;
      m_first = true;
      m_prepared = false;

    try
    {
      if (!c_initialized) {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        if (WANT_VALIDATING)
          dbf.setValidating (true);
        // external entities are never expanded; the DTD comes from MyResolver
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        c_docBuilder = dbf.newDocumentBuilder();
        c_isValidating = c_docBuilder.isValidating();
        c_docBuilder.setErrorHandler(new MyErrorHandler());
        c_docBuilder.setEntityResolver(new MyResolver());
        c_initialized = true;
      }

      // Parse the xml data up to the next marker; the finally block
      // positions the input stream past that marker
      synchronized(c_docBuilder) {
        m_document
          = c_docBuilder.parse( m_stream );
      }

      // Initialize topNode
      m_rootNodeName = m_document.getDocumentElement().getNodeName();
      NodeList nl = m_document.getChildNodes();
      
      for ( int i = 0; i < nl.getLength(); i++ )
      {
        Node n = nl.item( i );
        if ( !(n.getNodeName().equals( m_rootNodeName )) )
          continue;
        if ( n.getNodeType() != Node.ELEMENT_NODE )
          continue;
        m_topNode = n;
        break;
      }

    }
    catch (SAXParseException e)
    {
      throw new CommException( e );
    }
    catch (SAXException e)
    {
      throw new CommException( e );
    }
    catch (ParserConfigurationException e)
    {
      throw new CommException( e );
    }
    finally
    {
      m_stream.positionNext();
    }

  }

  public void   close() throws IOException
  {
  }
//////////////////////////////////////////////////////////////////////////////
  // CommInputStream methods
  //   public void  close()
  //   public Object readObject()
  //

  ////////////////////////////////////////////////////////////////////////////
  // The CommInputStream contract requires that readObject
  // read a single object and leave the input stream correctly
  // positioned for additional reads.
  //

  ////////////////////////////////////////////////////////////////////////////
  // Object prepareForNextRead
  //  Do parsing setup for the next readObject()
  //

  private boolean okNode( Node n, String nodeName )
  {
    if (n == null)
      return false;

    if (nodeName == null)
      return true;

    String name = n.getNodeName();

    return name.equals( nodeName );
  }

  // Moves to the next element (the sibling after m_previousNode, or the
  // first child of the current node) and returns its name, or null if
  // there is none or it doesn't match preparedTag
  private String prepareForNextRead( String preparedTag )
    throws IOException
  {
    Node n = null;

    if (m_previousNode != null)
    {
      n = getNextSibling( m_previousNode );
      if ( !okNode( n, preparedTag ) )
        return null;

      m_previousNode = null;
    }
    else
    {
      n = getCurrentNode();

      // the first call starts at the root node itself
      if ( !m_first )
      {
        n = getFirstChild( n );
      }

      if ( !okNode( n, preparedTag ) )
        return null;
    }

    String thisTag = n.getNodeName();

    m_currentNodeStack.push(n);

    //we're in a new node: update everything accordingly
    m_currentAttributes = n.getAttributes();

    // remember that we've 'prepared' for this node so that the next
    // startOptionalElement doesn't prepare again
    m_prepared = true;

    return thisTag;
  }

  public Object readObject() throws IOException
  {
    if (m_first)
    {
      domParse();
      if (prepareForNextRead( XML_ROOT_TAG ) == null)
        throw new RuntimeException( "expected root" );

      m_first = false;
      // enter the root element
      startElement( XML_ROOT_TAG );
    }

    String nextElementsTag = prepareForNextRead(null);

    if (nextElementsTag == null)
    {
      throw new NoObjectsRemainingException();
    }

    if ( nextElementsTag.equals( "null" ) )
    {
      m_prepared = false;
      endElement( nextElementsTag );
      return null;
    }

    CommHandlerMgr cm = CommHandlerMgr.getCommHandlerMgr();
    Object o = cm.getHandlerForTag( nextElementsTag ).read( this );

    return o;
  }

  // returns tag read (non-null -> valid), else null
  public String readTag() throws IOException
  {
    String tag = prepareForNextRead(null);
    if (tag == null)
      return tag;

    startElement( tag );
    endElement( tag );
    return tag;
  }

  public Object readObject(String tag) throws IOException
  {
    if ( !startOptionalElement( tag ) )
      return null;

    Object o = readObject();

    endElement(tag);
    return o;
  }

  public String readCDATAField(String tag) throws IOException
  {
    if ( !startOptionalElement( tag ) )
      return null;

    Node n = (Node)m_currentNodeStack.peek();

    if ( !n.hasChildNodes() )
    {
      endElement(tag);
      return null;
    }

    NodeList nl = n.getChildNodes();
    String value;
    value = null;

    for ( int i = 0; i < nl.getLength(); i++ )
    {
      n = nl.item( i );
      if ( n.getNodeType() != Node.CDATA_SECTION_NODE )
        continue;

      value = n.getNodeValue();
      break;
    }

    endElement(tag);

    return value;
  }

  /**
   * Read start tag for an element
   * (does not leave element 'open')
   */

  public void startElement(String tag) throws IOException
  {
    if ( !startOptionalElement( tag ) )
      throw new NoObjectsRemainingException();
  }

  /**
   * Start reading an element, if it exists
   * @return true if it exists, false if not
   */
  public boolean startOptionalElement(String tag) throws IOException
  {
    if ( !m_prepared )
    {
      if ( prepareForNextRead(tag) == null )
        return false;
    }

    m_prepared = false;

    return okNode( getCurrentNode(), tag );
  }

  public void endElement(String tag) throws IOException
  {
    m_previousNode = (Node)m_currentNodeStack.pop();
  }

////////////////////////////////////////////////////////////////////////////
  // The following are methods for handling data fields
//////////////////////////////////////////////////////////////////////////////
  // Data access
  //
  public boolean readBoolField(String name)
  {
    Node n = m_currentAttributes.getNamedItem( name );
    if (n == null)
      return false;

    if ( "true".equalsIgnoreCase( n.getNodeValue() ) )
      return true;
    else
      return false;
  }

  public Date readDateField(String name)
  {
    Node n = m_currentAttributes.getNamedItem(name);
    if (n == null)
    {
      return null;
    }

    return new Date( readPrimitiveLongField(name) );
  }

  public int readIntField(String name)
  {
    Node n = m_currentAttributes.getNamedItem( name );

    if (n == null)
      return 0;

    return Integer.parseInt( n.getNodeValue() );
  }

  public long readPrimitiveLongField(String name)
  {
    Node n = m_currentAttributes.getNamedItem( name );

    if (n == null)
      return 0;

    return Long.parseLong( n.getNodeValue() );
  }

  public Integer readIntegerField(String name)
  {
    Node n = m_currentAttributes.getNamedItem(name);
    if (n == null)
      return null;

    return new Integer( n.getNodeValue() );
  }

  public Long readLongField(String name)
  {
    Node n = m_currentAttributes.getNamedItem( name );

    if (n == null)
      return null;

    return new Long( n.getNodeValue() );
  }

  public String readStringField(String name)
  {
    Node n = m_currentAttributes.getNamedItem(name);

    if (n == null)
      return null;

    return n.getNodeValue();
  }

  public Object readArrayField(String tag)
    throws IOException
  {
    if ( !startOptionalElement( tag ) )
      return null;

    startElement( "ARRAY" );

    String type = readStringField( "type" );
    int size = readIntField( "size" );

    if (type.equals("string"))
    {
      String[] sa = new String[size];

      for (int i = 0; i < size; i++)
      {
        if (!startOptionalElement("item"))
          break;       // fewer items than the declared size

        sa[i] = readStringField( "value" );

        endElement("item");
      }

      endElement("ARRAY");
      endElement(tag);

      return sa;
    }
    else
    {
      throw new UnregisteredClassException("ARRAY[" + type + "]");
    }
  }

  // helper functions
  private Node getCurrentNode()
  {
    if (m_currentNodeStack.isEmpty())
      return m_topNode;
    else
      return (Node)m_currentNodeStack.peek();
  }

  private Node getFirstChild( Node n )
  {
    if ( !n.hasChildNodes() )
      return null;

    NodeList nl = n.getChildNodes();
    for ( int i = 0; i < nl.getLength(); i++ )
    {
      n = nl.item( i );

      if ( n.getNodeType() != Node.ELEMENT_NODE )
        continue;

      return n;
    }

    return null;
  }

  private Node getNextSibling( Node n )
  {
    while (n != null)
    {
      n = n.getNextSibling();
      if ( n == null )
        return null;

      if ( n.getNodeType() != Node.ELEMENT_NODE )
        continue;

      return n;
    }

    return null;
  }

  //////////////////////////////////////////////////////////////////////////////
  // Resolver that supplies a local copy of the DTD for the xml document

  public class MyResolver implements EntityResolver
  {
    public InputSource resolveEntity(String publicId, String systemId) throws FileNotFoundException
    {
      if (systemId.equals("file:///pvcs_vm.dtd"))
      {
        InputStream is;
        if (c_isValidating) {
          is = getClass().getClassLoader().getResourceAsStream(DTD_LOC);
        }
        else {
          is = new ByteArrayInputStream(PSEUDO_DTD.getBytes());
        }
        return( new InputSource( is ));
      }
      return null;
    }
  } // end of class MyResolver implements EntityResolver


  //////////////////////////////////////////////////////////////////////////////
  // This class is connected to the DocumentBuilder object to do nothing but
  // log and throw any errors caught by the parser.
  //
  class MyErrorHandler implements ErrorHandler
  {
    public void warning(SAXParseException e) throws SAXException
    {
      Debug.println("warning: " + e);
      throw e;
    }

    public void error(SAXParseException e) throws SAXException
    {
      Debug.println("error: " + e);
      throw e;
    }

    public void fatalError(SAXParseException e) throws SAXException
    {
      Debug.println("fatalError: " + e);
      throw e;
    }
  }; // End of class MyErrorHandler implements ErrorHandler

} // End of class XmlInputStream
