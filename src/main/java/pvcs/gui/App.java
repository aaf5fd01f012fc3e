/*
 * Holds the application's main window and drives its start-up and shutdown, telling a list of
 * application listeners about each phase. The static createFrame builds the frame, shows an
 * optional splash screen and queues initAppAtStartup; showFrame then lays out the status bar and
 * toolbar, runs initAppBeforeVisible and shows the frame. When the frame first opens, the splash
 * is disposed and the app registers with PvcsTimer, whose event runs initAppAfterVisible. stop
 * sends exitApp to the same listeners. The nested PvcsFrame also forwards global key events to
 * special key listeners.
 */
package pvcs.gui;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.EventListener;
import java.util.Vector;

import pvcs.cmd.PvcsCmdLogger;
import pvcs.exception.PvcsLicensingFailedException;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgLog;
import pvcs.i18n.MsgProcessor;
import pvcs.indius.common.ApplicationFrame;
import pvcs.indius.common.PvcsTimer;
import pvcs.indius.common.PvcsTimerEvent;
import pvcs.indius.common.PvcsTimerListener;
import pvcs.indius.common.StatusBar;
import pvcs.system.PvcsSystem;
import pvcs.util.FileClassInstancer;
import pvcs.util.JreVersion;
import pvcs.util.ParseArgs;

public class App extends pvcs.indius.common.App implements FocusListener, PvcsTimerListener {
    /**
     * Set by every constructor, so it holds the most recently constructed App that getBaseApp
     * returns.
     */
    protected static pvcs.gui.App c_app;
    protected PvcsFrame m_appFrame;
    protected PvcsSplashScreen m_splashScreen;
    protected PvcsToolBar m_toolBar;
    protected StatusBar m_statusBar;
    protected String[] m_args;
    /**
     * Holds PvcsAppListener instances, called in vector order; loadAppListeners replaces the whole
     * vector, so listeners added before it runs are dropped.
     */
    protected Vector m_appListeners;
    protected PvcsSystem m_system;
    protected PvcsViewListenerMulticast m_viewListenerMulticast;
    protected boolean m_frameShowing;
    /**
     * Set only from the "Logcmds" command-line parameter in getParameters, and read in
     * initAppBeforeVisible.
     */
    protected boolean m_logCmds;
    protected MsgLog m_msgLog;
    protected boolean m_msgLogging;
    protected static final String PARAM_LOGCMDS = "Logcmds";

    public App() { m_splashScreen = null; m_toolBar = null; m_statusBar = null; pvcs.gui.App.c_app = this; m_system = null; m_appFrame = null; m_args = null; m_appListeners = new Vector(); m_viewListenerMulticast = new PvcsViewListenerMulticast(); m_frameShowing = false; m_logCmds = false; m_msgLog = null; m_msgLogging = false; addFocusListener(this); }

    public static pvcs.gui.App getBaseApp() { return pvcs.gui.App.c_app; }

    public String[] getArgs() { return m_args; }

    public void setTitle(String s) { m_appFrame.setTitle(s); }

    public ApplicationFrame getAppFrame() { return m_appFrame; }

    public PvcsToolBar getToolBar() { return m_toolBar; }

    public StatusBar getStatusBar() { return m_statusBar; }

    public MsgLog getMsgLog() { return m_msgLog; }

    public boolean getLogging() { return m_msgLogging; }

    public void setLogging(boolean b) {
        m_msgLogging = b;
    }

    public boolean isFrameShowing() { return m_frameShowing; }

    public PvcsViewListenerMulticast getViewListenerMulticast() { return m_viewListenerMulticast; }

    /**
     * Sets m_msgLogging to true even if the file cannot be created. An existing but detached log
     * is re-registered, and a missing one is created in the user's home directory, e.g. home
     * "/home/u" with the default name gives "/home/u/pvcsapp.log". An IOException is reported at
     * level 3 and leaves m_msgLog null.
     */
    public void createMsgLog() { if (m_msgLog != null && !m_msgLogging) MsgProcessor.getMsgProcessor().addMessageListener(m_msgLog); m_msgLogging = true; if (m_msgLog == null) { String msgLogName = (String)PvcsSystem.getSystem().getValue("pvcs.gui.mgslog", "pvcsapp.log"); String fileName = new String(); try { String home = System.getProperty("user.home"); if (home != null) fileName += home + File.separator; fileName += msgLogName; m_msgLog = new MsgLog(fileName); MsgProcessor.getMsgProcessor().addMessageListener(m_msgLog); } catch (IOException ex) { MsgProcessor.getMsgProcessor().log(I18n.getStr(this, "MSG_LOGFILE_CREATE_ERROR", "ChangeMan Version Manager could not create the application log file \"{0}\". You may not have access to the location where the application log is stored.", fileName), 3); }  }
    }

