/*
 * Wraps a reflective call of a named public method on a context object, with zero or one argument.
 * Construct it, call find to resolve the Method, then call call. call invokes m_method directly,
 * so find must have returned true first. Failures are passed as localised messages to reportError,
 * which does nothing here and can be overridden by subclasses.
 */
package pvcs.indius.common;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import pvcs.i18n.I18n;

// ----------------------------------------------------------------------------
// public class Callable
//
public class Callable {
  Object   m_context;
  String   m_methodName;
  Class    m_argTypes[];
  Object   m_argValues[];
  Method   m_method;

  public Callable(Object context, String methodName) {
    this(context, methodName, null);
  }

  /**
   * A null arg means a method with no arguments. Otherwise the argument type starts as the runtime
   * class of arg, and find widens it along the superclass chain only.
   */
  public Callable(Object context, String methodName, Object arg) {
    m_context        = context;
    m_methodName     = methodName;
    m_argTypes       = null;
    m_argValues      = null;
    if (arg != null) {
      m_argTypes     = new Class[1];
      m_argTypes[0]  = arg.getClass();
      m_argValues    = new Object[1];
      m_argValues[0] = arg;
    }
    m_method         = null;
  }
  
  public boolean find() {
    Class parentClass;

    // getMethod needs exact parameter types, so each failure replaces the argument type with its
    // superclass and retries. For example, an Integer arg tries Integer, then Number, then Object,
    // and fails once Object has no superclass. Once m_method is set, later calls return true at
    // once.
    while (m_method == null) {
      try {
        m_method = m_context.getClass().getMethod(m_methodName, m_argTypes);
      }
      catch (NoSuchMethodException e) {
        // Try again with a more generic class
        if (m_argTypes == null) {
          reportError(I18n.getStr(callableClass == null ? (callableClass = classForName("pvcs.indius.common.Callable")) : callableClass, "CC_ERR_CFM", "Could not find method"));
          return false;
        }
        parentClass = m_argTypes[0].getSuperclass();
        if (parentClass != null) m_argTypes[0] = parentClass;
        else {
          reportError(I18n.getStr(callableClass == null ? (callableClass = classForName("pvcs.indius.common.Callable")) : callableClass, "CC_ERR_CFM", "Could not find method"));
          return false;
        }
      }
    }
    return true;
  }
  
  public boolean call() {
    try {
      // For a method with no arguments m_argValues is null, which invoke treats as no arguments.
      m_method.invoke(m_context, m_argValues);
    }
    catch (IllegalAccessException e) {
      reportError(I18n.getStr(callableClass == null ? (callableClass = classForName("pvcs.indius.common.Callable")) : callableClass, "CC_ERR_NAA", "Not allowed access to the method"));
      return false;
    }
    catch (IllegalArgumentException e) {
      reportError(I18n.getStr(callableClass == null ? (callableClass = classForName("pvcs.indius.common.Callable")) : callableClass, "CC_ERR_IA", "Illegal or inappropriate argument passed to"));
      return false;
    }
    catch (InvocationTargetException e) {
      reportError(I18n.getStr(callableClass == null ? (callableClass = classForName("pvcs.indius.common.Callable")) : callableClass, "CC_ERR_EXT", "Exception thrown during invocation of"));
      // After reporting, the underlying exception's message and stack trace are printed to
      // standard output.
      Throwable cause = e.getTargetException();
      if (cause != null) {
        System.out.println(cause.getMessage());
        cause.printStackTrace(System.out);
      }
      return false;
    }
    return true;
  }

  protected void reportError(String msg) {
  }
  
  /**
   * Caches the Callable class for the I18n lookups above. It is filled on first use.
   */
  static Class callableClass;
  /**
   * A ClassNotFoundException is rethrown as NoClassDefFoundError, so callers need not catch a
   * checked exception.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
