/*
 * Filters file names against a wildcard expression for a file-chooser list. setFilter compiles the
 * expression into an FMatch and tells it whether the platform is Windows. accept then passes each
 * name to that matcher. Both report a bad expression through the applet's dialog with an OK
 * button.
 */
package pvcs.applet.ui;

import java.io.File;
import java.io.FilenameFilter;

import pvcs.applet.PvcsApplet;
import pvcs.applet.i18n.I18n;
import pvcs.util.FMatch;
import pvcs.util.IllegalRegularExprException;
import pvcs.util.WhichOS;

class WildcardFilter implements FilenameFilter {

    private FMatch m_fMatch;
    protected String m_expression;
    protected PvcsApplet m_applet;

    WildcardFilter(PvcsApplet applet) {
        m_applet = applet;
    }

    public void setFilter(String expression) {
        // Compared ignoring case, so setting the same expression again in a different case skips
        // recompiling; expression must not be null, since equalsIgnoreCase is called on it.
        if (!expression.equalsIgnoreCase(m_expression)) {
            m_expression = expression;
            try{
                m_fMatch = new FMatch(expression, WhichOS.isWindows());
            } catch(IllegalRegularExprException iree) {
                showMessage(I18n.getStr(this, "ERROR", "Error"),
                    iree.getMessage(), FileChooserDialog.msgButtonsOk);
            }
        }
    }

    /** TESTS if a specified file should be included in a file list. */
    public boolean accept(File dir, String name){
        try {
            // m_fMatch stays null until setFilter has compiled an expression once, so setFilter
            // has to run before the first accept.
            return (m_fMatch.matchName(name));
        } catch (IllegalRegularExprException iree) {
            showMessage(I18n.getStr(this, "ERROR", "Error"),
                iree.getMessage(), FileChooserDialog.msgButtonsOk);
            // A name that raises a matching error is left out of the list, and the error is shown
            // for each such name.
            return false;
        }
    }

    public String toString() {
        return m_expression;
    }

    protected String showMessage(String title, String message, String[] buttons) {
        return m_applet.showDialog(title, message, buttons, null);
    }

}
