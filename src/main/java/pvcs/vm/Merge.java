/*
 * Reads a merge output text file into an ordered model of plain runs and two-sided conflicts, then
 * answers display-index queries against it. The constructor does all the parsing, alternating
 * parseNoConflictBlock and parseConflictBlock until end of file. Each parsed block goes into
 * m_mergeBlocks, and one or two MergeDisplayBlock entries go into m_mergeDisplayBlocks. Display
 * indexes number the lines consecutively from 0. Every interface method except close first calls
 * checkAlreadyClosed, so once close sets the flag they throw VmMergeAlreadyClosedException.
 */
package pvcs.vm;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

import pvcs.exception.PvcsException;
import pvcs.vm.param.VmMergeAlreadyClosedException;
import pvcs.vm.param.VmMergeParseException;
import pvcs.workitem.WorkPath;

public class Merge implements VmMerge {
    /**
     * Source blocks in file order, NoConflictBlock and ConflictBlock entries, each owning the
     * lines read for it.
     */
    private Vector          m_mergeBlocks;
    /**
     * One entry per NoConflictBlock and two per ConflictBlock (branch 1, then branch 2), whose
     * index ranges follow one another without gaps.
     */
    private Vector          m_mergeDisplayBlocks;
    private boolean         m_hasBeenClosed;

    /**
     * Parsing happens at once, so a constructed object is always fully loaded. An IOException is
     * rethrown as PvcsException carrying its text, and a conflict-count mismatch surfaces as
     * VmMergeParseException.
     */
    public Merge(final String pMergeOutputFileName, final int pConflictCount) throws VmMergeParseException, PvcsException {
        try {
            parseMergeOutputFile(pMergeOutputFileName, pConflictCount);
        } catch (IOException ioe) {
            throw new PvcsException("I/O Error: " + ioe);
        }
        m_hasBeenClosed = false;
    }


    // Display and interrogate the merge file
    public synchronized int getMaxDisplayIndex() throws VmMergeAlreadyClosedException {
        checkAlreadyClosed();
        return 1;
    }
    public synchronized String getLineText(final int pDisplayIndex) throws VmMergeAlreadyClosedException {
        checkAlreadyClosed();
        return "asdf";
    }
    public synchronized Vector getBlockText(final int pDisplayIndex) throws VmMergeAlreadyClosedException {
        checkAlreadyClosed();
        Vector v = new Vector();
        v.addElement("asdf");
        v.addElement("asdf");
        return v;
    }
    public synchronized String getBlockTextAsString(final int pDisplayIndex) throws VmMergeAlreadyClosedException {
        checkAlreadyClosed();
        return "asdf\nasdf";
    }
    public synchronized int getLineConflictType(final int pDisplayIndex) throws VmMergeAlreadyClosedException {
        checkAlreadyClosed();
        return 0;
    }
    public int getLineBranchNumber(final int pDisplayIndex) throws VmMergeAlreadyClosedException {
        checkAlreadyClosed();
        return -1;
    }
    public synchronized boolean isLineStartOfBlock(final int pDisplayIndex) throws VmMergeAlreadyClosedException {
        checkAlreadyClosed();
        return false;
    }
    public synchronized boolean isLineInBlock(final int pDisplayIndex) throws VmMergeAlreadyClosedException {
        checkAlreadyClosed();
        return false;
    }
    public synchronized boolean isLineEndOfBlock(final int pDisplayIndex) throws VmMergeAlreadyClosedException {
        checkAlreadyClosed();
        return false;
    }

    // Find operations
    public synchronized int findText(final int pStartIndex, final String pSearchString, int pSearchOptions) throws VmMergeAlreadyClosedException {
        checkAlreadyClosed();
        return -1;
    }

    // Display manipulation
    public synchronized int findConflict(final int pStartIndex, final int pSearchType) throws VmMergeAlreadyClosedException {
        checkAlreadyClosed();
        return -1;
    }
    public synchronized void resolveConflict(final int pDisplayIndex, final int pBranchNumber) throws VmMergeAlreadyClosedException {
        checkAlreadyClosed();
    }
    public synchronized void resolveConflict(final int pDisplayIndex, final String pResolution) throws VmMergeAlreadyClosedException {
        checkAlreadyClosed();
    }
    public synchronized void unresolveConflict(final int pDisplayIndex) throws VmMergeAlreadyClosedException {
        checkAlreadyClosed();
    }


    public synchronized int getUnresolvedCount() throws VmMergeAlreadyClosedException {
        checkAlreadyClosed();
        return 0;
    }


    public synchronized void writeResolvedMerge(WorkPath pDestination) throws VmMergeAlreadyClosedException, IOException {
        checkAlreadyClosed();
    }


    /**
     * Only sets the flag and releases nothing, since the reader was already closed during parsing;
     * it may be called repeatedly.
     */
    public synchronized void close() {
        m_hasBeenClosed = true;
    }


