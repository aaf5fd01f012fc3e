package pvcs.indius.command;

import java.awt.Component;
import java.awt.event.MouseEvent;

import org.junit.Test;

public class ToolTipReleaseTest
{
  /**
   * A push button tells the tool tip manager of each release before it runs its command; a
   * release on a button of a dialog opened before any tool bar registered a component (the file
   * chooser's "Up One Level" before the main window) goes through, so the command runs.
   */
  @Test
  public void aReleaseBeforeAnyComponentWasAddedGoesThrough()
  {
    Component button = new Component() {};
    new IndiusToolTipManager().forceMouseReleased(
      new MouseEvent(button, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false));
  }
}
