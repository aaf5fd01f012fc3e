package com.tm.xmlrpc;

/**
 * This is base interface for the serialization and
 * deserialization classes.
 */
public interface Serializer
{
  /**
   * Serialize a name-value pair using the logic in this class.
   */
  public String serialize(String name, Object obj);

  /**
   * Deserialize XML-RPC element objects (java objects already of $lt;value> data)
   */
  public Object deserialize(Object xmlobj, Class desiredClass);
}