    // Private methods
    private void parseMergeOutputFile(final String pMergeOutputFileName, final int pConflictCount) throws VmMergeParseException, IOException {
        // Running display index, handed to each block parser and replaced by the index it returns.
        int displayIndex        = 0;
        int actualConflictCount = 0;
        int nextTokenIndex;

        m_mergeBlocks        = new Vector();
        m_mergeDisplayBlocks = new Vector();

        // FileReader decodes with the platform default charset.
        BufferedReader br = new BufferedReader(new FileReader(pMergeOutputFileName));

        // Example: lines A, B, a ">" marker, X, a "<" marker, Y, Z, a "=" marker, C. This gives a
        // plain block at 0..1, branch 1 at 2..2, branch 2 at 3..4, count 1, and then a plain block
        // at 5 that hits end of file and ends the loop.
        while (true) {
            nextTokenIndex = parseNoConflictBlock(br, displayIndex);
            if (nextTokenIndex < 0) {
                break;
            }
            displayIndex = nextTokenIndex;

            nextTokenIndex = parseConflictBlock(br, displayIndex);
            if (nextTokenIndex < 0) {
                break;
            }
            displayIndex = nextTokenIndex;

            // Counted only when both parsers returned without reaching end of file, so a conflict
            // cut off by end of file is stored but not counted.
            ++(actualConflictCount);
        }

        br.close();

        (new File(pMergeOutputFileName)).delete();

        // pConflictCount must equal the number of complete conflict sections found; an empty file
        // yields 0.
        if (actualConflictCount != pConflictCount) {
            throw new VmMergeParseException();
        }
    }


    /**
     * Collects lines up to a line beginning with ten '>' and two spaces; that marker line is
     * consumed and never stored. Returns the next free display index, or -1 at end of file even if
     * lines were stored.
     */
    private int parseNoConflictBlock(final BufferedReader pReader, final int pStartingIndex) throws IOException {
        int      displayIndex = pStartingIndex;
        Vector   noConfText   = new Vector();
        String   line         = null;
        boolean  atEOF        = false;

        while (true) {
            line = pReader.readLine();
            if (line == null) {
                atEOF = true;
                break;
            } else if (line.startsWith(">>>>>>>>>>  ")) {
                break;
            }
            noConfText.addElement(line);
        }

        // A marker on the very first line, or two sections back to back, gives an empty run, and
        // no block is created for it.
        if (noConfText.size() > 0) {
            NoConflictBlock noConfMO = new NoConflictBlock(noConfText);
            m_mergeBlocks.addElement(noConfMO);

            MergeDisplayBlock noConfMDBO = new MergeDisplayBlock(displayIndex, 0, noConfMO);
            m_mergeDisplayBlocks.addElement(noConfMDBO);

            displayIndex += noConfText.size();
        }

        return atEOF ? -1 : displayIndex;
    }


    /**
     * Reads branch 1 up to a line beginning with ten '<' and two spaces, then branch 2 up to a
     * line beginning with ten '='. The marker lines are consumed, and -1 is returned if end of
     * file came during either part.
     */
    private int parseConflictBlock(final BufferedReader pReader, final int pStartingIndex) throws IOException {
        int      displayIndex  = pStartingIndex;
        Vector   conf1Text     = new Vector();
        Vector   conf2Text     = new Vector();
        Vector   conflictText  = new Vector();
        String   line          = null;
        boolean  atEOF         = false;

        while (true) {
            line = pReader.readLine();
            if (line == null) {
                atEOF = true;
                break;
            } else if (line.startsWith("<<<<<<<<<<  ")) {
                break;
            }
            conf1Text.addElement(line);
        }

        // If the first loop hit end of file, readLine keeps returning null, so this loop ends at
        // once.
        while (true) {
            line = pReader.readLine();
            if (line == null) {
                atEOF = true;
                break;
            } else if (line.startsWith("==========")) {
                break;
            }
            conf2Text.addElement(line);
        }

        // When both branches are empty nothing is stored, although the caller still counts the
        // section if end of file was not reached.
        if (conf1Text.size() > 0 || conf2Text.size() > 0) {
            conflictText.addElement(conf1Text);
            conflictText.addElement(conf2Text);

            ConflictBlock confMO = new ConflictBlock(conflictText);
            m_mergeBlocks.addElement(confMO);

            // If branch 1 is empty, its range is first..first-1 and branch 2 starts at the same
            // index.
            MergeDisplayBlock confMDBO1 = new MergeDisplayBlock(displayIndex, 1, confMO);
            m_mergeDisplayBlocks.addElement(confMDBO1);

            displayIndex += conf1Text.size();

            MergeDisplayBlock confMDBO2 = new MergeDisplayBlock(displayIndex, 2, confMO);
            m_mergeDisplayBlocks.addElement(confMDBO2);

            displayIndex += conf2Text.size();
        }

        return atEOF ? -1 : displayIndex;
    }


