package pvcs.suite;

import pvcs.cmd.PvcsCmdResultEvent;
import pvcs.cmd.PvcsCmdResultListener;

/**
 * Class PvcsCmdResultMonitor is used to update the memory monitor inbetween
 * PvcsCmds.
 * <p>
 * To eliminate overhead for checking the memory every time we possible can,
 * We will only check the memory every nth time we receive a call to 
 * <code>resultAvailable</code>, <code>exceptionOccurred</code>, or <code>progressOnly</code>.
 * <p>
 * Since this class implements PvcsCmdResultListener,
 * it doesn't need to do anything.  We simply need to perform the MemoryMonitor check.
 * <p>
 * These methods are not synchronized.  A set number of calls will trigger
 * the memory monitor, not an exact number.  This is close enough.
 * 
 * @see MemoryMonitor
 */
public class PvcsCmdResultMonitor implements PvcsCmdResultListener {
   
   /**
    * Default constructor
    */
   public PvcsCmdResultMonitor() {}
   
   /**
    * This method is used to notify a listener that command execution 
    * that results have become available.
    * <p>
    * This implmentation simply checks the counter to see if we should 
    * check the memory.
    *
    * @param psre - resultAvailable event.
    */
   public void resultAvailable(PvcsCmdResultEvent psre) {
      // Every event type counts toward the same interval.
      checkCounter(psre);
   }
   
   /**
    * This method is used to notify a listener that a command execution  
    * has thrown an exception.
    * <p>
    * This implmentation simply checks the counter to see if we should 
    * check the memory.
    *
    * @param pcre - exceptionOccurred event.
    */
   public void exceptionOccurred(PvcsCmdResultEvent pcre) {
      checkCounter(pcre);
   }
   
   /**
    * This method is used to notify a listener that command execution 
    * progress has been reported..
    * <p>
    * This implmentation simply checks the counter to see if we should 
    * check the memory.
    *
    * @param pcre - progressOnly event.
    */
   public void progressOnly(PvcsCmdResultEvent pcre) {
      checkCounter(pcre);
   }
   
   /**
    * Increments the counter.
    * <p>
    * This class checks to see if we should perform a memory monitor do 
    * check.  It will perform a memory do check every 
    * <code>MemoryMonitor.c_cmdCheckInterval</code> calls.
    * <p>
    * This method is not thread safe.  A set number of calls will trigger
    * the memory monitor, not an exact number.  This is close enough.
    */
   protected void checkCounter(PvcsCmdResultEvent pcre) {
       // The counter is reset to zero at each hit, so it cannot grow toward overflow. If the
       // interval were 50, the 50th, 100th and so on calls run the check.
       if (++m_counter % MemoryMonitor.c_cmdCheckInterval == 0) {
         m_counter = 0;
         // Unsynchronized, so concurrent calls can lose increments. Checks then come roughly, not
         // exactly, every interval calls.
         MemoryMonitor.doCheck();
      }
   }
   
   
   /**
    * A counter to catch every nth call.
    */
   protected int m_counter;
   
}
