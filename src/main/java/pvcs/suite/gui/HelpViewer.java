package pvcs.suite.gui;

import java.io.File;

import pvcs.gui.BasicHelpBrowser;
import pvcs.gui.BasicHtmlBrowser;
import pvcs.gui.HelpCmdOptions;
import pvcs.gui.HelpViewerProvider;
import pvcs.gui.PvcsHelp;
import pvcs.gui.PvcsHelpmap;
import pvcs.suite.SuiteGuiSettingsCmdOptions;
import pvcs.util.IslvIni;
import pvcs.util.MixedFilePath;
import pvcs.util.SettingsTable;

/**
 * The help provider of the desktop program: help topics are looked up in the help map and shown
 * in the help browser; other pages go to the web browser.
 */
public class HelpViewer implements HelpViewerProvider
{
    /**
     * System property naming the bin directory; the help files lie three levels above it unless
     * the help base path setting names their folder.
     */
    protected final static String PROP_BINDIR = "pvcs.vm.bindir";

    public HelpViewer()
    {
        super();
    }

    /**
     * Hands the help browser its window size and position, and the browser and Acrobat paths,
     * from the GUI settings; its table of contents starts 200 wide (no setting holds that).
     */
    public HelpViewer(SuiteGuiSettingsCmdOptions guiSettings)
    {
        super();
        SettingsTable settings = guiSettings.getSettings();
        BasicHelpBrowser.setOptions(new HelpCmdOptions(200,
            settings.getIntEntry(SuiteGuiSettingsCmdOptions.HELP_WINDOW_WIDTH),
            settings.getIntEntry(SuiteGuiSettingsCmdOptions.HELP_WINDOW_HEIGHT),
            settings.getIntEntry(SuiteGuiSettingsCmdOptions.HELP_WINDOW_X),
            settings.getIntEntry(SuiteGuiSettingsCmdOptions.HELP_WINDOW_Y),
            settings.getStringEntry(SuiteGuiSettingsCmdOptions.ACROBAT_LOCATION),
            settings.getStringEntry(SuiteGuiSettingsCmdOptions.BROWSER_LOCATION)));
    }

    /**
     * Shows a page in the web browser.
     */
    public void load(String filePath, boolean deleteOnClose)
    {
        BasicHtmlBrowser.load(filePath);
    }

    /**
     * Shows a page in the web browser; false when no browser could be started for it.
     */
    public boolean loadIfPossible(String filePath)
    {
        return BasicHtmlBrowser.loadIfPossible(filePath);
    }

    public void close()
    {
        BasicHtmlBrowser.close();
    }

    /**
     * Shows the page that the help map names for a marketing topic. At application startup the
     * page is shown only when it is new to this user, and it is then marked as seen in the ini
     * file (the user's ini file when none is given).
     */
    public void showMarketingHelp(String topic, boolean useEmbeddedHelp, IslvIni configFile)
    {
        String relPath = PvcsHelpmap.getString(topic);
        if (relPath == null)
            return;
        String path = getHelpPath(relPath);
        if (useEmbeddedHelp)
        {
            IslvIni ini = (configFile != null) ? configFile : new IslvIni();
            if (!Marketing.isNew(path, ini))
                return;
            Marketing.makeOld(path, ini);
        }
        BasicHtmlBrowser.load(MixedFilePath.URLizeFile(path));
    }

    /**
     * Shows the help topic of a dialog or control; a context with no topic in the help map shows
     * the "not available" page.
     */
    public void getDialogHelp(String help)
    {
        String relPath = (help == null) ? null : PvcsHelpmap.getString(help);
        if (relPath == null)
            relPath = PvcsHelp.NOT_AVAILABLE_NAME;
        BasicHelpBrowser.load(MixedFilePath.URLizeFile(getHelpPath(relPath)));
    }

    /**
     * Shows the help of the application.
     */
    public void getAppHelp()
    {
        String relPath = PvcsHelpmap.getString(PvcsHelp.APP_HELP);
        if (relPath == null)
            relPath = PvcsHelp.USING_HELP_NAME;
        BasicHelpBrowser.load(MixedFilePath.URLizeFile(getHelpPath(relPath)));
    }

    /**
     * Resolves a path relative to the help base folder: the help base path setting, or three
     * levels above the bin directory when that is not set.
     */
    public String getHelpPath(String relPath)
    {
        String basePath = null;
        PvcsApp app = PvcsApp.getApp();
        if (app != null && app.getGuiSettings() != null)
        {
            basePath = app.getGuiSettings().getSettings().getStringEntry(SuiteGuiSettingsCmdOptions.HELP_BASE_PATH);
        }
        if (basePath == null || basePath.length() == 0)
        {
            String binDir = System.getProperty(PROP_BINDIR, "");
            if (binDir.length() == 0)
                return relPath;
            basePath = new File(new File(new File(binDir, ".."), ".."), "..").getPath();
        }
        return new File(basePath, relPath).getPath();
    }
}
