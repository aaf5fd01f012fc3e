/*
 * Supplies the next number, which EntityIo.newId wraps in a BaseId.
 */
package pvcs.suite.io;

import pvcs.exception.PvcsIoException;
import pvcs.suite.PvcsHelper;
import pvcs.suite.PvcsLockedByOtherException;

public interface PvcsIoIdGen extends PvcsHelper
{
	public long getNextId()
		throws PvcsLockedByOtherException, PvcsIoException;
}
