/*
 * Resolves the requested entity path and, for a project that has a configuration, calls
 * checkAccess on its container, then tells the applet whether access was denied. While that check
 * runs, m_currentProject holds the container name, so acdbLoginPrompt answers only login prompts
 * for that container and ignores the rest. The prompt handler asks the applet for a user ID and
 * password through a dialog. When the entered password matches the user's default password, it
 * first offers an empty password and keeps the entered one for the next prompt. initialize
 * registers this object as a prompt listener, and commandComplete, which runCommand reaches
 * through its finally block, removes it.
 */
package pvcs.vm.servlet;

import java.io.IOException;
import java.util.Date;

import javax.servlet.ServletException;

import pvcs.event.PvcsLoginPromptEvent;
import pvcs.event.PvcsLoginSource;
import pvcs.exception.PvcsLoginCancelledByUserException;
import pvcs.exception.PvcsLoginException;
import pvcs.exception.PvcsSecurityException;
import pvcs.http.AppletCmdHandle;
import pvcs.http.CancelCmdResponse;
import pvcs.http.CheckProjectAccessCmdRequest;
import pvcs.http.CheckProjectAccessCmdResponse;
import pvcs.http.CmdRequest;
import pvcs.http.CompleteCmdResponse;
import pvcs.http.DialogProjectLoginRequest;
import pvcs.http.DialogProjectLoginResponse;
import pvcs.servlet.PvcsServlet;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsLoginPromptListener;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.SuiteSystem;
import pvcs.suite.servlet.SuiteHttpSession;
import pvcs.suite.servlet.SuiteServlet;
import pvcs.vm.VmProject;
import pvcs.vm.VmTypeManager;
import pvcs.vm.param.VmAcdbLoginPromptEvent;
import pvcs.vm.param.VmAcdbLoginPromptListener;

/**
  *  This class checks whether the user has access to a project, prompting for a project login if needed.
  */
public class CheckProjectAccessService extends VmBaseCmdService implements PvcsLoginPromptListener, VmAcdbLoginPromptListener {

    /**
     * Both labels are looked up by class name with English fallbacks; the dialog's buttons and the
     * cancel check in acdbLoginPrompt use the same strings, so they always match.
     */
    public static String c_OK_Label = pvcs.i18n.I18n.getStr(CheckProjectAccessService.class.getName(), "OK_BUTTON", "OK");

    public static String c_Cancel_Label = pvcs.i18n.I18n.getStr(CheckProjectAccessService.class.getName(), "CANCEL_BUTTON", "Cancel");

    private PvcsEntity m_entity;
    private CheckProjectAccessCmdRequest m_checkAccessRequest;
    private PvcsProjectRoot m_root;

    /**
     * Set only while container.checkAccess runs in writeResponse and reset to null in its finally
     * block, so prompts outside that window are ignored.
     */
    private String m_currentProject = null;
    /**
     * True only between the callback that offered an empty password and the next callback, which
     * then offers the entered password without showing the dialog again.
     */
    private boolean m_triedEmptyPassword = false;

    /**
     * Credentials from the last dialog, kept so a repeated callback can reuse them.
     */
    private String m_userId = null;
    private String m_password = null;
    private boolean m_rememberUserIdAndPassword = false;

    /**
     *  Command object for these commands
     */
    public void setCmdRequest(CmdRequest cmd) {
        m_cmdRequest = cmd;
        // Any request that is not a CheckProjectAccessCmdRequest fails here with a
        // ClassCastException.
        m_checkAccessRequest = (CheckProjectAccessCmdRequest) cmd;
    }

    /**
     *  Set the servlet object
     */
    public void setServlet(PvcsServlet servlet) {
        m_servlet = servlet;
        // m_root is what runCommand uses to resolve the entity path; the servlet must be a
        // SuiteServlet.
        m_root = ((SuiteServlet) servlet).getRoot();
    }

    public void initialize() {
        super.initialize();
        // Registration has to happen before runCommand, or login prompts raised during checkAccess
        // would not reach acdbLoginPrompt.
        SuiteSystem.getSuiteSystem().addPromptListener(this);
    }

