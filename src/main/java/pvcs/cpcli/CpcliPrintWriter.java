/*
 * Routes all text written through the overridden write, print and println methods to the native
 * outStringCallback, flagged as error or normal output by m_errOutput. The PipedOutputStream
 * handed to the superclass receives nothing. flush, close and setError do nothing, and checkError
 * always returns false. Each call looks up the handle for the current session, and text is dropped
 * when that handle is negative.
 */
package pvcs.cpcli;

import java.io.PipedOutputStream;
import java.io.PrintWriter;

import pvcs.i18n.S;
import pvcs.system.PvcsSystem;

public class CpcliPrintWriter extends PrintWriter {
    protected boolean m_errOutput;
    
    /**
     * Package-private, so instances are created only within pvcs.cpcli.
     */
    CpcliPrintWriter(boolean errOutput) {
        super(new PipedOutputStream());
        m_errOutput = errOutput;
    }
    
    public void flush() {
    }
    public void close() {
    }
    public boolean checkError() {
        return false;
    }
    protected void setError() {
    }
    /**
     * String.valueOf(int) gives decimal digits, so write(65) sends "65".
     */
    public void write(int c) {
        outString(String.valueOf(c));
    }
    public void write(char buf[], int off, int len) {
        outString(new String(buf, off, len));
    }
    public void write(char buf[]) {
        outString(String.valueOf(buf));
    }
    public void write(String s, int off, int len) {
        // The end index is off + len. A range past the string's end throws
        // StringIndexOutOfBoundsException.
        outString(s.substring(off, off + len));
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
    /**
     * A null obj prints "null", as a standard PrintWriter does.
     */
    public void print(Object obj) {
        outString(String.valueOf(obj));
    }
    /**
     * Line ends use S.CR rather than the platform line separator.
     */
    public void println() {
        outString(S.CR);
    }
    public void println(boolean b) {
        outString(String.valueOf(b) + S.CR);
    }
    public void println(char c) {
        outString(String.valueOf(c) + S.CR);
    }
    public void println(int i) {
        outString(String.valueOf(i) + S.CR);
    }
    public void println(long l) {
        outString(String.valueOf(l) + S.CR);
    }
    public void println(float f) {
        outString(String.valueOf(f) + S.CR);
    }
    public void println(double d) {
        outString(String.valueOf(d) + S.CR);
    }
    public void println(char s[]) {
        outString(String.valueOf(s) + S.CR);
    }
    public void println(String s) {
        outString(s + S.CR);
    }
    public void println(Object obj) {
        outString(String.valueOf(obj) + S.CR);
    }
    
    protected void outString(String s) {
        int ptr;
        
        ptr = Cpcli.getCpcli().getHandleFromSession(PvcsSystem.getSystem().getSession());
        // A negative handle drops the text without any error.
        if (ptr >= 0) {
            outStringCallback(m_errOutput, ptr, s);
        }
    }
    
    private native void outStringCallback(boolean errFlag, int ptr, String s);
}
