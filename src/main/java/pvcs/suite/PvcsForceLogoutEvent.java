package pvcs.suite;

import java.util.EventObject;

import pvcs.session.PvcsSession;

/** *****************************************************************************
 * This event is used by force logout listeners to determin if a certain 
 * user session has been logged out.
 *
 */
public class PvcsForceLogoutEvent extends EventObject
{
   /**
    *
    * @param   system    the suite system that is the source of the event
    * @param   session   the session that has been logged out
    */
   public PvcsForceLogoutEvent(SuiteSystem system,PvcsSession session) {
      // getSuiteSystem casts the source back, so it must stay a SuiteSystem.
      super(system);
      m_session = session;
   }
   /**
    * Returns the suite system
    */
   public SuiteSystem getSuiteSystem() {
      // This cast always succeeds because the constructor accepts only a SuiteSystem.
      return (SuiteSystem) super.getSource();
   }
   /**
    * Returns the session that has been logged out
    */
   public PvcsSession getSession() {
      return m_session;
   }
   
   
   PvcsSession m_session;
}
