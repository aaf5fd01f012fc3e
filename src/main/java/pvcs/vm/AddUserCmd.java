/*
 * Implements the adduser command. processArg handles the -e expiration flag and the -ps
 * privilege-set flag, and appendSelection splits the name[:password] argument, both writing into
 * the AddUserCmdOptions that getNewCmdArgs attaches. invoke checks that a user id was given and
 * builds a selection set containing only the project root. addUser then opens that project's
 * security configuration for writing, creates the user, sets the password, expiration and
 * privileges, and saves. Closing the configuration and ending the command event both happen in
 * finally blocks, so they run even when creation or privilege validation throws.
 */
package pvcs.vm;

import java.text.ParseException;
import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import pvcs.cmd.CmdArgType;
import pvcs.cmd.CmdArgs;
import pvcs.cmd.CmdContext;
import pvcs.cmd.PvcsCmdArgRequiredException;
import pvcs.cmd.PvcsCmdBadArgException;
import pvcs.cmd.PvcsCmdCancelledException;
import pvcs.cmd.PvcsCmdCantReadArgFile;
import pvcs.cmd.PvcsCmdEvent;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.cmd.SetCmd;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsInstantiationException;
import pvcs.exception.PvcsWrappedException;
import pvcs.i18n.I18n;
import pvcs.i18n.S;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.SuiteCmd;
import pvcs.suite.SuiteCmdArgs;
import pvcs.util.PvcsDateTimeFormat;
import pvcs.util.StringUtil;
import pvcs.vm.param.ConfigureSecurity;
import pvcs.vm.param.ConfigureSecurityCmdOptions;
import pvcs.vm.param.ConfigureSecurityOpenCmdOptions;
import pvcs.vm.param.UserInfo;

public class AddUserCmd extends SuiteCmd {

    public static final String CMD_NAME;
    public static final String CMD_SUMMARY;
    public static final String CMD_SYNTAX;
    /**
     * These codes identify the two flags in processArg's switch, and the constructor registers the
     * flags with the same numeric values.
     */
    public static final int EXPIRES = 501;
    public static final int PRIVILAGE_SET = 502;
	                                          
	static {                                        
		CMD_NAME = I18n.getStr(AddUserCmd.class, "ADDUSER_CMD_NAME", "adduser");
		CMD_SUMMARY = I18n.getStr(AddUserCmd.class, "ADDUSER_CMD_SUMMARY", "AddUser - Add a user to a project or project database");
		CMD_SYNTAX = I18n.getStr(AddUserCmd.class, "ADDUSER_CMD_SYNTAX", "Syntax: AddUser [-e<Expires>] [-ps<Privilage Set>] <name>[:<password>]");
        
	}	                                  
                                             
    public AddUserCmd()
    {
        super(CMD_NAME, CMD_SUMMARY, CMD_SYNTAX);
        addFlag(new CmdArgType("e", CmdArgType.ARG_MANDATORY, 501));
        addFlag(new CmdArgType("ps", CmdArgType.ARG_MANDATORY, 502));
        addHelpString(I18n.getStr(SetCmd.class, "ADDUSER_HELP_E", "  -e                The expiration date of the user id."));
        addHelpString(I18n.getStr(SetCmd.class, "ADDUSER_HELP_PS", "  -ps               The Privilege sets defined for user. Multiple " + S.CR + " \t\t              privilege sets can be specified separated by commas."));
    }

