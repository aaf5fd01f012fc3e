package pvcs.suite;

/**
 * Holds the fields of one project log line. The target path starts as "" rather than null, so a
 * line without a target prints as "" instead of "null".
 */
public class ProjectLogOptions {
    private String m_user              = null;
    private String m_typeOfChange      = null;
    private String m_entityPath        = null;
    private String m_archivePath       = null;
    private String m_targetEntityPath  = "";
    
    public ProjectLogOptions(){
    }
    
    /**
     * Constructs an ProjectLogOptions whose fields have the values given.
     */
    public ProjectLogOptions(String user, String typeOfChange, String entityPath, String archivePath){
        // This constructor leaves the target path at its empty default.
        m_user          = user;
        m_typeOfChange = typeOfChange;
        m_entityPath   = entityPath;
        m_archivePath  = archivePath;
    }
    
    /**
     * Get the m_user
     */
    public String getUser(){
        return m_user;
    }
    
    /**
     * Set the user (String).
     */
    public void setUser(String user){
        m_user = user;
    }
    
    /**
     * Get the type Of Change
     */
    public String getTypeOfChange(){
        return m_typeOfChange;
    }
    
    /**
     * Set the type Of Change
     */
    public void setTypeOfChange(String typeOfChange){
        m_typeOfChange = typeOfChange;
    }
    
    /**
     * Get the entity path
     */
    public String getEntityPath(){
        return m_entityPath;
    }
    
    /**
     * Set the entity path 
     */
    public void setEntityPath(String entityPath){
        m_entityPath = entityPath;
    }
    
    /**
     * Get the archive path
     */
    public String getArchivePath(){  
        return m_archivePath;
    }
    
    /**
     * Set the archive path 
     */
    public void setArchivePath(String archivePath){
        m_archivePath = archivePath;
    }
    
    /**
     * Get the target entity path
     */
    public String getTargetEntityPath(){  
        return m_targetEntityPath;
    }
    
    /**
     * Set the target entity path 
     */
    public void setTargetEntityPath(String path){
        m_targetEntityPath = path;
    }
    
    
    /**
     * Returns a String that describes the ProjectLogOptions
     */
    public String toString() {
        // The target entity path is not included in this output.
        return super.toString() + ": \n" +
            "\tm_user: " + getUser() + "\n" +
            "\tm_typeOfChange: " + getTypeOfChange() + "\n" +
            "\tm_entityPath: " + getEntityPath() + "\n" +
            "\tm_archivePath: " + getArchivePath();
    }
}