    /**
     * Keeps m_msgLog, so a later createMsgLog can register the same log again without reopening
     * it.
     */
    public void removeMsgLog() { m_msgLogging = false; if (m_msgLog != null) MsgProcessor.getMsgProcessor().removeMessageListener(m_msgLog); }

    public void initialize() { new StartupInitializer(); }

    /**
     * Called by PvcsTimer after the frame first opens (see PvcsFrame.onOpen). ThreadDeath is
     * rethrown so the thread can stop, and any other failure is shown with its stack.
     */
    public void timerEvent(PvcsTimerEvent event) { try { PvcsTimer.ref().removeViewListener(this); initAppAfterVisible(); } catch (ThreadDeath t) { throw t; } catch (Throwable t) { MsgProcessor.getMsgProcessor().showWithStack(t, 3); }  }

    /**
     * Calls exitApp on each listener in order before deinitAfterAppListenerExit; a listener that
     * throws stops the loop.
     */
    public void stop() { PvcsAppEvent event = new PvcsAppEvent(this); for (int i = 0; i < m_appListeners.size(); i++) ((PvcsAppListener)m_appListeners.elementAt(i)).exitApp(event);  deinitAfterAppListenerExit(); }

    /**
     * The listener list is loaded here, so this must run before the other init phases notify
     * anyone.
     */
    protected void initAppAtStartup() { loadAppListeners(); PvcsAppEvent event = new PvcsAppEvent(this); for (int i = 0; i < m_appListeners.size(); i++) ((PvcsAppListener)m_appListeners.elementAt(i)).initAppAtStartup(event); }

    /**
     * Runs from showFrame before the frame is shown. Logging set earlier through setLogging
     * creates the log file here. loadSystem ends the process if the system interfaces cannot be
     * loaded.
     */
    protected void initAppBeforeVisible() { if (m_msgLogging) createMsgLog(); if (m_logCmds) new PvcsCmdLogger(); loadSystem(); PvcsAppEvent event = new PvcsAppEvent(this); for (int i = 0; i < m_appListeners.size(); i++) ((PvcsAppListener)m_appListeners.elementAt(i)).initAppBeforeVisible(event);
    }

    /**
     * Sets m_frameShowing before notifying listeners, so they already see isFrameShowing return
     * true.
     */
    public void initAppAfterVisible() { m_frameShowing = true; PvcsAppEvent event = new PvcsAppEvent(this); for (int i = 0; i < m_appListeners.size(); i++) ((PvcsAppListener)m_appListeners.elementAt(i)).initAppAfterVisible(event);  }

    public void deinitAfterAppListenerExit() {}

    public synchronized void addAppListener(PvcsAppListener listener) { m_appListeners.addElement(listener); }

    public synchronized boolean removeAppListener(PvcsAppListener listener) { return m_appListeners.removeElement(listener); }

    public String getParameter(String p) { return ParseArgs.getParameter(p, m_args); }

    public boolean isParameter(String p) { return ParseArgs.isParameter(p, m_args); }

    /**
     * Must run before showFrame, since initAppBeforeVisible reads m_logCmds.
     */
    protected void getParameters() { if (isParameter("Logcmds")) m_logCmds = true;  }

    /**
     * The file name comes from the "pvcs.gui.sysint" system value, defaulting to
     * "pvcs/gui/sysint.cfg". A licensing failure, a missing file or any other error is shown at
     * level 3 and then ends the process with exit code 0.
     */
    protected void loadSystem() { m_system = PvcsSystem.getSystem(); String sysIntFile = (String)PvcsSystem.getSystem().getValue("pvcs.gui.sysint", "pvcs/gui/sysint.cfg"); try { m_system.addInterfacesFromFile(sysIntFile); } catch (PvcsLicensingFailedException lf) { MsgProcessor.getMsgProcessor().show(lf, 3); System.exit(0); } catch (FileNotFoundException e) { MsgProcessor.getMsgProcessor().show(I18n.getStr(this, "NO_SYS_INTERFACE_FILE_ERROR", "System Interfaces File not found: \"{0}\"", sysIntFile), 3); System.exit(0); } catch (Exception e) { MsgProcessor.getMsgProcessor().showWithStack(e, I18n.getStr(this, "SYS_INTERFACE_FILE_ERROR", "System Interfaces File problem: \"{0}\"", sysIntFile), 3); System.exit(0); }  }

