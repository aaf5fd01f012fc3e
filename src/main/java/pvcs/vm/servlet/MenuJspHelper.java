/*
 * Fills request attributes for the menu page and then hands rendering to the base helper's
 * displayPage. It builds a navigation helper from the project root, loads its deploy command
 * options and stores it in the request. The comma-separated help setting then supplies the banner,
 * what's-new and optional what's-coming paths, each stored only when its Marketing switch allows.
 * The banner path is resolved against the viewer's document base and checked against the user's
 * ini file to set SHOW_BANNER. A banner found new is then passed to Marketing.makeOld.
 */
package pvcs.vm.servlet;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import pvcs.i18n.I18n;
import pvcs.io.file.PvcsFile;
import pvcs.servlet.BaseJspHelper;
import pvcs.servlet.PvcsServlet;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.gui.Marketing;
import pvcs.suite.servlet.NavigationPageHelper;
import pvcs.suite.servlet.SuiteServlet;
import pvcs.util.CommaSeparatedStringList;
import pvcs.util.IslvIni;
import pvcs.util.MixedFilePath;

/**
    The jsp page helper class for the menu jsp page.
*/
public class MenuJspHelper extends BaseJspHelper
{
    public static final String BANNER_HELP         = "BANNER_HELP";
    public static final String WHATS_NEW_HELP      = "WHATS_NEW_HELP";
    public static final String WHATS_COMING_HELP   = "WHATS_COMING_HELP";
    public static final String SHOW_BANNER         = "SHOW_BANNER";
  
    /**
     * Replaced on every displayPage call from the current project root, and the same object is
     * placed in the request.
     */
    private NavigationPageHelper m_navInfo;
    protected boolean m_deployEnabled = false;


    /**
        Display the menu jsp page.
    */
    public void displayPage( HttpServletRequest req, HttpServletResponse resp, PvcsServlet servlet ) throws ServletException, IOException
    {
        PvcsProjectRoot root = ( ( SuiteServlet ) servlet ).getRoot();
        VmHttpSession pvcsHttpSession = ( VmHttpSession ) ( servlet.getPvcsHttpSession( req ) );

        //  Load the deploy command options.
        m_navInfo = new NavigationPageHelper( root );

        m_navInfo.getDeployCmdOptions();

        //  Place the navigation info into the request object.
        req.setAttribute( NavigationPageHelper.class.getName(), m_navInfo );

        String helpURL = (String)req.getAttribute( "pvcs.servlet.helpURL" );        
        // For example, "banner.htm,new.htm" gives two entries, so WHATS_NEW_HELP can be set but
        // WHATS_COMING_HELP never is.
        Vector vect = new CommaSeparatedStringList( helpURL ).toStringVector(); 
        // Only the first and second entries are guaranteed here; the third is read only when
        // present.
        if( vect.size() > 1 )
        {
            String path;
            boolean isNew;
            if( Marketing.isMarketingBannerDisabled() == false)
            {
                req.setAttribute( BANNER_HELP, vect.elementAt(0) );  // banner path
            }
            if( Marketing.isWhatsNewMenuDisabled() == false)
            {
                req.setAttribute( WHATS_NEW_HELP, vect.elementAt(1) );  // whats new path
            }
            if( Marketing.iswWhatsComingMenuDisabled() == false)
            {
                if( vect.size() > 2 )
                {
                    req.setAttribute( WHATS_COMING_HELP, vect.elementAt(2) );  // whats coming path
                }
            }
            VmServletViewer vmViewer = VmServletViewer.getVmServletViewer();        
            // Without a viewer the page is shown with no SHOW_BANNER attribute, although the help
            // attributes above may already be set.
            if( vmViewer == null )
            {
                System.out.println(I18n.getStr( this, "VMINET_SERVLET_NOT_FOUND", "Servlet 'vminet' not loaded or cannot be found!" ));
                super.displayPage( req, resp, servlet );
                return;
            }
            String docBase;
            docBase = vmViewer.getDocBase();
            char chLast = docBase.charAt( docBase.length() -1 );
            // For example, a doc base of "C:\docs\" becomes "C:\docs" before the banner leaf is
            // added.
            if( chLast == '\\' || chLast == '/' )
            { // strip off trailing separator
                docBase = docBase.substring( 0, docBase.length() -1 );
            }    
            // Entry 0 is resolved and checked even when the banner switch is off; only the
            // SHOW_BANNER value below honours that switch.
            path = MixedFilePath.addLeaf( docBase, (String)vect.elementAt(0) );
            try
            {
                path = ( new PvcsFile( path ) ).getCanonicalPath();
            }
            catch( IOException ioe )
            { //  fall back to the doc base
                // Marketing.isNew then checks the doc base path instead of the banner file.
                path = MixedFilePath.getCanonicalPath( docBase );
            }
            isNew = false;
            // When no ini file is found, isNew stays false, so SHOW_BANNER becomes "false" and
            // makeOld is never called with a null ini.
            IslvIni iniFile = VmUserOptions.getIslvIni( servlet, req );
            if( iniFile == null )
            {
                System.out.println(I18n.getStr(this, "VMINET_USEROPTS_NOT_FOUND", "Useropts.ini file not found!" ));
            }
            else
            {
                isNew = Marketing.isNew( path, iniFile );
            }
            if( Marketing.isMarketingBannerDisabled())
            {
                req.setAttribute( SHOW_BANNER, String.valueOf(false) );                
            }
            else
            {
                // Stored as the string "true" or "false", not as a Boolean.
                req.setAttribute( SHOW_BANNER, String.valueOf(isNew) );        
            } 
            if( isNew )
            {
                Marketing.makeOld( path, iniFile );
            }           
        }
        else
        {
            // Only logs; no help or banner attributes are set, but the page is still displayed
            // below.
            System.out.println( I18n.getStr(this, "VMINET_MARKETING_HELP_NOT_SPECIFIED", 
                                 "Marketing help not specified in pvcsinet.properties, expected menu.jsp.help to be set to what's new and what's coming help paths separated by a comma." ));
        }
        super.displayPage( req, resp, servlet );
    }
}
