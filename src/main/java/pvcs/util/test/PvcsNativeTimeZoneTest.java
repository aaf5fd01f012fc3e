/*
 * Installs a PvcsNativeTimeZone as the JVM default, then formats the current time with both a
 * SimpleDateFormat and PvcsDateTimeFormat so the two results can be compared.
 */
package pvcs.util.test;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import pvcs.i18n.S;
import pvcs.util.PvcsDateTimeFormat;
import pvcs.util.PvcsNativeTimeZone;

public class PvcsNativeTimeZoneTest {
    public static void main(String[] args) {
        PvcsNativeTimeZone pntz = new PvcsNativeTimeZone();
        System.out.println(pntz + S.CR + TimeZone.getDefault());
        // This must run before the SimpleDateFormat is built, because a SimpleDateFormat takes the
        // default zone when it is constructed.
        TimeZone.setDefault(pntz);
        Date d = new Date();
        DateFormat sdf = new SimpleDateFormat();
        TimeZone tz0 = sdf.getTimeZone();
        System.out.println("SDF TZ:" + S.CR + tz0);
        System.out.println("TODAY=" + sdf.format(d));
        System.out.println("TODAY=" + PvcsDateTimeFormat.format(d));
    }
}
