package com.tm.xmlrpc;

import java.util.Vector;

/**
 * <B>Message</B> is the base of the XML-RPC messages, <CODE>Call</CODE> and
 * <CODE>Response</CODE>: it holds their ordered list of parameters.
 */
public abstract class Message
{
  /**
   * The parameters, in the order they were added
   */
  private Vector _parameters = new Vector();

  /**
   * Create a message with no parameters
   */
  public Message()
  {
  }

  /**
   * Add a parameter
   *
   * @param p the parameter to add at the end
   */
  public void addParameter(Parameter p)
  {
    _parameters.addElement(p);
  }

  /**
   * Add a value as an unnamed parameter
   *
   * @param value the value of the parameter
   */
  public void addParameter(Object value)
  {
    addParameter(new Parameter("", value));
  }

  /**
   * Get the parameters, a Vector of <CODE>Parameter</CODE>
   */
  public Vector getParameters()
  {
    return _parameters;
  }

  /**
   * Remove all the parameters
   */
  public void clearParameters()
  {
    _parameters.removeAllElements();
  }
}
