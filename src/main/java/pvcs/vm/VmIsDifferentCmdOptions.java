package pvcs.vm;

import pvcs.suite.PvcsEntity;
import pvcs.vm.param.IsDifferentCmdOptions;
import pvcs.workitem.PvcsWorkItem;

/**
 * Class to encapsulate the options for various vids (VmSessionHandle)
 * isDifferent methods. It is useful to pass this object in whenever the method
 * needs to support more than just a direct comparison of two archive file
 * revisions.
 * 
 */
public class VmIsDifferentCmdOptions extends IsDifferentCmdOptions
    implements Cloneable{
    private PvcsEntity m_contextEntity;

    /**
     * Empty constructor creates an object whose properties are set to default
     * values.
     */
    public VmIsDifferentCmdOptions()
    {
        // Defaults are no entity or work items, empty archive file names, revisions and column
        // mask, whitespace not ignored, and no fixed record length.
        this(null, null, null, "", "", "", "", false, 0, "");
    }

    /**
     * Constructs a VmIsDifferentCmdOptions object containing the specified field information.
     * 
     * @param contextEntity
     *            The contextEntity to set.
     * @param referenceWorkItem
     *            The referenceWorkItem to set.
     * @param targetWorkItem
     *            The targetWorkItem to set.
     * @param referenceArchiveFile
     *            The referenceArchiveFile to set.
     * @param targetArchiveFile
     *            The targetArchiveFile to set.
     * @param referenceRevision
     *            The referenceRevision to set.
     * @param targetRevision
     *            The targetRevision to set.
     * @param ignoreWhitespace
     *            The ignoreWhitespace to set.
     * @param recordLength
     *            The recordLength to set.
     * @param columnMask
     *            The columnMask to set.
     */
    public VmIsDifferentCmdOptions(PvcsEntity contextEntity,
                                   PvcsWorkItem referenceWorkItem,
                                   PvcsWorkItem targetWorkItem,
                                   String referenceArchiveFile,
                                   String targetArchiveFile,
                                   String referenceRevision,
                                   String targetRevision,
                                   boolean ignoreWhitespace,
                                   int recordLength,
                                   String columnMask)
    {
        super(referenceWorkItem, targetWorkItem, referenceArchiveFile,
            targetArchiveFile, referenceRevision, targetRevision,
            ignoreWhitespace, recordLength, columnMask);

        m_contextEntity = contextEntity;
    }

    /**
     * getContextEntity gets the contextEntity property.
     * 
     * @return Returns the contextEntity.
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

    // setIgnoreWhitespace, setRecordLength, and setColumnMask are all inherited
    // from super type

    /**
     * clone creates a copy of the object this method is invoked on. The
     * returned object's properties will have the same values as the properties
     * of this object.
     * 
     * @see java.lang.Object#clone()
     */
    public Object clone()
    {
        // A shallow copy; the entity and work items are shared with the original.
        return new VmIsDifferentCmdOptions(m_contextEntity,
            getReferenceWorkItem(),
            getTargetWorkItem(),
            getReferenceArchiveFile(), getTargetArchiveFile(),
            getReferenceRevision(), getTargetRevision(),
            getIgnoreWhitespace(), getRecordLength(), getColumnMask());
    }

    /**
     * toString outputs all the properties on the object to a string. The output
     * is in the form of VmIsDifferentCmdOptions( prop1 = value1, prop2 = value2, ..
     * ).
     * 
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        return "VmIsDifferentCmdOptions(\n" +
            "contextEntity = " + m_contextEntity + ",\n" +
            "referenceWorkItem = " + getReferenceWorkItem() + ",\n" +
            "targetWorkItem = " + getTargetWorkItem() + ",\n" +
            "referenceArchiveFile = " + getReferenceArchiveFile() + ",\n" +
            "targetArchiveFile = " + getTargetArchiveFile() + ",\n" +
            "referenceRevision = " + getReferenceRevision() + ",\n" +
            "targetRevision = " + getTargetRevision() + ",\n" +
            "ignoreWhitespace = " + getIgnoreWhitespace() + ",\n" +
            "recordLength = " + getRecordLength() + ",\n" +
            "columnMask = " + getColumnMask() +
            ")";
    }

}
