/*
 * Builds a PvcsSystem from an interface definition file and a server type, then fetches its
 * PvcsServerConfig. startServer then sets up, in order, the temp directory and the optional
 * statistics monitor, the log destinations, and registration with the service registrar. After
 * that the calling thread sleeps until it is interrupted. main takes the definition file, server
 * type and server file from system properties.
 */
package pvcs.server;

import java.io.IOException;

import pvcs.i18n.I18n;
import pvcs.i18n.PvcsLogger;
import pvcs.net.PvcsNetException;
import pvcs.system.PvcsServiceRegistrar;
import pvcs.system.PvcsSystem;
import pvcs.util.ThreadMonitor;
import pvcs.util.UniqueFiles;

/**
 * The server class. Loads and starts the server.
 * 
 */

public class PvcsServer {
	public static final String VMS_SERVER_TYPE = "VmsServer";
	public static final String PROJECT_SERVER_TYPE = "ProjectServer";
	public static final String VMS_DMN_SERVER_TYPE = "VmsDaemon";
	public static final String USER_DMN_SERVER_TYPE = "UserDaemon";
	public static final String DFT_SERVER_EXTENSIONS_FILE = "server-ext.cfg";
	public static final String SERVER_EXTENSIONS_FILE = "pvcs.server.ext";
	public static final String PVCS_SYSTEM_FILE = "pvcs.system.interfaces";
	public static final String PVCS_SERVER_TYPE = "pvcs.server.type";
	public static final String DFT_SERVER_TYPE = PROJECT_SERVER_TYPE;
	/**
	 * One minute, the length of each sleep in the idle loop of startServer.
	 */
	private static final long SLEEP_TIME = 60000;
	protected PvcsServerConfig m_serverConfig;
	protected PvcsSystem m_system;
	protected String m_serverType;
	/**
	 * When false, the startup progress messages are not printed; warnings are still printed.
	 */
	protected boolean m_debugEnabled = true;

	/**
	 * Creates the PVCS system object. Loads configuration interfaces to configure
	 * the server.
	 */
	public PvcsServer(String serverType, String interfDefFile,
					  String serverFile) throws Exception {
		m_serverType = serverType;
		if (m_serverType.equals(VMS_DMN_SERVER_TYPE) ||
			m_serverType.equals(USER_DMN_SERVER_TYPE))
			m_debugEnabled = false;
		m_system = new PvcsSystem(interfDefFile, m_serverType);
		// Pass the server file name on to the system
		m_system.putValue("pvcs.server.ServerFile",serverFile);
		m_system.loadSystem();
		m_serverConfig =
			(PvcsServerConfig) m_system.getInterface(PvcsServerConfig.class);
	}

	/**
	 * Starts the server. It thereafter will only respond to network requests.
	 */
	public void startServer() throws Exception {
		// advertiseServer runs only after the temp path, monitor and logs are set up.
		startServerManagement();
		startLogging();
		// Things are ready, so notify the registrar
		advertiseServer();
		if (m_debugEnabled) {
			System.out.println(
				I18n.getStr(
					PvcsServer.class.getName(),
					"CS_SERVER_READY",
					"Server ready"));
		}
		try {
			// Keeps the calling thread alive; an interrupt ends the loop, and startServer returns
			// normally.
			while (true) {
				Thread.currentThread().sleep(SLEEP_TIME);
			}
		} catch (InterruptedException e) {
		}
	}

