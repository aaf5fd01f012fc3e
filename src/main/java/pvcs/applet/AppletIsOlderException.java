/*
 * Unchecked error for an applet older than the servlet, with its message looked up through I18n.
 */
package pvcs.applet;

import pvcs.applet.i18n.I18n;

public class AppletIsOlderException extends RuntimeException {
	
	/**
	 * Constructor
	 *
	 */
    public AppletIsOlderException() {
    	super(I18n.getStr(
    		AppletIsOlderException.class, 
    		"APPLET_IS_OLDER", 
    		"The applet you are trying to use is older than the servlet."));
    }
}
