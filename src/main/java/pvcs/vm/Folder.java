/*
 * A folder entity with no members of its own, taking all its behaviour from BaseEntity and the
 * VmFolder type.
 */
package pvcs.vm;

import pvcs.suite.BaseEntity;

public class Folder extends BaseEntity implements VmFolder
{
}
