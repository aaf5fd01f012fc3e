/*
 * Copies each named file's access and modification times onto a fresh one-byte file and prints
 * both sets of times for comparison. For each argument it stats the source and writes a file named
 * after it with "3" appended. It applies the source times to that file, stats it again, and builds
 * a report. The report shows each time as Date.toString, as epoch milliseconds with their
 * difference, and formatted in GMT. The JVM default time zone is switched between a native zone
 * and GMT so that Date.toString renders in each.
 */
package pvcs.io.file.test;

import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import pvcs.i18n.S;
import pvcs.io.file.PvcsFile;
import pvcs.io.file.StatInfo;
import pvcs.util.PvcsNativeTimeZone;

public class PvcsFileTest {

  ////////////////////////////////////////////////////////////////////////
  // main
  //
  public static void main(String[] args) {
    try {
      SimpleTimeZone gmtTimeZone = new SimpleTimeZone(0, "GMT");
      PvcsNativeTimeZone pvcsNativeTimeZone = new PvcsNativeTimeZone();
      Date today = new Date();
      DateFormat sdf = new SimpleDateFormat();

      System.out.println("========================================================");
      System.out.println("BEFORE TODAY=" + sdf.format(today) + " [" + today + "]");

      // From here on, Date.toString in the native lines renders in the native zone.
      TimeZone.setDefault(pvcsNativeTimeZone);
      System.out.println("NATIVE TODAY=" + sdf.format(today) + " [" + today + "]");

      for (int i = 0; i < args.length; i++) {
        // get info on source file
        StatInfo statinfo = (new PvcsFile(args[i])).stat(true);
        Date oldAccTime;
        Date oldModTime;
        Date newModTime;
        Date newAccTime;

        oldModTime = statinfo.getModTime();
        oldAccTime = statinfo.getAccessTime();

        // make dest file
        String destName = args[i] + "3";
        PvcsFile dest = new PvcsFile(destName);
        // Removes any leftover copy from an earlier run so the destination starts as a new file.
        if (dest.exists())
          dest.delete();
        FileOutputStream fos = new FileOutputStream(destName);
        fos.write((int)'A');
        fos.close();

        // set info on destination file
        PvcsFile destFile = new PvcsFile(destName);
        // Access time is passed first, then modification time, matching the values read from the
        // source.
        destFile.setTime(oldAccTime, oldModTime);

        // checking
        statinfo = destFile.stat(true);
        newModTime = statinfo.getModTime();
        newAccTime = statinfo.getAccessTime();

        String diaginfo = "========================================================" + S.CR
                 + args[i] + "\t\t" + destName + S.CR
                 + "Native modTime= [" + oldModTime + "]"
                 + " =====> [" + newModTime + "]" + S.CR;

        // DIFF is source minus copy in milliseconds, so 5000 against 4000 gives 1000, and 0 means
        // the time carried over exactly.
        diaginfo += "UTC_LONG =      [" + oldModTime.getTime() + "]"
                 + " =====> [" + newModTime.getTime() + "]"
                 + " DIFF: [" + (oldModTime.getTime() - newModTime.getTime()) + "]" + S.CR;

        // Both the default zone, used by toString, and the formatter's zone are switched, so both
        // GMT lines render in GMT.
        TimeZone.setDefault(gmtTimeZone);
        sdf.setTimeZone(gmtTimeZone);
        diaginfo += "GMT0 formatted= [" + sdf.format(oldModTime) + "]" + " =====> [" + sdf.format(newModTime) + "]" + S.CR
                 +  "GMT0 toString = [" + oldModTime + "]" + " =====> [" + newModTime + "]" + S.CR + S.CR;

        // Switches back to native so the access-time toString line matches the native modTime
        // line.
        TimeZone.setDefault(pvcsNativeTimeZone);
        diaginfo += "Native accTime= [" + oldAccTime + "]" + " =====> [" + newAccTime + "]" + S.CR
                 +  "UTC_LONG =      [" + oldAccTime.getTime() + "]"
                 + " =====> [" + newAccTime.getTime() + "]"
                 + " DIFF: [" + (oldAccTime.getTime() - newAccTime.getTime()) + "]" + S.CR;

        TimeZone.setDefault(gmtTimeZone);
        sdf.setTimeZone(gmtTimeZone);
        diaginfo += "GMT0 formatted= [" + sdf.format(oldAccTime) + "]" + " =====> [" + sdf.format(newAccTime) + "]" + S.CR
                 +  "GMT0 toString = [" + oldAccTime + "]" + " =====> [" + newAccTime + "]" + S.CR;

        // Restores the native zone before the next file's report.
        TimeZone.setDefault(pvcsNativeTimeZone);
        System.out.println(diaginfo);
      }
    }
    catch (Exception e) {
      // Any failure ends the whole run, so later arguments are not processed.
      e.printStackTrace();
    }
  }
}
