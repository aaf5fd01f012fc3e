package pvcs.html;

import pvcs.i18n.I18n;
import pvcs.servlet.ServletBuildNumber;

/**
 *A helper class for building chunks of HTML/JavaScript code for html
 *interfaces to the version manager.
 **/
public class HtmlTagHelper
{
    //MEMBERS
    //
    private static int uniqueAppletCount = 0;

    //PRIVATE METHODS
    //
    private static String escapeHtml (String value)
    {
        // String.valueOf turns a null into the four characters "null", so a null value is written
        // out as that text rather than throwing.
        String s = String.valueOf (value);
        StringBuffer sb = new StringBuffer (s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt (i);
            switch (c)
            {
                // The ampersand must be handled as its own case; escaping it after the others
                // would turn "&lt;" into "&amp;lt;".
                case '&':  sb.append ("&amp;");  break;
                case '<':  sb.append ("&lt;");   break;
                case '>':  sb.append ("&gt;");   break;
                case '"':  sb.append ("&quot;"); break;
                // Single quotes are escaped too, so the result is also safe inside a single-quoted
                // attribute.
                case '\'': sb.append ("&#39;");  break;
                default:   sb.append (c);
            }
        }
        return sb.toString();
    }

    /**
     * Escapes a value for use inside a JavaScript string literal of either quote style. The result
     * is not HTML-safe, so anything placed inside an HTML attribute must also go through
     * escapeHtml afterwards.
     */
    private static String escapeJs (String value)
    {
        String s = String.valueOf (value);
        StringBuffer sb = new StringBuffer (s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt (i);
            switch (c)
            {
                // Backslash comes first among the cases so the backslashes added for quotes and
                // newlines are never escaped a second time.
                case '\\': sb.append ("\\\\"); break;
                case '\'': sb.append ("\\'");  break;
                case '"':  sb.append ("\\\""); break;
                // A raw line break would end the JavaScript string literal, so CR and LF become
                // two-character escapes.
                case '\n': sb.append ("\\n");  break;
                case '\r': sb.append ("\\r");  break;
                default:   sb.append (c);
            }
        }
        return sb.toString();
    }

    //PUBLIC METHODS
    //
    /**
     *Write a group of applet tags that will allow the user to browse
     *for a directory or a file. This sends data back to the 'browse_after'
     *callback, which will in turn set up the value fields in the
     *HTML form. If you want different behavior, roll your own.
     *
     *<p>
     *The following arguments are passed to the callback:
     *</p>
     *
     *<pre>
     * [0]: name of the source field on the html form
     * [1]: name of the applet
     * [2]: name of the HTML form
     *</pre>
     *
     *<p>
     *Parms involved in building this tag:
     *</p>
     *
     *<pre>
     * Title: a Frame title you want for the browse dialog, default is
     *        "Select Workfile Location"
     * InitialPath: the directory in which you want the dialog to initialize
     * DisplayPath: if you want the dialog to display a dir on initialization,
     *              use this paramater to set it
     * BrowseType: indicates whether the user may select dirs, files or both
     *</pre>
     *
     *@param sourceFieldName  The name of the editbox field from which you
     *    want the Browse button
     *@param initialPath  The initial path to hang around on the server
     *@param browseType  The type of browsing you want: dirs, files or both
     **/
    //--------------------------------------------------------------------------
    public static String writeBrowseTag (
        String sourceFieldName,
        String initialPath,
        int browseType)
    {
        // Passing -1 for the field size selects the default width of 45 in the full overload.
        return writeBrowseTag (
            null, sourceFieldName,
            initialPath, null, null,
            browseType, -1);
    }

    //--------------------------------------------------------------------------
    /**
     *Write a group of applet tags that will allow the user to browse
     *for a directory or a file. This sends data back to the 'browse_after'
     *callback, which will in turn set up the value fields in the
     *HTML form. If you want different behavior, roll your own.
     *
     *<p>
     *For documentation on the relationship of the parms, see the no title signature
     *of this method.
     *</p>
     *
     *@param formName  The name of the form - default is "general_form"
     *@param sourceFieldName  The name of the editbox field from which you
     *    want the Browse button
     *@param initialPath  The initial path to hang around on the server
     *@param title  The Frame title you want for the dialog
     *@param browseType  The type of browsing you want: dirs, files or both
     *@param fieldSize  The size of the edit box - default is 45
     **/
    //--------------------------------------------------------------------------
    public static String writeBrowseTag (
        String formName,
        String sourceFieldName,
        String initialPath,
        String title,
        int    browseType,
        int    fieldSize)
    {
        // A null displayPath makes the text box show initialPath and leaves out the DisplayPath
        // applet parameter.
        return writeBrowseTag (
            formName, sourceFieldName,
            initialPath, null, title,
            browseType, fieldSize);
    }

