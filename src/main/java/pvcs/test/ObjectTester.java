package pvcs.test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Hashtable;

import pvcs.i18n.S;
import pvcs.io.file.PvcsFile;
import pvcs.util.UniqueFiles;
import pvcs.workitem.CopyWorkItem;

/**
 * Static checker for the contracts every tested object must keep. All state is static and shared,
 * so tests using it must not run concurrently.
 */
public class ObjectTester
{
    /** The most recently tested object. */
    private static Object c_lastObject = new Object();

    /** Hashtable used to verify hashCode() and equals() consistency. */
    private static final Hashtable c_hashtable = new Hashtable(17);

    /** The tester will never try to test this object. */
    private static final Object c_nullObject = null;

    /** A long string for String tests. */
    private static String c_veryLongString = null;

    /** A ByteArrayOutputStream for tracking serialization. */
    private static ByteArrayOutputStream c_byteArrayOutputStream = new ByteArrayOutputStream(10000);

    /** Temporary file to use for testing. */
    private static PvcsFile c_tempFile = null;

    /** If true, serialization will be tested in the test() method. */
    private static boolean c_testSerialization = true;

    private static final String[] c_stringAssortment1 = new String[] {
        null,
        "  eat  ",
        "\"sing\"'song'",
        "Letter A with tilde: \u00c3",
        "double byte char: \u02f3",
        null,
        "",
        " big string goes here"
    };

    /** Tells ObjectTester whether or not to include serialization tests as part of test() */
    public static void testSerialization(boolean b)
    {
        c_testSerialization = b;
    }

    /** Test @param o for certain required behaviors.  Tested required behavior includes:<br>
      *     - o not equal to the previously tested object<br>
      *     - toString not null or an empty string<br>
      *     - hashCode() is consistent<br>
      *     - an Object can be added to a Hashtable by hashCode and retrieved using equals<br><br>
      * Note: calls testSerializable() if o is an instance of Serializable and serialization
      * testing is enabled.<br><br>
      * Returns:<br>
      *     true if o is null or all tested behaviors are met<br>
      *     false otherwise<br><br>
    */
    public static boolean test(Object o)
    {
        if (o == null)
            return true;

        // don't test the same object twice
        if (o.equals(c_lastObject))
            return false;

        // don't test null
        if (o.equals(c_nullObject))
            return false;

        // toString must give a non-empty string
        String str = o.toString();
        if (str == null || str.length() == 0)
            return false;

        // make sure the hashtable uses this object
        c_hashtable.put(o, o);
        // Drops the previous object so the table holds at most one tested object at a time; this
        // runs after the put, so the new entry survives the removal.
        c_hashtable.remove(c_lastObject);
        c_lastObject = o;

        // Serialization runs before the hashCode and lookup checks, so a failed round trip returns
        // false without reaching them.
        if (c_testSerialization && o instanceof Serializable)
        {
            if (!testSerializable((Serializable) o))
                return false;
        }

        // hash code must be consistent
        if (o.hashCode() != o.hashCode())
            return false;

        // The lookup must find the entry just stored under the same object, so hashCode() and
        // equals() have to agree.
        return o.equals(c_hashtable.get(o));
    }

    /** Tests @param o for serialization equality. Returns false if the object could not be serialized
        or deserialized, or if the deserialized copy differs from the original.  Throwables are
        compared by their messages only.  Returns true if the object is serialized and deserialized
        correctly. */
    public static boolean testSerializable(Serializable o)
    {
        // CopyWorkItem instances always pass without being serialized.
        if (o instanceof CopyWorkItem)
            return true;

        try
        {
            // The shared buffer is reset first so the copy is read only from this object's bytes
            // and not from earlier tests.
            c_byteArrayOutputStream.reset();
            ObjectOutputStream s = new ObjectOutputStream(c_byteArrayOutputStream);
            s.writeObject(o);

            ByteArrayInputStream i = new ByteArrayInputStream(c_byteArrayOutputStream.toByteArray());
            ObjectInputStream is = new ObjectInputStream(i);
            Object o2 = is.readObject();

            if (o instanceof Throwable)
            {
                Throwable t1 = (Throwable) o;
                Throwable t2 = (Throwable) o2;

                String msg = t1.getMessage();
                // A Throwable with a null message always passes, because only messages are
                // compared and there is nothing to compare.
                if (msg == null)
                    return true;

                return msg.equals(t2.getMessage());
            }

            // The copy must be equal and must also hash the same, or it could not be found in a
            // hash-based collection.
            return o.equals(o2) && o.hashCode() == o2.hashCode();
        }
        catch (IOException e)
        {
            return false;
        }
        catch (ClassNotFoundException e)
        {
            return false;
        }
    }

    /** Return a very long string, to test string wrapping, etc. */
    public static String getVeryLongString()
    {
        if (c_veryLongString != null)
            return c_veryLongString;

        StringBuffer sb = new StringBuffer(5000);
        String alignment = "00000000111111111122222222223333333333444444444455555555556666666666777777777788888888889999999999";
        String line = null;
        // Builds 50 lines. Each line opens with its starting offset, such as "<-- pos 0  " (11
        // chars), followed by the tail of the 100-char ruler from that length on, so every line
        // has 100 chars before the line break.
        for (int i = 0; i < 50; i++)
        {
            line = "<-- pos " + sb.length() + "  ";
            sb.append(line);
            sb.append(alignment.substring(line.length()));
            sb.append(S.CR);
        }

        c_veryLongString = sb.toString();
        return c_veryLongString;
    }

    /** A set of 8 strings that are representative of the a variety of strings */
    public static String[] assortedStrings1()
    {
        // Element 0 is null only until first use, so it marks whether the long string has been
        // filled in. After that the same shared array is returned, and callers that change it
        // change it for all.
        if (c_stringAssortment1[0] != null)
            return c_stringAssortment1;

        int max = c_stringAssortment1.length;
        // The last slot gets the very long string; element 5 stays null, so callers still see one
        // null entry.
        c_stringAssortment1[max - 1] = getVeryLongString();
        c_stringAssortment1[0] = "happy";
        return c_stringAssortment1;
    }

    /** Passes each string of assortedStrings1() to tester.setAndGet()
      * @see SetAndGetTester#setAndGet
    */
    public static void stringSetAndGetTest(SetAndGetTester tester)
    {
        String[] strs = assortedStrings1();
        for (int i = 0; i < strs.length; i++)
            tester.setAndGet(strs[i]);
    }

    /** Write a temporary file to disk */
    public static PvcsFile getTempFile() throws IOException
    {
        // The cached file is reused only while it still exists on disk. The field is never
        // assigned here, so each call writes the file again.
        if (c_tempFile != null && c_tempFile.exists())
            return c_tempFile;

        String tmpDir = UniqueFiles.getTempDirPath();
        File td = new File(tmpDir);
        // The canonical form keeps the path stable when the temp dir contains links or relative
        // parts.
        tmpDir = td.getCanonicalPath();  // make sure in canonical form

        PvcsFile tf = new PvcsFile(tmpDir, "tempFile.txt");

        FileWriter fw = new FileWriter(tf);
        fw.write(("now is the\n time").toCharArray());
        fw.flush();
        fw.close();

        return tf;
    }
}
