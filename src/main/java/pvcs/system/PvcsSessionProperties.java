/*
 * Holds string keys for values kept in a session or read as configuration properties. Many keys
 * come paired with a default resource path or file name. The trailing comments give the type of
 * value expected under each key.
 */
package pvcs.system;

public interface PvcsSessionProperties
{
   String SESSION_THREAD = "pvcs.SessionThread"; 
   
   String CLIENT_SESSION_ID = "pvcs.ClientSessionId"; 
   String SERVER_CONNECTION_ID = "pvcs.ServerConnectionId"; 

   String SERVICE_THREAD =  "pvcs.CommThread";
   String IO_PROVIDERS = "pvcs.suite.ioproviders"; // Map (ProviderBoundIf)
   String RDBMS_JDBC_FILE = "pvcs.io.sql.jdbc.RdbmsJdbcFile"; // String (filename)
   String RDBMS_ROOT_FILE = "pvcs.io.sql.jdbc.RdbmsRootFile"; // String (filename)
   String PVCS_SERVER_FILE = "pvcs.server.ServerFile"; // String (filename)
   
   /**
    * The KEY and VAL constants in each of these pairs hold the same string.
    */
   String NO_DEFAULT_ROOT_LOGIN_KEY = "NO_DEFAULT_ROOT_LOGIN"; // Boolean
   String NO_DEFAULT_ROOT_LOGIN_VAL = "NO_DEFAULT_ROOT_LOGIN"; // Boolean
   
   String LOGOUT_ON_SESSION_REMOVE_KEY = "LOGOUT_ON_SESSION_REMOVE"; // Boolean
   String LOGOUT_ON_SESSION_REMOVE_VAL = "LOGOUT_ON_SESSION_REMOVE"; // Boolean
   
   /**
    * The trailing comment shows this key maps to a Map from RdbmsPool to LoginData.
    */
   String SHARED_ROOT_LOGINS_KEY = "SHARED_ROOT_LOGINS"; // Map<RdbmsPool, LoginData>
   String SHARED_ROOT_LOGINS_VAL = "SHARED_ROOT_LOGINS";
   
   String REMOTE_CLIENT_SESSION_KEY = "REMOTE_CLIENT_SESSION_KEY";
   /**
    * PvcsServiceClient stores a Hashtable under this session key, mapping each connection to its
    * queue of pending remote commands.
    */
   String REMOTE_CLIENT_QUEUES_BY_CONNECTION = "REMOTE_CLIENT_QUEUES_BY_CONNECTION";
   
   /**
    * Each property name from here on is followed by a DEFAULT_ constant holding the resource path
    * or file name for that setting.
    */
   String PVCS_CTRLHELP_FILE = "pvcs.gui.ctrlhelp"; // String (filename)
   String DEFAULT_PVCS_CTRLHELP_FILE = "pvcs/suite/gui/pvcs-ctrlhelp.properties"; // String (filename)
   
   String SYS_INT_FILE = "pvcs.gui.sysint"; // String (filename)
   String DEFAULT_SYS_INT_FILE = "pvcs/gui/sysint.cfg"; // String (filename)
   
   String APPLIST_FILE = "pvcs.gui.applist"; // String: jar (filename)
   String DEFAULT_APPLIST_FILE = "pvcs/gui/applist.cfg"; // String (filename)
   
   String MSG_LOG_FILE = "pvcs.gui.mgslog"; // String (filename)
   String DEFAULT_MSG_LOG_FILE = "pvcsapp.log"; // String (filename)
   
   String DIALOG_EXTENDER_PROPERTIES = "pvcs.gui.dialogextender"; // Properties (file)
   String DEFAULT_DIALOG_EXTENDER_PROPERTIES = "pvcs/suite/gui/suite-dialogs.properties"; // Properties
   
   String PVCS_HELPMAP_FILE = "pvcs.gui.helpmap"; // string (filename)
   String DEFAULT_PVCS_HELPMAP_FILE = "pvcs/suite/gui/pvcs-helpmap.properties"; // string (filename)
   
   /**
    * These three constants are the key, the file name and the package path for the tools
    * configuration.
    */
   String DEFAULT_TOOLS_CFG_KEY = "pvcs.suite.io.file.ToolsCfg";
   String DEFAULT_TOOLS_CFG_FILE = "tools.cfg";
   String DEFAULT_TOOLS_CFG_FILE_PKG = "pvcs/vm/";
   
   String CMD_CONTEXT = "pvcs.cmd.CmdContext"; // CmdContext
   
   String PVCS_VM_DEFAULT_ARCHIVEWORKDIR = "pvcs.vm.defaultArchiveWorkDir";
   String PVCS_VM_DEFAULT_WORKDIR = "pvcs.vm.defaultWorkDir";
   
   /**
    * Each command-set property name is paired with the default properties file for that command
    * set.
    */
   String PCLI_CMD_SET_PROPERTIES = "pvcs.cmd.pclicmdset.propfile"; // ParmCmdSetIf
   String DEFAULT_PCLI_CMD_SET_FILE = "pvcs/cmd/pclicmdset.properties"; // ParmCmdSetIf

   String SUITE_CMD_SET_PROPERTIES = "pvcs.suite.suitecmdset.propfile"; // ParmCmdSetIf
   String DEFAULT_SUITE_CMD_SET_FILE = "pvcs/suite/suitecmdset.properties"; // ParmCmdSetIf

   String VM_CMD_SET_PROPERTIES = "pvcs.vm.vmcmdset.propfile"; // ParmCmdSetIf
   String DEFAULT_VM_CMD_SET_FILE = "pvcs/vm/vmcmdset.properties"; // ParmCmdSetIf
   
   String RESULTS_HANDLER = "pvcs.suite.gui.resultshandler"; // PvcsResultsHandler
   
   String JPCLI_RUN_CONTEXT = "pvcs.jpcli.JpcliRunContext"; // JpcliRunContext
   
   /**
    * Names the session value holding the text a command should use as its description.
    */
   String CMD_DESC = "pvcs.cmd.desc"; // The string a command should use as a description
   
   String ROOT_PATH = "pvcs.root.path";
}
