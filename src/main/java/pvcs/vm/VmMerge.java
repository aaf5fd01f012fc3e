/*
 * Declares the operations on an open merge of a version file. These are line-indexed queries for
 * text, block membership, conflict type and branch number; resolving a line's conflict by branch
 * number or by custom text, and undoing that; counting unresolved conflicts; searching for
 * conflicts or text from a start line in a given direction; and writing the result to a WorkPath.
 * Every method except close declares VmMergeAlreadyClosedException, so callers must handle use
 * after close.
 */
package pvcs.vm;

import java.io.IOException;
import java.util.Vector;

import pvcs.vm.param.VmMergeAlreadyClosedException;
import pvcs.workitem.WorkPath;

//------------------------------------------------------------------------------
//Description:
//	Interface to work with merges in a sequential access version file.
//------------------------------------------------------------------------------

public interface VmMerge
{
    // Merge conflict types
    public static final int CONFLICT_NONE                   = 0;        // No conflict
    /**
     * Codes 0 to 3 for a line's conflict state; the two resolved codes separate branch text from
     * custom text.
     */
    public static final int CONFLICT_UNRESOLVED             = 1;        // Conflict not yet resolved
    public static final int CONFLICT_RESOLVED_BRANCH_TEXT   = 2;
    public static final int CONFLICT_RESOLVED_CUSTOM_TEXT   = 3;

    // Search directions
    public static final int FIND_FIRST      = 0;
    public static final int FIND_PREV       = 1;
    public static final int FIND_NEXT       = 2;
    public static final int FIND_LAST       = 3;

    public int              getMaxDisplayIndex()
                                throws VmMergeAlreadyClosedException;

    public String           getLineText( int iLine )
                                throws VmMergeAlreadyClosedException;

    public Vector         getBlockText( int iLine )
                                throws VmMergeAlreadyClosedException;
                                
    public String           getBlockTextAsString( int iLine )
                                throws VmMergeAlreadyClosedException;
                                
    public int              getLineConflictType( int iLine )
                                throws VmMergeAlreadyClosedException;
                                
    public int              getLineBranchNumber( int iLine )
                                throws VmMergeAlreadyClosedException;
                                
    public boolean          isLineStartOfBlock( int iLine )
                                throws VmMergeAlreadyClosedException;
                                
    public boolean          isLineInBlock( int iLine )
                                throws VmMergeAlreadyClosedException;
                                
    public boolean          isLineEndOfBlock( int iLine )
                                throws VmMergeAlreadyClosedException;
                                
    /**
     * Two overloads: one takes a branch number, the other custom replacement text, while
     * unresolveConflict takes only the line.
     */
    public void             resolveConflict( int iLine, int nBranch )
                                throws VmMergeAlreadyClosedException;
                                
    public void             resolveConflict( int iLine, String sCustomText )
                                throws VmMergeAlreadyClosedException;
                                
    public void             unresolveConflict( int iLine )
                                throws VmMergeAlreadyClosedException;

    public int              getUnresolvedCount()
                                throws VmMergeAlreadyClosedException;
    
    public int              findConflict( int iStartLine, int nDirection )
                                throws VmMergeAlreadyClosedException;

    public int              findText( int iStartLine, String sText, int nDirection )
                                throws VmMergeAlreadyClosedException;

    /**
     * Besides the closed-merge exception, this also declares IOException for the write to the
     * destination path.
     */
    public void             writeResolvedMerge( WorkPath wpDest )
                                throws VmMergeAlreadyClosedException, IOException;

    /**
     * close declares no checked exception, unlike every other method here.
     */
    public void             close();
}
