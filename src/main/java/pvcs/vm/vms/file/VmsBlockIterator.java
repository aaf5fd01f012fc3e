/*
 * Steps through an archive's chain of block tails, exposing each block through get, getBlock or
 * the Enumeration-style nextElement. Without a selection set, every block is visited in chain
 * order. With one, only blocks whose tail reports isSelectedInBlock are returned, and iteration
 * ends once isSelectedInAnyBlock returns false. Checked VmsExceptions from the chain are rethrown
 * wrapped in VmsProxyException, because the iterator methods declare none.
 */
package pvcs.vm.vms.file;

import com.objectspace.jgl.InputIterator;

/**
 * This class is used to access the numerous sections (a.k.a. blocks) in an
 * archive.
 */
public class VmsBlockIterator implements InputIterator
{
    BlockTail m_blockTail;
    VmsSelectionSet m_selection;
    VmsSelectionSet m_alreadySeen;
    boolean m_firstBlockTail;
    /**
     * Becomes true once a control-block tail has been reached and stays true; it is passed to
     * isSelectedInAnyBlock.
     */
    boolean m_seenControlBlock;

    VmsBlockIterator( BlockTail blockTail
                    , VmsSelectionSet selection
                    , VmsSelectionSet alreadySeen )
    {
        m_blockTail = blockTail;
        m_selection = selection;
        m_alreadySeen = alreadySeen;

        if (m_blockTail != null)
        {
            if ( m_selection != null )
            {
                // Skips forward to the first selected block; advance clears m_firstBlockTail, so
                // the flag is set only afterwards to keep atBegin true even after skipping.
                if (!m_blockTail.isSelectedInBlock())
                {
                    advance();
                }
            }
        }

        m_firstBlockTail = true;
    }

    public boolean atBegin()
    {
        return m_firstBlockTail;
    }
    public boolean atEnd()
    {
        return (m_blockTail == null);
    }
    public boolean hasMoreElements()
    {
        return !atEnd();
    }
    public Object get()
    {
        // Precondition: atEnd is false; at the end m_blockTail is null and this throws
        // NullPointerException.
        return m_blockTail.getBlock();
    }
    public VmsBlock getBlock()
    {
        return m_blockTail.getBlock();
    }
    public void advance()
    {
        m_firstBlockTail = false;

        try
        {
            if ( m_selection == null)
            {
                if (m_blockTail != null)
                {
                    m_blockTail = m_blockTail.nextBlockTail();
                }
            }
            else
            {
                boolean errplain = false;

                // block type 4 is the control block
                if (m_blockTail != null)
                {
                    if (m_blockTail.getBlockType() == ControlBlock.BLOCK_ID)
                    {
                        m_seenControlBlock = true;
                    }
                }

                // errplain becomes true when the next tail is selected, stopping on that block; if
                // isSelectedInAnyBlock turns false or the chain runs out first, the iterator is
                // set to its end.
                while ( !errplain &&
                        (m_blockTail != null) &&
                        m_blockTail.isSelectedInAnyBlock(m_seenControlBlock) )
                {
                    m_blockTail = m_blockTail.nextBlockTail();

                    if (m_blockTail != null)
                    {
                        if (m_blockTail.getBlockType() == ControlBlock.BLOCK_ID)
                        {
                            m_seenControlBlock = true;
                        }
                    }

                    if (m_blockTail != null)
                    {
                        if (m_blockTail.isSelectedInBlock())
                            errplain = true;
                    }
                }

                if (!errplain)
                    m_blockTail = null;
            }
        }
        catch (VmsException e)
        {
            // VmsProxyException must be unchecked, since advance declares no exceptions.
            throw new VmsProxyException(e);
        }
    }

    /**
     * from Enumeration
     */
    public Object nextElement()
    {
        try
        {
            // Enumeration semantics here return the current block and then advance.
            Object result = get();
            advance();
            return result;
        }
        catch (VmsProxyException e)
        {
            throw new VmsProxyException(e.getException());
        }
    }

    public void advance( int n )
    {
        // A zero or negative n leaves the iterator where it is.
        for (int i = 0; i < n; i++)
            advance();
    }

    /**
     * from java.lang.Object
     */
    public Object clone()
    {
        // Members that are null (an ended iterator, or one without a selection) stay null.
        return new VmsBlockIterator( m_blockTail == null ? null : (BlockTail)m_blockTail.clone()
                                   , m_selection == null ? null : (VmsSelectionSet)m_selection.clone()
                                   , m_alreadySeen == null ? null : (VmsSelectionSet)m_alreadySeen.clone() );
    }

    /**
     * from InputIterator
     */
    public boolean isCompatibleWith( InputIterator i )
    {
        return (i instanceof VmsBlockIterator);
    }

}
