package pvcs.vm;

import java.util.Vector;

import pvcs.exception.PvcsException;
import pvcs.vm.param.VmDifferencesAlreadyClosedException;

/**
 * Read access to a differences result; every call may throw VmDifferencesAlreadyClosedException
 * once close has been called.
 */
public interface VmDifferences
{
    // Input file and display type values
    public static final int INPUT_FILE1 = 1;
    /**
     * The input file and display values are numbered independently and share the values 1 and 2.
     */
    public static final int INPUT_FILE2 = 2;
    public static final int FILE1_DISPLAY = 1;
    public static final int FILE2_DISPLAY = 2;
    public static final int COMBINED_DISPLAY = 3;
    
    // Line change types
    public final static int NO_CHANGE = 0;
    public final static int INSERT = 1;
    public final static int DELETE = 2;
    
    // Values for findText find direction
    public final static int FIND_FIRST = 0;
    public final static int FIND_PREV = 1;
    public final static int FIND_NEXT = 2;
    public final static int FIND_LAST = 3;

    // Search directions of the Differences implementation (findChange, findText): the same
    // values as the FIND_ constants. FORWARD_ALL and BACKWARD_ALL search from the first or last
    // line, FORWARD and BACKWARD step from the given line.
    public final static int FORWARD_ALL = FIND_FIRST;
    public final static int BACKWARD = FIND_PREV;
    public final static int FORWARD = FIND_NEXT;
    public final static int BACKWARD_ALL = FIND_LAST;
    
    public interface VmDiffReader
    {
        /**
         * Highest valid displayIndex in this reader's display.
         */
        int getMaxDisplayIndex()
            throws VmDifferencesAlreadyClosedException;

        String getLineText(int displayIndex)
            throws VmDifferencesAlreadyClosedException;

        Vector getBlockText(int displayIndex)
            throws VmDifferencesAlreadyClosedException;

        int getLineChangeType(int displayIndex)
            throws VmDifferencesAlreadyClosedException;

        /**
         * displayType takes FILE1_DISPLAY, FILE2_DISPLAY or COMBINED_DISPLAY.
         */
        int getInputFileLineNumber(int displayIndex, int displayType)
            throws VmDifferencesAlreadyClosedException;

        boolean isLineStartOfBlock(int displayIndex)
            throws VmDifferencesAlreadyClosedException;

        boolean isLineInBlock(int displayIndex)
            throws VmDifferencesAlreadyClosedException;

        boolean isLineEndOfBlock(int displayIndex)
            throws VmDifferencesAlreadyClosedException;

        /**
         * Finds the next inserted and/or deleted block in the given direction (FORWARD,
         * BACKWARD, FORWARD_ALL or BACKWARD_ALL); -1 if there is none.
         */
        int findChange(int displayIndex, boolean includeInsertionLines, boolean includeDeletionLines, int direction)
            throws VmDifferencesAlreadyClosedException;

        /**
         * direction takes one of the FIND_ values.
         */
        int findText(int displayIndex, String text, int direction)
            throws VmDifferencesAlreadyClosedException;
    }

    public VmDiffReader getDiffReader(int displayType)
        throws VmDifferencesAlreadyClosedException;

    public int getContextLines()
        throws VmDifferencesAlreadyClosedException;

    public void setContextLines(int contextLines)
        throws VmDifferencesAlreadyClosedException, PvcsException;

    public void close();
}
