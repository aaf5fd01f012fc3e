/*
 * Fills request attributes for the about page before forwarding. The product and support links
 * come from localized strings that have built-in defaults. The file-information list is added only
 * on Windows.
 */
package pvcs.servlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import pvcs.i18n.I18n;
import pvcs.suite.VmIfcDllInfo;
import pvcs.util.WhichOS;

public class AboutJspHelper extends BaseJspHelper
{
    public static final String PRODUCT_LINK = "PRODUCT_LINK";
    public static final String SUPPORT_LINK = "SUPPORT_LINK";
    public static final String FILE_INFO_LIST = "FILE_INFO_LIST";

    public AboutJspHelper()
    {
    }

    public void displayPage(HttpServletRequest request, HttpServletResponse response, PvcsServlet servlet)
        throws ServletException, IOException
    {
        request.setAttribute(PRODUCT_LINK, I18n.getStr(this, "ABOUT_JSP_HELPER_PRODUCT_URL", "http://www.vendor.example"));
        request.setAttribute(SUPPORT_LINK, I18n.getStr(this, "ABOUT_JSP_HELPER_SUPPORT_URL", "http://support.vendor.example"));
        // On other systems FILE_INFO_LIST stays unset, so the page must handle its absence.
        if(WhichOS.isWindows())
            request.setAttribute(FILE_INFO_LIST, VmIfcDllInfo.getInfo(false));
        // The inherited forward reads these attributes, so they must be set first.
        super.displayPage(request, response, servlet);
    }
}
