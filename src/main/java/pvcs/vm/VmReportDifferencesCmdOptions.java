package pvcs.vm;

import pvcs.suite.PvcsEntity;
import pvcs.vm.param.ReportDifferencesCmdOptions;
import pvcs.workitem.PvcsWorkItem;

/**
 * Report-differences options that also record the entity the comparison relates to. clone builds a
 * new instance through the full constructor and then copies the client-side fields, so a field
 * added to the base class must also be copied there or clones will silently lose it.
 */
public class VmReportDifferencesCmdOptions
    extends ReportDifferencesCmdOptions
    implements Cloneable
{
    /**
     * Creates the options for reporting differences.
     *
     * @param contextEntity the entity the operation relates to.
     * @param referenceRevision a String denoting the reference revision.
     * @param targetRevision a String denoting the target revision.
     * @param reportOutput a <code>PvcsWorkItem</code> receiving the output.
     * @param append a <code>boolean</code> determining whether output should be appended.
     * @param ignoreWhitespace a <code>boolean</code> determining whether the comparison
     * should ignore whitespace.
     * @param recordLength the record length of the report.
     * @param columnMask the column mask of the report.
     * @param tabStops the tab stops of the report.
     * @param contextLines the number of context lines of the report.
     * @param showLineNumbers a <code>boolean</code> determining whether line numbers
     * should be displayed.
     * @param showAllDifferences a <code>boolean</code> determining whether all differences
     * should be shown.
     * @param showMoves a <code>boolean</code> determining whether moves should be reported.
     */
    public VmReportDifferencesCmdOptions(PvcsEntity contextEntity,
                                         String referenceRevision,
                                         String targetRevision,
                                         PvcsWorkItem reportOutput,
                                         boolean append,
                                         boolean ignoreWhitespace,
                                         int recordLength,
                                         String columnMask,
                                         int tabStops,
                                         int contextLines,
                                         boolean showLineNumbers,
                                         boolean showAllDifferences,
                                         boolean showMoves)
    {
        // The base class receives every option except the context entity, which only this subclass
        // keeps.
        super(referenceRevision,
              targetRevision,
              reportOutput,
              append,
              ignoreWhitespace,
              recordLength,
              columnMask,
              tabStops,
              contextLines,
              showLineNumbers,
              showAllDifferences,
              showMoves);
        // Only the reference is stored; the entity is shared with the caller and is not copied.
        m_contextEntity = contextEntity;
    }


    /**
     * Creates the options with default values.
     */
    public VmReportDifferencesCmdOptions()
    {
        // Defaults: no context entity and no output work item, empty revisions and column mask,
        // zero record length, tab stops and context lines, with line numbers and moves shown. Note
        // that the revisions and mask are empty strings, not null.
        this(null, "", "", null, false, false, 0, "", 0, 0, true, false, true);
    }


    /**
     * Retrieves the context entity of these options.
     *
     * @return the context entity.
     * @see #setContextEntity(PvcsEntity)
     */
    public PvcsEntity getContextEntity()
    {
        return m_contextEntity;
    }


    /**
     * Sets the context entity of these options.
     *
     * @param contextEntity the context entity.
     * @see #getContextEntity()
     */
    public void setContextEntity(PvcsEntity contextEntity)
    {
        m_contextEntity = contextEntity;
    }


    /**
     * Returns a copy of this object.
     *
     * @return a copy of this VmReportDifferencesCmdOptions object.
     */
    public Object clone()
    {
        // A shallow copy: the new instance shares the context entity and the output work item with
        // this one rather than copying them.
        ReportDifferencesCmdOptions tmp =
            new VmReportDifferencesCmdOptions(m_contextEntity,
                                              getReferenceRevision(),
                                              getTargetRevision(),
                                              getReportOutput(),
                                              getAppend(),
                                              getIgnoreWhitespace(),
                                              getRecordLength(),
                                              getColumnMask(),
                                              getTabStops(),
                                              getContextLines(),
                                              getShowLineNumbers(),
                                              getShowAllDifferences(),
                                              getShowMoves());

        // The client workfiles and dates are not constructor parameters, so they have to be copied
        // one by one here. Leaving out any of these calls would make the clone drop that field.
        tmp.setClientReferenceWorkfile(getClientReferenceWorkfile());
        tmp.setClientReferenceDate(getClientReferenceDate());
        tmp.setClientTargetWorkfile(getClientTargetWorkfile());
        tmp.setClientTargetDate(getClientTargetDate());

        return tmp;
    }


    /**
     * Dumps the internal structure.
     *
     * @return a <code>String</code> description of the internal
     * structure.
     */
    public String toString()
    {
        // A debugging dump of all options. The client workfile and date fields do not appear in
        // it.
        StringBuffer returnValue = new StringBuffer();
        returnValue.append("VmReportDifferencesCmdOptions(");
        returnValue.append("\n");
        returnValue.append("contextEntity = ");
        returnValue.append(m_contextEntity);
        returnValue.append(",\n");
        returnValue.append("referenceRevision = ");
        returnValue.append(getReferenceRevision());
        returnValue.append(",\n");
        returnValue.append("targetRevision = ");
        returnValue.append(getTargetRevision());
        returnValue.append(",\n");
        returnValue.append("reportOutput = ");
        returnValue.append(getReportOutput());
        returnValue.append(",\n");
        returnValue.append("append = ");
        returnValue.append(getAppend());
        returnValue.append(",\n");
        returnValue.append("ignoreWhitespace = ");
        returnValue.append(getIgnoreWhitespace());
        returnValue.append(",\n");
        returnValue.append("recordLength = ");
        returnValue.append(getRecordLength());
        returnValue.append(",\n");
        returnValue.append("columnMask = ");
        returnValue.append(getColumnMask());
        returnValue.append(",\n");
        returnValue.append("tabStops = ");
        returnValue.append(getTabStops());
        returnValue.append(",\n");
        returnValue.append("contextLines = ");
        returnValue.append(getContextLines());
        returnValue.append(",\n");
        returnValue.append("showLineNumbers = ");
        returnValue.append(getShowLineNumbers());
        returnValue.append(",\n");
        returnValue.append("showAllDifferences = ");
        returnValue.append(getShowAllDifferences());
        returnValue.append(",\n");
        returnValue.append("showMoves = ");
        returnValue.append(getShowMoves());
        returnValue.append(")");

        return returnValue.toString();
    }

    private PvcsEntity m_contextEntity;
}