    /**
     * The file at "pvcs.gui.applist" (default "pvcs/gui/applist.cfg") lists the listener classes
     * to instantiate. Any failure is shown and ends the process.
     */
    protected void loadAppListeners() { String appListFile = (String)PvcsSystem.getSystem().getValue("pvcs.gui.applist", "pvcs/gui/applist.cfg"); try { m_appListeners = FileClassInstancer.instanceClassesFromFile(appListFile); } catch (FileNotFoundException e) { MsgProcessor.getMsgProcessor().show(I18n.getStr(this, "NO_APP_LIST_FILE_ERROR", "Application List File not found: \"{0}\"", appListFile), 3); System.exit(0); } catch (Exception e) { MsgProcessor.getMsgProcessor().showWithStack(e, I18n.getStr(this, "APP_LIST_FILE_ERROR", "Application List File problem: \"{0}\"", appListFile), 3); System.exit(0); }
    }

    /**
     * A null image means no splash is shown and m_splashScreen stays null.
     */
    protected void showSplashScreen(Image splashImage) {
        if (splashImage != null) {
            m_splashScreen = new PvcsSplashScreen(m_appFrame, splashImage);
            m_splashScreen.showSplash();
        }
    }

    /**
     * Can be called more than once; after the first call m_splashScreen is null and later calls do
     * nothing.
     */
    public void disposeSplashScreen() {
        if (m_splashScreen != null) {
            m_splashScreen.hideSplash();
            m_splashScreen.dispose();
            m_splashScreen = null;
        }
    }
    
    protected void newFrame() { m_appFrame = new PvcsFrame(this); }

    public synchronized void setCursor(Cursor cursor) {}

    public void onOpen() {}

    public void onClose() {}

    public void onActivated() { pvcs.gui.FrameFocus.restoreActiveComponent(); }

    public void focusGained(FocusEvent event) { pvcs.gui.FrameFocus.restoreActiveComponent(); }

    public void focusLost(FocusEvent event) {}

    /**
     * The app's frame must exist before the splash, which is parented to it. The arguments are
     * stored first so getParameters can read them. MsgDisplayDialog is added as a message listener
     * so later messages have a display.
     */
    public static void createFrame(pvcs.gui.App p_app, String[] p_args, Image p_splashImage) {
        p_app.m_args = p_args;
        p_app.newFrame();
        PvcsFocus.setActiveFrame(p_app.m_appFrame);
        p_app.showSplashScreen(p_splashImage);
        MsgProcessor.getMsgProcessor().addMessageListener(new MsgDisplayDialog());
        p_app.initialize();
        p_app.getParameters();
        p_app.m_appFrame.addFocusListener(p_app);
    }

    /**
     * Uses a 640 by 480 frame at the screen origin.
     */
    public static void showFrame(pvcs.gui.App p_app, boolean p_hasToolbar) {
        showFrame(p_app, p_hasToolbar, new Point(640, 480), new Point(0, 0));
    }

    /**
     * p_size is read as width (x) and height (y), not as a point. Needs createFrame to have run,
     * since it uses m_appFrame.
     */
    public static void showFrame(pvcs.gui.App p_app, boolean p_hasToolbar, Point p_size, Point p_location) {
        p_app.setLayout(new BorderLayout());
        p_app.createStatusBar();
        if (p_hasToolbar) {
        	p_app.createToolBar();
            if (p_app.m_toolBar != null)
            	p_app.add(p_app.m_toolBar, "North");
        }
        // The app panel goes in the frame's centre, so the toolbar it holds sits above the app's
        // own content.
        p_app.m_appFrame.add(p_app, "Center");
        p_app.initAppBeforeVisible();
        p_app.m_appFrame.setLocation(p_location.x, p_location.y);
        p_app.m_appFrame.setSize(p_size.x, p_size.y);
        p_app.m_appFrame.showStatus(I18n.getStr(pvcs.gui.App.class, "STATUS_BAR_LOADING", "Loading..."));
        p_app.m_appFrame.show();
    }
    
