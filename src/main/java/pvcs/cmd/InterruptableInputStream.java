package pvcs.cmd;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

import pvcs.system.PvcsSystem;
import pvcs.util.CachedThread;

/**
 ** InputStream whose reads can time out or be interrupted; a helper thread
 ** peeks at the wrapped stream.
 */
public class InterruptableInputStream extends InputStream
{
	/**
	 * The wrapped stream is only ever read by the peeker thread.
	 */
	private InputStream in;
	
	private boolean closed = false;
	
	/**
	 * Setting closed before the interrupt lets the peeker loop see it and exit. The wrapped stream
	 * itself is not closed here.
	 */
	public void close() throws IOException
	{
		closed = true;
		peekerThread.interrupt();
		super.close();
	}

	private LookAhead peeker = new LookAhead();
	private Thread 	peekerThread = null;

	private static final long NO_TIMEOUT = -1;

	public InterruptableInputStream(InputStream in) throws IOException
	{
		super();
		this.in = in;

		peekerThread = PvcsSystem.getSystem().bindRunnable(peeker, false, 10, true);
	}


    /** 
	 *	A generic timeout exception
	 */
	public static class TimeoutException extends Exception
	{
	};

	/** 
	 *	Read a char out of the stream, waiting until one is available.
	 * @return An int, cast into a char if you want.
	 */
	public int read() throws IOException, InterruptedIOException
	{
		// A read with no timeout can still report a timeout when the peeker finds nothing
		// available, so this loops until a byte or an error arrives.
		for(;;)
		{
			try
			{
				return read(NO_TIMEOUT);
			}
			catch(TimeoutException tex)
			{
				continue;
			}
		}
	}
	
	/**
	 *	Read a char out of the stream.
	 * @param timeout If the peeker thread has to wait longer than this amount of
	 * time, throw an exception. 
	 * @return An int, cast into a char if you want.
	 */
	
	public int read(long timeout) 
			throws IOException, InterruptedIOException, TimeoutException
	{
		Object look = null;
	
		// A value the peeker has already posted is taken without waiting.
		look = peeker.takeNext();

		if (look == null)
		{
			try
			{
			
				// No one could start up in the meantime...
				synchronized(peeker)
				{
					look = peeker.takeNext();
					if (look == null)
					{
						if (timeout == NO_TIMEOUT)
							peeker.wait();
						else
							peeker.wait(timeout);
							
						look = peeker.takeNext();
					}
				}
			}
			catch(InterruptedException iex)
			{
				throw new InterruptedIOException();
			}
		}
		
		if (look == null)
			throw new TimeoutException();
			
		if (Integer.class.isInstance(look))
			return ((Integer) look).intValue();

		if (look instanceof BogusReadFlag)
			// Probably got the return... Keep calling read.
			throw new TimeoutException();

		// The only other value the peeker posts is an IOException, which is rethrown to the
		// reader.
		throw (IOException) look;
    }

    /**
	 *	A throw-away class to put into the "last" variable for peeker to
	 * signal no input read.
	 */		

	private class BogusReadFlag {
	
	}

    private class LookAhead implements Runnable
    {


		private Object lastMon = new Object(); // last synch mon.
		/**
		 * Holds an Integer byte, an IOException, or the no-input marker; null means the reader has
		 * taken it and the peeker may go on.
		 */
		private Object last = null;  // Volatile when lastMon hit!
        private BogusReadFlag brf = new BogusReadFlag();

		public Object takeNext()
		{
			synchronized (lastMon)
			{
				Object look = null;
				if (last instanceof BogusReadFlag)
					look = null;
				else
					look = last;

				last = null;
				// Wakes the peeker, which waits on lastMon until last is cleared.
				lastMon.notify();
				return look;
			}
		}

        public void run()
        {
			while(!closed)
			{
                CachedThread thisThread = (CachedThread) Thread.currentThread();
				
                thisThread.checkThread();
				
				try
				{
					// available() is checked first, so the peeker never blocks in read and can
					// notice closed.
					if (in.available() > 0)
                        last = new Integer(in.read());
                    else {
						last = brf;
					}
				}
				catch(IOException ioex)
				{
                    last = ioex;
				}

                synchronized(this)
                {
                    notify();
                }
				synchronized(lastMon)
				{
					// Loop in case spurrious wakeups...
					while(last != null && !closed)
					{
						try {
							lastMon.wait();	
                        } catch (InterruptedException iex) { }
					}
				}
			}
		}
	}
}
