package pvcs.applet.util;

import java.applet.Applet;
import java.util.StringTokenizer;

import netscape.javascript.JSObject;

/**
 * Provides access to the browser's JavaScript through the
 * Netscape JSObject classes.
 *
 */

public class BrowserAccess
{
	/** constant used to report a successful operation */
	public static final int SUCCESS = 0;

	/** constant used to report a failed operation */
	public static final int FAILURE = -1;

	/** constant for the onblur event handler */
	public static final String ONBLUR_EVENT = "onblur";
	/** constant for the onchange event handler */
	public static final String ONCHANGE_EVENT = "onchange";
	/** constant for the onclick event handler */
	public static final String ONCLICK_EVENT = "onclick";
	/** constant for the ondblclick event handler */
	public static final String ONDBLCLICK_EVENT = "ondblclick";
	/** constant for the ondragdrop event handler */
	public static final String ONDRAGDROP_EVENT = "ondragdrop";
	/** constant for the onerror event handler */
	public static final String ONERROR_EVENT = "onerror";
	/** constant for the onfocus event handler */
	public static final String ONFOCUS_EVENT = "onfocus";
	/** constant for the onkeydown event handler */
	public static final String ONKEYDOWN_EVENT = "onkeydown";
	/** constant for the onkeyup event handler */
	public static final String ONKEYUP_EVENT = "onkeyup";
	/** constant for the onload event handler */
	public static final String ONLOAD_EVENT = "onload";
	/** constant for the onmousedown event handler */
	public static final String ONMOUSEDOWN_EVENT = "onmousedown";
	/** constant for the onmousemove event handler */
	public static final String ONMOUSEMOVE_EVENT = "onmousemove";
	/** constant for the onmouseout event handler */
	public static final String ONMOUSEOUT_EVENT = "onmouseout";
	/** constant for the onmouseover event handler */
	public static final String ONMOUSEOVER_EVENT = "onmouseover";
	/** constant for the onmove event handler */
	public static final String ONMOVE_EVENT = "onmove";
	/** constant for the onreset event handler */
	public static final String ONRESET_EVENT = "onreset";
	/** constant for the onresize event handler */
	public static final String ONRESIZE_EVENT = "onresize";
	/** constant for the onsubmit event handler */
	public static final String ONSUBMIT_EVENT = "onsubmit";
	/** constant for the onunload event handler */
	public static final String ONUNLOAD_EVENT = "onunload";

	/** this class cannot be instantiated; the default constructor is private */
	private BrowserAccess()
	{
	}

	/**
	 * This method calls an arbitrary JavaScript method of the
	 * browser (with the current HTML document embedded in the +applet+).
	 *
	 * @return
	 * 		SUCCESS if the script was evaluated; otherwise, FAILURE.
	 */
	public static int executeJavaScript( Applet applet, String strScriptToEval )
	{
		// Stays FAILURE when the script is null or empty, so no call to the browser is made for
		// blank input.
		int retCode = FAILURE;
		try
		{
			// An empty script is treated like a missing one: the browser window is never looked
			// up.
			if ( strScriptToEval != null && strScriptToEval.length() > 0 )
			{
				/* get the parent */
				JSObject jso = JSObject.getWindow( applet );

				/* evaluate the JavaScript code */
				jso.eval( strScriptToEval );
				retCode = SUCCESS;
			}
		}
		catch ( Exception e )
		{
			// Any exception from JSObject, including a missing window or a script error, is
			// printed and reported as FAILURE rather than thrown.
			e.printStackTrace();
			retCode = FAILURE;
		}
		return ( retCode );
	}

