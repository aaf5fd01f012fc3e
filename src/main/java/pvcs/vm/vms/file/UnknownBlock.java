package pvcs.vm.vms.file;

/**
 * This is the class for the unknown block.
 * This block should never occur unless a block type is undefined.
 */ 
public class UnknownBlock extends Block
{
    /**
     * The block ID, which is unknown.
     */
    int             m_id;

    /**
     * The block name.
     */
    static final public String BLOCK_NAME   = "Unknown";

    /**
     * Create a new unknown block.
     * 
     * @param   id      The block ID.
     * @param   af      The archive file.
     * @param   start   The starting offset.
     * @param   size    The size of the block in bytes.
     */
    public UnknownBlock(int id, VmsArchiveFile af, long start, long size, VmsSelectionSet archiveRecs, VmsSelectionSet revisionRecs)
    {
        // The name is always "Unknown", so the ID kept below is the only way to tell these blocks
        // apart.
        super(af, BLOCK_NAME, start, size, archiveRecs, revisionRecs);
        // This keeps the raw ID that was read, so getId reports the actual value found in the
        // file.
        m_id   = id;
    }

    /**
     * Return the block ID.
     * 
     * @return  The block ID.
     */
    public int getId()
    {
        // This returns the value passed to the constructor rather than a fixed constant.
        return m_id;
    }
}
