package com.tm.xmlrpc;

import com.tm.tmutils.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <B>CallManager</B> dispatches XML-RPC calls to the handler objects registered
 * with it. A call to "name.method" invokes the public method <I>method</I> of the
 * handler registered as <I>name</I>, with the parameters of the call converted to
 * the method's parameter types, and returns the result as an XML-RPC response.
 * The "system" handler is always registered.
 */
public class CallManager
{
  /**
   * The logger for this class
   */
  private static Logger _log = new Logger(CallManager.class);

  /**
   * The handlers, by name
   */
  private Hashtable _handlers = new Hashtable();

  /**
   * Create a call manager with the "system" handler
   */
  public CallManager()
  {
    addHandler("system", new SystemHandler(this));
  }

  /**
   * Register a handler
   *
   * @param name the name the calls use for the handler
   * @param handler the object whose public methods are called
   */
  public void addHandler(String name, Object handler)
  {
    _handlers.put(name, handler);
  }

  /**
   * Get the handlers, by name
   */
  public Hashtable getHandlers()
  {
    return _handlers;
  }

  /**
   * Get the handler a call goes to
   *
   * @param call the method name of the call, "handler.method"
   * @return the handler, or null if there is none
   */
  public Object getHandlerForCall(String call)
  {
    int dot = call.lastIndexOf('.');
    if (dot < 0)
      return null;
    return _handlers.get(call.substring(0, dot));
  }

  /**
   * Get the method a call goes to
   *
   * @param call the method name of the call, "handler.method"
   * @return the method name, or null if the call names no handler
   */
  public String getMethodForCall(String call)
  {
    int dot = call.lastIndexOf('.');
    if (dot < 0)
      return null;
    return call.substring(dot + 1);
  }

  /**
   * Process an XML-RPC call
   *
   * @param xml the XML of the call
   * @return the XML of the response
   */
  public String processCall(String xml)
  {
    Response response = new Response();
    Call call = null;
    try
    {
      call = new Call(xml);
    }
    catch (XMLRPCException e)
    {
      response.setFault(e.getFaultCode(), e.getFaultString());
      return response.toString();
    }
    catch (Exception e)
    {
      _log.error(e);
      response.setFault(-32700, "parse error. not well formed");
      return response.toString();
    }

    String name = call.getMethodName();
    Object handler = getHandlerForCall(name);
    String methodName = getMethodForCall(name);
    if (handler == null ||
        (handler instanceof GuardHandler && !((GuardHandler)handler).methodIsExposed(methodName)))
    {
      response.setFault(-32601, "server error. requested method " + name + " not found");
      return response.toString();
    }

    Vector params = call.getParameters();
    Method[] methods = handler.getClass().getMethods();
    boolean found = false;
    for (int c=0;c<methods.length;c++)
    {
      Class[] types = methods[c].getParameterTypes();
      if (!methods[c].getName().equals(methodName) || types.length != params.size())
        continue;
      found = true;
      Object[] args = convertParameters(params, types);
      if (args == null)
        continue;
      try
      {
        Object result = methods[c].invoke(handler, args);
        // A void method, or one returning null, answers with no value
        if (methods[c].getReturnType() != Void.TYPE && result != null)
          response.addParameter(new Parameter("", result));
      }
      catch (InvocationTargetException e)
      {
        Throwable cause = e.getTargetException();
        if (cause instanceof XMLRPCException)
          response.setFault(((XMLRPCException)cause).getFaultCode(), ((XMLRPCException)cause).getFaultString());
        else
          response.setFault(-32500, "application error: " + cause);
      }
      catch (Exception e)
      {
        _log.error(e);
        response.setFault(-32603, "server error. internal xml-rpc error: " + e);
      }
      return response.toString();
    }

    if (found)
      response.setFault(-32602, "server error. invalid method parameters");
    else
      response.setFault(-32601, "server error. requested method " + name + " not found");
    return response.toString();
  }

  /**
   * Convert the values of the parameters to the parameter types of a method
   *
   * @return the arguments, or null if a value does not fit its type
   */
  private Object[] convertParameters(Vector params, Class[] types)
  {
    Object[] args = new Object[types.length];
    for (int c=0;c<types.length;c++)
    {
      Object value = ((Parameter)params.elementAt(c)).getValue();
      Class type = boxed(types[c]);
      if (!type.isInstance(value))
      {
        try
        {
          Serializer s = SerializerFactory.getInstance().getSerializer(types[c]);
          if (s != null)
            value = s.deserialize(value, types[c]);
        }
        catch (RuntimeException e)
        {
          return null;
        }
        if (!type.isInstance(value))
          return null;
      }
      args[c] = value;
    }
    return args;
  }

  /**
   * The wrapper class of a primitive type, or the type itself
   */
  private static Class boxed(Class type)
  {
    if (!type.isPrimitive())
      return type;
    if (type == Integer.TYPE) return Integer.class;
    if (type == Long.TYPE) return Long.class;
    if (type == Double.TYPE) return Double.class;
    if (type == Boolean.TYPE) return Boolean.class;
    if (type == Character.TYPE) return Character.class;
    if (type == Float.TYPE) return Float.class;
    if (type == Short.TYPE) return Short.class;
    if (type == Byte.TYPE) return Byte.class;
    return type;
  }
}
