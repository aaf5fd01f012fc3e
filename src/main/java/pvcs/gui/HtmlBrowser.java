/*
 * Defines what a help window needs from an embedded HTML viewer: loading by string or URL, saving,
 * reloading, printing, searching, popup listeners and back and forward history.
 */
package pvcs.gui;

import java.io.File;
import java.net.URL;

public interface HtmlBrowser
{
	public void load(String url);
	public void load(URL url);
	public void save(File file);
	public void reload();

	public void print();

	public URL getDocumentURL();
	public String getDocumentString();

	public void addPopupListener(BrowserPopupListener listener);
	public void removePopupListener(BrowserPopupListener listener);

	public int find(int origin, String searchString);

	public void nextDocument();
	public void previousDocument();
	public boolean isPreviousAvailable();
	public boolean isNextAvailable();

}
