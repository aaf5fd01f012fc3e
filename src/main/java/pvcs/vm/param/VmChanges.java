/*
 * Change-state codes for an item. The non-zero codes are distinct bits, so 2|4 = 6 marks an item
 * as both added and renamed.
 */
package pvcs.vm.param;

public abstract interface VmChanges
{
	public static final int IS_UNCHANGED = 0;

    public static final int IS_CHANGED = 1;

    public static final int IS_ADDED = 2;

    public static final int IS_RENAMED = 4;

    public static final int IS_DELETED = 8;
}
