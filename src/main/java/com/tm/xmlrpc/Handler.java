package com.tm.xmlrpc;

/**
 * A <B>Handler</B> is an object registered with the <CODE>CallManager</CODE> that
 * can describe the methods it serves ("system.methodHelp").
 */
public interface Handler
{
  /**
   * Get the help text of one of my methods
   *
   * @param method the name of the method, without the handler name
   */
  public String getMethodHelp(String method);
}
