/*
 * Tests the XML-RPC call manager with a handler registered under "validator1", both directly
 * through processCall and through a WebServer or TCPServer started as a daemon thread on a port
 * from freePort. The server thread starts asynchronously, so each networked test retries its first
 * connection or call up to 50 times, 100 ms apart. The raw-socket tests write HTTP requests by
 * hand and parse the answers with readAnswer, so they can check status lines that the client
 * classes would not expose.
 */
package com.tm.xmlrpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

import com.tm.tmutils.FileUtils;

public class CallManagerTest
{
  /**
   * Binding to port 0 makes the system pick an unused port; the socket is closed right away so the
   * server under test can bind that port.
   */
  private static int freePort() throws Exception
  {
    ServerSocket s = new ServerSocket(0);
    int port = s.getLocalPort();
    s.close();
    return port;
  }

  /**
   * Each test builds its own CallManager, so no handler state is shared between tests.
   */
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
    // A fault is taken to mean the server is not listening yet, so the call is rebuilt and resent
    // until one succeeds or 50 tries pass.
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
    // The reply is converted to an int array; length 3 and last element 8 match the {3, 5, 8} that
    // was sent.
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
    // The loop stops as soon as the TCPTransport constructor succeeds; after 50 failures transport
    // is still null.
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
      assertEquals(new Integer(1), ((Hashtable)r.getResponse()).get("ctAmpersands"));

      // The second Call reuses the same transport, so it travels over the socket the first call
      // kept open.
      call = new Call(transport);
      call.setMethodName("validator1.exceptionTest");
      r = call.sendCall();
      assertTrue(r.isFault());
      // A handler that throws yields faultCode -1, unlike the -32601 that an unexposed method gets
      // in the next test.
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

    // processCall takes the request XML as a string and returns the reply XML, with no transport
    // involved.
    Response r = new Response(cm.processCall(
      "<?xml version=\"1.0\"?><methodCall><methodName>system.listMethods</methodName><params></params></methodCall>"));
    Vector methods = (Vector)r.getResponse();
    assertTrue(methods.contains("validator1.echoString"));
    assertTrue(methods.contains("system.methodHelp"));
    // system.getMethodHelp must be absent from the list even though the request below names it.
    assertFalse(methods.contains("system.getMethodHelp"));

    r = new Response(cm.processCall(
      "<?xml version=\"1.0\"?><methodCall><methodName>system.getMethodHelp</methodName>"
      + "<params><param><value><string>x</string></value></param></params></methodCall>"));
    assertTrue(r.isFault());
    assertEquals(new Integer(-32601), ((Hashtable)r.getResponse()).get("faultCode"));
  }

  /** Reads one HTTP answer: its status line, after its headers and a body of Content-Length bytes. */
  private static String[] readAnswer(InputStream in) throws Exception
  {
    // Both the status line and the header lines are read through FileUtils.readLine with a 2048
    // limit; the header loop ends at the first empty line.
    String status = FileUtils.readLine(in, 2048);
    int length = 0;
    for (String line = FileUtils.readLine(in, 2048); line.length() > 0; line = FileUtils.readLine(in, 2048))
      if (line.toLowerCase().startsWith("content-length:"))
        length = Integer.parseInt(line.substring(15).trim());
    byte[] body = new byte[length];
    // read may return fewer bytes than asked for, so the loop keeps reading until the whole body
    // has arrived.
    for (int n = 0; n < length; )
      n += in.read(body, n, length - n);
    return new String[] {status, new String(body, "UTF-8")};
  }

  /** Starts a WebServer on a free port and connects to it. */
  private static Socket connectToNewServer() throws Exception
  {
    int port = freePort();
    WebServer server = new WebServer(port, validatorCalls());
    server.setDaemon(true);
    server.start();

    Socket s = null;
    // Retries until the connection is accepted; after 50 failures the method returns null.
    for (int tries = 0; s == null && tries < 50; tries++)
    {
      try { s = new Socket("127.0.0.1", port); }
      catch (Exception e) { Thread.sleep(100); }
    }
    return s;
  }

  /** Each request on a kept connection is answered: a POST with no Content-Type, then a GET. */
  @Test
  public void webServerAnswersEachRequestOfAKeptConnection() throws Exception
  {
    Socket s = connectToNewServer();
    try
    {
      // The 10 second timeout makes a server that never answers fail the test rather than hang it.
      s.setSoTimeout(10000);
      OutputStream out = s.getOutputStream();
      InputStream in = new BufferedInputStream(s.getInputStream());
      String body = "<?xml version=\"1.0\"?><methodCall><methodName>validator1.echoString</methodName>"
        + "<params><param><value><string>hello</string></value></param></params></methodCall>";
      // Content-Length uses body.length(), which equals the byte count only because the body is
      // entirely ASCII.
      out.write(("POST /RPC2 HTTP/1.1\r\nConnection: keep-alive\r\nContent-Length: " + body.length()
        + "\r\n\r\n" + body).getBytes("UTF-8"));
      out.flush();
      String[] answer = readAnswer(in);
      assertEquals("HTTP/1.1 200 OK", answer[0]);
      assertEquals("hello", new Response(answer[1]).getResponse());

      // The GET is sent on the same socket after the POST's answer has been read, so the expected
      // 405 shows the connection stayed open.
      out.write("GET /RPC2 HTTP/1.1\r\n\r\n".getBytes("UTF-8"));
      out.flush();
      assertEquals("HTTP/1.1 405 Method Not Allowed", readAnswer(in)[0]);
    }
    finally
    {
      s.close();
    }
  }

  /** A POST that carries no Content-Length, so no body, is answered 400 Bad Request. */
  @Test
  public void webServerAnswersAPostWithoutContentLength() throws Exception
  {
    Socket s = connectToNewServer();
    try
    {
      s.setSoTimeout(10000);
      // The request has a Host header but no Content-Length.
      s.getOutputStream().write("POST /RPC2 HTTP/1.1\r\nHost: 127.0.0.1\r\n\r\n".getBytes("UTF-8"));
      s.getOutputStream().flush();
      assertEquals("HTTP/1.1 400 Bad Request", readAnswer(new BufferedInputStream(s.getInputStream()))[0]);
    }
    finally
    {
      s.close();
    }
  }

  /** A struct member whose name holds '&' or '<' is echoed back under the same name. */
  @Test
  public void structMemberNamesWithEntitiesComeBack() throws Exception
  {
    // The member name arrives as R&amp;D &lt;1&gt; and must come back keyed by its decoded form
    // "R&D <1>".
    Response r = new Response(validatorCalls().processCall(
      "<?xml version=\"1.0\"?><methodCall><methodName>validator1.echoStructTest</methodName><params><param>"
      + "<value><struct><member><name>R&amp;D &lt;1&gt;</name><value><i4>7</i4></value></member></struct></value>"
      + "</param></params></methodCall>"));
    assertFalse(r.isFault());
    assertEquals(new Integer(7), ((Hashtable)r.getResponse()).get("R&D <1>"));
  }
}