	/**
	 * Gets all configuration information relating to logging and starts logging.
	 * This loads the logging configuration data
	 */
	private void startLogging() {
		try {
			String strLogEvents = m_serverConfig.getLogEvents();
			String strLogErrors = m_serverConfig.getLogErrors();
			String strLogAccess = m_serverConfig.getLogAccess();
			// Each destination is used unless it is "off" in any letter case. One try block covers
			// all three, so an IOException on the event log leaves the error and access logs
			// unset.
			if (!strLogEvents.equalsIgnoreCase("off")) {
				PvcsLogger.getEventLog().setDestination(strLogEvents);
				if (m_debugEnabled) {
					System.out.println(
						I18n.getStr(
							PvcsServer.class.getName(),
							"CS_LOGGING_EVENTS",
							"Logging events to {0}",
							strLogEvents));
				}
			}
			if (!strLogErrors.equalsIgnoreCase("off")) {
				PvcsLogger.getErrorLog().setDestination(strLogErrors);
				if (m_debugEnabled) {
					System.out.println(
						I18n.getStr(
							PvcsServer.class.getName(),
							"CS_LOGGING_ERRORS",
							"Logging errors to {0}",
							strLogErrors));
				}
			}
			if (!strLogAccess.equalsIgnoreCase("off")) {
				PvcsLogger.getAccessLog().setDestination(strLogAccess);
				if (m_debugEnabled) {
					System.out.println(
						I18n.getStr(
							PvcsServer.class.getName(),
							"CS_LOGGING_ACCESS",
							"Logging accesses to {0}",
							strLogAccess));
				}
			}
		} catch (IOException ex) {
			System.out.println(
				I18n.getStr(
					PvcsServer.class.getName(),
					"CS_UNABLE_TO_SETUP_LOG",
					"Warning:  unable to setup log, ")
					+ ex);
		}
	}

	/**
	 * Starts miscelaneous administrative and code execution monitors.
	 */
	private void startServerManagement() {
		// Setting the pvcs.tempFiles system property skips the configured path entirely.
		if (System.getProperty("pvcs.tempFiles") == null) {
			String tempDirPath = m_serverConfig.getTempDirPath();
			String filePath = UniqueFiles.setTempDirPath(tempDirPath);
			// UniqueFiles.setTempDirPath returns the path it actually uses. A different result
			// means the configured path was not taken, and the warning is printed whatever the
			// value of m_debugEnabled.
			if (!filePath.equals(tempDirPath)) {
				System.out.println(
					I18n.getStr(
						this,
						"CS_TEMP_PATH_WARN",
						"Warning: The temporary path: '\"{0}\"' does not exist",
						tempDirPath));
			}
		}
		if (m_serverConfig.getStatistics()) {
			if (m_debugEnabled) {
				System.out.println(
					I18n.getStr(
						PvcsServer.class.getName(),
						"CS_STAT_MONITOR",
						"Creating statistics monitor"));
			}
			ThreadMonitor threadMon = new ThreadMonitor(7000);
			(new Thread(threadMon)).start();
		}
	}

	/**
	 * Register with server registrar so clients can find us.
	 */
	private void advertiseServer() throws PvcsNetException {
		PvcsServiceRegistrar sr =
			(PvcsServiceRegistrar) m_system.getInterface(
				PvcsServiceRegistrar.class);
		// A PvcsNetException here propagates out of startServer before the ready message is
		// printed.
		sr.registerSystem();
		if (m_debugEnabled) {
			System.out.println(
				m_system.getHostName()
					+ "/"
					+ PvcsSystem.getName()
					+ I18n.getStr(
						PvcsServer.class.getName(),
						"CS_AVAILABLE_TO_CLIENTS",
						" available to clients"));
		}
	}

	/**
	 * Reads the startup system properties, then creates and starts a new
	 * PvcsServer.
	 */
	public static void main(String[] args) {
		try {
			String sysDefFile = System.getProperty(PVCS_SYSTEM_FILE);
			// The server type defaults to ProjectServer and the server file to "pvcs-server"; the
			// definition file has no default and may be null.
			String serverType =
				System.getProperty(PVCS_SERVER_TYPE, DFT_SERVER_TYPE);
			String serverFile = System.getProperty("pvcs.server.ServerFile","pvcs-server");
			PvcsServer pvcsServer = new PvcsServer(serverType, sysDefFile, serverFile);
			pvcsServer.startServer();
		} catch (Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
	}
}
