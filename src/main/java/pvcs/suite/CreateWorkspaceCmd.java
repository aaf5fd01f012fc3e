/*
 * Implements the CreateWorkspace command, which makes a public workspace under "/@/Public" or a
 * private one under "/@/<user>". The constructor registers the -pw flag and its help text.
 * processArg stores the -pw value as the parent, and appendSelection stores each workspace
 * argument in the selection. validateArgs checks that there is exactly one workspace and fills the
 * CmdOptionsWorkspace with project root, owner, parent, name and type. invoke then reads that type
 * to call createPublicWorkspace or createPrivateWorkspace on the shared SuiteCmdSet, and the
 * private helpers classify and split workspace paths by their "/" segments.
 */
package pvcs.suite;

import java.util.StringTokenizer;

import pvcs.cmd.CmdArgType;
import pvcs.cmd.CmdArgs;
import pvcs.cmd.CmdContext;
import pvcs.cmd.PvcsCmdArgMissingException;
import pvcs.cmd.PvcsCmdArgRequiredException;
import pvcs.cmd.PvcsCmdBadArgException;
import pvcs.cmd.PvcsCmdCancelledException;
import pvcs.cmd.PvcsCmdCantReadArgFile;
import pvcs.cmd.PvcsCmdInvalidFlagException;
import pvcs.cmd.PvcsCmdUnnecessaryArgException;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsInstantiationException;
import pvcs.exception.PvcsLoginException;
import pvcs.exception.PvcsSecurityException;
import pvcs.exception.PvcsWrappedException;
import pvcs.i18n.I18n;
import pvcs.i18n.S;
import pvcs.util.ArrayBean;
import pvcs.util.StringUtil;

/**
 * User command 'CreateWorkspace'.
 */
public class CreateWorkspaceCmd extends SuiteCmd {

    /**
     * Name, summary and syntax are looked up through I18n by key, with the given English text as
     * the fallback.
     */
    public static final String CMD_NAME = I18n.getStr(CreateWorkspaceCmd.class, "CW_CMD_NAME", "CreateWorkspace");
    public static final String CMD_SUMMARY = I18n.getStr(CreateWorkspaceCmd.class, "CW_CMD_SUMMARY", "CreateWorkspace - Create a new public or private workspace.");
    public static final String CMD_SYNTAX  = I18n.getStr(CreateWorkspaceCmd.class, "CW_CMD_SYNTAX", "Syntax: CreateWorkspace [-pw<public parent>] <workspace>");


    // Command parameter codes
    public static final int PUBLIC_PARENT       = 2001;
    public static final int INITIAL_WS          = 2002;

    /**
     * Prefix that isPublic and isPrivate both require, so any path without it is neither public
     * nor private.
     */
    private static final String USERGROUP_STR = "/@/";
    /**
     * Public workspaces are recognised by a plain prefix test against this string, so
     * "/@/PublicX/ws" is treated as public too.
     */
    private static final String PUBLIC_STR = USERGROUP_STR + "Public";

    /**
     * Create the command.
     */
    public CreateWorkspaceCmd() {
        super(CMD_NAME, CMD_SUMMARY, CMD_SYNTAX);

        // Cmd-specific arguments
        addFlag(new CmdArgType("pw",CmdArgType.ARG_MANDATORY, PUBLIC_PARENT));

        addHelpString(I18n.getStr(CreateWorkspaceCmd.class,"CW_HELP_H","  -h               Displays help for the command. The action terminates" + S.CR
                                                 + "                     after it processes the -h option even if you specify" + S.CR
                                                 + "                     other options."));
        addHelpString(I18n.getStr(CreateWorkspaceCmd.class,"CW_HELP_ID","  -id<user id>[:<user_password>]" + S.CR
                                                  + "                    Specifies a user ID and password if necessary. This" + S.CR
                                                  + "                      option is valid only for project databases and projects" + S.CR
                                                  + "                      that have the VLOGIN (Login Dialog) login source" + S.CR
                                                  + "                      specified and an access control database enabled. In" + S.CR
                                                  + "                      this case, you must specify a value for this" + S.CR
                                                  + "                      option."));
        addHelpString(I18n.getStr(CreateWorkspaceCmd.class,"CW_HELP_PR","  -pr<project_database>" + S.CR
                                                  + "                    Specifies the location of the project database. A project" + S.CR
                                                  + "                      database must be specified with either this option or" + S.CR
                                                  + "                      the PCLI_PR variable."));
        addHelpString(I18n.getStr(CreateWorkspaceCmd.class,"CW_HELP_PW","  -pw               Specify the public parent of a private workspace.  The" + S.CR
                                                  + "                      full entity path of the public parent must be" + S.CR
                                                  + "                      specified."));
    }

