package com.tm.xmlrpc;

/**
 * <B>Parameter</B> is a name-value pair carried by a <CODE>Call</CODE> or a
 * <CODE>Response</CODE>. The value is written as XML-RPC by the serializer that
 * the <CODE>SerializerFactory</CODE> holds for its class.
 */
public class Parameter
{
  /**
   * The name of the parameter
   */
  private String _name = null;

  /**
   * The value of the parameter
   */
  private Object _value = null;

  /**
   * Create a parameter
   *
   * @param name the name of the parameter
   * @param value the value of the parameter
   */
  public Parameter(String name, Object value)
  {
    _name = name;
    _value = value;
  }

  /**
   * Get the name of the parameter
   */
  public String getName()
  {
    return _name;
  }

  /**
   * Get the value of the parameter
   */
  public Object getValue()
  {
    return _value;
  }

  /**
   * Write the value as an XML-RPC value element
   */
  public String serialize()
  {
    Serializer s = SerializerFactory.getInstance().getSerializer(_value.getClass());
    return s.serialize(_name, _value);
  }
}
