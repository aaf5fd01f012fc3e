/*
 * Keeps the comparison settings of the parent class and adds three fields that only this class
 * holds. The constructors fill the inherited values and the context entity. The selection set and
 * the masking flag are set later through their setters, and clone and toString carry all of them.
 */
package pvcs.vm;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.suite.PvcsEntity;
import pvcs.vm.param.ComputeDifferencesCmdOptions;

/**
 * Options of VmCmdSet.computeDifferences: the compute-differences options plus the context
 * entity that the VmsContext is built from, the selection (the two items or work files to
 * compare) and the COBOL masking choice of the differences dialog.
 */
public class VmComputeDifferencesCmdOptions extends ComputeDifferencesCmdOptions
    implements Cloneable
{
    private PvcsEntity m_contextEntity;
    private PvcsSelectionSet m_selectionSet;
    private boolean m_cobolMasking;

    public VmComputeDifferencesCmdOptions()
    {
        // Defaults are a null context entity, empty revisions and column mask, whitespace not
        // ignored and record length 0. The selection set stays null and masking false until they
        // are set.
        this(null, "", "", false, 0, "");
    }

    public VmComputeDifferencesCmdOptions(PvcsEntity contextEntity,
                                          String referenceRevision,
                                          String targetRevision,
                                          boolean ignoreWhitespace,
                                          int recordLength,
                                          String columnMask)
    {
        // The five comparison settings are stored by the parent and read back only through its
        // getters.
        super(referenceRevision, targetRevision, ignoreWhitespace, recordLength, columnMask);
        m_contextEntity = contextEntity;
    }

    public PvcsEntity getContextEntity()
    {
        return m_contextEntity;
    }

    public void setContextEntity(PvcsEntity contextEntity)
    {
        m_contextEntity = contextEntity;
    }

    public PvcsSelectionSet getSelectionSet()
    {
        return m_selectionSet;
    }

    public void setSelectionSet(PvcsSelectionSet selectionSet)
    {
        m_selectionSet = selectionSet;
    }

    public boolean getCobolMasking()
    {
        return m_cobolMasking;
    }

    public void setCobolMasking(boolean cobolMasking)
    {
        m_cobolMasking = cobolMasking;
    }

    /**
     * A shallow copy; the entity and the selection set are shared with the original.
     */
    public Object clone()
    {
        VmComputeDifferencesCmdOptions o = new VmComputeDifferencesCmdOptions(m_contextEntity,
            getReferenceRevision(), getTargetRevision(), getIgnoreWhitespace(),
            getRecordLength(), getColumnMask());
        // The constructor takes neither of these two fields, so they are copied directly. Without
        // these lines the copy would have a null selection set and masking off.
        o.m_selectionSet = m_selectionSet;
        o.m_cobolMasking = m_cobolMasking;
        return o;
    }

    public String toString()
    {
        // The inherited values come from the parent's getters. A null entity or selection set
        // prints as "null".
        return "VmComputeDifferencesCmdOptions(\n" +
            "contextEntity = " + m_contextEntity + ",\n" +
            "referenceRevision = " + getReferenceRevision() + ",\n" +
            "targetRevision = " + getTargetRevision() + ",\n" +
            "ignoreWhitespace = " + getIgnoreWhitespace() + ",\n" +
            "recordLength = " + getRecordLength() + ",\n" +
            "columnMask = " + getColumnMask() + ",\n" +
            "cobolMasking = " + m_cobolMasking + ",\n" +
            "selectionSet = " + m_selectionSet + ")";
    }
}
