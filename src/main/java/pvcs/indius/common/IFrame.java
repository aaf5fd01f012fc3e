package pvcs.indius.common;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class IFrame extends Frame {
  StatusBar  m_statusLine;

  /** Initializes an <code>IFrame</code>. */
  public IFrame() {
    m_statusLine = new StatusBar();

    // Add all components
    add(m_statusLine, BorderLayout.SOUTH);

    // Forwards window events to overridable hooks so subclasses need not add listeners.
    this.addWindowListener(new WindowAdapter() {
      public void windowOpened(WindowEvent e) {
        IFrame.this.onOpen();
      }
      public void windowActivated(WindowEvent e) {
        IFrame.this.onActivated();
      }
      public void windowClosing(WindowEvent e) {
        IFrame.this.onClose();
      }
    });
  }

  /** We want all updates to be performed by paint() */
  public void update(Graphics g) {
    // Skips Frame's default background clear before painting.
    paint(g);
  }

  /** Returns the status bar at the bottom of the form */
  public StatusBar getStatusBar() {
    return m_statusLine;
  }

  /** Changes the font of the entire status bar */
  public void setStatusFont(Font font) {
    m_statusLine.setFont(font);
  }

  public void showStatusBegin() {
    m_statusLine.showStatusBegin();
  }

  public void showStatusEnd() {
    m_statusLine.showStatusEnd();
  }

  /** Shows message in status bar */
  public void showStatus(String message) {
    m_statusLine.showStatus(message);
  }

  public void showStatusLock(String message) {
    m_statusLine.showStatusLock(message);
  }

  public void showStatusUnLock(String message) {
    m_statusLine.showStatusUnLock(message);
  }

  /** Prepares progress bar for use */
  public void showProgressBegin() {
    m_statusLine.showProgressBegin();
  }

  /** Ends use of the progress bar */
  public void showProgressEnd() {
    m_statusLine.showProgressEnd();
  }

  /** Sets progress value in progress bar */
  public void showProgress(int progress, int maxProgress) {
    m_statusLine.showProgress(progress, maxProgress);
  }

  /** Is called after the window has been opened */
  public void onOpen() {
  }

  /** Is called before the window is about to be closed */
  public void onClose() {
    // We must dispose to free resources
    setVisible(false);
    // Hiding comes before dispose, so closing the window releases its native resources.
    dispose();
  }

  /** Is called whenever the window is activated */
  public void onActivated() {
  }

}
