package pvcs.suite.servlet;

import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsLoginException;
import pvcs.exception.PvcsLoginFailedException;
import pvcs.servlet.PvcsHttpSession;
import pvcs.servlet.PvcsServlet;
import pvcs.suite.CmdOptionsRoot;
import pvcs.suite.CmdOptionsUser;
import pvcs.suite.PvcsRootHandlerNotFoundException;
import pvcs.suite.SuiteCmdSet;
import pvcs.util.Debug;

/**
 *   Provides session scoped information and operations.
 */
public class SuiteHttpSession extends PvcsHttpSession {

   //--------------------------------------------------------------------------------
   // Instance Variables
   //--------------------------------------------------------------------------------
   protected ServletItemBean  m_selectedBean;
   /**
    * Holds every selected bean, while m_selectedBean is always element 0; both stay null until a
    * selectionChanged overload runs.
    */
   protected Vector           m_selectedBeans;
   /**
    * Never assigned in this class, so getSuiteMenuItems returns null unless a subclass or other
    * code in this package sets it.
    */
   protected SuiteMenuItems   m_suiteMenuItems;   /* part of session data */

   //--------------------------------------------------------------------------------
   // Constructor
   //--------------------------------------------------------------------------------
   /**
    * Creates a session for the specified HTTP session.
    *
    * @param httpSession  The servlet-container-specific HTTP session.
    * @param servlet      The servlet associated with the session.
    * @param parmLookup   The parameter lookup table.
    */
   public SuiteHttpSession(HttpSession       httpSession,
                           PvcsServlet       servlet,
                           Hashtable         parmLookup) {

      super(httpSession, servlet, parmLookup);
   }

