package com.tm.xmlrpc;

import com.tm.tmutils.Logger;

import java.util.Hashtable;

/**
 * <B>SerializerFactory</B> maps data types to their serializers.
 */
public class SerializerFactory
{
  /**
   * The singleton instance
   */
  private static SerializerFactory _instance = null;

  /**
   * The logger
   */
  private static Logger _log = new Logger(SerializerFactory.serializerFactoryClass==null?(serializerFactoryClass=loadClass("com.tm.xmlrpc.SerializerFactory")):SerializerFactory.serializerFactoryClass);

  /**
   * The hashtable of serializers
   */
  private Hashtable _map = new Hashtable();

  /**
   * The primitive serializer
   */
  private PrimitiveSerializer _primitives = new PrimitiveSerializer();

  /**
   * A private constructor
   */
  private SerializerFactory()
  {
    // Add serializers for the primitive classes
    addSerializer("java.lang.String", _primitives);
    // Keys are class names from Class.getName, so arrays use JVM descriptors such as "[I" for
    // int[].
    addSerializer("[Ljava.lang.String;", _primitives);
    // The XML-RPC type names are registered too, for lookups by getSerializer(String).
    addSerializer("string", _primitives);

    addSerializer("java.lang.Integer", _primitives);
    addSerializer("int", _primitives);

    addSerializer("java.lang.Long", _primitives);
    addSerializer("long", _primitives);

    addSerializer("java.util.Hashtable", _primitives);
    addSerializer("struct", _primitives);

    addSerializer("java.util.Vector", _primitives);
    addSerializer("array", _primitives);

    addSerializer("java.lang.Character", _primitives);

    addSerializer("java.lang.Double", _primitives);

    addSerializer("java.lang.Boolean", _primitives);

    addSerializer("java.util.Date", _primitives);

    addSerializer("[B", _primitives);

    // Each array descriptor registered here needs a matching branch in
    // PrimitiveSerializer.serialize and deserialize, or lookups succeed but the value is not
    // converted.
    addSerializer("[I", _primitives);
    addSerializer("[Ljava.lang.Integer;", _primitives);
    addSerializer("[D", _primitives);
    addSerializer("[Z", _primitives);
    addSerializer("[Ljava.lang.Double;", _primitives);
    addSerializer("[Ljava.lang.Boolean;", _primitives);
  }

  /**
   * Add a serializer to the concrete hash
   *
   * @param datatype the type of the class
   * @param serializer the serializer for that class
   */
  public void addSerializer(String datatype, Serializer serializer)
  {
    // A later registration under the same key replaces the earlier one. This is how a custom
    // serializer overrides a primitive one.
    _map.put(datatype, serializer);
  }

  /**
   * Add a serializer to the concrete hash
   *
   * @param datatype the type of the class
   * @param serializer the serializer for that class
   */
  public void addSerializer(Class datatype, Serializer serializer)
  {
    _map.put(datatype.getName(), serializer);
  }

  /**
   * Get the <CODE>singleton</CODE> instance of this class
   */
  public static SerializerFactory getInstance()
  {
    // The null check is outside the lock and is not repeated inside it. Two first callers racing
    // here can each build an instance, and the last one assigned wins.
    if (_instance==null)
    {
	synchronized(serializerFactoryClass==null?(serializerFactoryClass=loadClass("com.tm.xmlrpc.SerializerFactory")):serializerFactoryClass) {
	    	_instance = new SerializerFactory();
	}
    }
    return _instance;
  }

  /**
   * Get the serializer for a concrete type
   *
   * @param type the text type of the data
   */
  public Serializer getSerializer(String type)
  {
    // A missing type gives null after logging; callers call the result directly and so fail with
    // NullPointerException.
    Serializer serializer = (Serializer) _map.get(type);
    if (serializer == null)
      _log.error("Couldn't find a serializer for name " + type);
    return serializer;
  }

  /**
   * Get the serializer for a concrete type
   *
   * @param type the class of the data
   */
  public Serializer getSerializer(Class type)
  {
    Serializer serializer = (Serializer) _map.get(type.getName());
    if (serializer == null)
      _log.error("Couldn't find a serializer for class " + type.getName());
    return serializer;
  }
  static Class serializerFactoryClass;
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
