package com.tm.xmlrpc;

import com.tm.freedom.Document;
import com.tm.freedom.Node;
import com.tm.freedom.XMLParser;
import com.tm.tmutils.Base64;
import com.tm.tmutils.Logger;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <B>Response</B> is used to return calls through XML-RPC.  A
 * method will return a Response in response to a Call.
 */
public class Response extends Message
{
  /**
   * The logger for this class
   */
  private static Logger _log = new Logger(Response.responseClass==null?(responseClass=loadClass("com.tm.xmlrpc.Response")):Response.responseClass);

  /**
   * Is there a fault?
   */
  private boolean _isFault = false;

  /**
   * The fault parameter, if there is one
   */
  private Parameter _fault = null;

  /**
   * Create an empty response
   */
  public Response()
  {
    super();
  }

  /**
   * The public constructor for an XML string
   */
  public Response(String xml)
  {
    try
    {
      XMLParser parser = new XMLParser();
      Document xml_doc = parser.parse(xml);
      createFromXML(xml_doc);
    }
    catch (Exception e)
    {
      _log.error(e);
      // Any parse failure becomes a fault response with code -32300, so this constructor never
      // throws.
      setFault(-32300, "transport error");
      // setFault clears the parameters, so the fault ends up as the only parameter.
      addParameter(_fault);
      e.printStackTrace();
    }
  }

  /**
   * Get the value of the <CODE>Response</CODE>
   */
  public Object getResponse()
  {
    // This assumes at least one parameter; an empty response throws
    // ArrayIndexOutOfBoundsException.
    return ((Parameter)getParameters().elementAt(0)).getValue();
  }

  /**
   * Get the value of the <CODE>Response</CODE>, cast as desiredClass
   *
   * @param desiredClass the desired class of the response
   */
  public Object getResponse(Class desiredClass)
  {
    Serializer s = SerializerFactory.getInstance().getSerializer(desiredClass);
    return s.deserialize(getResponse(), desiredClass);
  }

  /**
   * Check to see whether or not there is a fault in the <CODE>Response</CODE>
   */
  public boolean isFault()
  {
    return _isFault;
  }

  /**
   * Set the information for a fault
   *
   * @param faultCode the code of the fault
   * @param faultString the StringBuffer of the fault
   */
  public void setFault(int faultCode, String faultString)
  {
    // Earlier parameters are dropped. The fault is not added as a parameter here; the callers do
    // that.
    clearParameters();
    Hashtable h = new Hashtable();
    h.put("faultCode", new Integer(faultCode));
    h.put("faultString", faultString);
    _fault = new Parameter("fault", h);
    _isFault = true;
  }