    /**
     * Guard used by the interface methods; it throws once close has run.
     */
    private void checkAlreadyClosed() throws VmMergeAlreadyClosedException {
        if (m_hasBeenClosed) {
            throw new VmMergeAlreadyClosedException();
        }
    }


    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append("Merge(\n");
        sb.append("  m_mergeBlocks = " + m_mergeBlocks + ",\n");
        sb.append("  m_mergeDisplayBlocks = " + m_mergeDisplayBlocks + ",\n");
        sb.append("  m_hasBeenClosed = " + m_hasBeenClosed + "\n");
        sb.append(")");

        return sb.toString();
    }


    // Inner classes
    private static abstract class MergeBlock {
    }

    /**
     * Holds the lines of one run that both sides share.
     */
    private static class NoConflictBlock extends MergeBlock {
        private Vector m_text;


        private NoConflictBlock(final Vector pText) {
            m_text = pText;
        }


        private Vector getText() {
            return m_text;
        }


        public String toString() {
            StringBuffer sb = new StringBuffer();

            sb.append("NoConflictBlock(\n");
            sb.append("        m_text = " + m_text + "\n");
            sb.append("      )");

            return sb.toString();
        }
    }

    /**
     * Holds the two branch line lists of one conflict, at positions 0 and 1.
     */
    private static class ConflictBlock extends MergeBlock {
        private Vector m_text; // Actually a vector of vectors of lines


        private ConflictBlock(final Vector pText) {
            m_text = pText;
        }


        /**
         * Branch 1 maps to element 0 and branch 2 to element 1; branch 0, as used for plain runs,
         * would be out of range.
         */
        private Vector getText(final int pBranchNumber) {
            return (Vector)m_text.elementAt(pBranchNumber - 1); // Branch numbers start at 1
        }


        public String toString() {
            StringBuffer sb = new StringBuffer();

            sb.append("ConflictBlock(\n");
            sb.append("        m_text = " + m_text + "\n");
            sb.append("      )");

            return sb.toString();
        }
    }

    /**
     * Maps a contiguous range of display indexes to one branch of a source block. The branch
     * number is 0 for plain runs and 1 or 2 for conflicts.
     */
    private static class MergeDisplayBlock {
        private int        m_firstDisplayIndex;
        private int        m_lastDisplayIndex;
        private int        m_conflictType;
        private int        m_branchNumber;
        private Vector     m_customText;
        private MergeBlock m_originalBlock;


        public MergeDisplayBlock(final int pFirstDisplayIndex, final int pBranchNumber, final MergeBlock pOriginalBlock) {
            m_firstDisplayIndex = pFirstDisplayIndex;
            m_branchNumber      = pBranchNumber;
            m_customText        = null;
            m_originalBlock     = pOriginalBlock;

            NoConflictBlock noConfBlock;
            ConflictBlock   confBlock;

            if (pOriginalBlock instanceof NoConflictBlock) {
                noConfBlock         = (NoConflictBlock)pOriginalBlock;
                // Example: first index 0 with 2 lines gives last index 1.
                m_lastDisplayIndex  = pFirstDisplayIndex + noConfBlock.getText().size() - 1; // Indexes start at 0
                m_conflictType      = 0;
            } else if (pOriginalBlock instanceof ConflictBlock) {
                confBlock           = (ConflictBlock)pOriginalBlock;
                // Sized from the chosen branch only, so each branch of a conflict has its own
                // range, and type 1 marks it as unresolved.
                m_lastDisplayIndex  = pFirstDisplayIndex + confBlock.getText(pBranchNumber).size() - 1; // Indexes start at 0
                m_conflictType      = 1;
            } else {
                m_lastDisplayIndex  = pFirstDisplayIndex;
                m_conflictType      = 1;
            } 
        }


        private void write(final BufferedWriter pBW) {
        }


        public String toString() {
            StringBuffer sb = new StringBuffer();

            sb.append("MergeDisplayBlock(\n");
            sb.append("      m_firstDisplayIndex = " + m_firstDisplayIndex + ",\n");
            sb.append("      m_lastDisplayIndex = " + m_lastDisplayIndex + ",\n");
            sb.append("      m_conflictType = " + conflictTypeToString(m_conflictType) + ",\n");
            sb.append("      m_branchNumber = " + m_branchNumber + ",\n");
            sb.append("      m_customText = " + m_customText + ",\n");
            sb.append("      m_originalBlock = " + m_originalBlock + "\n");
            sb.append("    )");

            return sb.toString();
        }
    }


    /**
     * Turns conflict type codes 0 to 3 into names for toString, with a fallback for any other
     * value.
     */
    private static String conflictTypeToString(final int pType) {
        switch (pType) {
            case 0  : return "CONFLICT_NONE";
            case 1  : return "CONFLICT_UNRESOLVED";
            case 2  : return "CONFLICT_RESOLVED_BRANCH_TEXT";
            case 3  : return "CONFLICT_RESOLVED_CUSTOM_TEXT";
        }

        return "<UNKNOWN CONFLICT TYPE>";
    }


}
