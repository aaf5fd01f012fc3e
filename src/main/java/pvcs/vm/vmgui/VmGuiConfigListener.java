/*
 * Turns configuration parser callbacks into message dialogs for line errors and disallowed
 * directives, and ignores every other event. Both reporting methods build a text key from the
 * event and record it in a static table shared by all instances. As a result, a given
 * file-and-line error, or a given set of disallowed entries, is shown at most once while the class
 * is loaded. Fatal line errors skip that check and are shown every time. The table is never
 * cleared, and every access to it is made while holding the table's own lock.
 */
package pvcs.vm.vmgui;

import java.util.Hashtable;

import pvcs.gui.MsgDialog;
import pvcs.i18n.I18n;
import pvcs.i18n.S;
import pvcs.vm.param.ConfigDirectiveEvent;
import pvcs.vm.param.ConfigEvent;
import pvcs.vm.param.ConfigInfo;
import pvcs.vm.param.ConfigLineEvent;
import pvcs.vm.param.ConfigListener;
import pvcs.vm.param.ConfigNoDirEvent;

/**
 * The VmGuiConfigListener class implements the ConfigListener interface. It provides GUI
 * indication of configuration errors and disallowed directives.
 */
public class VmGuiConfigListener implements ConfigListener
{
    /**
     * Separator appended after every entry in a disallowed-directive key, so that the values of
     * neighbouring entries stay apart in the key text.
     */
    private static String DELIM = "///";
    /**
     * Maps each key built by buildEventKey to the first event that produced it. Because the table
     * is static, a repeat is suppressed even when a different listener instance receives it.
     */
    private static Hashtable m_eventCache = new Hashtable();

//----------------------------------------------------------------------------
// ConfigListener interface implementation methods
//----------------------------------------------------------------------------
    public void config(ConfigLineEvent event) { }
    public void configInclude(ConfigEvent event) { }
    public void configCondition(ConfigEvent event) { }
    public void configAliasRef(ConfigEvent event) { }

    /**
     * Displays the configuration error dialog.
     *
     * @param event ConfigLineEvent
     */
    public void configError(ConfigLineEvent event)
    {
        // Set only when a dialog should appear: for any fatal event, or for the first non-fatal
        // event with a given key.
        boolean errorShown = false;
        String cacheKey = null;

        // do not stack error dialogs for actual configuration exceptions
        if (event.getSeverity() == event.SEVERITY_FATAL)
        {
            errorShown = true;
        }
        else
        {
            // Holding the lock makes the lookup and the put one step, so two threads reporting the
            // same line cannot both find the key absent and both show a dialog.
            synchronized(m_eventCache)
            {
                cacheKey = buildEventKey(event);
                if (m_eventCache.get(cacheKey) == null)
                {
                    m_eventCache.put(cacheKey, event);
                    errorShown = true;
                }
            }
        }

        if (errorShown)
        {
            String dialogTitle = null; // dialog title
            StringBuffer dialogMessage = new StringBuffer(); // dialog message
            
            // A line number of zero means the file itself could not be read, so a shorter message
            // with only the file name and a different title are used.
            if (event.getConfigLineNumber() == 0)
            {
                dialogMessage.append(I18n.getStr(this,
                    "BASE_CANT_READ_CONFIG_MSG",
                    "ChangeMan Version Manager could not read the configuration file \"{0}\". Please contact your Northwind administrator for further assistance.",
                    event.getConfigFileName()));

                dialogTitle = I18n.getStr(this,
                    "ERROR_CANT_READ_CONFIG_FILE_TITLE",
                    "Configuration File Error");
            }
            else
            {
                // The message is built in order: a header with the line number, the file name, a
                // blank line, the text of the offending line, an explanation chosen by severity,
                // and a hint on how to correct the error.
                dialogMessage.append(I18n.getStr(this,
                    "BASE_CONFIG_ERROR_MSG",
                    "Error reading a directive on line {0} in the configuration file:\n\n",
                    String.valueOf(event.getConfigLineNumber())));

                dialogMessage.append(event.getConfigFileName());
                dialogMessage.append(S.CR);
                dialogMessage.append(S.CR);
                dialogMessage.append(I18n.getStr(this,
                    "CONFIG_ERROR_LINE_MSG",
                    "The line read from the file was:\n\n {0}\n\n",
                    event.getConfigLine()));

                // Only SEVERITY_DISALLOW gets the disallowed explanation; every other severity,
                // fatal included, gets the generic invalid-line text.
                if (event.getSeverity() == event.SEVERITY_DISALLOW)
                {
                    dialogMessage.append(I18n.getStr(this,
                        "CONFIG_ERROR_DETAILS_DISALLOW_MSG",
                        "Detailed explanation: This configuration setting cannot be set for the project because it has been disallowed.\n\n"));
                }
                else
                {
                    dialogMessage.append(I18n.getStr(this,
                        "CONFIG_ERROR_DETAILS_MSG",
                        "Detailed explanation: Invalid line in the configuration file.\n\n"));
                }

                dialogMessage.append(I18n.getStr(this,
                    "CONFIG_ERROR_SOLUTION_MSG",
                    "Open this file in a text editor and correct the error."));
                
                dialogTitle = I18n.getStr(this,
                    "ERROR_IN_CONFIG_FILE_TITLE",
                    "Error in Configuration File");                    
            }
            
            MsgDialog.showMessage(dialogTitle, dialogMessage.toString(),
                                  MsgDialog.OK);
        }
    }
    public void configDirAppend(ConfigEvent event) { }
    public void noDirectory(ConfigNoDirEvent event) { }

