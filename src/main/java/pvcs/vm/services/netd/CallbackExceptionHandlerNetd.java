package pvcs.vm.services.netd;

import java.lang.reflect.InvocationTargetException;

import pvcs.system.PvcsSystemExceptionHandler;
import pvcs.vm.vms.ArchiveFile;

/**
 * Concrete implementation of the PvcsSystemExceptionHandler which provides the
 * framework for handling exceptions that occur during an RMI callback invocation.
 * Exceptions raised by a callback (extended event) to a registered block handler
 * object are passed on to ArchiveFile.handleCallbackException.
 * 
 * @see pvcs.system.PvcsSystemExceptionHandler
 */
public class CallbackExceptionHandlerNetd implements PvcsSystemExceptionHandler
{
	/**
	 * Only targets that are Exceptions go to ArchiveFile.handleCallbackException; Errors and other
	 * Throwables are rethrown unchanged as the original InvocationTargetException.
	 */
	public Object handleException(InvocationTargetException e, Long archiveId, Long fileId) throws InvocationTargetException
	{
		Throwable x = e.getTargetException();

		// if we havent received a legitimate exception just rethrow
		if (x instanceof Exception ==  false)
		{
			throw e;
		}
 
		// if we get here we have a legit API exception. Its up to a higher level
		// api to determine if it should be reported somewhere or if it should just
		// rethrown.
		try 
		{
			// Whatever the handler throws replaces e; an InvocationTargetException passes through
			// as is, anything else is wrapped in a new one.
			ArchiveFile.handleCallbackException( fileId, archiveId, (Exception)x, 0 );
		}
		catch(Exception finalException)
		{
			//unwrap the exception and copy it to the final exception we will be throwing
			if (finalException instanceof InvocationTargetException)
				throw ((InvocationTargetException) finalException);
			else
				 throw new InvocationTargetException( finalException );
		}

		// Reached only when the handler returned normally, so the original exception is still
		// propagated and this method never returns a value.
		throw e;
	}
}
