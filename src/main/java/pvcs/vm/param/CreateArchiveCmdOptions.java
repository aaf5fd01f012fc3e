/*
 * Holds the settings of a create-archive command as a mutable set of fields with paired getters
 * and setters, on top of the base options inherited from VmCmdOptions. The two shorter
 * constructors chain to the eleven-argument one, which assigns every field as given. Only
 * setOverwriteExisting range-checks its input. clone rebuilds an instance through that same
 * constructor and then copies five base options across. toString dumps every field, one per line,
 * for diagnostics.
 */
package pvcs.vm.param;

import java.util.Vector;

import pvcs.i18n.I18n;

public class CreateArchiveCmdOptions extends VmCmdOptions implements java.lang.Cloneable {
protected String m_fileName;
protected String m_workFileName;
protected String m_description;
protected boolean m_useDescriptionForAll;
/**
 * Raw Vector held by reference: the constructor, setter and getter all pass the same object, so
 * changes made by a caller show up here.
 */
protected Vector m_accessList;
protected String m_owner;
protected boolean m_ignoreWorkFilePath;
/**
 * Default is 2; the setter accepts only 0, 1 or 2, but the constructors store whatever int they
 * receive.
 */
protected int m_overwriteExisting;
protected boolean m_writeable;
protected boolean m_prompt;
/**
 * Nested options for a modify-archives step; null by default and when the ten-argument constructor
 * is used.
 */
protected ModifyArchivesCmdOptions m_modifyArchivesCmdOptions;

/**
 * Defaults: no names, description, access list or owner; ignoreWorkFilePath true;
 * overwriteExisting 2; writeable false; prompt true; and no nested modify-archives options.
 */
public CreateArchiveCmdOptions() {
    this(
        null,
        null,
        null,
        false,
        null,
        null,
        true,
        2, 
        false,
        true,
        null);
}

/**
 * Same as the full constructor with the modify-archives options left null.
 */
public CreateArchiveCmdOptions(
    String fileName,
    String workFileName,
    String description,
    boolean useDescriptionForAll,
    Vector accessList,
    String owner,
    boolean ignoreWorkFilePath,
    int overwriteExisting, 
    boolean writeable,
    boolean prompt) {
    this(
        fileName,
        workFileName,
        description,
        useDescriptionForAll,
        accessList,
        owner,
        ignoreWorkFilePath,
        overwriteExisting, 
        writeable,
        prompt,
        null);
}

/**
 * The parameters share the field names, so each assignment needs this. to reach the field and not
 * the parameter.
 */
public CreateArchiveCmdOptions(
    String m_fileName,
    String m_workFileName,
    String m_description,
    boolean m_useDescriptionForAll,
    Vector m_accessList,
    String m_owner,
    boolean m_ignoreWorkFilePath,
    int m_overwriteExisting, 
    boolean m_writeable,
    boolean m_prompt,
    ModifyArchivesCmdOptions m_modifyArchivesCmdOptions) {
    this.m_fileName = m_fileName;
    this.m_workFileName = m_workFileName;
    this.m_description = m_description;
    this.m_useDescriptionForAll = m_useDescriptionForAll;
    this.m_accessList = m_accessList;
    this.m_owner = m_owner;
    this.m_ignoreWorkFilePath = m_ignoreWorkFilePath;
    this.m_overwriteExisting = m_overwriteExisting;
    this.m_writeable = m_writeable;
    this.m_prompt = m_prompt;
    this.m_modifyArchivesCmdOptions = m_modifyArchivesCmdOptions;
}

public String getFileName() {
    return m_fileName;
}
public void setFileName(String m_fileName) {
    this.m_fileName = m_fileName;
}
public String getWorkFileName() {
    return m_workFileName;
}
public void setWorkFileName(String m_workFileName) {
    this.m_workFileName = m_workFileName;
}
public String getDescription() {
    return m_description;
}
public void setDescription(String m_description) {
    this.m_description = m_description;
}
public boolean getUseDescriptionForAll() {
    return m_useDescriptionForAll;
}
public void setUseDescriptionForAll(boolean m_useDescriptionForAll) {
    this.m_useDescriptionForAll = m_useDescriptionForAll;
}
public Vector getAccessList() {
    return m_accessList;
}
public void setAccessList(Vector m_accessList) {
    this.m_accessList = m_accessList;
}
public String getOwner() {
    return m_owner;
}
public void setOwner(String m_owner) {
    this.m_owner = m_owner;
}
public boolean getIgnoreWorkFilePath() {
    return m_ignoreWorkFilePath;
}
public void setIgnoreWorkFilePath(boolean m_ignoreWorkFilePath) {
    this.m_ignoreWorkFilePath = m_ignoreWorkFilePath;
}
public int getOverwriteExisting() {
    return m_overwriteExisting;
}
public void setOverwriteExisting(int m_overwriteExisting) {
    // only the values 0, 1 and 2 are valid
    if (m_overwriteExisting != 0
        && m_overwriteExisting != 1
        && m_overwriteExisting != 2) {
        // An invalid value such as 3 or -1 throws before the assignment below, so the field keeps
        // its previous value.
        throw new IllegalArgumentException(
            I18n.getStr(this,
                "MSG_INVALID_OVERWRITE_EXISTING_OPTION",
                "invalid value for createArchive option overwriteExisting"));
    }
    this.m_overwriteExisting = m_overwriteExisting;
}
public boolean getWriteable() {
    return m_writeable;
}
public void setWriteable(boolean m_writeable) {
    this.m_writeable = m_writeable;
}
public boolean getPrompt() {
    return m_prompt;
}
public void setPrompt(boolean m_prompt) {
    this.m_prompt = m_prompt;
}
public ModifyArchivesCmdOptions getModifyArchivesCmdOptions() {
    return m_modifyArchivesCmdOptions;
}
public void setModifyArchivesCmdOptions(ModifyArchivesCmdOptions m_modifyArchivesCmdOptions) {
    this.m_modifyArchivesCmdOptions = m_modifyArchivesCmdOptions;
}


/**
 * This builds a shallow copy through the constructor, and carries over the base options that the
 * VmCmdOptions copy constructor copies. Changing the access list of either copy changes it for
 * both.
 */
public synchronized Object clone() {
    // Passing the fields directly also shares m_modifyArchivesCmdOptions between the copy and this
    // object, not just the access list.
    CreateArchiveCmdOptions copy = new CreateArchiveCmdOptions(
        m_fileName,
        m_workFileName,
        m_description,
        m_useDescriptionForAll,
        m_accessList,
        m_owner,
        m_ignoreWorkFilePath,
        m_overwriteExisting, 
        m_writeable,
        m_prompt,
        m_modifyArchivesCmdOptions);
    // These five base options are copied by hand after construction, because the constructor only
    // sets this class's own fields.
    copy.setEventTriggerData(getEventTriggerData());
    copy.setEventTriggerMask(getEventTriggerMask());
    copy.setResolveVersionOrGroup(getResolveVersionOrGroup());
    copy.setOriginalSelect(getOriginalSelect());
    copy.setSelectName(getSelectName());
    return copy;
}

public String toString() {
    // Null strings and a null access list print as "null", while a null modify-archives object
    // prints as an empty value. A default instance shows "overwriteExisting = 2" and "prompt =
    // true".
    return new StringBuffer()
        .append(this.getClass().getName()).append("(\n")
        .append("fileName = ").append(m_fileName).append(",\n")
        .append("workFileName = ").append(m_workFileName).append(",\n")
        .append("description = ").append(m_description).append(",\n")
        .append("useDescriptionForAll = ").append(m_useDescriptionForAll).append(",\n")
        .append("accessList = ").append(m_accessList).append(",\n")
        .append("owner = ").append(m_owner).append(",\n")
        .append("ignoreWorkFilePath = ").append(m_ignoreWorkFilePath).append(",\n")
        .append("overwriteExisting = ").append(m_overwriteExisting).append(",\n")
        .append("writeable = ").append(m_writeable).append(",\n")
        .append("prompt = ").append(m_prompt).append(",\n")
        .append("modifyArchivesCmdOptions = ").append(
            m_modifyArchivesCmdOptions == null ? "" : m_modifyArchivesCmdOptions.toString())
        .append(")")
        .toString();
}


}
