/*
 * Implements the session listener callbacks as empty methods, so register, unregister, bind and
 * remove events are accepted and ignored.
 */
package pvcs.servlet;

import pvcs.system.PvcsSessionEvent;
import pvcs.system.PvcsSessionListener;

public class ServletSessionEventListener implements PvcsSessionListener
{


    public void registerSession( PvcsSessionEvent se )
    {
    }


    public void unregisterSession( PvcsSessionEvent se )
    {
    }


    public void bindSession( PvcsSessionEvent se)
    {
    }


    public void removeSession( PvcsSessionEvent se )
    {
    }

}