    /**
     * Empty override, so this hook prints nothing for this command.
     */
    protected void printCommonHelpStrings() {}


    /**
     * Each workspace argument is added to the selection as one item; validateArgs later rejects
     * the command unless exactly one item is present.
     */
    protected void appendSelection(CmdContext context, String argValue) throws PvcsWrappedException {

	// The selection is stored as a single item, stripped of quotes.
	String noQuotes = StringUtil.quoteAndStrip(argValue, null);

	context.m_cmdArgs.appendSelection(noQuotes);
    }



    /**
     * Relies on validateArgs having set the workspace type, owner, parent and name on the options;
     * the type alone decides which SuiteCmdSet creation call is made. Every exception goes to
     * wrapCmdSpecificException, and the method returns null.
     */
    public Object invoke(CmdArgs parsedArgs) throws PvcsCmdArgRequiredException,
                                                    PvcsCmdBadArgException,
                                                    PvcsWrappedException {
        try {
            CmdOptionsWorkspace options = (CmdOptionsWorkspace)parsedArgs.getOptions();

            // Any type other than public makes a private workspace
            if (options.getWorkspaceType() == CmdOptionsWorkspace.PUBLIC_WORKSPACE) {
                SuiteCmdSet.getCmdSet().createPublicWorkspace(options);
            }
            else {
                SuiteCmdSet.getCmdSet().createPrivateWorkspace(options);
            }

            // The message names the workspace as it was given on the command line (the first
            // selection item), not the child name stored in the options.
            getOut().println(I18n.getStr(CreateWorkspaceCmd.class.getName(), "CW_SUCCESS", "Workspace \"{0}\" created.",
                                         (String)parsedArgs.getSelection().getFirst()));

        } catch (PvcsSecurityException e) {
            // Security exceptions are re-wrapped as a plain PvcsException that keeps only the
            // message, then take the same path as other failures.
            wrapCmdSpecificException(new PvcsException(e.getMessage()));
        } catch (Exception e) {
            wrapCmdSpecificException(e);
        }
        return null;
    }



    /**
     * Installs a CmdOptionsWorkspace, built with three null arguments, as the options object;
     * processArg, validateArgs and invoke all cast the options to this type, so those casts depend
     * on this override.
     */
    protected CmdArgs getNewCmdArgs() {
        CmdArgs args = super.getNewCmdArgs();
        args.setOptions(new CmdOptionsWorkspace(null,null,null));
        return args;
    }



    protected boolean processArg(CmdArgType type, String argValue, CmdContext context)
        throws PvcsInstantiationException,
               PvcsCmdBadArgException,
               PvcsCmdCancelledException,
               PvcsCmdCantReadArgFile,
               PvcsWrappedException {

        // The superclass gets the first chance at every argument; this command's own flag codes
        // are checked only if it declines.
        if (super.processArg(type, argValue, context)) {
            return true;
        }
        CmdOptionsWorkspace options = (CmdOptionsWorkspace) ((SuiteCmdArgs) context.m_cmdArgs).getOptions();
        switch (type.getArgCode()) {
            case PUBLIC_PARENT: {
                // Stored quote-stripped; validateArgs checks its form later, and a null parent
                // there means -pw was not given.
                options.setParent(StringUtil.quoteAndStrip(argValue,null));
                return true;
            }
            // Returning false leaves an unknown code unhandled by this command.
            default: return false;
        }
    }



