/*
 * Wraps an AWT frame so its window events reach overridable no-op hooks, and a repeated show
 * raises an already visible window instead of showing it again. Closing the window hides and
 * disposes the frame.
 */
package pvcs.gui;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * <B>BrowserFrame</B> is the default frame which holds the Help Browser view.
 */
public class BrowserFrame extends Frame {
  public BrowserFrame() {
    // ----- Add listeners
    this.addWindowListener(new WindowAdapter() {
      public void windowOpened(WindowEvent e) {
        onOpen();
      }
      public void windowActivated(WindowEvent e) {
        onActivated();
      }
      public void windowClosing(WindowEvent e) {
        onClose();
      }
      public void windowIconified(WindowEvent e) {
        onIconified();
      }
      public void windowDeiconified(WindowEvent e) {
        onDeiconified();
      }
    });
  }

  /**
   * A hidden frame is shown normally; a frame already visible is only brought to the front.
   */
  public void show() {
    if (!isVisible()) {
      super.show();
    } else {
      toFront();
    }
  }
  
  /**
   * Raising is skipped while the frame is hidden, so this never makes the frame appear.
   */
  public void toFront() {
    if (isVisible()) {
      super.toFront();
    }      
  }
  
  // ---- Methods you may want to override or call
  public void onOpen() {
  }

  public void onClose() {
    this.setVisible(false);
    this.dispose();
  }

  public void onActivated() {
  }

  public void onIconified() {
  }

  public void onDeiconified() {
  }
}
