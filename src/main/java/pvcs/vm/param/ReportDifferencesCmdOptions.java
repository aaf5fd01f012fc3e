package pvcs.vm.param;

import java.util.Date;

import pvcs.workitem.PvcsWorkItem;

/**
 * Defines the options that are common to the report differences revisions and workfiles functions.
 */
public class ReportDifferencesCmdOptions extends VmCmdOptions
        implements Cloneable
{
    /**
     * Construct a new ReportDifferencesCmdOptions object.
     */
    public ReportDifferencesCmdOptions()
    {
        // The default compares an empty reference revision with an empty target revision and has
        // no report output. It shows line numbers and moves but not all differences, and uses 0
        // for the record length, the tab stops and the context lines.
        this("", "", null, false, false, 0, "", 0, 0, true, false, true);
    }

    /**
     * Construct a new ReportDifferencesCmdOptions object with the specified information.
     *
     * @param referenceRevision      the reference revision
     * @param targetRevision      the target revision
     * @param reportOutput      where to write the output
     * @param append the append flag
     * @param ignoreWhitespace      whether to ignore whitespace
     * @param recordLength      the record length
     * @param columnMask      the column mask
     * @param tabStops      the tab stops
     * @param contextLines      the context lines
     * @param showLineNumbers      whether to show line numbers
     * @param showAllDifferences      whether to show all differences
     * @param showMoves      whether to show moves
     */
    public ReportDifferencesCmdOptions(String referenceRevision,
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
        m_referenceRevision = referenceRevision;
        m_targetRevision = targetRevision;
        m_reportOutput = reportOutput;
        m_append = append;
        m_ignoreWhitespace = ignoreWhitespace;
        m_recordLength = recordLength;
        m_columnMask = columnMask;
        m_tabStops = tabStops;
        m_contextLines = contextLines;
        m_showLineNumbers = showLineNumbers;
        m_showAllDifferences = showAllDifferences;
        m_showMoves = showMoves;
    }

    /**
     * This form adds the client workfile paths and dates, and leaves them null when the shorter
     * constructor is used instead.
     */
    public ReportDifferencesCmdOptions(String referenceRevision,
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
                                       boolean showMoves,
                                       String clientReferenceWorkfile,
                                       Date clientReferenceDate,
                                       String clientTargetWorkfile,
                                       Date clientTargetDate)
    {
        // Delegating first sets the twelve report settings, and the four client fields are
        // assigned afterwards.
        this(referenceRevision,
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

        m_clientReferenceWorkfile = clientReferenceWorkfile;
        m_clientReferenceDate = clientReferenceDate;
        m_clientTargetWorkfile = clientTargetWorkfile;
        m_clientTargetDate = clientTargetDate;
    }

    /**
     * Get the reference revision.
     *
     * @return the reference revision
     */
    public String getReferenceRevision()
    {
        return m_referenceRevision;
    }

    /**
     * Set the reference revision.
     *
     * @param rev the reference revision
     */
    public void setReferenceRevision(String rev)
    {
        m_referenceRevision = rev;
    }

    /**
     * Get the target revision.
     *
     * @return the targetRevision
     */
    public String getTargetRevision()
    {
        return m_targetRevision;
    }

    /**
     * Set the target revision.
     *
     * @param rev the target revision
     */
    public void setTargetRevision(String rev)
    {
        m_targetRevision = rev;
    }

    /**
     * Get the report output.
     *
     * @return the report output
     */
    public PvcsWorkItem getReportOutput()
    {
        return m_reportOutput;
    }

    /**
     * Set the report output.
     *
     * @param output      the output
     */
    public void setReportOutput(PvcsWorkItem output)
    {
        m_reportOutput = output;
    }
    /**
     * Get the append indicator.
     *
     * @return the append flag
     */
    public boolean getAppend()
    {
        return m_append;
    }

    /**
     * Set the append indicator.
     *
     * @param append the append flag
     */
    public void setAppend(boolean append)
    {
        m_append = append;
    }

    /**
     * Get the ignoreWhitespace indicator.
     *
     * @return whether to ignore whitespace
     */
    public boolean getIgnoreWhitespace()
    {
        return m_ignoreWhitespace;
    }

    /**
     * Set the ignoreWhitespace indicator.
     *
     * @param ignoreWhitespace
     */
    public void setIgnoreWhitespace(boolean ignoreWhitespace)
    {
        m_ignoreWhitespace = ignoreWhitespace;
    }

    /**
     * Get the record length.
     *
     * @return the record length
     */
    public int getRecordLength()
    {
        return m_recordLength;
    }

    /**
     * Set the record length.
     *
     * @param recordLength
     */
    public void setRecordLength(int recordLength)
    {
        m_recordLength = recordLength;
    }

    /**
     * Get the column mask.
     *
     * @return the column mask
     */
    public String getColumnMask()
    {
        return m_columnMask;
    }

    /**
     * Set the column mask.
     *
     * @param columnMask
     */
    public void setColumnMask(String columnMask)
    {
        m_columnMask = columnMask;
    }

    /**
     * Get the tab stops.
     *
     * @return the tab stops
     */
    public int getTabStops()
    {
        return m_tabStops;
    }

    /**
     * Set the tab stops
     *
     * @param tabStops
     */
    public void setTabStops(int tabStops)
    {
        m_tabStops = tabStops;
    }

    /**
     * Get the context lines.
     *
     * @return the context lines
     */
    public int getContextLines()
    {
        return m_contextLines;
    }

    /**
     * Set the context lines
     *
     * @param contextLines
     */
    public void setContextLines(int contextLines)
    {
        m_contextLines = contextLines;
    }

    /**
     * Get whether to show line numbers.
     *
     * @return whether to show line numbers
     */
    public boolean getShowLineNumbers()
    {
        return m_showLineNumbers;
    }

    /**
     * Set whether to show line numbers
     *
     * @param show
     */
    public void setShowLineNumbers(boolean show)
    {
        m_showLineNumbers = show;
    }

    /**
     * Get whether to show all differences
     *
     * @return whether to show all differences
     */
    public boolean getShowAllDifferences()
    {
        return m_showAllDifferences;
    }

    /**
     * Set whether to show all differences
     *
     * @param showAllDifferences
     */
    public void setShowAllDifferences(boolean showAllDifferences)
    {
        m_showAllDifferences = showAllDifferences;
    }

    /**
     * Get whether to show moves
     *
     * @return whether to show moves
     */
    public boolean getShowMoves()
    {
        return m_showMoves;
    }

    /**
     * Set whether to show moves
     *
     * @param show
     */
    public void setShowMoves(boolean show)
    {
        m_showMoves = show;
    }

    /**
     * Get the client reference workfile path.
     *
     * @return the workfile path
     */
    public String getClientReferenceWorkfile()
    {
        return m_clientReferenceWorkfile;
    }

    /**
     * Set the client reference workfile path.
     *
     * @param path the workfile path
     */
    public void setClientReferenceWorkfile(String path)
    {
        m_clientReferenceWorkfile = path;
    }

    /**
     * Get the client reference date.
     *
     * @return the date
     */
    public Date getClientReferenceDate()
    {
        return m_clientReferenceDate;
    }

    /**
     * Set the client reference date.
     *
     * @param date
     */
    public void setClientReferenceDate(Date date)
    {
        m_clientReferenceDate = date;
    }
    /**
     * Get the client target workfile path.
     *
     * @return the workfile path
     */
    public String getClientTargetWorkfile()
    {
        return m_clientTargetWorkfile;
    }

    /**
     * Set the client target workfile path.
     *
     * @param path the workfile path
     */
    public void setClientTargetWorkfile(String path)
    {
        m_clientTargetWorkfile = path;
    }

    /**
     * Get the client target date.
     *
     * @return the date
     */
    public Date getClientTargetDate()
    {
        return m_clientTargetDate;
    }

    /**
     * Set the client target date.
     *
     * @param date
     */
    public void setClientTargetDate(Date date)
    {
        m_clientTargetDate = date;
    }

    /**
     * Get the clone of this report differences options
     *
     * @return the clone
     */
    public Object clone()
    {
        // The clone passes all sixteen fields through the long constructor, so the client workfile
        // fields are carried over. The report output and the Date objects are shared references,
        // not copies, so changing a Date through a setter-returned reference affects both objects.
        ReportDifferencesCmdOptions o = new ReportDifferencesCmdOptions(m_referenceRevision,
                                                                          m_targetRevision,
                                                                          m_reportOutput,
                                                                          m_append,
                                                                          m_ignoreWhitespace,
                                                                          m_recordLength,
                                                                          m_columnMask,
                                                                          m_tabStops,
                                                                          m_contextLines,
                                                                          m_showLineNumbers,
                                                                          m_showAllDifferences,
                                                                          m_showMoves,
                                                                          m_clientReferenceWorkfile,
                                                                          m_clientReferenceDate,
                                                                          m_clientTargetWorkfile,
                                                                          m_clientTargetDate);
        return o;
    }


    /**
     * Return a string representation of the report differences options.
     *
     * @return the report differences string representation
     */
    public String toString()
    {
        // The client workfile paths and dates are left out of this text, so two objects that
        // differ only in those fields print the same.
        return new StringBuffer()
                .append("ReportDifferencesCmdOptions(\nreferenceRevision = ")
                .append(m_referenceRevision)
                .append(",\n")
                .append("targetRevision = ")
                .append(m_targetRevision)
                .append(",\n")
                .append("reportOutput = ")
                .append(m_reportOutput)
                .append(",\n")
                .append("append = ")
                .append(m_append)
                .append(",\n")
                .append("ignoreWhitespace = ")
                .append(m_ignoreWhitespace)
                .append(",\n")
                .append("recordLength = ")
                .append(m_recordLength)
                .append(",\n")
                .append("columnMask = ")
                .append(m_columnMask)
                .append(",\n")
                .append("tabStops = ")
                .append(m_tabStops)
                .append(",\n")
                .append("contextLines = ")
                .append(m_contextLines)
                .append(",\n")
                .append("showLineNumbers = ")
                .append(m_showLineNumbers)
                .append(",\n")
                .append("showAllDifferences = ")
                .append(m_showAllDifferences)
                .append(",\n")
                .append("showMoves = ")
                .append(m_showMoves)
                .append(")")
                .toString();
    }

    // Difference report settings
    private String m_referenceRevision;
    private String m_targetRevision;
    private PvcsWorkItem m_reportOutput;
    private boolean m_append;
    private boolean m_ignoreWhitespace;
    private int m_recordLength;
    private String m_columnMask;
    private int m_tabStops;
    private int m_contextLines;
    private boolean m_showLineNumbers;
    private boolean m_showAllDifferences;
    private boolean m_showMoves;

    // Additional client specified target
    private String m_clientReferenceWorkfile;
    /**
     * Null here means no client-side date was given.
     */
    private Date m_clientReferenceDate;
    private String m_clientTargetWorkfile;
    private Date m_clientTargetDate;
}