    /**
     * Checks the single workspace argument and the optional -pw parent, and fills the options for
     * invoke. Without -pw the parent is derived from the path itself; with -pw only a private
     * workspace under a public parent or the root workspace is allowed. Each rejected case throws
     * PvcsCmdBadArgException or PvcsCmdArgRequiredException with a localized message.
     */
    protected void validateArgs(CmdContext context) throws
        PvcsCmdInvalidFlagException,
        PvcsCmdUnnecessaryArgException,
        PvcsCmdArgMissingException,
        PvcsCmdBadArgException,
        PvcsCmdCancelledException,
        PvcsCmdCantReadArgFile,
        PvcsCmdArgRequiredException,
        PvcsWrappedException {

        SuiteCmdArgs cmdArgs = (SuiteCmdArgs)context.m_cmdArgs;
        CmdOptionsWorkspace options = (CmdOptionsWorkspace)cmdArgs.getOptions();
        ArrayBean selection = cmdArgs.getSelection();
        String curUserId = null;
        PvcsProjectRoot projRoot = null;
        try {
            // Each checked exception from resolving the project root is rethrown wrapped in
            // PvcsWrappedException, which this method declares.
            projRoot = getProjectRoot(cmdArgs);
        } catch (PvcsFileSystemAccessDeniedException e) {
            throw new PvcsWrappedException(e);
        } catch (PvcsLoginException e) {
            throw new PvcsWrappedException(e);
        } catch (PvcsWorkspaceNotFoundException e) {
            throw new PvcsWrappedException(e);
        } catch (PvcsBadCharInNameException e) {
            throw new PvcsWrappedException(e);
        } catch (PvcsRootHandlerNotFoundException e) {
            throw new PvcsWrappedException(e);
        }


        options.setProjRoot(projRoot);
        // The current user is the login of the project root; it becomes the owner and is compared
        // with parent owners and with the user segment of private paths.
        curUserId = projRoot.getLocator().getRootLogin().getUserId();

        // Zero items, or more than one, are rejected, so ws below is always the only argument.
        if (selection.getSize() == 0) {
            String msg = I18n.getStr(CreateWorkspaceCmd.class.getName(), "CW_NO_WSARG",
                                     "You must give a workspace to create.");
            throw new PvcsCmdArgRequiredException(msg);
        }
        if (selection.getSize() > 1) {
            String msg = I18n.getStr(CreateWorkspaceCmd.class.getName(), "CW_TOOMANY_WSARG",
                                     "You may only give one workspace to create.");
            throw new PvcsCmdArgRequiredException(msg);
        }

        String parent = options.getParent();
        String ws = (String)selection.getFirst();
        if (parent == null) {
            // Example: "/@/Public/a/b" gives parent "/@/Public/a", name "b" and type
            // PUBLIC_WORKSPACE. "/@/Public/a" has three segments, so its parent is null and no
            // lookup is made.
            if (isPublic(ws)) {
                options.setOwnerId(curUserId);
                options.setParent(determineParentStr(ws));
                options.setWorkspaceType(CmdOptionsWorkspace.PUBLIC_WORKSPACE);
                options.setName(determineChildStr(ws));
                try {
                    if (options.getParent()!=null) {
                        // The lookup result is discarded; the call only proves that the parent
                        // exists, and PvcsWorkspaceNotFoundException becomes a bad-argument error.
                        projRoot.getLocator().getAdmin().getWorkspace(options.getParent());
                    }
                } catch (PvcsWorkspaceNotFoundException e) {
                    String msg = I18n.getStr(CreateWorkspaceCmd.class.getName(), "CW_BAD_PARENT0",
                                             "The workspace parent, \"{0}\", could not be loaded.",
                                             options.getParent());
                    throw new PvcsCmdBadArgException(msg);
                }
            }
            else if (isPrivate(ws)) {
                options.setOwnerId(curUserId);
                options.setParent(determineParentStr(ws));
                options.setWorkspaceType(CmdOptionsWorkspace.USER_WORKSPACE);
                options.setName(determineChildStr(ws));
                try {
                    if ((options.getParent()!=null) && !projRoot.getLocator().getAdmin().getWorkspace(options.getParent()).getOwner().equals(curUserId)) {
                        String msg = I18n.getStr(CreateWorkspaceCmd.class.getName(), "CW_BAD_PARENT1",
                                                 "The workspace parent, \"{0}\", does not belong to the current user.",
                                                 options.getParent());
                        throw new PvcsCmdBadArgException(msg);
                    }
                } catch (PvcsWorkspaceNotFoundException e) {
                    String msg = I18n.getStr(CreateWorkspaceCmd.class.getName(), "CW_BAD_PARENT2",
                                             "The workspace parent, \"{0}\", could not be loaded.",
                                             options.getParent());
                    throw new PvcsCmdBadArgException(msg);
                }
            }
            else {
                // Reached for paths that do not start with "/@/".
                String msg = I18n.getStr(CreateWorkspaceCmd.class.getName(), "CW_BAD_WSSYNTAX1",
                                         "The syntax for the workspace is invalid. \"{0}\"",
                                         ws);
                throw new PvcsCmdBadArgException(msg);
            }
        }
        else {
            // This is the accepted -pw case: a private workspace whose parent is public or exactly
            // "/@/RootWorkspace".
            if (isPrivate(ws) && (isPublic(options.getParent()) || isRootWS(options.getParent()))) {

                if (isRootWS(options.getParent())) {
                    // The root workspace is stored as a null parent, the same value used when a
                    // three-segment path yields no derived parent.
                    options.setParent(null);
                }

                options.setOwnerId(curUserId);
                options.setWorkspaceType(CmdOptionsWorkspace.USER_WORKSPACE);
                // Only the last segment of ws becomes the name; the parent part of ws is ignored
                // when -pw is given.
                options.setName(determineChildStr(ws));

                try {
                    if (options.getParent() != null) {
                        // The owner is fetched and ignored; the call only checks that the given
                        // public parent exists.
                        projRoot.getLocator().getAdmin().getWorkspace(options.getParent()).getOwner();
                    }
                } catch (PvcsWorkspaceNotFoundException e) {
                    String msg = I18n.getStr(CreateWorkspaceCmd.class.getName(), "CW_BAD_PARENT3",
                                             "The workspace parent, \"{0}\", could not be loaded.",
                                             options.getParent());
                    throw new PvcsCmdBadArgException(msg);
                }

                // A private path with more than three segments, such as "/@/user1/a/b", lies below
                // another workspace and cannot be placed under a public parent.
                if (isNested(ws)) {
                    String msg = I18n.getStr(CreateWorkspaceCmd.class.getName(), "CW_BAD_WSSYNTAX_NEXT",
                                             "You can not create a nested private workspace with a public parent.");
                    throw new PvcsCmdBadArgException(msg);
                }
                // The second segment of ws must be the current user; "/@/user1/a" passes only when
                // the login is "user1".
                if (!curUserId.equals(determineUserStr(ws))) {
                    String msg = I18n.getStr(CreateWorkspaceCmd.class.getName(), "CW_BAD_ACCESS",
                                             "The workspace, \"{0}\", does not belong to the current user.",
                                             ws);
                    throw new PvcsCmdBadArgException(msg);
                }
            }
            else {
                // Every path through this branch throws: a public ws, a parent with bad syntax, or
                // a private parent. A private ws with a public or root parent never reaches here,
                // because the branch above takes it.
                if (isPublic(ws) || isPrivate(ws)) {
                    if (isPublic(ws)) {
                        String msg = I18n.getStr(CreateWorkspaceCmd.class.getName(), "CW_BAD_WSSYNTAX3",
                                                 "When the parent is given with -pw the workspace to create must be private.");
                        throw new PvcsCmdBadArgException(msg);
                    }
                    else if (!isPrivate(options.getParent()) && !isPublic(options.getParent())) {
                        String msg = I18n.getStr(CreateWorkspaceCmd.class.getName(), "CW_BAD_WSSYNTAX4",
                                                 "The syntax for the parent workspace is invalid. \"{0}\"",
                                                 options.getParent());
                        throw new PvcsCmdBadArgException(msg);
                    }
                    else if (isPrivate(options.getParent())) {
                        String msg = I18n.getStr(CreateWorkspaceCmd.class.getName(), "CW_BAD_WSSYNTAX5",
                                                 "When the parent is given with -pw the parent must be public.");
                        throw new PvcsCmdBadArgException(msg);
                    }
                }
                else {
                    String msg = I18n.getStr(CreateWorkspaceCmd.class.getName(), "CW_BAD_WSSYNTAX2",
                                             "The syntax for the workspace is invalid. \"{0}\"",
                                             ws);
                    throw new PvcsCmdBadArgException(msg);
                }
            }
        }
    }



