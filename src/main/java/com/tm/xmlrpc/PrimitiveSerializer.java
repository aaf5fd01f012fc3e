/*
 * Turns Java values into XML-RPC value fragments and converts already-parsed XML-RPC values into
 * the array types a caller asks for. The public serialize method dispatches on the runtime class
 * of the object to one private writer per type. Vectors, Hashtables and the supported arrays are
 * written element by element, and each element is handed back to whatever serializer
 * SerializerFactory returns for its class. Arrays are first copied into a Vector so that all of
 * them share the array writer. The public deserialize method goes the other way: it turns a
 * Vector, or the text of a value, into the requested Character or array type and returns any other
 * input unchanged.
 */
package com.tm.xmlrpc;

import com.tm.tmutils.Base64;
import com.tm.tmutils.Logger;
import com.tm.tmutils.StringUtils;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Enumeration;

/**
 * This class handles the serialization and
 * deserialization of all the primitive objects
 * (such as Hashtable, Integer, Boolean, Date).
 */
public class PrimitiveSerializer implements Serializer
{
  /**
   * The logger for this class
   */
  private static Logger _log = new Logger(PrimitiveSerializer.primitiveSerializerClass==null?(primitiveSerializerClass=loadClass("com.tm.xmlrpc.PrimitiveSerializer")):PrimitiveSerializer.primitiveSerializerClass);

  /**
   * Serialize an object
   */
  public String serialize(String name, Object obj)
  {
    // The branch order matters only for the instanceof tests. Array types are matched by their JVM
    // class name, such as "[I" for int[]. A null obj fails every instanceof test and then throws
    // NullPointerException at the first getClass call.
    if (obj instanceof java.util.Vector)
      return serialize_array(name, obj);
    else if (obj instanceof java.lang.Integer)
      return serialize_integer(name, obj);
    else if (obj instanceof java.lang.Long)
      return serialize_long(name, obj);
    else if (obj instanceof java.lang.String)
      return serialize_string(name, obj);
    else if (obj instanceof java.util.Hashtable)
      return serialize_struct(name, obj);
    else if (obj instanceof java.lang.Character)
      return serialize_string(name, obj.toString()); // char will be handle as a string
    else if (obj instanceof java.lang.Double)
      return serialize_double(name, obj);
    else if (obj instanceof java.lang.Boolean)
      return serialize_boolean(name, obj);
    else if (obj instanceof java.util.Date)
      return serialize_date(name, obj);
    else if (obj.getClass().getName().equals("[B"))
      return serialize_bytearray(name, obj);
    else if (obj.getClass().getName().equals("[I"))
      return serialize_intarray(name, obj);
    else if (obj.getClass().getName().equals("[D"))
      return serialize_dblarray(name, obj);
    else if (obj.getClass().getName().equals("[Z"))
      return serialize_boolarray(name, obj);
    else if (obj.getClass().getName().equals("[Ljava.lang.Double;"))
      return serialize_doublearray(name, obj);
    else if (obj.getClass().getName().equals("[Ljava.lang.Integer;"))
      return serialize_integerarray(name, obj);
    else if (obj.getClass().getName().equals("[Ljava.lang.String;"))
      return serialize_stringarray(name, obj);
    else if (obj.getClass().getName().equals("[Ljava.lang.Boolean;"))
      return serialize_booleanarray(name, obj);
    else
      _log.error("Don\'t know how to serialize " + obj);
    // Any type not listed above is logged and the caller receives null instead of XML.
    return null;
  }

  /**
   * Serialize a long
   */
  private String serialize_long(String name, Object obj)
  {
      // Written with a long tag rather than i4; Response reads this tag back as a Long.
      return "<value><long>" +
      obj.toString() + "</long></value>\n";
  }

