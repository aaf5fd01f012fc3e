/*
 * Callback for per-alias file server status: a warning with its exception, or okay.
 */
package pvcs.fsclientapi;

import pvcs.exception.FsApiException;

public interface FsStatusListener	
{
	public void warning (String alias, FsApiException fae);
	public void okay 	(String alias);
}