    /**
     *  Complete the command. Removes this class as a prompt listener, then checks whether the command is complete.
     */
    protected void commandComplete() {
        SuiteSystem.getSuiteSystem().removePromptListener(this);
        checkIfCommandComplete();
    }

    public boolean runCommand() throws ServletException, IOException {
        if (m_servlet.getDebug()) {
            System.out.println("CheckProjectAccessService runCommand()");
        }
        boolean result = true;
        try {
            // Cleared so a flag left over from an earlier run cannot skip the dialog.
            m_triedEmptyPassword = false;
            String entityPath = m_checkAccessRequest.getEntityPath();
            m_entity = m_root.getEntityByPath(entityPath);
            writeResponse();
        } catch (Exception exception) {
            System.out.println(new Date() + "Exception: " + exception);
            exception.printStackTrace(System.out);
            // writeResponse catches its own exceptions, so a false result comes from resolving the
            // entity path or from an exception that escapes writeResponse's handlers;
            // commandComplete runs in either case.
            result = false;
        } finally {
            commandComplete();
        }
        return result;
    }

    public void acdbLoginPrompt(VmAcdbLoginPromptEvent e) throws PvcsLoginCancelledByUserException {
        String description = e.getDescription();

        // The description should match m_currentProject.
        if ((m_currentProject != null) && description.equals(m_currentProject)) {

            if (m_servlet.getDebug()) {
                System.out.println("CheckProjectAccessService.acdbLoginPrompt: e=" + e);
            }

            if (e.getOriginalReason() == 5) {
                // No login is supplied for this original reason.
                return;
            }

            //
            // Ask the user for a user_id and password.
            //
            if (!m_triedEmptyPassword) {
                AppletCmdHandle handle = m_cmdRequest.getHandle();

                String title = pvcs.i18n.I18n.getStr(this, "PROJECT_LOGIN_DIALOG_TITLE", "Project Login");
                String promptMessage = pvcs.i18n.I18n.getStr(this, "PROJECT_LOGIN_DIALOG_PROMPT", "To log into the specified project, enter your user ID and password and click the OK button.");
                String userIdFieldLabel = pvcs.i18n.I18n.getStr(this, "USER_ID_FIELD_LABEL", "User Id:");
                String passwordFieldLabel = pvcs.i18n.I18n.getStr(this, "PASSWORD_FIELD_LABEL", "Password:");
                String projectNameFieldLabel = pvcs.i18n.I18n.getStr(this, "PROJECT_NAME_FIELD_LABEL", "Project:");
                String projectName = e.getDescription();
                String rememberCheckboxFieldLabel = pvcs.i18n.I18n.getStr(this, "REMEMBER_CHECKBOX_LABEL", "Remember this user ID and password");

                DialogProjectLoginRequest appletRequest = new DialogProjectLoginRequest(handle);
                appletRequest.setTitle(title);
                appletRequest.setMessage(promptMessage);
                appletRequest.setUserIdFieldLabel(userIdFieldLabel);
                appletRequest.setPasswordFieldLabel(passwordFieldLabel);
                appletRequest.setProjectNameFieldLabel(projectNameFieldLabel);
                appletRequest.setProjectName(projectName);
                appletRequest.setRememberCheckboxFieldLabel(rememberCheckboxFieldLabel);
                appletRequest.setButtonText(new String[] {c_OK_Label, c_Cancel_Label});

                DialogProjectLoginResponse appletResponse = null;
                try {
                    // A failed exchange leaves no credentials set and ends the login.
                    appletResponse = (DialogProjectLoginResponse) getAnswerFromApplet(appletRequest);
                } catch (IOException ioe) {
                    // A failed exchange with the applet is treated as a cancelled login.
                    throw new PvcsLoginCancelledByUserException();
                }

                if (appletResponse.getUserCancelled()) {
                    throw new PvcsLoginCancelledByUserException();
                }

                // Both cancel paths throw before the stored credentials are changed.
                if (appletResponse.getButtonPressed().equals(c_Cancel_Label)) {
                    throw new PvcsLoginCancelledByUserException();
                }

                // Retrieve the user_id and password that the user entered.
                m_userId = appletResponse.getUserId();
                m_password = appletResponse.getPassword();
                m_rememberUserIdAndPassword = appletResponse.getRememberUserIdAndPassword();
            }

            // Determine the default password, if any, for the entered user.
            String defaultPassword = ((SuiteServlet) m_servlet).getDefaultPassword(m_userId);
            boolean passwordIsEmpty = false;

            // Retrieve the PvcsLoginSource.
            PvcsLoginSource pvcsLoginSource = e.getPvcsLoginSource();
            // Set the useThis value of the PvcsLoginSource.
            if (!m_triedEmptyPassword) {
                try {
                    // Example: the user enters "alice" with a password equal to her default.
                    // passwordIsEmpty becomes true, so an empty password is offered and the flag
                    // is set. If a second prompt arrives, the flag skips both the dialog and this
                    // check, the flag is cleared, passwordIsEmpty stays false, and the entered
                    // password is offered.
                    passwordIsEmpty = SuiteHttpSession.isDefaultPassword(defaultPassword, m_userId, m_password);
                } catch (PvcsLoginException loginException) {
                    // Bad Acdb Id!  Use a bogus password.
                    pvcsLoginSource.setUseThis(m_userId, "BOGUS_VALUE.BOGUS_VALUE.BOGUS_VALUE", m_rememberUserIdAndPassword);
                    return;
                }
            } else {
                // Clearing the flag here limits each dialog to one empty-password attempt.
                m_triedEmptyPassword = false;
            }

            if (passwordIsEmpty) {
                m_triedEmptyPassword = true;
                pvcsLoginSource.setUseThis(m_userId, "", m_rememberUserIdAndPassword);
            } else {
                // password is not empty
                pvcsLoginSource.setUseThis(m_userId, m_password, m_rememberUserIdAndPassword);
            }
        } else {
            if (m_servlet.getDebug()) {
                System.out.println("CheckProjectAccessService.acdbLoginPrompt: Wrong container name: " + description + ", event=" + e + "; ignoring this callback.");
            }
        }
    }


