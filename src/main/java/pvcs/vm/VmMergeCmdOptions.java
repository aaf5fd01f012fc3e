/*
 * Holds the Version Manager settings for a merge: the revisions, client files, auto-merge flag and
 * overwrite permission kept by the MergeCmdOptions base, plus a context entity and a selection set
 * kept per instance. The COBOL masking flag, column mask and record length are static, so all
 * instances read and write one shared copy.
 */
package pvcs.vm;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.suite.PvcsEntity;
import pvcs.vm.param.MergeCmdOptions;
import pvcs.workitem.PvcsWorkItem;

/**
 *<P>Contains all configurable parameters for the PVCS Version Manager
 * implementation of the merge cmd.
 */

public class VmMergeCmdOptions extends MergeCmdOptions
        implements Cloneable {

    private PvcsEntity m_contextEntity;
    private PvcsSelectionSet m_selectionSet = null;
    
    // true when COBOL column masking is used
    private static boolean m_cobolMasking = false;
    
    // the column mask
    private static String m_columnMask = null;
    
    // the record length
    private static int m_recordLength = 0;
    

/**
 *<P>This constructor creates an empty/defaulted VmMergeCmdOptions object
 */
    public VmMergeCmdOptions() {
        // Defaults are no context entity, output or selection set, empty revision and client file
        // strings, auto-merge off and overwrite permission 2.
        this(null, null, "", "", "", false,
                2, "", "", "", null);
    }

/**
 *<P>This constructor instantiates a VmMergeCmdOptions object with the specified
 * argument values
 */
    public VmMergeCmdOptions(PvcsEntity contextEntity, PvcsWorkItem alternativeOutput, String baseRevision, String branch1Revision,
            String branch2Revision, boolean autoMerge, int overwritePermission,
            String clientFile1, String clientFile2, String clientFile3, PvcsSelectionSet s) {

        // The base class stores the merge parameters, and only the context entity and selection
        // set are kept in this class.
        super(alternativeOutput, baseRevision, branch1Revision, branch2Revision, autoMerge,
                overwritePermission, clientFile1, clientFile2, clientFile3);
        m_contextEntity = contextEntity;
        m_selectionSet = s;
    }


    public PvcsEntity getContextEntity() { return m_contextEntity; }
    public void setContextEntity(PvcsEntity contextEntity) { m_contextEntity = contextEntity; }
    public PvcsSelectionSet getSelectionSet() { return m_selectionSet; }
    public void setSelectionSet(PvcsSelectionSet s) { this.m_selectionSet = s; }

    // COBOL masking options
    public boolean getCobolMasking() { return m_cobolMasking; }
    /**
     * This setter is static in effect, so a change made through any instance is seen by every
     * instance, including clones made before or after it.
     */
    public void setCobolMasking(boolean cobolMasking) { m_cobolMasking = cobolMasking; }
    
    public String getColumnMask() { return m_columnMask; }
    /**
     * Shared across instances like the masking flag, and null until set.
     */
    public void setColumnMask(String columnMask) { m_columnMask = columnMask; }
    
    public int getRecordLength() { return m_recordLength; }
    /**
     * Shared across instances, and 0 until set.
     */
    public void setRecordLength(int recordLength) { m_recordLength = recordLength; }



/**
 *<P>Return a copy of this object.
 */

    public Object clone() {
        // Builds the copy through the full constructor rather than Object.clone, so the result is
        // always exactly a VmMergeCmdOptions and holds the same context entity, report output and
        // selection set references as this one.
        return new VmMergeCmdOptions(m_contextEntity, this.getReportOutput(), getBaseRevision(), getBranch1Revision(),
                getBranch2Revision(), getAutoMerge(), getOverwritePermission(),
                getClientFile1(), getClientFile2(), getClientFile3(), getSelectionSet());
    }


/**
 *<P>Returns the String representation of this VmMergeCmdOptions object
 */
    public String toString() {
        // Prints the context entity and the base class values one per line, but not the selection
        // set or the static COBOL settings.
        return new StringBuffer()
        .append("VmMergeCmdOptions(\n")
        .append("contextEntity = " + m_contextEntity + ",\n")
        .append("alternativeOutput = " + getReportOutput() + ",\n")
        .append("baseRevision = " + getBaseRevision() + ",\n")
        .append("branch1Revision = " + getBranch1Revision() + ",\n")
        .append("branch2Revision = " + getBranch2Revision() + ",\n")
        .append("autoMerge = " + getAutoMerge() + ",\n")
        .append("overwritePermission = " + getOverwritePermission() + ",\n")
        .append("clientFile1 = " + getClientFile1() + ",\n")
        .append("clientFile2 = " + getClientFile2() + ",\n")
        .append("clientFile3 = " + getClientFile3() + ")")
        .toString();
    }
}
