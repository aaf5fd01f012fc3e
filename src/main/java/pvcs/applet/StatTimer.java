/*
 * Runs as a thread that polls a file's size inside the default environment's secure section and
 * reports changes to its source Command through fireCount, sleeping m_delay milliseconds between
 * checks. setFileName switches the watched file and reports a zero count for it, and setDone makes
 * the loop end at its next check.
 */
package pvcs.applet;

import java.io.File;
import java.io.IOException;

import pvcs.applet.util.JVMSecureContext;

/*
 * <p> This is a timer class that uses the applet security context to
 * poll the size of a file and fires a CountEvent whenever it changes,
 * sleeping for the given delay between checks.
 */
class StatTimer extends Thread
{
    String m_filename = null;
    boolean m_isDone = false;
    File m_myfile = null;
    long m_delay = 0;
    Command m_source = null;
    long m_next = -1;
    long m_previous = -1;
    
    public StatTimer(Command source, long delay)
    {
        m_source = source;
        m_delay = delay;
    }
    /**
     * Reports a zero count for the file before any polling starts.
     */
    public StatTimer(Command source, long delay, String filename)
    {
        m_source = source;
        m_filename = filename;
        m_myfile = new File(m_filename);
        m_delay = delay;
        m_source.fireCount(new CountEvent(m_source, 0,filename));
    }
    
    public synchronized void setFileName(String newFilename)
    {
        m_filename = newFilename;
        // Clearing the File makes run reopen the new name and take its current length as the
        // baseline, so the switch fires no size change of its own.
        m_myfile = null;
        m_source.fireCount(new CountEvent(m_source, 0,newFilename));
    }
    
    public synchronized void setDone(boolean doneFlag)
    {
        m_isDone = doneFlag;
        // The loop exits at its next check; clearing the name stops further size reads meanwhile.
        m_myfile = null;
        m_filename = null;
    }
    
    public void run()
    {
        try
        {
            JVMEnvironmentAccessor.getDefaultEnv().secureSection(new JVMSecureContext()
            {
                public Object doSecureSection() throws IOException
                {
                    while (!m_isDone)
                    {
                        try
                        {
                            if (m_filename != null)
                            {
                                // The first read sets both values, so only later changes fire: a
                                // baseline of 100 followed by a read of 250 fires one count of
                                // 250, and repeated reads of 250 fire nothing.
                                if (m_myfile == null)
                                {
                                    m_myfile = new File(m_filename);
                                    m_next = m_myfile.length();
                                    m_previous = m_next;
                                }
                                
                                m_next = m_myfile.length();
                                
                                if (m_next != m_previous)
                                {
                                    m_previous = m_next;
                                    m_source.fireCount(new CountEvent(m_source,m_next, m_myfile.getName()));
                                }
                            }
                            
                            // Exceptions here, including an interrupted sleep, are printed and the
                            // loop keeps going until m_isDone is set.
                            Thread.sleep(m_delay);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace(System.out);
                        }
                    }
                    
                    return null;
                }
            });
        }
        catch (Exception accessEx)
        {
            accessEx.printStackTrace(System.out);
        }
    }
} // end of class StatTimer
