/*
 * Holds the options for creating or renaming a project as named properties on the PvcsOptions
 * base. setOptions loads them from a ProjectCmdOptions, and createCmdOptions builds a new
 * ProjectCmdOptions from them. validate checks that a project name and a workfile location are
 * present before the options are used.
 */
package pvcs.suite;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.cmd.PvcsOptions;
import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;
import pvcs.util.BaseProperties;

public class ProjectOptions extends PvcsOptions{
    
    public final static String DIALOG_TITLE = "DIALOG_TITLE";
    public final static String PROJECT_NAME = "PROJECT_NAME";
    public final static String CONFIG_NAME = "CONFIG_NAME";
    public final static String USE_FOR_RENAME = "USE_FOR_RENAME";
    public final static String WORKPATH = "WORKPATH";
    public final static String PARENT = "PARENT";
    
    /**
     * Property names returned by getPropertyNames; DIALOG_TITLE is declared above but is not among
     * them.
     */
    protected final static String[] c_keys = {PROJECT_NAME,
                                             CONFIG_NAME,
                                             WORKPATH,
                                             PARENT,
                                             USE_FOR_RENAME
					     };

    public ProjectOptions(){
    }
    
    public ProjectOptions(BaseProperties b) {
        super(b);
    }
    
    protected ProjectOptions(PvcsCmdOptions options){
        super(options);
    }
    
    public String[] getPropertyNames(){
        return c_keys;
    }
    
    /**
     * The project name is checked first, so when both the name and the workpath are missing or
     * empty, only the name error is thrown.
     */
    public void validate() throws PvcsException{

        String projectName = getStringPropertySafe( PROJECT_NAME );
        if( projectName == null || projectName.equals("")){
            String msg = I18n.getStr(this, "EMPTY_PROJECT_NAME_ERROR", "No Project Name - A project name must be given.");
            throw new PvcsException(msg);
        }
     
        String workpath = getStringPropertySafe( WORKPATH );   
        if( workpath == null || workpath.equals("")){
            String workPathString = I18n.getStr(this, "EMPTY_WORKPATH_NAME_ERROR", "No Workfile Location - A workfile location must be given.");
            throw new PvcsException(workPathString);
        }
    
    }
    
    protected void setOptions(PvcsCmdOptions options){
        // Clears every property first, so nothing from an earlier load remains beside the five
        // properties set below.
        clear();
        // The cast throws ClassCastException if any other PvcsCmdOptions subtype is passed in.
        ProjectCmdOptions opt = (ProjectCmdOptions)options;
        
        setStringProperty( PROJECT_NAME, opt.getProjectName() );
        setStringProperty( CONFIG_NAME, opt.getConfigFileName() );
        setBooleanProperty( USE_FOR_RENAME, opt.getUseForRenameCmd() );
        setStringProperty( WORKPATH, opt.getComputedWorkpath() );    
        // PARENT stores the entity object itself, not a string; createCmdOptions casts it back to
        // PvcsEntity.
        setProperty(PARENT,opt.getEntity());
    }
    
    protected PvcsCmdOptions createCmdOptions() {
        PvcsEntity parent=(PvcsEntity)getPropertySafe(PARENT);
        return new ProjectCmdOptions(getStringPropertySafe(PROJECT_NAME),
                                     getStringPropertySafe(CONFIG_NAME),
                                     getStringPropertySafe(WORKPATH),
                                     parent);
    }    
}