    /**
     * True only for paths beginning with "/@/Public"; the outer test is implied by the inner one,
     * since PUBLIC_STR starts with USERGROUP_STR.
     */
    private boolean isPublic(String ws) {
        if (ws.startsWith(USERGROUP_STR)) {
            return ws.startsWith(PUBLIC_STR);
        }
        return false;
    }



    /**
     * True for any "/@/" path that is not public, so "/@/RootWorkspace" also counts as private.
     */
    private boolean isPrivate(String ws) {
        if (ws.startsWith(USERGROUP_STR)) {
            return !isPublic(ws);
        }
        return false;
    }



    /**
     * Exact comparison, so a trailing slash or other variation is not recognised as the root.
     */
    private boolean isRootWS(String ws) {
        return ws.equals("/@/RootWorkspace");
    }



    /**
     * Tokenizing on "/" drops empty segments, so "/@/Public/a" yields three tokens ("@", "Public",
     * "a") and a null parent. Longer paths are cut at the last slash after one trailing slash is
     * removed: "/@/Public/a/b/" becomes "/@/Public/a/b", then "/@/Public/a".
     */
    private String determineParentStr(String ws) {

        StringTokenizer tok = new StringTokenizer(ws,"/");



        if (tok.countTokens()==3) {
            return null;
        } else {
            int ndx = ws.lastIndexOf("/");
            if (ws.length() == ndx + 1) {
                ws = ws.substring(0, ndx);
                ndx = ws.lastIndexOf("/");
            }

            ws = ws.substring(0,ndx);
        }
        return ws;
    }



    /**
     * Returns the last segment and ignores one trailing slash: "/@/user1/a/b/" and "/@/user1/a/b"
     * both give "b".
     */
    private String determineChildStr(String ws) {

        int ndx = ws.lastIndexOf("/");
        if (ws.length() == ndx + 1) {
            ws = ws.substring(0, ndx);
            ndx = ws.lastIndexOf("/");
        }

        ws = ws.substring(ndx + 1);
        return ws;
    }



    /**
     * Three tokens ("@", the user or "Public", and the name) is the flat form; more tokens mean
     * the workspace sits below another workspace.
     */
    private boolean isNested(String ws) {
        StringTokenizer tok = new StringTokenizer(ws,"/");

        if (tok.countTokens() > 3) {
            return true;
        }

        return false;
    }



    /**
     * Skips the "@" token and returns the next one, the user segment of a private path, so
     * "/@/user1/a" gives "user1". The path needs at least two non-empty segments, or nextToken
     * throws NoSuchElementException.
     */
    private String determineUserStr(String ws) {
        StringTokenizer tok = new StringTokenizer(ws,"/");
        tok.nextToken();
        return tok.nextToken();
    }
}
