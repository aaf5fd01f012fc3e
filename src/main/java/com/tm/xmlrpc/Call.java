package com.tm.xmlrpc;

import com.tm.freedom.Document;
import com.tm.freedom.Node;
import com.tm.freedom.XMLParser;

import java.util.Vector;

/**
 * <B>Call</B> is an XML-RPC method call. A client names the method, adds the
 * parameters and sends it through a <CODE>Transport</CODE>; the server reads it
 * back from its XML and hands it to the <CODE>CallManager</CODE>.
 */
public class Call extends Message
{
  /**
   * The transport the call is sent through
   */
  private Transport _transport = null;

  /**
   * The name of the method, "handler.method"
   */
  private String _methodName = null;

  /**
   * Create a call to be sent through a transport
   *
   * @param transport the transport to send the call through
   */
  public Call(Transport transport)
  {
    super();
    _transport = transport;
  }

  /**
   * Create a call from the XML of a methodCall
   *
   * @param xml the xml-rpc call
   * @throws XMLRPCException if the XML is not an XML-RPC call
   * @throws Exception if the XML can't be parsed
   */
  public Call(String xml) throws Exception
  {
    super();
    Document xml_doc = new XMLParser().parse(xml);
    Node root = xml_doc.getRootElement();
    Node name = root.getChildElement("methodName");
    if (!root.getName().equals("methodCall") || name == null)
      throw new XMLRPCException(-32600, "server error: invalid xml-rpc. not conforming to spec.");
    _methodName = name.getChildText().trim();
    if (root.getChildElement("params") != null)
    {
      // The params of a call are read the same way as those of a response
      Response params = new Response();
      params.createFromXML(xml_doc);
      if (params.isFault())
        throw new XMLRPCException(-32600, "server error: invalid xml-rpc. not conforming to spec.");
      Vector v = params.getParameters();
      for (int c=0;c<v.size();c++)
        addParameter((Parameter)v.elementAt(c));
    }
  }

  /**
   * Set the name of the method to call
   *
   * @param methodName the name, "handler.method"
   */
  public void setMethodName(String methodName)
  {
    _methodName = methodName;
  }

  /**
   * Get the name of the method to call
   */
  public String getMethodName()
  {
    return _methodName;
  }

  /**
   * Send the call through its transport and return the response
   */
  public Response sendCall()
  {
    return _transport.sendCall(this);
  }

  /**
   * Return the <CODE>Call</CODE> as an XML-RPC call
   */
  public String toString()
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append("<?xml version=\"1.0\"?>\n");
    buffer.append("<methodCall>\n");
    buffer.append("<methodName>" + _methodName + "</methodName>\n");
    buffer.append("<params>\n");
    Vector params = getParameters();
    for (int c=0;c<params.size();c++)
    {
      buffer.append("<param>" +
                    ((Parameter)params.elementAt(c)).serialize());
      buffer.append("</param>\n");
    }
    buffer.append("</params>\n");
    buffer.append("</methodCall>\n");
    return buffer.toString();
  }
}
