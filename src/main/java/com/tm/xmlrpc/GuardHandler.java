package com.tm.xmlrpc;

/**
 * A <B>GuardHandler</B> is a handler that only lets the methods it exposes be
 * called through XML-RPC; the <CODE>CallManager</CODE> refuses the others.
 */
public interface GuardHandler
{
  /**
   * Am I exposing the given method?
   *
   * @param name the name of a method, without the handler name
   */
  public boolean methodIsExposed(String name);
}