    protected void createToolBar() {
    	m_toolBar = new PvcsToolBar();
    }

	protected void createStatusBar() {
        // The status bar belongs to the frame; the app only keeps a reference to it.
        m_statusBar = m_appFrame.getStatusBar();
        m_appFrame.setStatusFont(PvcsSettings.getFont());
	}
	

    class WindowInitializer implements Runnable {
        public WindowInitializer() { Threads.bindRunnable(this); }

        public void run() { try { disposeSplashScreen(); initAppAfterVisible(); } catch (Throwable t) { MsgProcessor.getMsgProcessor().showWithStack(t, 3); }
        }
    }

    class StartupInitializer implements Runnable {
        /**
         * initAppAtStartup runs through Threads.bindRunnable rather than inline in initialize.
         */
        public StartupInitializer() { Threads.bindRunnable(this, 10); }

        public void run() { try { initAppAtStartup(); } catch (Throwable t) { MsgProcessor.getMsgProcessor().showWithStack(t, 3); }
        }
    }

    /**
     * Frame that links window lifecycle events to its App and to PvcsFocus window tracking.
     */
    public static class PvcsFrame extends ApplicationFrame implements AWTEventListener {

        private boolean m_initializedAfterVisible;
        private final pvcs.gui.App app;

        /**
         * The global key listener is registered only when JreVersion reports a 1.4.x runtime, so
         * eventDispatched is only called there.
         */
        public PvcsFrame(pvcs.gui.App app) { super(); this.app = app; m_initializedAfterVisible = false; PvcsFocus.setActiveWindow(this, true);
        	if (JreVersion.isJRE14X())
        		Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.KEY_EVENT_MASK);
        }

        public boolean isFocusTraversable() { return false; }

        /**
         * super.onOpen always runs, even if the app's onOpen throws. The first open disposes the
         * splash and registers the app with PvcsTimer, which later calls timerEvent. The flag
         * keeps later opens from doing this again.
         */
        public void onOpen() { try { app.onOpen(); PvcsFocus.addWindow(this); } catch (Throwable t) { MsgProcessor.getMsgProcessor().showWithStack(t, 3); } finally { super.onOpen(); }  if (!m_initializedAfterVisible) { m_initializedAfterVisible = true; app.disposeSplashScreen(); PvcsTimer.ref().addTimerListener(app); }  }

        /**
         * The frame is removed from PvcsFocus even if app.onClose throws. If super.onClose then
         * fails, the error is shown and the process ends.
         */
        public void onClose() { try { app.onClose(); } catch (Throwable t) { MsgProcessor.getMsgProcessor().showWithStack(t, 3); } finally { PvcsFocus.removeWindow(app.m_appFrame); try { super.onClose(); } catch (Throwable t) { MsgProcessor.getMsgProcessor().showWithStack(t, 3); System.exit(0); } } }

        /**
         * The frame becomes the active window in the finally block, so this still happens when the
         * app handler throws.
         */
        public void onActivated() { try { app.onActivated(); } catch (Throwable t) { MsgProcessor.getMsgProcessor().showWithStack(t, 3); } finally { PvcsFocus.setActiveWindow(this, true); super.onActivated(); } }

		// Forwards global key events to the source component's PvcsKeyListener14 listeners
		public void eventDispatched(AWTEvent e) {
			// The cast holds because the listener was registered only with KEY_EVENT_MASK.
			KeyEvent ke = (KeyEvent)e;
			EventListener listeners[] = ((Component)ke.getSource()).getListeners(KeyListener.class);
			
			for (int i = 0; i < listeners.length; i++) {
				KeyListener listener = (KeyListener)listeners[i];
				
				// Other key listeners on the component are skipped, since AWT already delivers the
				// event to them in the normal way.
				if (listener instanceof PvcsKeyListener14) {
					switch (ke.getID()) {
						case KeyEvent.KEY_PRESSED:
							listener.keyPressed(ke);
							break;
						case KeyEvent.KEY_RELEASED:
							listener.keyReleased(ke);
							break;
						case KeyEvent.KEY_TYPED:
							listener.keyTyped(ke);
							break;
					}
				}
			}
		}
    }
}