	/**
	 * This method calls an arbitrary JavaScript method of the
	 * browser (with the current HTML document embedded in the +applet+).
	 *
	 * @return
	 * 		<code>String</code> reference that represents the
	 * 		return value from the JavaScript evaluation.
	 */
	public static String getStringValue( Applet applet, String strScriptToEval )
	{
		// Null is returned for a blank script, on any exception, and when the script itself
		// evaluates to null.
		String strReturn = null;
		try
		{
			// The cast below throws ClassCastException when the script yields a non-string value;
			// that exception is caught, so the caller gets null.
			if ( strScriptToEval != null && strScriptToEval.length() > 0 )
			{
				/* get the parent */
				JSObject jso = JSObject.getWindow( applet );

				/* evaluate the JavaScript code */
				strReturn = ( String ) jso.eval( strScriptToEval );
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		return ( strReturn );
	}

	/**
	 * Gets a specified field from the referencing HTML document
	 *
	 * @param applet
	 *      the +applet+ that contains the reference.
	 * @param strField
	 *      the field to read the value from.  This must be fully
	 *      qualified with document and form.
	 *
	 * @return
	 * 		a reference to a JSObject; on a failure, the last object
	 * 		resolved, or NULL if none was.
	 */
	public static JSObject getField( Applet applet, String strField )
	{
		JSObject codeFieldObj = null;
		try
		{
			/* get the parent */
			JSObject jso = JSObject.getWindow( applet );

			// Dots, brackets and single quotes all act as separators, so
			// "document.forms['f'].code" and "document.forms.f.code" resolve through the same
			// member chain.
			StringTokenizer st = new StringTokenizer( strField, ".[]'" );
			// Starts at the window, so an empty path returns the window object itself.
			codeFieldObj = jso;
			while ( st.hasMoreTokens() )
			{
				/* parse off the next item */
				String strNextField = st.nextToken();
				System.out.println( ": " + strNextField );
				// Each token is looked up on the object found so far; a non-object member makes
				// the cast fail, and the loop stops with the last resolved object.
				codeFieldObj = ( JSObject ) jso.getMember( strNextField );
				jso = codeFieldObj;
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}

		// On failure this is the last object resolved, not null, so callers can silently act on a
		// parent element.
		return ( codeFieldObj );
	}

	/**
	 * Gets a specified field value from the referencing HTML document
	 *
	 * @param applet
	 *      the +applet+ that contains the reference.
	 * @param strField
	 *      the field to read the value from.  This must be fully
	 *      qualified with document and form.
	 *
	 * @return
	 * 		a <code>String</code> reference to the text of the field
	 * 		in the HTML document.
	 */
	public static String getFieldValue( Applet applet, String strField )
	{
		// A null result from getField is not checked, so a failed lookup here surfaces as a
		// NullPointerException to the caller.
		JSObject codeFieldObj = getField( applet, strField );
		String strValue = ( String ) codeFieldObj.getMember( "value" );
		return ( strValue );
	}

	/**
	 * Sets a specified field value from the referencing HTML document
	 *
	 * @param applet
	 *      the +applet+ that contains the reference.
	 * @param strField
	 *      the field to set the value of.  This must be fully
	 *      qualified with document and form.
	 * @param strValue
	 *      the value to set strField to
	 */
	public static void setFieldValue( Applet applet, String strField, String strValue )
	{
		// Only the setMember call is guarded; a null field object is caught along with other
		// exceptions and printed.
		JSObject codeFieldObj = getField( applet, strField );
		try
		{
			codeFieldObj.setMember( "value", strValue );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		return;
	}

	/**
	 * Executes an event handler on a specified field from the referencing HTML document
	 *
	 * @param applet
	 *      the +applet+ that contains the reference.
	 * @param strItem
	 *      the HTML component to set the value of, for example
	 *      document.MyForm.code.
	 * @param strHandler
	 *      the handler to call, for example onChange.
	 */
	public static void executeEventHandler( Applet applet, String strItem, String strHandler )
	{
		// For example, "document.MyForm.code" and "onchange" are evaluated as
		// "document.MyForm.code.onchange()"; failures come back only through executeJavaScript's
		// return code, which is dropped.
		executeJavaScript( applet, strItem + "." + strHandler + "()" );
		return;
	}

	/**
	 * Sets focus on a specified field from the referencing HTML document
	 *
	 * @param applet
	 *      the +applet+ that contains the reference.
	 * @param strItem
	 *      the HTML component to set the value of, for example
	 *      document.MyForm.code.
	 */
	public static void setFocus( Applet applet, String strItem )
	{
		// Builds "<item>.focus()" and ignores whether the evaluation succeeded.
		executeJavaScript( applet, strItem + ".focus()" );
		return;
	}
}
