package pvcs.vm;

import pvcs.suite.PvcsEntity;
import pvcs.vm.param.GenerateDeltaFileCmdOptions;
import pvcs.workitem.WorkPath;

/**
 * Class to bundle up all the parameters for the generateDeltaObject and
 * generateDeltaFile method.
 */
public class VmGenerateDeltaFileCmdOptions extends GenerateDeltaFileCmdOptions
    implements Cloneable
{
    private PvcsEntity m_contextEntity;

    /**
     * Empty constructor creates an object whose properties are set to default
     * values.
     */
    public VmGenerateDeltaFileCmdOptions()
    {
        // Defaults are no context entity, empty revisions and column mask, no output file, no
        // fixed record length, delta format 0 and moves shown.
        this(null, "", "", null, false, false, 0, "", 0, null, true);
    }

    /**
     * Constructs an object setting the various properties to the input
     * arguments.
     * 
     * 
     * @param contextEntity -
     *            The context entity.
     * @param referenceRevision -
     *            The reference revision to use for the -r process option.
     * @param targetRevision -
     *            The target revision to use for the -r process option.
     * @param outputFile -
     *            The full path name of the output file. If not specified, the
     *            delta file is written to stdout.
     * @param append -
     *            Boolean that indicates whether the output should be appended
     *            to the file.
     * @param ignoreWhiteSpace -
     *            Boolean that indicates whether the white space chars should be
     *            ignored.
     * @param recordLength -
     *            The length defined by an end-of-line delimiter (ASCI #10). A
     *            value of 0 indicates that there is no fixed record length.
     * @param columnMask -
     *            The location mask specifies a column in the file to ignore.
     * @param deltaFormat -
     *            The indicate the format of the delta file
     * @param deltaConfigFile -
     *            The specifies the configuration file used to diff a particular
     *            file type. (i.e. DeltaMan).
     * @param showMoves -
     *            Boolean that indicates whether moves should be shown.
     */
    public VmGenerateDeltaFileCmdOptions(PvcsEntity contextEntity,
        String referenceRevision, String targetRevision,
        WorkPath outputFile, boolean append, boolean ignoreWhiteSpace,
        int recordLength, String columnMask, int deltaFormat,
        WorkPath deltaConfigFile, boolean showMoves)
    {
        super(referenceRevision, targetRevision,
            outputFile, append, ignoreWhiteSpace,
            recordLength, columnMask, deltaFormat, deltaConfigFile, showMoves);
        m_contextEntity = contextEntity;
    }

    /**
     * getContextEntity gets the contextEntity property.
     * 
     * @return the contextEntity whose value is of type PvcsEntity.
     */
    public PvcsEntity getContextEntity()
    {
        return m_contextEntity;
    }

    /**
     * setContextEntity sets the contextEntity property.
     * 
     * @param contextEntity
     *            The contextEntity to set.
     */
    public void setContextEntity(PvcsEntity contextEntity)
    {
        m_contextEntity = contextEntity;
    }

    /**
     * clone creates a copy of the object this method is invoked on. The
     * returned object's properties will have the same values as the properties
     * of this object.
     * 
     * @see java.lang.Object#clone()
     */
    public Object clone()
    {
        // A shallow copy; the entity and work paths are shared with the original.
        return new VmGenerateDeltaFileCmdOptions(m_contextEntity,
            getReferenceRevision(), getTargetRevision(), getOutputFile(),
            getAppend(), getIgnoreWhitespace(), getRecordLength(),
            getColumnMask(), getDeltaFormat(), getDeltaConfigFile(),
            getShowMoves());
    }

    /**
     * toString outputs all the properties on the object to a string. The output
     * is in the form of VmGenerateDeltaFileCmdOptions( prop1 = value1, prop2 =
     * value2, .. ).
     * 
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        return "VmGenerateDeltaFileCmdOptions(\n" +
            "contextEntity = " + m_contextEntity + ",\n" +
            "referenceRevision = " + getReferenceRevision() + ",\n" +
            "targetRevision = " + getTargetRevision() + ",\n" +
            "outputFile = " + getOutputFile() + ",\n" +
            "append = " + getAppend() + ",\n" +
            "ignoreWhitespace = " + getIgnoreWhitespace() + ",\n" +
            "recordLength = " + getRecordLength() + ",\n" +
            "columnMask = " + getColumnMask() + ",\n" +
            "deltaFormat = " + getDeltaFormat() + ",\n" +
            "deltaConfigFile = " + getDeltaConfigFile() + ",\n" +
            "showMoves = " + getShowMoves() + ")";
    }

}
