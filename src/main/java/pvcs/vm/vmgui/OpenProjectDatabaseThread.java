/*
 * Opens a root through VmGuiCmdSet, starting from the menu commands' default domain name with an
 * empty user id and password set in the options.
 */
package pvcs.vm.vmgui;

import pvcs.suite.CmdOptionsRoot;

class OpenProjectDatabaseThread extends BaseThreadClass
{
    public OpenProjectDatabaseThread( VmGuiMenuCmds menuCmds )
    {
        super( menuCmds );
    }
    
    public void onNewThread()
    {
        String defaultDomainName = m_menuCmds.getDefaultDomainName();
        CmdOptionsRoot cmdOptionsRoot = new CmdOptionsRoot();
        
        cmdOptionsRoot.setRootName( defaultDomainName );
        cmdOptionsRoot.setUserId( "" );
        cmdOptionsRoot.setPassword( "" );

        VmGuiCmdSet cmdSet = VmGuiCmdSet.getCmdSet();
        cmdSet.openRoot( cmdOptionsRoot );
        
    }
}
