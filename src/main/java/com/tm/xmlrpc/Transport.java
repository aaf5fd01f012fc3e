package com.tm.xmlrpc;

/**
 * Interface that both the HTTPTransport and the TCPTransport implement.
 * This allows for a TCP call to execute in same manner in which an HTTP call does.
 *
 */
public interface Transport{
    public Response sendCall(Call c);
    public String sendString(String s);
}