    /**
     * Shows one dialog listing every directive named by the event, unless the same combination of
     * configuration entries was already reported. The method locks the instance as well as the
     * shared table.
     */
    public synchronized void directiveDisallowed(ConfigDirectiveEvent event)
    {
        boolean errorShown = false;
        String cacheKey = null;
        
        synchronized(m_eventCache)
        {
            cacheKey = buildEventKey(event);
            if (m_eventCache.get(cacheKey) == null)
            {
                m_eventCache.put(cacheKey, event);
                errorShown = true;
            }
        }
        
        if (errorShown == true)
        {
            // The event must supply a non-null array, because its length is read right away.
            String[] directives = event.getDirectives();
            StringBuffer dialogMessage = new StringBuffer(200);
            int numDirectives = directives.length;

            dialogMessage.append(I18n.getStr(this,
                "BASE_CONFIG_DIRECTIVE_ERROR_MSG",
                "Disallowed configuration directive:\n\n"));

            for (int i = 0; i < numDirectives; i++)
            {
                // Each directive is added as a tab-indented item. No separator is appended between
                // items here, so any line break between them has to come from the localized text.
                dialogMessage.append(I18n.getStr(this,
                                                                 "ITEM_CONFIG_DIRECTIVE_ERROR_MSG",
                                                                 "\t\t{0}",
                                                                 directives[i]));
            }
            MsgDialog.showMessage(I18n.getStr(this,
                "DISALLOWED_CONFIG_DIRECTIVE",
                "Disallowed Configuration Directive"),
                dialogMessage.toString(),
                MsgDialog.OK);
        }
    }

//----------------------------------------------------------------------------
// HELPER METHODS
//----------------------------------------------------------------------------

    private String buildEventKey(ConfigLineEvent cle)
    {
        // A null event yields a null key; otherwise the key is the file name followed by the line
        // number.
        String key = null;
        if (cle != null)
        {
            StringBuffer strBuff = new StringBuffer();
            strBuff.append(cle.getConfigFileName());
            strBuff.append(String.valueOf(cle.getConfigLineNumber()));
            key = strBuff.toString();
        }
        
        return key;
    }
    
    private String buildEventKey(ConfigDirectiveEvent cde)
    {
        String key = null;
        
        // A null event yields a null key; otherwise the key is one token per ConfigInfo entry,
        // each followed by DELIM.
        if (cde == null)
        {
            return key;
        }
        
        ConfigInfo[] configInfoArray = cde.getConfigInfo();
        StringBuffer strBuff = new StringBuffer(200);
        
        for (int i = 0; i < configInfoArray.length; i++)
        {
            ConfigInfo element = configInfoArray[i];
            // type 0 entries are keyed by path, others by item type
            if (element.m_type == 0)
            {
                // For example, a type 0 entry with path "a/b" followed by an entry with item type
                // 7 produces "a/b///7///".
                strBuff.append(element.m_configPath + DELIM);
            }
            else
            {
                strBuff.append(element.m_configItemType + DELIM);
            }
        }
        
        return strBuff.toString();
    }     
}
