/*
 * Extends ViewerProvider with help entry points and a way to turn relative help paths into full
 * help paths.
 */
package pvcs.gui;

import pvcs.util.IslvIni;

public interface HelpViewerProvider extends ViewerProvider
{
   void showMarketingHelp (String topic, boolean useEmbeddedHelp, IslvIni configFile);
   void getDialogHelp (String help);
   void getAppHelp ();
   String getHelpPath(String relPath);
}