    /**
     * The steps run in order: begin the command event, open security, create the user, fetch its
     * UserInfo, apply settings, save, close, end the event. Any exception before the save means
     * configureSecuritySave is not called, although close and endCommand still run.
     */
    public void addUser(AddUserCmdOptions addUserCmdOptions, PvcsSelectionSet selectionSet)
        throws PvcsException
    {
        PvcsCmdEvent cmdEvent = getCmdSet().beginCommand(CMD_NAME, selectionSet);
        try
        {                     
            VmCmdSet cmdSet = (VmCmdSet)getCmdSet();
            ConfigureSecurityOpenCmdOptions openOpt = new ConfigureSecurityOpenCmdOptions();
            
            // Writing access is requested because the user is created and the configuration is
            // saved within this session.
            openOpt.setForWriting(true);
            ConfigureSecurity configureSecurity = cmdSet.configureSecurityOpen(openOpt, selectionSet);
            // This wrapper around the open configuration is the handle passed to both save and
            // close.
            ConfigureSecurityCmdOptions options = new ConfigureSecurityCmdOptions(configureSecurity);
            
            try
            {
                configureSecurity.createUser(addUserCmdOptions.getUserId());
                
                String password = addUserCmdOptions.getPassword();                
                Date expirationDate = addUserCmdOptions.getExpirationDate();
                
                UserInfo userInfo = configureSecurity.getUserInfo(addUserCmdOptions.getUserId());
                
                // The password is applied only when one followed a colon in the selection. The
                // expiration date is applied even when it is null because -e was not given.
                if(password!=null){
                	userInfo.setPassword(password);
                }                       
                
                userInfo.setExpirationDate(expirationDate);
                
                if(addUserCmdOptions.getPrivilageSets()!=null){
					// Defined privilege-set names are lowercased and trimmed so that requested
					// names can be matched without regard to case.
					Enumeration eSet = configureSecurity.getPrivilegeSets();
					Vector vSet = new Vector(10);
					while(eSet.hasMoreElements()){
					   vSet.addElement(((String)eSet.nextElement()).toLowerCase().trim());
					}					
					
					Enumeration ePri = addUserCmdOptions.getPrivilageSets().elements();
					while(ePri.hasMoreElements()){
					    String privilege = (String)ePri.nextElement();
					    // The lowercased request is compared with the defined names, but the name
					    // is added as typed: "Dev" matches a defined "dev" and is stored as "Dev".
					    // UNLIMITED and SUPERUSER are accepted even when they are not defined, and
					    // are stored in uppercase. Any other name throws before the save, so the
					    // whole command fails.
					    if(vSet.contains(privilege.toLowerCase())){
					    	userInfo.addPrivilege(privilege);
					    }else if(privilege.toUpperCase().equals("UNLIMITED")){
					    	userInfo.addPrivilege("UNLIMITED");
					    }else if(privilege.toUpperCase().equals("SUPERUSER")){
					    	userInfo.addPrivilege("SUPERUSER");
					    }else{
					        throw new PvcsCmdBadArgException(
					        	I18n.getStr(AddUserCmd.class.getName(), "NOT_A_VALID_PRIVSET","You have entered a privilege set, " + privilege + ", that does not exist."));
					    }
					    
					}
                }else{
                	// Without -ps, the new user gets UNLIMITED.
                	userInfo.addPrivilege("UNLIMITED");
                }	
                
                cmdSet.configureSecuritySave(options, selectionSet);
            }
            finally
            {
                cmdSet.configureSecurityClose(options);
            }
        }
        finally
        {
            getCmdSet().endCommand(cmdEvent);
        }
    }

    /**
     * Attaching a fresh AddUserCmdOptions is what allows processArg, appendSelection and invoke to
     * cast getOptions() to that type.
     */
    protected CmdArgs getNewCmdArgs()
    {
        CmdArgs cmdArgs = super.getNewCmdArgs();
        cmdArgs.setOptions(new AddUserCmdOptions());
        return cmdArgs;
    }

