package pvcs.vm.vms.file;

import java.io.Serializable;

/**
 * This is the field flags class for the VMS archive information.
 */
public class VmsArchiveFieldFlags extends VmsFieldFlags implements Serializable
{
    /**
     * Field flag for a workitem name.
     */
    static public int WORKITEM_NAME         = 0x000001;

    /**
     * Field flag for an archive description.
     */
    static public int DESCRIPTION           = 0x000002;

    /**
     * Field flag for an archive creator.
     */
    static public int CREATOR               = 0x000004;

    /**
     * Field flag for an archive creation time.
     */
    static public int CREATION_TIME         = 0x000008;

    /**
     * Field flag for the most-recent check-in time.
     */
    static public int LAST_CHECKIN_TIME     = 0x000010;

    /**
     * Field flag for a revision count.
     */
    static public int REVISION_COUNT        = 0x000020;

    /**
     * Field flag for an access list.
     */
    static public int ACCESS_LIST           = 0x000040;

    /**
     * Field flag for the archive attributes field.
     */
    static public int ATTRIBUTES            = 0x000080;

    /**
     * Field flag for a comment prefix.
     */
    static public int COMMENT_PREFIX        = 0x000100;

    /**
     * Field flag for the newline used in the archive.
     */
    static public int NEWLINE               = 0x000200;

    /**
     * Field flag for the column mask.
     */
    static public int COLUMN_MASK           = 0x000400;

    /**
     * Field flag for the record length.
     */
    static public int RECORD_LENGTH         = 0x000800;

    /**
     * Field flag for the renumber start column.
     */
    static public int RENUMBER_START_COLUMN = 0x001000;

    /**
     * Field flag for the renumber end column.
     */
    static public int RENUMBER_END_COLUMN   = 0x002000;

    /**
     * Field flag for the renumber start value.
     */
    static public int RENUMBER_START_VALUE  = 0x004000;

    /**
     * Field flag for the renumber step value.
     */
    static public int RENUMBER_STEP_VALUE   = 0x008000;

    /**
     * Field flag for a list of revisions.
     */
    static public int REVISIONS             = 0x010000;

    /**
     * Field flag for a list of version labels.
     */
    static public int VERSION_LABELS        = 0x020000;

    /**
     * Field flag for the promotion group list.
     */
    static public int PROMOTION_GROUPS      = 0x040000;

    /**
     * Field flag for the list of locks.
     */
    static public int LOCKS                 = 0x080000;

    /**
     * Field flag for the revision attributes field.
     */
    static public int REVISION_ATTRIBUTES   = 0x100000;

    /**
     * Field flag for the size of the current tip revision.
     */
    static public int TIP_REVISION_SIZE     = 0x200000;

    /**
     * Field flag for the revision library path.
     */
    static public int REVLIB_PATH           = 0x400000;

    /**
     * Construct a new VmsArchiveFieldFlags.
     */
    public VmsArchiveFieldFlags()
    {
    }

    /**
     * Construct a new VmsArchiveFieldFlags with the specified field values.
     * 
     * @param   flags   The flag values.
     */
    public VmsArchiveFieldFlags(int flags)
    {
        // The bits come from the public constants below, such as TIP_REVISION_SIZE, which is
        // 0x200000.
        super(flags);
    }

    /**
     * Construct a new VmsArchiveFieldFlags, which is a copy of the specified flags.
     * 
     * @param   f   The field flags to copy.
     */
    public VmsArchiveFieldFlags(VmsArchiveFieldFlags f)
    {
        // This copy constructor delegates to the superclass copy constructor.
        super(f);
    }
}