   //--------------------------------------------------------------------------------
   // Public Methods
   //--------------------------------------------------------------------------------
   public SuiteMenuItems getSuiteMenuItems() {
      return m_suiteMenuItems;
   }
/* ------------------- */
   public synchronized void rootLogin(HttpServletRequest request,
                                      SuiteServlet       servlet,
                                      CmdOptionsRoot     options)
         throws PvcsLoginException,
                PvcsFileSystemAccessDeniedException,
                PvcsRootHandlerNotFoundException
   {
      Debug.println("Root login, options: " + options);

      // A second rootLogin on a session that is already logged in does nothing and throws nothing,
      // so the first root and user stay in effect.
      if (!isUserLoggedIn()) {
         String userName = options.getUserId();
         String password = options.getPassword();
         String defaultPassword =  servlet.getDefaultPassword(userName);

         // A blank password while a default password exists throws PvcsLoginFailedException here,
         // before any attempt to open the root is made.
         if (isDefaultPassword(defaultPassword, userName, password)) {
            /* first-try case */
            try {
               // The first try always uses an empty password, even though the user typed the
               // matching default; only a PvcsLoginException leads to a second try with the
               // default itself.
               options.setPassword(""); /* reset  if default password */
               SuiteCmdSet.getCmdSet().openProjectRoot(options);
            } catch (PvcsLoginException se) {
               /* retry case */
               options.setPassword(defaultPassword); /* reset  if default password */
               // A failure on this retry goes to the caller, and the options object keeps the
               // default password set on it.
               SuiteCmdSet.getCmdSet().openProjectRoot(options);
            }
         } else {
            /* no-password or good-password case */
            SuiteCmdSet.getCmdSet().openProjectRoot(options);

         }

         /* Record the fact that we've logged in to this root. */
         servlet.registerUser(request, userName);

         /* set as logged in root */
         m_isLoggedIn = true;
         Debug.println("SuiteHttpSession.rootLogin - end");

      } /* isLoggedIn */
   }
/* ------------------- */
   public void projectLogin(SuiteServlet servlet,
                            String       userId,
                            String       password,
                            boolean      persistUserInfo)
         throws PvcsLoginException,
                PvcsFileSystemAccessDeniedException,
                PvcsRootHandlerNotFoundException
   {
      Debug.println("Project login" +
                    ", userId: " + userId);

      // As with rootLogin, this does nothing once the session is logged in. Unlike rootLogin it
      // never sets m_isLoggedIn or registers the user.
      if (!isUserLoggedIn()) {
         CmdOptionsUser options = new CmdOptionsUser(servlet.getRoot(),
                                                     servlet.getRootPath(),
                                                     userId,
                                                     password);
         options.setPersistUserInfo(persistUserInfo);

         SuiteCmdSet.getCmdSet().login(options);
         Debug.println("SuiteHttpSession.projectLogin - end");

      } /* isLoggedIn */
   }
/* ------------------- */
   public boolean switchUserAtRoot(HttpServletRequest request,
                                   SuiteServlet       servlet,
                                   CmdOptionsUser     options)
         throws PvcsLoginException
   {
      boolean result = false;
      Debug.println("SuiteHttpSession.switchUserAtRoot - begin");
      Debug.println("options=" + options);

      // Switching is only tried on a session that is already logged in; otherwise the result stays
      // false.
      if (isUserLoggedIn()) {
         String userName = options.getUserId();
         String password = options.getPassword();
         String defaultPassword =  servlet.getDefaultPassword(userName);

         // Uses the same empty-then-default password sequence as rootLogin, so the two methods
         // should be changed together.
         if (isDefaultPassword(defaultPassword, userName, password)) {
            /* first-try case */
            try {
               options.setPassword(""); /* reset  if default password */
               result=SuiteCmdSet.getCmdSet().switchUsers(options);
            } catch (PvcsLoginException se) {
               /* retry case */
               options.setPassword(defaultPassword); /* reset  if default password */
               result= SuiteCmdSet.getCmdSet().switchUsers(options);
            }
         } else {
            /* no-password or good-password case */
            result= SuiteCmdSet.getCmdSet().switchUsers(options);
         }

         // The user is registered only when switchUsers reports success; a false result leaves the
         // servlet's registration unchanged.
         if (result)
            servlet.registerUser(request, userName);
      }
      Debug.println("SuiteHttpSession.switchUserAtRoot - end: " +
                    "result=" + result);
      return result;
   }
/* ------------------- */
   public boolean switchUserAtProject(SuiteServlet servlet,
                                      CmdOptionsUser options) /* options: entity  */
         throws PvcsLoginException
  {
      boolean result = false;
      Debug.println("SuiteHttpSession.switchUserAtProject - begin");
      Debug.println("options=" + options);

      if (isUserLoggedIn()) {
         // Only the entity is passed on; the user id and password in the options are left out of
         // the new CmdOptionsUser.
         CmdOptionsUser projectOptions = new CmdOptionsUser(options.getEntity(), null, null, null);
         result= SuiteCmdSet.getCmdSet().switchUsers(projectOptions);
      }
      Debug.println("SuiteHttpSession.switchUserAtProject - end: " +
                    "result=" + result);
      return result;
   }
/* ------------------- */
   public void logout(PvcsServlet servlet) {
      // Only the container session is invalidated; m_isLoggedIn and the selection fields on this
      // object are left as they are.
      m_httpSession.invalidate();
   }
/* ------------------- */
   protected void selectionChanged(ServletItemBean bean) {
      m_selectedBean  = bean;
      // Keeps the single selection and the list in step, so getSelectionCount returns 1 after a
      // single-bean change.
      m_selectedBeans = new Vector(1);
      m_selectedBeans.addElement(bean);
   }
/* ------------------- */
   protected void selectionChanged(Vector beans) {
      m_selectedBeans = beans;
      // Throws ArrayIndexOutOfBoundsException on an empty vector and NullPointerException on null;
      // callers must pass at least one bean. The vector is stored by reference.
      m_selectedBean  = (ServletItemBean) m_selectedBeans.elementAt(0);
   }
/* ------------------- */
   public int getSelectionCount() {
      // Returns 0 when no selection has been made yet.
      if (m_selectedBeans == null)
         return 0;
      else
         return m_selectedBeans.size();
   }
/* ------------------- */
   public ServletItemBean getSingleSelection() {
      return m_selectedBean;
   }
/* ------------------- */
   public Vector getSelections() {
      return m_selectedBeans;
   }
   
/* --- Password helpers --- */
   /**
    * Called by rootLogin() and switchUserAtRoot().
    * Determines PW validity of login attempt using following rules:
    * 1. Never permit null (or blank) PW if Root or Project enabled PW was non-null. 
    * 2. Permit a "No PW", where Root/Project PW was null.
    *         PW is '' or null and default Root/Project PW is ''. 
    * 3. Permit a "Good PW", where PW = Root/Project PW
    * @return true if user entered "No PW" or "Good PW"
    * @throws PvcsLoginException if no-pw login attempt while a default PW is set
    */
   public static boolean isDefaultPassword(String defaultPassword,
                                           String userName,
                                           String password)
         throws PvcsLoginException
   {
      // Treats null the same as an empty string, so a null password with a null default counts as
      // "No PW" and returns true.
      defaultPassword = getNonNullString(defaultPassword);
      password        = getNonNullString(password);
      // Example: password "" with default "abc" throws. Password "" with default "" returns true.
      // Password "abc" with default "abc" returns true. Password "x" with default "abc" returns
      // false.
      if (password.length() == 0) 
         if (defaultPassword.length() > 0)
            throw new PvcsLoginFailedException(userName);      
         else
            return true;

      return password.equals(defaultPassword);
   }
/* ---------------- */
   public static String getNonNullString(String s) {
      if (s == null)
         return "";
      else 
         return s;
   }

}