  /**
   * Serialize a struct
   */
  private String serialize_struct(String name, Object obj)
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append("<value><struct>\n");
    // Hashtable key enumeration has no fixed order, so the order of members in the output can
    // differ between runs for the same table.
    Enumeration elements = ((java.util.Hashtable)obj).keys();
    while (elements.hasMoreElements()) {
      // Keys must be Strings or this cast throws ClassCastException. Keys are written into the
      // name element with entity encoding.
      String key = (String)elements.nextElement();
      Object value = ((java.util.Hashtable)obj).get(key);
      // The nested serializer is chosen by the value's class, so nested structs and arrays recurse
      // through the factory.
      Serializer serializer = SerializerFactory.getInstance().getSerializer(value.getClass());
      String element_xml = serializer.serialize(key, value);
      // element_xml is already wrapped in its own value element, so only the name needs adding
      // around it.
      buffer.append("<member><name>" + StringUtils.encodeEntities(key) + "</name>" + element_xml + "</member>\n");
    }
    buffer.append("</struct></value>\n");
    return buffer.toString();
  }

  /**
   * Serialize an array
   */
  private String serialize_array(String name, Object obj)
  {

    StringBuffer buffer = new StringBuffer();
    buffer.append("<value><array><data>\n");
    java.util.Vector elements = (java.util.Vector)obj;

    for (int c=0;c<elements.size();c++)
    {
      Object i = elements.elementAt(c);
      // The index is passed as the name, but none of the writers in this class use their name
      // argument.
      String key = String.valueOf(c);
      // Every element must be non-null, because its class is what selects the serializer.
      Serializer serializer = SerializerFactory.getInstance().getSerializer(i.getClass());
      String element_xml = serializer.serialize(key, i);
      buffer.append(element_xml);
    }
    buffer.append("</data></array></value>\n");
    return buffer.toString();
  }

  /**
   * Serialize a byte array
   */
  private String serialize_bytearray(String name, Object obj)
  {
    byte[] data = (byte[]) obj;
    // The encoded bytes become a String through the platform default charset.
    return "<value><base64>" +
    new String(Base64.encode(data)) + "</base64></value>\n";
  }

  /**
   * Serialize an integer array
   */
  private String serialize_intarray(String name, Object obj)
  {
    java.util.Vector elements = new java.util.Vector();
    int[] ints = (int[]) obj;
    for (int i=0;i<ints.length;i++)
    {
      // Boxing is needed because serialize_array looks up a serializer from each element's class,
      // and that lookup cannot take a primitive.
      Integer inttmp = new Integer(ints[i]);
      elements.addElement(inttmp);
    }

    // For example, int[]{3,7} becomes a Vector of two Integers and produces one array element
    // holding two i4 values.
    return serialize_array(name, elements);
  }

  /**
   * Serialize a double array
   */
  private String serialize_dblarray(String name, Object obj)
  {
    java.util.Vector elements = new java.util.Vector();
    double[] dbls = (double[]) obj;
    for (int i=0;i<dbls.length;i++)
    {
      Double dbltmp = new Double(dbls[i]);
      elements.addElement(dbltmp);
    }

    return serialize_array(name, elements);
  }

  /**
   * Serialize a Double array
   */
  private String serialize_doublearray(String name, Object obj)
  {
    java.util.Vector elements = new java.util.Vector();
    Double[] dbls = (Double[]) obj;
    for (int i=0;i<dbls.length;i++)
    {
      elements.addElement(dbls[i]);
    }

    return serialize_array(name, elements);
  }

  /**
   * Serialize a Boolean array
   */
  private String serialize_booleanarray(String name, Object obj)
  {
    java.util.Vector elements = new java.util.Vector();
    Boolean[] bools = (Boolean[]) obj;
    for (int i=0;i<bools.length;i++)
    {
      elements.addElement(bools[i]);
    }

    return serialize_array(name, elements);
  }

  /**
   * Serialize a boolean array
   */
  private String serialize_boolarray(String name, Object obj)
  {
    java.util.Vector elements = new java.util.Vector();
    boolean[] bools = (boolean[]) obj;
    for (int i=0;i<bools.length;i++)
    {
      // Each element then goes through serialize_boolean, which writes 1 or 0.
      elements.addElement(new Boolean(bools[i]));
    }

    return serialize_array(name, elements);
  }

  /**
   * Serialize an Integer array
   */
  private String serialize_integerarray(String name, Object obj)
  {
    java.util.Vector elements = new java.util.Vector();
    Integer[] ints = (Integer[]) obj;
    for (int i=0;i<ints.length;i++)
    {
      elements.addElement(ints[i]);
    }

    return serialize_array(name, elements);
  }

  /**
   * Serialize an integer
   */
  private String serialize_integer(String name, Object obj)
  {
    return "<value><i4>" +
    obj.toString() + "</i4></value>\n";
  }

  /**
   * Deserialize an integer array
   */
  private Object deserialize_intarray(Object obj, Class desiredClass)
  {
    java.util.Vector v = (java.util.Vector)obj;
    int ints[] = new int[v.size()];
    for (int i=0;i<v.size();i++)
    {
      // Parsing the toString form accepts both Integer elements and numeric strings, for example
      // "42" becomes 42. Any other text throws NumberFormatException. obj must be a Vector, or the
      // cast throws ClassCastException.
      ints[i] = Integer.parseInt(v.elementAt(i).toString());
    }
    return ints;
  }

  /**
   * Deserialize an Integer array
   */
  private Object deserialize_integerarray(Object obj, Class desiredClass)
  {
    java.util.Vector v = (java.util.Vector)obj;
    Integer ints[] = new Integer[v.size()];
    for (int i=0;i<v.size();i++)
    {
      ints[i] = new Integer(v.elementAt(i).toString());
    }
    return ints;
  }

  /**
   * Serialize a string
   */
  private String serialize_string(String name, Object obj)
  {
    return "<value><string>" +
    StringUtils.encodeEntities((String) obj) + "</string></value>\n";
  }

  /**
   * Serialize a string array
   */
  private String serialize_stringarray(String name, Object obj)
  {
    java.util.Vector elements = new java.util.Vector();
    String[] ints = (String[]) obj;
    for (int i=0;i<ints.length;i++)
    {
      elements.addElement(ints[i]);
    }

    return serialize_array(name, elements);
  }

  /**
   * Deserialize a String array
   */
  private Object deserialize_stringarray(Object obj, Class desiredClass)
  {
    java.util.Vector v = (java.util.Vector)obj;
    String[] str = new String[v.size()];
    for (int i=0;i<v.size();i++)
    {
      // Each element is turned into text whatever its type, so an Integer 5 becomes "5".
      str[i] = v.elementAt(i).toString();
    }
    return str;
  }

  /**
   * Serialize a double
   */
  private String serialize_double(String name, Object obj)
  {
    return "<value><double>" +
    obj.toString() + "</double></value>\n";
  }

  /**
   * Deserialize an double array
   */
  private Object deserialize_dblarray(Object obj, Class desiredClass)
  {
    java.util.Vector v = (java.util.Vector)obj;
    double[] dbls = new double[v.size()];
    for (int i=0;i<dbls.length;i++)
    {
      // Works like the int case: each element's text, such as "2.5", is parsed, and text that is
      // not a number throws NumberFormatException.
      dbls[i] = Double.parseDouble(v.elementAt(i).toString());
    }
    return dbls;
  }

  /**
   * Deserialize an double <I>Double</I> array
   */
  private Object deserialize_doublearray(Object obj, Class desiredClass)
  {
    java.util.Vector v = (java.util.Vector)obj;
    Double[] dbls = new Double[v.size()];
    for (int i=0;i<dbls.length;i++)
    {
      dbls[i] = new Double(Double.parseDouble(v.elementAt(i).toString()));
    }
    return dbls;
  }

  /**
   * Serialize a boolean
   */
  private String serialize_boolean(String name, Object obj)
  {
    // A Boolean is written as 1 or 0 rather than true or false.
    int value = 0;
    if (((Boolean)obj).booleanValue())
      value = 1;
    return "<value><boolean>" +
    value + "</boolean></value>\n";
  }

  /**
   * Deserialize an boolean array
   */
  private Object deserialize_boolarray(Object obj, Class desiredClass)
  {
    java.util.Vector v = (java.util.Vector)obj;
    boolean[] bools = new boolean[v.size()];
    for (int i=0;i<bools.length;i++)
    {
      // new Boolean(String) is true only for "true" in any letter case. A Boolean element gives
      // "true" and so true, while a string element "1" gives false.
      bools[i] = new Boolean(v.elementAt(i).toString()).booleanValue();
    }
    return bools;
  }

  /**
   * Deserialize an boolean <I>Boolean</I> array
   */
  private Object deserialize_booleanarray(Object obj, Class desiredClass)
  {
    java.util.Vector v = (java.util.Vector)obj;
    Boolean[] bools = new Boolean[v.size()];
    for (int i=0;i<bools.length;i++)
    {
      // Uses the same rule as deserialize_boolarray: only the text "true", ignoring case, gives
      // TRUE.
      bools[i] = new Boolean(v.elementAt(i).toString());
    }
    return bools;
  }

  /**
   * Serialize a date
   */
  private String serialize_date(String name, Object obj)
  {
    // The pattern has no zone field, so the time is written in the JVM's default time zone. The
    // result has the form eight date digits, then T, then HH:mm:ss. Response parses it with the
    // same pattern.
    String pattern = "yyyyMMdd'T'HH:mm:ss";
    SimpleDateFormat formatter = new SimpleDateFormat(pattern);
    StringBuffer tmpbuffer = new StringBuffer();
    tmpbuffer.append("<value><dateTime.iso8601>");

    // format appends the date straight after the opening tag in tmpbuffer and returns that same
    // buffer. The FieldPosition argument is required by the method signature but its result is not
    // read.
    StringBuffer output = formatter.format(obj, tmpbuffer, new FieldPosition(0));
    output.append("</dateTime.iso8601></value>\n");
    return output.toString();
  }

  
  /**
  * Deserialize.
  */
  public Object deserialize(Object obj, Class desiredClass)
  {
      _log.debug("Attempting to deserialize " + obj + " as " + desiredClass);
      // The Class for Character is looked up once and cached in characterClass. Only the first
      // character of the text is kept, so "abc" becomes 'a'. An empty string throws
      // ArrayIndexOutOfBoundsException.
      if (desiredClass==(characterClass==null?(characterClass=loadClass("java.lang.Character")):characterClass))
      {
        String strValue = String.valueOf(obj.toString());
        char c = strValue.toCharArray()[0];
        return new java.lang.Character(c);
      }
      else if (desiredClass.getName().equals("[I"))
      {
        return deserialize_intarray(obj, desiredClass);
      }
      else if (desiredClass.getName().equals("[Ljava.lang.String;"))
      {
        return deserialize_stringarray(obj, desiredClass);
      }
      else if (desiredClass.getName().equals("[Ljava.lang.Integer;"))
      {
        return deserialize_integerarray(obj, desiredClass);
      }
      else if (desiredClass.getName().equals("[D"))
      {
        return deserialize_dblarray(obj, desiredClass);
      }
      else if (desiredClass.getName().equals("[Ljava.lang.Double;"))
      {
        return deserialize_doublearray(obj, desiredClass);
      }
      else if (desiredClass.getName().equals("[Z"))
      {
        return deserialize_boolarray(obj, desiredClass);
      }
      else if (desiredClass.getName().equals("[Ljava.lang.Boolean;"))
      {
        return deserialize_booleanarray(obj, desiredClass);
      }
      // Any other desired class, including Hashtable, Vector or Integer, passes through without
      // conversion.
      return obj;
  }

  /**
   * Cached Class objects, filled lazily through loadClass on first use.
   */
  static Class primitiveSerializerClass;
  static Class characterClass;
  static Class loadClass(String className)
  {
	Class theClass = null;
	try {
		theClass = Class.forName(className);
	}
	catch(ClassNotFoundException e) {
		// The checked ClassNotFoundException is turned into an Error so that loadClass can be
		// called from a static field initializer and from expressions.
		throw new NoClassDefFoundError(e.getMessage());
	}
	return(theClass);
  }

}
