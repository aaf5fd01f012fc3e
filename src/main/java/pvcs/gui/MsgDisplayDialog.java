package pvcs.gui;

import java.awt.Frame;

import pvcs.i18n.I18n;
import pvcs.i18n.MsgEvent;
import pvcs.i18n.MsgListener;

/*-----------------------------------------------------------------------------
 * Implementation of MsgListener for displaying error messages in their 
 *   own dialog.
-----------------------------------------------------------------------------*/
public class MsgDisplayDialog implements MsgListener
{
	/*-------------------------------------------------------------------------
	 * Process the message. If the dialog is not marked LogOnly, then display 
	 * an AlertDialog.
	 *-------------------------------------------------------------------------*/
	public void message( MsgEvent event )
	{
		String title;
		boolean includeCallStack;
		Throwable except = event.getException();

		// Log-only messages show nothing here.
		if ( !event.getLogOnly() )
		{
			Frame parent = PvcsFocus.getActiveFrame();

			if ( except instanceof Error )
				title = I18n.getStr( this, "PANIC", "System Error" );
			else
				title = event.getMessageTypeDescription();

			// Call stacks are shown on request and always for unchecked exceptions and Errors,
			// which usually indicate faults rather than user errors. A null exception never gets
			// one.
			includeCallStack = false;
			if ( except != null 
				&& ( event.getDisplayCallStack() || except instanceof RuntimeException || except instanceof Error ) )
				includeCallStack = true;

			AlertDialog dialog = new AlertDialog( parent, title, except, event.getAdditionalMessage(), includeCallStack );
			dialog.show();
		}
	}
}