  /**
   * Return the <CODE>Response</CODE> as an XML-RPC call
   */
  public String toString()
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append("<?xml version=\"1.0\"?>\n");
    buffer.append("<methodResponse>\n");
    // A fault response writes only the fault, never the params, as XML-RPC allows one or the
    // other.
    if (_isFault)
    {
      buffer.append("<fault>");
      buffer.append(_fault.serialize());
      buffer.append("</fault>");
    }
    else
    {
      buffer.append("<params>\n");
      Vector params = getParameters();
      for (int c=0;c<params.size();c++)
      {
        buffer.append("<param>" +
                      ((Parameter)params.elementAt(c)).serialize());
        buffer.append("</param>\n");
      }
      buffer.append("</params>\n");
    }
    buffer.append("</methodResponse>\n");
    return buffer.toString();
  }

  /**
   * Create a <CODE>Response</CODE> from XML
   *
   * @param xml_doc the XML document which contians the xml-rpc response
   * @throws Exception if the <CODE>Response</CODE> is invalid
   */
  protected void createFromXML(Document xml_doc) throws Exception
  {
      Node params = xml_doc.getRootElement();
      params = params.getChildElement("params");
      if (params==null)
      {
        // With no params element the document must have a fault element. If it has neither,
        // createParameter throws NullPointerException, which the constructor turns into a
        // transport fault.
        params = xml_doc.getRootElement().getChildElement("fault");
        Object obj = createParameter(params, null, null);
        if (obj != null)
        {

          Parameter p = new Parameter("fault", obj);
          _fault = p;
          addParameter(_fault);
        }
        _isFault = true;
      }

      // On the fault path params now points to the fault node. It has no param children, so this
      // loop adds nothing.
      Node[] paramList = params.getChildElements("param");
      for (int c=0;c<paramList.length;c++)
      {
        Object obj = createParameter(paramList[c], null, null);
        // Make the parameter...
        if (obj != null)
        {
          Parameter p = new Parameter("", obj);
          addParameter(p);
        }
      }
  }

  /**
   * A recursive function that will take XML and create parameters from it
   */
  private Object createParameter(Node xml, Hashtable currhash, Vector currvect) throws Exception
  {
      // See if this is a "value" node...
      Node value = null;
      // If it is top-level, then don't bother with this...
      if (xml.getName().equals("value"))
      {
        value = xml;
      }
      else
      {
        // A param or member wrapper is stepped over to reach its value child.
        value = xml.getFirstChildElement();
      }

      if (value.getName().equals("value"))
      {

        // search for types
        Node type = value.getFirstChildElement();
        if (type == null)
        {
          // An untyped value is read as a string
          String varText = value.getChildText();
          return varText;
        }
        else if (type.getName().equals("string"))
        {
          String varValue = type.getChildText();
          return varValue;
        }
        else if (type.getName().equals("int"))
        {
          Integer i = new Integer(type.getChildText());
          return i;
        }
        else if (type.getName().equals("long"))
        {
          Long i = new Long(type.getChildText());
          return i;
        }
        else if (type.getName().equals("i4"))
        {
          Integer i = new Integer(type.getChildText());
          return i;
        }
        else if (type.getName().equals("double"))
        {
          Double d = new Double(type.getChildText());
          return d;
        }
        else if (type.getName().equals("base64"))
        {
          // The text is taken as UTF-8 bytes before decoding, since Base64 text is plain ASCII.
          byte[] b = type.getChildText().getBytes("UTF-8");
          return Base64.decode(b);
        }
        else if(type.getName().equals("dateTime.iso8601"))
        {
          String pattern = "yyyyMMdd'T'HH:mm:ss";
          DateFormat formatter = new SimpleDateFormat(pattern);
          // When the text does not match, parse with a ParsePosition returns null rather than
          // throwing.
          Date d = formatter.parse(type.getChildText(), new ParsePosition(0));
          return d;
        }
        else if (type.getName().equals("boolean"))
        {
          // The text must be a decimal integer; any non-zero value is true, and "true" throws
          // NumberFormatException.
          Integer toBool = new Integer(type.getChildText());
          if (toBool.intValue() == 0)
          {
            return new Boolean(false);
          }
          else
          {
            return new Boolean(true);
          }
        }
        else if (type.getName().equals("struct"))
        {
          // Create the hashtable...
          Hashtable h = new Hashtable();
          // Get all the member children...
          Node[] members = type.getChildElements("member");
          for (int c=0;c<members.length;c++)
          {
            // Add each item to the hash just by itself...
            h.put(members[c].getChildElement("name").getChildText(),
                  createParameter(members[c].getChildElement("value"), h, currvect)
                  );
          }
          return h;
        }
        else if (type.getName().equals("array"))
        {
          // Create the vector...
          Vector v = new Vector();
          // Get all the member children...
          Node[] values = type.getChildElement("data").getChildElements("value");
          for (int c=0;c<values.length;c++)
          {
            // Add each item to the array just by itself...
            v.addElement(
                         createParameter(values[c], currhash, v)
                        );
          }
          return v;
        }
        else
        {
          // Not a valid type...
         setFault(-32600, "server error: invalid xml-rpc. not conforming to spec.");
         addParameter(_fault);
         return null;
        }
        
      }
      else
      {
        // Not a valid value section...
        setFault(-32600, "server error: invalid xml-rpc. not conforming to spec.");
        addParameter(_fault);
        return null;
      }
  }

  static Class responseClass;
  static Class loadClass(String className)
  {
	Class theClass = null;
	try {
		theClass = Class.forName(className);
	}
	catch(ClassNotFoundException e) {
		throw new NoClassDefFoundError(e.getMessage());
	}
	return(theClass);
  }

}
