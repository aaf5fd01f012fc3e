/*
 * Serializes objects as UTF-8 XML, delegating each object's body to a CommClassHandler from
 * CommHandlerMgr, which calls back into the field methods here. A top-level write emits the
 * prolog, DOCTYPE and root element first. An element is opened as "<tag" and its header stays open
 * so simple fields can be appended as attributes; the first nested element, CDATA field or array
 * closes it with ">". A stack of TRUE_FLAG/FALSE_FLAG records, for each open element, whether its
 * header is still open, and m_depth counts open elements. When m_depth returns to zero, the root
 * end tag and a delimiter marker are written, so every startElement needs a matching endElement.
 */
package pvcs.io.xml;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Hashtable;
import java.util.Stack;

import pvcs.i18n.I18n;
import pvcs.i18n.S;
import pvcs.io.CommClassHandler;
import pvcs.io.CommException;
import pvcs.io.CommHandlerMgr;
import pvcs.io.CommOutputStream;
import pvcs.io.CommOutputStreamWriter;
import pvcs.io.UnregisteredClassException;
import pvcs.io.WhitespaceWarningException;
import pvcs.util.Debug;
import pvcs.util.XmlDataStringConverter;

public class XmlOutputStream
    implements CommOutputStream, CommOutputStreamWriter
{
    private static final String ENCODING = "UTF-8";
    private static final String JAVA_ENCODING = "UTF8";
    public static final String NULL_TAG = "null";
    public static final String NULL_ELEMENT = "<null/>";
    public static final String HTABLE_TAG = "TABLE";
    public static final String HTABLE_ITEM_TAG = "ITEM";
    public static final String HTABLE_KEY = "KEY";
    public static final String HTABLE_VALUE_TAG = "VALUE";
    public static final String ARRAY_TAG = "ARRAY";
    public static final String ARRAY_TYPE_STRING = "string";
    public static final String SIZE = "size";
    public static final String ARRAY_ITEM_TAG = "item";
    public static final String ARRAY_ITEM_VALUE = "value";
    public static final String TRUE = "true";
    public static final String FALSE = "false";
    /**
     * Identity markers pushed on m_doingHeaders, compared with equals or ==, which for Object is
     * the same test; TRUE_FLAG means the start tag still lacks its closing ">".
     */
    public static final Object TRUE_FLAG = new Object();
    public static final Object FALSE_FLAG = new Object();
    public static final String CDATA_START = "<![CDATA[";
    public static final String CDATA_END = "]]>";

    public static final String XML_DTD_LOC = "file:///pvcs_vm.dtd";

    /**
     * Two-way map between wrapper classes and type names, filled once by the static block;
     * writeFieldIfSimple reads c_typesFromClass to emit a type attribute.
     */
    protected static Hashtable c_typesFromClass = new Hashtable();
    protected static Hashtable c_classFromType = new Hashtable();

    static {
        setTypeForClass("long",Long.class);
        setTypeForClass("int",Integer.class);
        setTypeForClass("short",Short.class);
    }
    private static void setTypeForClass(String typeName, Class c) {
        c_typesFromClass.put(c,typeName);
        c_classFromType.put(typeName,c);
    }

    protected OutputStreamWriter m_out;

    /**
     * Underlying stream, closed together with the writer.
     */

    private OutputStream m_stream;
    private Stack m_doingHeaders  = new Stack();
    /**
     * Set from the tag of the first object class written and never reset here.
     */
    private String m_topTag;
    private int m_depth           = 0;
    /**
     * When true, encodeAttributeValue throws WhitespaceWarningException on tab, LF or CR instead
     * of escaping them.
     */
    private boolean m_whitespaceWarning = false;

    public XmlOutputStream(OutputStream m) throws IOException {
        m_stream = m;
        // "UTF8" is the Java charset name matching the "UTF-8" declared in the prolog.
        m_out = new OutputStreamWriter(m_stream,JAVA_ENCODING);
    }

    public void setWhitespaceWarning(boolean x) {
        m_whitespaceWarning = x;
    }
    public boolean getWhitespaceWarning() {
        return m_whitespaceWarning;
    }
    /**
     * Turn off or on the whitespace warning exception.
     * @return The old state of the flag.
     */
    public boolean suppressWhiteSpaceWarning(boolean newValue) {
        // Sets the flag to newValue exactly as setWhitespaceWarning does, so passing true turns
        // the exception on; the old value lets a caller restore it.
        boolean oldValue = m_whitespaceWarning;
        m_whitespaceWarning = newValue;
        return oldValue;
    }
    public void flush() throws IOException {
        m_out.flush();
    }
    public void close() throws IOException {
        try {
            // The writer is closed first so its buffered characters reach m_stream before the
            // stream closes; only FileNotFoundException is swallowed.
            m_out.close();
            m_stream.close();
        } catch (FileNotFoundException e) {
            // ignored
        }
    }
    public void writeObject(String name, Object value) throws IOException {
        // A null value produces no element at all, unlike nested writeObject(Object), which writes
        // <null/>.
        if (value==null) {
            return;
        }
        startElement(name);
        writeObject(value);
        endElement(name);
    }

    public void writeCDATAField(String name, InputStream in) throws IOException {
        boolean isDebug = Debug.printingEnabled();
        StringBuffer outBuffer = null;
        if (isDebug) {
            outBuffer = new StringBuffer("xml: ");
        }
        startElement(name);
        // Closes the new element's header so the CDATA becomes content rather than landing inside
        // the start tag.
        closeElement();  // insure that in an object header we close it.
        InputStream convertedIn = XmlDataStringConverter.toStringInputStream(in);

        write(CDATA_START);
        int nch = convertedIn.read();
        char ch[]  = new char[1];
        while (nch >= 0) {
            if (isDebug) {
                ch[0] = (char) nch;
                if (ch[0] == '\n') {
                    Debug.println(outBuffer.toString());
                    outBuffer.setLength(0);
                } else {
                    outBuffer.append(ch[0]);
                }
            }
            // Each int from the converted stream is written as a single char.
            m_out.write(nch);
            nch = convertedIn.read();
        }
        if (isDebug) {
            Debug.println(outBuffer.toString());
        }
        write(CDATA_END);
        endElement(name);
    }

    public void writeCDATAField(String name, String value) throws IOException {
        startElement(name);
        closeElement();  // insure that in an object header we close it.
        write(CDATA_START);
        // The text is neither escaped nor checked for CDATA_END, so it goes out verbatim.
        write(value);
        write(CDATA_END);
        endElement(name);
    }
    public void writeObject(Object value) throws IOException {
        // Depth zero means a top-level object: the prolog and root are written, and a nested null
        // is replaced by <null/> only below that level.
        if (m_depth==0) {
            writeHeader();
        } else if (value == null) {
            startElement(NULL_TAG);
            endElement(NULL_TAG);
            return;
        }
        Class valueClass = value.getClass();
        CommHandlerMgr mgr = CommHandlerMgr.getCommHandlerMgr();
        CommClassHandler handler = mgr.getHandlerForClass(valueClass);

        if (m_topTag==null) {
            m_topTag = mgr.getTagForClass(valueClass);
        }
        // The handler writes the object's element and fields by calling back into this stream.
        handler.write(value,this);
    }
    public void startElement(String tagName) throws IOException {
        closeElement();  // insure that in an object header we close it.
        // The start tag is left without ">" so writeSimpleField can still add attributes.
        write("<" + tagName);
        m_doingHeaders.push(TRUE_FLAG);
        m_depth++;
    }
    public void endElement(String tagName) throws IOException {
        // If no child closed the header, the element self-closes: startElement("A"),
        // writeSimpleField("x","1"), endElement("A") gives <A x="1"/>.
        if (m_doingHeaders.peek().equals(TRUE_FLAG)) {
            write("/>");
        } else {
            write("</" + tagName + ">");
        }
        println();
        m_doingHeaders.pop();
        m_depth--;
        if (m_depth==0) {
            // Closing the outermost element ends the document and appends the marker that delimits
            // it in the stream.
            write("</PVCS_VM_DLG1>");
            write(XmlDelimitedInputStream.getMarkerString());
        }
    }
    public void writeField(String name, boolean value) throws IOException {
        writeSimpleField(name,value ? TRUE : FALSE);
    }
    public void writeField(String name, int value) throws IOException {
        // Zero int and long values produce no attribute, while booleans always do.
        if (value==0) {
            return;
        }
        writeSimpleField(name,Integer.toString(value));
    }
    public void writeField(String name, long value) throws IOException {
        if (value==0L) {
            return;
        }
        writeSimpleField(name,Long.toString(value));
    }
    public void writeField(String name, Object value) throws IOException {
        // Null values and non-array values of a class without a registered handler become
        // attributes; anything else becomes a child element.
        if (writeFieldIfSimple(name,value,null)) {
            return;
        }
        Class c = value.getClass();
        // Array class names start with "[" and have no handler; String[] is routed to its own
        // overload at compile time.
        if (c.getName().startsWith("[")) {
            throw new UnregisteredClassException(c);
        }
        closeElement();  // insure that in an object header we close it.
        CommHandlerMgr mgr = CommHandlerMgr.getCommHandlerMgr();
        CommClassHandler handler = mgr.getHandlerForClass(c);

        // writeStartTag writes a complete tag without touching the stack or depth, so the
        // handler's output is still checked against the enclosing element's flag.
        writeStartTag(name);
        handler.write(value,this);
        writeEndTag(name);
    }
    public void writeField(String name, String[] values) throws IOException {
        if (values==null) {
            return;
        }
        // Here Stack.peek throws EmptyStackException if no element is open.
        closeObjectHeader();  // close the object header (everything is done here).
        writeStartTag(name);
        // The size attribute is the full length, though trailing nulls are dropped: {"a", null,
        // "b", null} gives size="4" with items value="a", an empty item and value="b".
        write("<" + ARRAY_TAG + " type=" +  '"' + ARRAY_TYPE_STRING + '"' + " " + SIZE + '=' + '"' + values.length + '"'
            + ">");

        // Determine the last non-null in the array.

        int lastNonNull;

        // Scans backward; lastNonNull ends at -1 when every entry is null, so no items are
        // written.
        for (lastNonNull=values.length-1; lastNonNull>=0; lastNonNull--) {
            if (values[lastNonNull] != null) {
                break;
            }
        }
        for (int i=0; i <= lastNonNull; i++) {
            println();
            String value = values[i];
            if (value == null) {
                write("<" + ARRAY_ITEM_TAG + "/>");
            } else {
                write("<" + ARRAY_ITEM_TAG + " " + ARRAY_ITEM_VALUE + '=' + '"' + encodeAttributeValue(value)
                        + '"' + "/>");
            }
        }
        write("</" + ARRAY_TAG + ">");
        writeEndTag(name);
    }
    private void closeElement() throws IOException {
        // Does nothing when no element is open or its header is already closed.
        if ((!m_doingHeaders.isEmpty()) && m_doingHeaders.peek().equals(TRUE_FLAG)) {
            m_doingHeaders.pop();
            m_doingHeaders.push(FALSE_FLAG);
            write(">");
            println();
        }
    }
    private void writeHeader() throws IOException {
        write("<?xml version=" + '"' + "1.0" + '"' + " encoding=" + '"' + ENCODING + '"'
            + " standalone=" + '"' + "no" + '"' + "?>");
        println();
        write("<!DOCTYPE PVCS_VM_DLG1"
            + " SYSTEM " + '\'' + XML_DTD_LOC + '\'' + ">");
        println();
        write("<PVCS_VM_DLG1>");
        println();
    }
    private void writeStartTag(String name) throws IOException {
        write("<" + name + ">");
        println();
    }
    private void writeEndTag(String name) throws IOException {
        write("</" + name + ">");
        println();
    }
    public void writeSimpleField(String name, Object value) throws IOException {
        // Throws if the enclosing header is already closed, since an attribute can no longer be
        // added. The value is written unescaped; writeFieldIfSimple escapes Strings first.
        checkInObjectHeader(); // insure that we are in an object header.
        if (value==null) { // don't print null values.
            return;
        }
        write(" " + name + '=' + '"' + value.toString() + '"');
    }
    /**
     * Returns true when the value was handled as an attribute (or skipped as null); false tells
     * the caller to write it as an element.
     */
    private boolean writeFieldIfSimple(String name, Object value, String typeAttr) throws IOException {
        if (value==null) {
            return true;
        }
        String cn = value.getClass().getName();
        if (cn.startsWith("[")) {
            return false;
        }
        CommHandlerMgr mgr = CommHandlerMgr.getCommHandlerMgr();
        if (mgr.hasHandlerForClass(cn)) {
            return false;
        }
        if (value instanceof String) {
            writeSimpleField(name,encodeAttributeValue((String) value));
        } else {
            writeSimpleField(name,value.toString());
            if (typeAttr != null) {
                // For example, Integer maps to "int"; a class absent from the map yields null,
                // which writeSimpleField skips. Callers here pass null.
                writeSimpleField(typeAttr,c_typesFromClass.get(value.getClass()));
            }
        }
        return true;
    }
    private void checkInObjectHeader() {
        // Identity comparison with the marker; an empty stack throws EmptyStackException from
        // peek.
        if (m_doingHeaders.peek()==FALSE_FLAG) {
            throw new RuntimeException("XMLOutputStream error in object header");
        }
    }
    private void closeObjectHeader() throws IOException {
        if (m_doingHeaders.peek().equals(FALSE_FLAG)) {
            return;
        }
        write(">");
        println();
        m_doingHeaders.pop();
        m_doingHeaders.push(FALSE_FLAG);
    }
    private void write(String s) throws IOException {
        // Every string is echoed through Debug, the marker by a placeholder rather than its raw
        // form.
        if (s.equals(XmlDelimitedInputStream.MARKER_STRING)) {
            Debug.println("xml: <FF>");
        } else {
            Debug.println("xml: " + s);
        }
        m_out.write(s);
    }
    private void println() throws IOException {
        write(S.CR);
    }
    /**
     * Escapes whitespace, '&amp;', '&lt;' and '"' for use in an attribute value.
     */
    public String encodeAttributeValue(String value) throws CommException {
        // Find the first character that needs to be escaped.

        int firstNonEscaped = -1;
        // One pass checks every character and records the first one that needs escaping; the
        // whitespace exception can fire before a later illegal character is seen.
        for (int i=0; i < value.length(); i++) {
            char ch = value.charAt(i);
            boolean isWhitespace
                = ch == '\t' || ch == '\n' || ch == '\r';
            if (m_whitespaceWarning && isWhitespace) {
                throw new WhitespaceWarningException(ch);
            }
            if (firstNonEscaped < 0 && (isWhitespace || ch == '&' || ch == '<' || ch == '"' )) {
                firstNonEscaped = i;
            }
            // Control characters other than tab, LF and CR are rejected; for instance char 0x1 is
            // reported as "x1".
            if (ch < ' ' && ! isWhitespace) {
                StringBuffer sb = new StringBuffer();
                sb.append('x');
                sb.append(Integer.toHexString(ch));
                throw new CommException(I18n.getStr(XmlOutputStream.class,"BAD_XML_CHAR",
                "Illegal XML character value {0}",sb.toString()));
            }
        }

        // If no character needs escaping, then return value.

        if (firstNonEscaped < 0) {
            return value;
        }

        // Create the new string.

        StringBuffer newBuffer;
        if (firstNonEscaped == 0) {
            newBuffer = new StringBuffer();
        } else {
            // The prefix before the first escapable character is copied unchanged.
            newBuffer = new StringBuffer(value.substring(0,firstNonEscaped));
        }

        // Append the escaped chars.

        for (int i=firstNonEscaped; i<value.length(); i++) {
            char ch = value.charAt(i);
            // For example, a"b followed by a newline starts escaping at index 1 and yields
            // a&quot;b&#xA;; '>' and other characters pass through unchanged.
            switch (ch) {
            case '\r':
                newBuffer.append("&#xD;");
                break;
            case '\n':
                newBuffer.append("&#xA;");
                break;
            case '\t':
                newBuffer.append("&#x9;");
                break;
            case '&':
                newBuffer.append("&amp;");
                break;
            case '<':
                newBuffer.append("&lt;");
                break;
            case '"':
                newBuffer.append("&quot;");
                break;
            default:
                newBuffer.append(ch);
            }
        }
        return newBuffer.toString();
    }
}
