/*
 * Unchecked error for an applet newer than the servlet, with its message looked up through I18n.
 */
package pvcs.applet;

import pvcs.applet.i18n.I18n;

public class AppletIsNewerException extends RuntimeException {
	
	/**
	 * Constructor
	 *
	 */
    public AppletIsNewerException() {
    	super(I18n.getStr(
    		AppletIsNewerException.class, 
    		"APPLET_IS_NEWER", 
    		"The applet you are trying to use is newer than the servlet."));
    }
}
