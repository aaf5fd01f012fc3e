package pvcs.io.file.test;

import pvcs.i18n.I18n;
import pvcs.io.file.FileAttributeFlags;
import pvcs.io.file.SharedFileOpenFlags;
import pvcs.io.file.SharedFileOutputStream;

/**
 * A little test app that uses the SharedFileOutputStream class.
 */
public class SharedFileOutputStreamTest {

  final static String archiveName = "callback.cpv";
  final static String workfileName = "callback.cpp";

  //
  // main
  //
  public static void main(String args[]) {
    try {
      SharedFileOpenFlags oflags = new SharedFileOpenFlags();

      // Check if we want an exclusive open
      if ((args.length > 0) && args[0].equalsIgnoreCase("-x")) {
        oflags.setFlag(SharedFileOpenFlags.EXCLUSIVE);
      }

      oflags.setFlag(SharedFileOpenFlags.WRITE_ONLY);
      oflags.setFlag(SharedFileOpenFlags.CREATE);
      oflags.setFlag(SharedFileOpenFlags.LOCK_FOR_WRITING);

      // Create empty set of attributes
      FileAttributeFlags fflags = new FileAttributeFlags();

      //
      // Create the stream
      //
      SharedFileOutputStream s = new SharedFileOutputStream("out", oflags, fflags);

      s.write("now is the time".getBytes());
      s.close();
    }
    catch (Exception e) {
      System.out.println(I18n.getStr(testClass == null ?
                                       (testClass = classForName("pvcs.io.file.test.SharedFileOutputStreamTest")) :
                                         testClass, "SFT_EXP_EX",
                                         "Exception Thrown"));
      System.out.println(e.toString());
    }
  }

  // Lazily looked-up class object of this class, used for resource lookup
  static Class testClass;

  static Class classForName(String s) {
    try {
      return Class.forName(s);
    }
    catch (ClassNotFoundException e) {
      throw new java.lang.NoClassDefFoundError(e.getMessage());
    }
  }
}
