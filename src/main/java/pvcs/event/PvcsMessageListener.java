/*
 * Shows messages or throwables; SHOW_THROWABLE and SHOW_MESSAGE equal the method names that
 * PvcsMessageEvent selects by id.
 */
package pvcs.event;

public interface PvcsMessageListener extends PvcsEventListener
{
   public static final String SHOW_THROWABLE = "showThrowable";
   public static final String SHOW_MESSAGE = "showMessage";

   public void showThrowable(PvcsMessageEvent e);
   public void showMessage(PvcsMessageEvent e);
}