    /**
     * The user id is required, and its absence is reported before any work is done. Any exception
     * from the add is handed to wrapCmdSpecificException, and the method always returns null.
     */
    public Object invoke(CmdArgs cmdArgs)
        throws PvcsWrappedException,PvcsCmdArgRequiredException
    {
        AddUserCmdOptions addUserCmdOptions = (AddUserCmdOptions)cmdArgs.getOptions();
        
        if(addUserCmdOptions.getUserId() == null)
        	throw new PvcsCmdArgRequiredException(I18n.getStr(AddUserCmd.class.getName(), "USER_NAME_REQUIRED","Please specify user to add."));
        
        try
        {
            SuiteCmdArgs suiteCmdArgs = (SuiteCmdArgs)cmdArgs;
            PvcsProjectRoot projectRoot = getProjectRoot(suiteCmdArgs);
            PvcsSelectionSet selectionSet = new PvcsSelectionSet();
            selectionSet.appendSelection(projectRoot);
            addUser(addUserCmdOptions, selectionSet);
        }
        catch(Exception exception)
        {
            wrapCmdSpecificException(exception);
        }
        
        return null;
    }                               
    
    protected boolean processArg(CmdArgType cmdArgType, String argVal, CmdContext cmdContext)
        throws PvcsInstantiationException, PvcsCmdBadArgException, PvcsCmdCancelledException, PvcsCmdCantReadArgFile, PvcsWrappedException
    {
        // The base class gets the first chance to handle each flag. Only flags it does not consume
        // reach the switch below.
        if(super.processArg(cmdArgType, argVal, cmdContext)){
            return true;
        }
        
        AddUserCmdOptions addUserCmdOptions = (AddUserCmdOptions)cmdContext.m_cmdArgs.getOptions();
        
        switch(cmdArgType.getArgCode())
        {   
            case EXPIRES:
                try
                {
                	// A parse failure is converted into PvcsCmdBadArgException, which carries the
                	// parser's message.
                	addUserCmdOptions.setExpirationDate(PvcsDateTimeFormat.parse(argVal,false));
                }
                catch(ParseException parseexception)
                {
                    throw new PvcsCmdBadArgException(parseexception.getMessage());
                }
                break;
            
            case PRIVILAGE_SET:
            	final String tDelimiter = ",";
				
            	if(argVal!=null){
            		// The value is split on commas, and StringTokenizer skips empty tokens, so
            		// "dev,,qa" yields dev and qa. A token ending in a backslash is joined with
            		// the next token and keeps the backslash: "a\,b,c" yields "a\,b" and "c". A
            		// trailing "a\" yields "a\,". Only one following token is joined each time.
            		StringTokenizer tokens = new StringTokenizer(argVal,tDelimiter);
            		Vector privileges = new Vector(10);
            		while(tokens.hasMoreTokens()){
            			String privilege = tokens.nextToken(); 
            			// a trailing backslash escapes the delimiter
            			if(privilege.endsWith("\\")){
            				String mPrivilege = null;
            				if(tokens.hasMoreTokens()){
            					mPrivilege = privilege + tDelimiter + tokens.nextToken();
            				}else{
            					mPrivilege = privilege + tDelimiter;
            				}
							privileges.addElement(mPrivilege.trim());
            			}else{
            				privileges.addElement(privilege.trim());
            			}
            		}
					
					addUserCmdOptions.setPrivilageSets(privileges);
            	}
				break;
            
            default:
                // Returning false tells the caller that this flag code was not handled here.
                return false;
        }
        return true;
    }
    
    /**
     * The selection is split at its first colon: "bob:pw:x" gives user bob and password "pw:x".
     * Because the check requires i > 0, a leading colon such as ":pw" leaves the whole string as
     * the user id with no password.
     */
    protected void appendSelection(CmdContext cmdContext, String selection)
        throws PvcsWrappedException
    {
        AddUserCmdOptions addUserCmdOptions = (AddUserCmdOptions)cmdContext.m_cmdArgs.getOptions();
        selection = StringUtil.quoteAndStrip(selection, null);
        int i = selection.indexOf(":");
        if(i > 0)
        {
            addUserCmdOptions.setUserId(selection.substring(0, i));
            addUserCmdOptions.setPassword(selection.substring(i + 1));
        } else
        {
            addUserCmdOptions.setUserId(selection);
        }
    }
}
