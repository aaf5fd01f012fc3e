package pvcs.event;

import java.lang.reflect.InvocationTargetException;

import pvcs.exception.PvcsWrappedException;

/**
 * Thrown when a callback replayed on a listener throws; it wraps the exception that the listener
 * method threw.
 */
public class PvcsCallbackException extends PvcsWrappedException
{
   public PvcsCallbackException(InvocationTargetException e)
   {
      super(e.getTargetException() != null ? e.getTargetException() : e);
   }
}
