package pvcs.system;

import java.lang.reflect.InvocationTargetException;

public interface PvcsSystemExceptionHandler
{
   /**
    * Handles an invocation target exception raised for the given connection and session.
    *
    * @param targeEx The exception raised.
    * @param connectionId The connection id.
    * @param sessionId The session id.
    */
   public Object handleException(InvocationTargetException targeEx, Long connectionId, Long sessionId) throws InvocationTargetException;
}
