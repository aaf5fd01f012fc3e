package com.tm.xmlrpc;

import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <B>SystemHandler</B> replies to "system.*" messages as specified the XML-RPC
 * "Standard".
 */
public class SystemHandler implements Handler, GuardHandler
{
  /**
   * The <B>CallManager</B> that instanciated me.
   */
  private CallManager _callManager = null;

  /**
   * The methods I'm exposing
   */
  private Hashtable _exposedMethods = new Hashtable();

  /**
   * The public constructor.
   *
   * @param callManager the <B>CallManager</B> that instanciated me.
   */
  public SystemHandler(CallManager callManager)
  {
    // Set up the callManager
    _callManager = callManager;
    // Expose methods
    exposeMethod("listMethods", "Returns an array of all available calls on this server.");
    exposeMethod("methodHelp", "Returns a string describing the usage of the method.");
    exposeMethod("methodSignature", "Returns an array containing the return type and parameters types to be passed to a method.");
    exposeMethod("getCapabilities", "Returns a struct, containing structs, which describe " +
    "this system's capabilities.");
  }

  /**
   * Expose a method with the given name
   */
  private void exposeMethod(String name, String help)
  {
    _exposedMethods.put(name, help);
  }

  /**
   * Am I exposing the given method?
   *
   * @param name the name of a method to check
   */
  public boolean methodIsExposed(String name)
  {
    return _exposedMethods.containsKey(name);
  }

  /**
   * Get the method's help, if it exists
   */
  public String getMethodHelp(String method)
  {
    String help = ((String)_exposedMethods.get(method));
    if (help==null)
      help = "No help available for " + method;
    return help;
  }

  /**
   * List the methods available
   */
  public Vector listMethods()
  {
    Vector retval = new Vector();
    Hashtable handlers = _callManager.getHandlers();
    Enumeration keys = handlers.keys();
    while (keys.hasMoreElements())
    {
      String handlerName = (String)keys.nextElement();
      Object handlerObj = handlers.get(handlerName);
      // if the object is an instance of GuardHandler
      // then we need to use the object's methodIsExposed method.
      Method [] methods = (handlerObj.getClass()).getMethods();
      for (int c=0;c<methods.length;c++)
      {
        // A handler that is not a GuardHandler lists every public method, including those
        // inherited from Object such as wait and hashCode.
        if (!(handlerObj instanceof GuardHandler) ||
        (((GuardHandler)handlerObj).methodIsExposed(methods[c].getName())))
          retval.addElement(handlerName + "." + methods[c].getName());
      }
    }
    return retval;
  }

  /**
   * Get the method's signature
   */
  public Vector methodSignature(String method) throws Exception
  {
    Vector retval = new Vector();
    Object handlerObj = _callManager.getHandlerForCall(method);
    String methodName = _callManager.getMethodForCall(method);
    if (handlerObj == null ||
        methodName == null)
      throw new Exception("Method or handler does not exist.");
    else
    {
      // We've got hold of it, now get the signature
      Method [] methods = (handlerObj.getClass()).getMethods();
      for (int c=0;c<methods.length;c++)
      {
        // With overloads, only the first method of that name returned by getMethods is described.
        // That order is not specified.
        if (methods[c].getName().equals(methodName))
        {
          Class returnType = methods[c].getReturnType();
          Class [] paramTypes = methods[c].getParameterTypes();
          // The result is the return type name followed by each parameter type name; int
          // foo(String) gives ["int", "java.lang.String"].
          retval.addElement(returnType.getName());
          for (int d=0;d<paramTypes.length;d++)
          {
            retval.addElement(paramTypes[d].getName());
          }
          // leave the loop, we've got what we're looking for.
          break;
        }
      }
    }
    return retval;
  }

  /**
   * Ask for help from the SystemHandler
   * <P>
   * Note: This may slow down XML-RPC performance a little. Also note
   * that two different Objects could return the same method name.
   * This algorithm only checks the first one it finds.
   */
  public String methodHelp(String method)
  {
    Object handlerObj = _callManager.getHandlerForCall(method);
    String methodName = _callManager.getMethodForCall(method);
    // Handlers that do not implement Handler cannot give help, so a fixed message is returned
    // instead.
    if ((handlerObj == null) ||
        (!(handlerObj instanceof Handler)))
      return "Sorry. No help is available for this method.";
    else
    {
      return ((Handler) handlerObj).getMethodHelp(methodName);
    }
  }

  /**
   * A struct containing other structs. Each struct describes a
   * different capability.
   */
  public Hashtable getCapabilities()
  {
    Hashtable h = new Hashtable();
    Hashtable xmlrpcspecs = new Hashtable();
    // Fault Code Spec
    xmlrpcspecs.put("specUrl", "http://xmlrpc-epi.sourceforge.net/specs/rfc.fault_codes.php");
    // This is an integer version stamp for the fault-code capability, as that capability's struct
    // defines it.
    xmlrpcspecs.put("specVersion", new Integer(20010516));
    h.put("faults_interop", xmlrpcspecs);

    return h;
  }
}
