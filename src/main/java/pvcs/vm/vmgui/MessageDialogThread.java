/*
 * Runnable that, when run, shows its stored message through the shared message processor as a
 * warning.
 */
package pvcs.vm.vmgui;

import pvcs.i18n.MsgProcessor;

class MessageDialogThread implements Runnable
{
    private String message;
    
    public MessageDialogThread( String message )
    {    
        this.message = message;
    }

    public void run() 
    {
        MsgProcessor.getMsgProcessor().show( message, MsgProcessor.WARNING );
    }
}