    //--------------------------------------------------------------------------
    /**
     *Write a group of applet tags that will allow the user to browse
     *for a directory or a file. This sends data back to the 'browse_after'
     *callback, which will in turn set up the value fields in the
     *HTML form. If you want different behavior, roll your own.
     *
     *<p>
     *For documentation on the relationship of the parms, see the no title signature
     *of this method.
     *</p>
     *
     *@param formName  The name of the form - default is "general_form"
     *@param sourceFieldName  The name of the editbox field from which you
     *    want the Browse button
     *@param initialPath  The initial path to hang around on the server
     *@param displayPath  A path to display in the dialog
     *@param title  The Frame title you want for the dialog
     *@param browseType  The type of browsing you want: dirs, files or both
     *@param fieldSize  The size of the edit box - default is 45
     **/
    //--------------------------------------------------------------------------
    public static String writeBrowseTag (
        String formName,
        String sourceFieldName,
        String initialPath,
        String displayPath,
        String title,
        int    browseType,
        int    fieldSize)
    {
        String applet          = null;
        String editButton      = null;
        String srcTextBox      = null;

        final String appletErrorLine1 =
            I18n.getStr (
                HtmlTagHelper.class.getName(),
                "CLIENT_APPLET_ERROR_LINE1",
                "If you do not see a navigation tree, the ChangeMan Version Manager");

        final String appletErrorLine2 =
            I18n.getStr (
                HtmlTagHelper.class.getName(),
                "CLIENT_APPLET_ERROR_LINE2",
                "web client applet cannot be found.");

        final String appletInstallMsg =
            I18n.getStr (
                HtmlTagHelper.class.getName(),
                "APPLET_INSTALL_LINK",
                "Click {0}here{1} to install it.",
                new String[] {"<A HREF=\"vminet_install.html\">", "</A>"});

        //check the title
        if (title == null)
        {
            // Each default here is used only when the caller passes null; an empty title is kept
            // as given.
            title =
                I18n.getStr (
                    HtmlTagHelper.class.getName(),
                    "BROWSE_TITLE_KEY",
                    "Select Workfile Location");
        }

        //check the field size
        if (fieldSize < 0)
        {
            // Any negative size, not just -1, selects the default width.
            fieldSize = 45;
        }

        //check the display path
        String     displayParm  = "";
        if (displayPath != null)
        {
            // The DisplayPath parameter is emitted only when the caller supplied one, so the
            // applet can tell "none given" from an empty path.
            displayParm =
                " <param name=\"DisplayPath\" value=\""
                + escapeHtml (displayPath) + "\">\n";
        }
        else
        {
            // This happens before initialPath is defaulted, so when both are null the text box
            // value is escapeHtml(null), which is the text "null", not an empty string.
            displayPath = initialPath;
        }

        //check the initial path
        if (initialPath == null)
        {
            // The InitialPath parameter is always written, so null becomes an empty value here.
            initialPath = "";
        }

        //set up a form name
        if (formName == null)
        {
            // The same form name goes into the callback arguments, so the
            // browse_before/browse_after scripts look up the form by this name.
            formName = "general_form";
        }

        //set up the applet name
        String appletName =
            sourceFieldName + "_Applet_" + (++uniqueAppletCount);

        //set up the callback parms
        String cbParms =
            "'" + escapeJs (sourceFieldName) + "', '" + escapeJs (appletName)
            + "', '" + escapeJs (formName) + "'";

        //build the textbox tag (source of the path)
        srcTextBox =
            "<input type=\"text\" name=\"" + escapeHtml (sourceFieldName) + "\"" +
            " value=\"" + escapeHtml (displayPath) + "\"" +
            " size=\"" + fieldSize + "\">";

        //build the button tag (allows the user to edit the path in a browserDialog)
        editButton =
            "<input type=\"button\" value=\" ... \" " +
            "onClick=\"javascript:document.applets['" + escapeHtml (escapeJs (appletName)) +
            "'].jsShowBrowseDialog()\">";

        //build the applet tag
        applet =
            "<applet\n"
            + " codebase=\"PVCS_Version_Manager\"\n"
            + " code=\"pvcs.applet.ui.EditBrowseApplet.class\"\n"
            + " width=\"2\"\n"
            + " height=\"2\"\n"
            + " name=\"" + escapeHtml (appletName) + "\"\n"
            + " align=\"TEXTTOP\" MAYSCRIPT>\n"

            + " <param name=\"Title\" value=\"" + escapeHtml (title) + "\">\n"
            + " <param name=\"InitialPath\" value=\"" + escapeHtml (initialPath) + "\">\n"
            + displayParm
            + " <param name=\"BrowseType\" value=\"" + browseType + "\">\n"

            + " <param name=\"PARAM_SCRIPT_BEFORE\" value=\"browse_before(" + escapeHtml (cbParms) + ")\">\n"
            + " <param name=\"PARAM_SCRIPT_AFTER\" value=\"browse_after(" + escapeHtml (cbParms) + ")\">\n"

            + ServletBuildNumber.getStandardAppletParms()

            + appletErrorLine1 + appletErrorLine2
            + appletInstallMsg + "\n"

            + "</applet>\n";

        //build the html chunk
        StringBuffer out = new StringBuffer();
        // Each generated piece starts on its own line, so the chunk can be pasted between existing
        // markup. Order is text box, button, then applet.
        out.append ((char)10);
        out.append (srcTextBox);
        out.append ((char)10);
        out.append (editButton);
        out.append ((char)10);
        out.append (applet);

        return out.toString();
    }
}
