/*
 * Tests the XML-RPC call manager three ways: through an HTTP web server, through a TCP server, and
 * by direct processCall calls. Each case uses a fresh CallManager with one handler registered
 * under "validator1". The two server tests start their server on a daemon thread at a port found
 * free just before. The client side then retries up to 50 times, 100 ms apart, so the server has
 * time to start listening.
 */
package com.tm.xmlrpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

public class CallManagerTest
{
  /**
   * Binding port 0 makes the OS choose a free port. The socket is closed again so the server can
   * bind the same number, though another process could take it in between.
   */
  private static int freePort() throws Exception
  {
    ServerSocket s = new ServerSocket(0);
    int port = s.getLocalPort();
    s.close();
    return port;
  }

  private static CallManager validatorCalls()
  {
    CallManager cm = new CallManager();
    cm.addHandler("validator1", new ValidatorServer());
    return cm;
  }

  /** A call made by the HTTP client is answered by the web server's handler. */
  @Test
  public void httpCallIsAnsweredByTheWebServer() throws Exception
  {
    int port = freePort();
    WebServer server = new WebServer(port, validatorCalls());
    server.setDaemon(true);
    server.start();

    Call call = null;
    Response r = null;
    // A fault is taken to mean the server is not answering yet. After 50 tries, about five
    // seconds, the last response is asserted, so a lasting fault fails the test.
    for (int tries = 0; tries < 50; tries++)
    {
      call = new Call(new HTTPTransport("http://127.0.0.1:" + port + "/RPC2"));
      call.setMethodName("validator1.intArrayTest");
      call.addParameter(new int[] {3, 5, 8});
      r = call.sendCall();
      if (!r.isFault())
        break;
      Thread.sleep(100);
    }
    assertFalse(r.isFault());
    int[] back = (int[])r.getResponse(int[].class);
    assertEquals(3, back.length);
    assertEquals(8, back[2]);
  }

  /** The TCP server answers over a kept socket; a handler's exception comes back as a fault. */
  @Test
  public void tcpCallsAndFaults() throws Exception
  {
    int port = freePort();
    TCPServer server = new TCPServer(port, validatorCalls());
    server.setDaemon(true);
    server.start();

    TCPTransport transport = null;
    // The loop stops at the first successful connection. If all 50 attempts fail, transport stays
    // null and the close in the finally block ends the test with a NullPointerException.
    for (int tries = 0; transport == null && tries < 50; tries++)
    {
      try { transport = new TCPTransport("127.0.0.1", port); }
      catch (Exception e) { Thread.sleep(100); }
    }
    try
    {
      Call call = new Call(transport);
      call.setMethodName("validator1.countTheEntities");
      call.addParameter("<a & 'b'>");
      Response r = call.sendCall();
      // The string holds exactly one ampersand, so the handler's ctAmpersands entry is 1.
      assertEquals(new Integer(1), ((Hashtable)r.getResponse()).get("ctAmpersands"));

      // The second call reuses the same transport, so both calls go over one open socket.
      call = new Call(transport);
      call.setMethodName("validator1.exceptionTest");
      r = call.sendCall();
      assertTrue(r.isFault());
      // The handler's exception arrives as a fault structure whose faultCode is -1.
      assertEquals(new Integer(-1), ((Hashtable)r.getResponse()).get("faultCode"));
    }
    finally
    {
      transport.close();
    }
  }

  /** The system handler lists the handlers' methods and refuses the ones it does not expose. */
  @Test
  public void systemHandlerGuardsItsMethods() throws Exception
  {
    CallManager cm = validatorCalls();

    // processCall takes the raw request XML directly, with no server involved, and its result is
    // parsed by Response.
    Response r = new Response(cm.processCall(
      "<?xml version=\"1.0\"?><methodCall><methodName>system.listMethods</methodName><params></params></methodCall>"));
    Vector methods = (Vector)r.getResponse();
    assertTrue(methods.contains("validator1.echoString"));
    assertTrue(methods.contains("system.methodHelp"));
    assertFalse(methods.contains("system.getMethodHelp"));

    r = new Response(cm.processCall(
      "<?xml version=\"1.0\"?><methodCall><methodName>system.getMethodHelp</methodName>"
      + "<params><param><value><string>x</string></value></param></params></methodCall>"));
    assertTrue(r.isFault());
    // getMethodHelp is neither listed nor run; calling it yields fault code -32601.
    assertEquals(new Integer(-32601), ((Hashtable)r.getResponse()).get("faultCode"));
  }
}
