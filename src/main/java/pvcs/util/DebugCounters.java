/*
 * Keeps named counters, millisecond timers and a progress status line in static tables, and every
 * method here does nothing while Debug mode is OFF. Each counter or status change calls
 * requestShowStatusDebug, which starts a display thread only when none is pending. That thread
 * waits a second, formats the counters and status, and prints them through Debug.println only when
 * the text differs from the last one printed. Timers stand apart: startTimer records a start time
 * per key and endTimer prints the elapsed time and removes the key, so the two are meant to be
 * called in pairs.
 */
package pvcs.util;

import java.util.Hashtable;

public class DebugCounters extends Debug {

    
    /**
     * Maps each counter key to an Integer total; a key appears on its first increment.
     */
    static transient Hashtable debugCounters = new Hashtable();
    /**
     * Maps each running timer key to its Long start time in milliseconds; an entry exists only
     * between startTimer and endTimer for that key.
     */
    static transient Hashtable debugTimers = new Hashtable();
    /**
     * Non-null while a display thread is pending; the thread sets it back to null when it
     * finishes, which lets the next change start a new one.
     */
    static transient Thread debugDispThread = null;
    /**
     * Last text printed by the display thread, used to skip printing an unchanged report.
     */
    static transient String curString = "";
    static transient String status = "";
    static transient long statusPos = 0;
    static transient long statusMax = 0;

    public static void incrDebugCounter(String key)
    {
        incrDebugCounter(key,1);
    }

    //
    // Set the name of the status, clear the position and max;

    public static void setStatus( String newStatus )
    {
        if (Debug.getMode() == Debug.OFF)
            return;
        // The comparison is by reference, so position and max are reset only when a different
        // String object is passed.
        if (newStatus != status)
        {
            setStatusPos(0);
            setStatusMax(0);
        }
        status = newStatus;
        requestShowStatusDebug();
    }

    //
    // Set the status position
    public static void setStatusPos( long newStatusPos )
    {
        if (Debug.getMode() == Debug.OFF)
            return;
        statusPos = newStatusPos;
        requestShowStatusDebug();

    }

    //
    // Incr the status position
    public static void incrStatusPos()
    {
        if (Debug.getMode() == Debug.OFF)
            return;
        statusPos += 1;
        requestShowStatusDebug();
    }

    //
    // Set the  new max
    public static void setStatusMax( long newStatusMax )
    {
        if (Debug.getMode() == Debug.OFF)
            return;
        statusMax = newStatusMax;
        requestShowStatusDebug();
    }



    public static void incrDebugCounter(String key,int incr)
    {
        if (Debug.getMode() == Debug.OFF)
        return;
        // A key with no entry starts from 0, so two calls with incr 1 on a new key leave 2.
        Integer count = new Integer(0);
        Object obj;
        obj = debugCounters.get(key);
        if (obj != null) count = (Integer) obj;
        count = new Integer(count.intValue() + incr);
        debugCounters.put(key,count);
        requestShowStatusDebug();
    }

    //
    // simple timer
    public static void startTimer(String key)
    {
        if (Debug.getMode() == Debug.OFF)
            return;

        String current = Thread.currentThread().toString();


        Long ival = new Long(System.currentTimeMillis());
        // Hashtable.put returns the previous start time, so a non-null result means the key was
        // started again before endTimer.
        if ( debugTimers.put(key, ival) != null)
            System.out.println("key '" + key + "' probably used twice concurently in StartTimer()/endTimer()");
    }



    public static void endTimer(String key)
    {
        if (Debug.getMode() == Debug.OFF)
            return;

        long value = System.currentTimeMillis();
        Long start = (Long) debugTimers.get(key);
        if (start != null)
        {
            // Elapsed time is now minus the stored start; removing the key lets the same key be
            // started again without a warning.
            value -= start.longValue();
            System.out.println(key + " took " + value + "ms");
            debugTimers.remove(key);
        }
        else  System.out.println("key '" + key + "' probably used twice concurently in startTimer()/EndTimer()");

    }

    private static void requestShowStatusDebug()
    {
        if ( (Debug.getMode() != Debug.OFF) && (debugDispThread == null))
        {
            debugDispThread = new Thread("Serena debugUpdate Thread")
            {
                public void run()
                {
                    // The one-second wait gathers the changes made meanwhile into one report, read
                    // from the shared fields after the sleep.
                    try { Thread.sleep(1000); } catch (InterruptedException e) {  }

                    String curString = debugCounters.toString();
                    // add status line
                    if (status.length() > 0)
                    {
                        String statusPer = "";
                        // do percent
                        if (statusMax != 0)
                        {
                            // Gives the share still remaining: with max 200 and pos 50 it is
                            // (200-50)*100/200 = 75%. Without a max, the raw position is shown
                            // instead.
                            long percent = (statusMax - statusPos) * 100 / statusMax;
                            statusPer = percent + "%";
                        }
                        else if (statusPos != 0)
                            statusPer = statusPos + "";

                        String statusStr = status + " " + statusPer;
                        curString += " Status : " + statusStr;
                    }

                    if ( (DebugCounters.curString == null) || (!curString.equals(DebugCounters.curString)) )
                    {
                        DebugCounters.curString = curString;
                        Debug.println("Counters: " + DebugCounters.curString, true);
                    }
                    debugDispThread = null;
                }
            };
            debugDispThread.start();
        }
    }
}
