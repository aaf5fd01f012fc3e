/*
 * After initialisation, fetches the event entity's core and the event arguments, keeping neither.
 */
package pvcs.suite.io.file;

import pvcs.suite.BaseTypeListener;
import pvcs.suite.PvcsTypeEvent;

public class SuiteFolderFileTypeListener extends BaseTypeListener
{
	public void postInit( PvcsTypeEvent event )
	{
		event.getPvcsEntity().getCore();
		event.getArgs();
	}
}
