/*
 * Prints a prompt and reads the reply line. Raw streams are wrapped in a buffered reader and a
 * buffered print writer, and either side can be replaced later through the setters.
 */
package pvcs.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public class MLPrompt {
    private String m_prompt    = "";
    private InputStream m_rawIn = null;
    private OutputStream m_rawOut = null;
    private BufferedReader m_in      = null;
    private PrintWriter m_out  = null;

    public MLPrompt() {
	this("", System.in, System.out);
    }

    public MLPrompt(String prompt, InputStream in, OutputStream out) {
	m_prompt   = prompt;
	m_rawIn  = in;
	m_in     = new BufferedReader(new InputStreamReader(in));
	m_rawOut = out;
	m_out    = new PrintWriter(new BufferedWriter(new OutputStreamWriter(out)));
    }

    /**
     * Leaves the raw stream fields null, so getInputStream and getOutputStream return null unless
     * streams are set later.
     */
    public MLPrompt(String prompt, BufferedReader in, PrintWriter out) {
	m_prompt  = prompt;
	m_in    = in;
	m_out   = out;
    }

    /**
     * Flushes the prompt before blocking on input, so it shows through the buffered writer;
     * returns null at end of input.
     */
    public String readLine() throws IOException {
	m_out.print(m_prompt);
	m_out.flush();
	return m_in.readLine();
    }

    public void setPrompt(String prompt) {
	m_prompt = prompt;
    }

    public String getPrompt() {
	return m_prompt;
    }

    public void setInputStream(InputStream in) {
	m_rawIn = in;
	m_in = new BufferedReader(new InputStreamReader(in));
    }

    public InputStream getInputStream() {
	return m_rawIn;
    }

    public void setOutputStream(OutputStream out) {
	m_rawOut   = out;
	m_out    = new PrintWriter(new BufferedWriter(new OutputStreamWriter(out)));
    }

    public OutputStream getOutputStream() {
	return m_rawOut;
    }

    /**
     * Replaces only the writer; getOutputStream still returns whatever raw stream was set before.
     */
    public void setPrintWriter(PrintWriter out) {
	m_out = out;
    }

    public PrintWriter getPrintWriter() {
	return m_out;
    }

    public void setReader(BufferedReader in) {
	m_in = in;
    }

    public BufferedReader getReader() {
	return m_in;
    }
}
