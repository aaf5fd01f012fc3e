/*
 * Reads the pvcs.perfswitch system property once, at class load, as a decimal long and exposes
 * each tested bit as a public static boolean.
 */
package pvcs.util;

public class PerfSwitch
{
    public static boolean NOBRAINER;
    public static boolean ONLYUSER;
    public static boolean SWITCH_8;
    public static boolean SWITCH_16;
    public static boolean SWITCH_32;
    public static boolean SWITCH_64;
    public static boolean SWITCH_128;
    public static boolean SWITCH_256;
    public static boolean SWITCH_512;
    public static boolean SWITCH_1024;
    public static boolean SWITCH_2048;
    public static boolean SWITCH_4096;
    public static boolean SWITCH_8192;

    static
    {
        // A non-numeric value makes parseLong throw and class initialization fail; an unset
        // property gives 0 and leaves every flag false. For example, 10 sets ONLYUSER (2) and
        // SWITCH_8 (8).
        long swtch = Long.parseLong(System.getProperty("pvcs.perfswitch", "0"));
        NOBRAINER  = 0 != (swtch & 1);
        ONLYUSER   = 0 != (swtch & 2);
        SWITCH_8 = 0 != (swtch & 8);
        SWITCH_16 = 0 != (swtch & 16);
        SWITCH_32 = 0 != (swtch & 32);
        SWITCH_64 = 0 != (swtch & 64);
        SWITCH_128 = 0 != (swtch & 128);
        SWITCH_256 = 0 != (swtch & 256);
        SWITCH_512 = 0 != (swtch & 512);
        SWITCH_1024 = 0 != (swtch & 1024);
        SWITCH_2048 = 0 != (swtch & 2048);
        SWITCH_4096 = 0 != (swtch & 4096);
        SWITCH_8192 = 0 != (swtch & 8192);
    }
}
