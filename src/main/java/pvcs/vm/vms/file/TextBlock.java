package pvcs.vm.vms.file;

/**
 * This is the class for a text block.
 * This block contains the records used for the revisions.
 */ 
public class TextBlock extends Block
{
    /**
     * The block ID.
     */
    static final public int BLOCK_ID    = 0x03;

    /**
     * The block name.
     */
    static final public String BLOCK_NAME   = "Text";

    /**
     * Create a new text block.
     * 
     * @param   af      The archive file.
     * @param   start   The starting offset.
     * @param   size    The block size in bytes.
     */
    public TextBlock(VmsArchiveFile af, long start, long size, VmsSelectionSet archiveRecs, VmsSelectionSet revisionRecs)
    {
        // The block name passed to the superclass is always "Text", whatever the start offset or
        // size.
        super(af, BLOCK_NAME, start, size, archiveRecs, revisionRecs);
    }

    /**
     * Return the block ID.
     * 
     * @return  The block ID.
     */
    public int getId()
    {
        // Record classes compare against this ID to decide when to set archive-level fields such
        // as the tip size and last check-in time.
        return BLOCK_ID;
    }
}
