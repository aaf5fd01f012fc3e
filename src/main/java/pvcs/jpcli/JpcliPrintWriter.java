package pvcs.jpcli;

import java.io.OutputStream;
import java.io.PrintWriter;

import pvcs.i18n.S;
import pvcs.system.PvcsSystem;

/**
 * This is a file-like output stream that uses the output or error callbacks to provide the output within the
 * Java CLI runtime.  Care should be taken to ensure that the output or error callbacks have been initialized
 * prior to usage.
 */
public class
	JpcliPrintWriter
			extends PrintWriter {
	
	/** Whether this object represents an error stream */
	protected boolean
		m_errOutput;
	 
	/**
	 * Constructor 
	 * @param errOutput				true indicates that this output goes to the errorCallback
	 */
	public JpcliPrintWriter(boolean errOutput) {
		// The underlying stream discards; every write and print is overridden to go to the
		// callbacks (a null stream would make the PrintWriter constructor throw).
		super(OutputStream.nullOutputStream());
		m_errOutput = errOutput;
	}
	
	/**
	 * Flush, close and checkError do nothing because output is handed to the callback at once.
	 */
	public void flush() {
		return;
	}
	
	public void close() {
		return;
	}
	
	public boolean checkError() {
		return(false);
	}
	
	/** Set the error state */
	protected void setError() {
		/* Do nothing always succeed */
	}
	
	public void write(int c) {
		outString(String.valueOf((char)c));
	}
	
	public void write(char buf[], int off, int len) {
		outString(new String(buf, off, len));
	}
	public void write(char buf[]) {
		outString(String.valueOf(buf));
	}
	
	public void write(String s, int off, int len) {
		// Unlike PrintWriter, takes the range as offset and length and throws if it runs past the
		// string.
		outString(s.substring(off, (off+len)));
	}
	public void write(String s) {
		outString(s);
	}
	
	public void print(boolean b) {
		outString(String.valueOf(b));
	}
	public void print(char c) {
		outString(String.valueOf(c));
	}
	public void print(int i) {
		outString(String.valueOf(i));
	}
	public void print(long l) {
		outString(String.valueOf(l));
	}
	public void print(float f) {
		outString(String.valueOf(f));
	}
	public void print(double d) {
		outString(String.valueOf(d));
	}
	public void print(char s[]) {
		outString(String.valueOf(s));
	}
	public void print(String s) {
		outString(s);
	}
	public void print(Object obj) {
		// A null object prints "null", as PrintWriter does; the same holds for println(Object).
		outString(String.valueOf(obj));
	}
	public void println() {
		outString(S.CR);
	}
	public void println(boolean x) {
		outString(String.valueOf(x)+S.CR);
	}
	public void println(char x) {
		outString(String.valueOf(x)+S.CR);
	}
	public void println(int x) {
		outString(String.valueOf(x)+S.CR);
	}
	public void println(long x) {
		outString(String.valueOf(x)+S.CR);
	}
	public void println(float x) {
		outString(String.valueOf(x)+S.CR);
	}
	public void println(double x) {
		outString(String.valueOf(x)+S.CR);
	}
	public void println(char x[]) {
		outString(String.valueOf(x)+S.CR);
	}
	public void println(String x) {
		outString(x+S.CR);
	}
	public void println(Object x) {
		outString(String.valueOf(x)+S.CR);
	}
	
	/**
	 * Pass a string to the output or error callback.
	 * @param s
	 */
	protected void outString(String s) {
		JpcliRunContext runContext = null;
		Object userContext = null;
		
		// Output is dropped if the session or run context cannot be reached.
		try {
			runContext = (JpcliRunContext)PvcsSystem.getSystem().getSession().getValue("pvcs.jpcli.JpcliRunContext");
			
		}
		catch(Exception e) {
			return;
		}
		// Output is also dropped if the session holds no run context.
		if(runContext == null) {
			return;
		}
		userContext = runContext.getUserContext();
		
		try {
			if(m_errOutput) {
				runContext.getError().Output(s, userContext);
			}
			else {
				runContext.getOutput().Output(s, userContext);
			}
		}
		catch(JpcliCallbackException e) {
			return;
		}
		
	}
}
