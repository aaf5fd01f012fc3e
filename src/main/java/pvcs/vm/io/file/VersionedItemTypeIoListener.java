/*
 * A versioned-item type listener that adds nothing to BaseTypeListener.
 */
package pvcs.vm.io.file;

import pvcs.suite.BaseTypeListener;

public class VersionedItemTypeIoListener extends BaseTypeListener
{
}
