/*
 * Measures elapsed wall-clock time in milliseconds from System.currentTimeMillis, keeping only a
 * start mark, a stop mark and a pause flag. A zero stop mark means the watch is running, so a
 * reading uses the live clock, while a nonzero mark freezes the reading. Pausing records the stop
 * mark, and resuming moves the start mark forward by the paused gap so that the gap is not
 * counted.
 */
package pvcs.util;

public class StopWatch {

       /* *****************************************************************
                     Private Variables
        ***************************************************************** */

       private long  m_start;
       private long  m_stop   = 0;
       private boolean m_paused = false;

       private static final String MS_SUFFIX = " ms";

       /* *****************************************************************
                     Constructor
        ***************************************************************** */

       public StopWatch() {
              m_start = 0;
              m_paused = false;
       }

       /* *****************************************************************
                     Public Methods
        ***************************************************************** */

       public void start() {
              if (m_paused) {
                     // Keeps the time already run: started at 1000 and paused at 1500 gives 500
                     // ms, so resuming at 4000 sets the start to 3500 and a reading at 4200 gives
                     // 700.
                     m_start = (System.currentTimeMillis() - (m_stop - m_start));
                     m_stop = 0;
                     m_paused = false;
              } else
                     m_start = (System.currentTimeMillis());
       }

       public void stop() {
              m_stop = (System.currentTimeMillis());
       }

       public void pause() {
              // Acts as a toggle, so a second call resumes through start.
              if (! m_paused ) {
                     m_paused = true;
                     stop();
              } else
                     start();
       }

       public void reset() {
              m_stop = 0;
              m_start = 0;
              m_paused = false;
       }

       public void restart() {
          reset();
          start();
       }

       public long getElapsedTime() {
              return ((m_stop == 0) ? System.currentTimeMillis() : m_stop) - m_start;
       }

       public String toString() {
	   return String.valueOf(((m_stop == 0) ? System.currentTimeMillis() : m_stop) - m_start) + MS_SUFFIX;
       }
}