    public void loginConfirm(PvcsLoginPromptEvent e) throws PvcsLoginCancelledByUserException {
    }


    public void loginPrompt(PvcsLoginPromptEvent e) throws PvcsLoginCancelledByUserException {
    }


    /**
     *  Check the project access and send the response, followed by the command complete.
     */
    public void writeResponse() {
        try {
            CheckProjectAccessCmdResponse resp = new CheckProjectAccessCmdResponse();
            resp.setHandle(m_checkAccessRequest.getHandle());


            // Entities that are not projects, and projects without a configuration, skip the
            // check; setAccessDenied is never called for them.
            if (m_entity.isA(PvcsTypeManager.PROJECT_TYPEID)) {
                VmProject vmProj = VmTypeManager.getVmProject(m_entity);
                if (vmProj.hasConfig()) {
                    // The session flag is true only for the duration of checkAccess and is cleared
                    // in the finally block.
                    VmHttpSession vmSession = (VmHttpSession) m_servlet.getPvcsHttpSession(m_request);
                    try {
                        PvcsEntity container = vmProj.getPvcsContainer();
                        m_currentProject = container.getName();
                        vmSession.setIsCheckingProjectAccess(true);
                        // A PvcsSecurityException marks the response as denied and the response is
                        // still sent. Other exceptions go to the outer catch, which sends a
                        // CancelCmdResponse instead. In both cases the finally block resets
                        // m_currentProject and the session flag.
                        container.checkAccess(65537);
                    } catch (PvcsSecurityException se) {
                        resp.setAccessDenied(true);
                    } finally {
                        m_currentProject = null;
                        vmSession.setIsCheckingProjectAccess(false);
                    }
                }
            }

            // The order is status, then the access response, then the CompleteCmdResponse that
            // ends the command on the applet side.
            m_respHandler.setStatusOk(1);
            m_respHandler.sendResponse(resp);
            m_respHandler.sendResponse(new CompleteCmdResponse());
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // If even the cancel response cannot be sent, the failure is dropped and
                // runCommand still returns true.
                m_respHandler.sendResponse(new CancelCmdResponse(e.getMessage()));
            } catch (Exception e2) {
                // ignore.
            }
        }
    }
}
