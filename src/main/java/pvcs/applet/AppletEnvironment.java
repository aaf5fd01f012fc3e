package pvcs.applet;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.Properties;

import pvcs.applet.util.WhichOS;

/**
 * Disclaimer: This class execs an external OS native command
 * to query the environment values of the operating system.
 */
public class AppletEnvironment {

	private static Properties c_environment;

	private static String[] getEnvCommand() {
		if (WhichOS.isWindows()) {
			if (!WhichOS.isWindows9x()) {
				return new String[] { "cmd", "/c", "set" };
			}
			return new String[] { "command.com", "/c", "set" };
		}
		else if (WhichOS.isUnix()) {
			return new String[] { "/usr/bin/env" };
		}
		return null;
	}

	public static String getValue(String key) {
		try {
			Properties props = getNativeProperties();
			String value = (String) props.get(key);
			return value;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getTempDir() {
		if (WhichOS.isUnix()) {
			return "/tmp";
		}
		else if (WhichOS.isWindows()) {
			String temp = getValue("TEMP");
			if (temp != null) {
				return temp;
			}
			return getValue("TMP");
		}
		return null;
	}

	/**
	 * Gets the native properties of the operating system running in this JVM
	 **/
	public synchronized static Properties getNativeProperties() throws IOException, InterruptedException {
		if (c_environment != null) {
			return c_environment;
		}
		c_environment = new Properties();

		ByteArrayOutputStream stream = new ByteArrayOutputStream();

		Process proc = JVMEnvironmentAccessor.getDefaultEnv().exec(
				getEnvCommand());
		StreamRedirector mgr = new StreamRedirector(proc.getInputStream(),
				stream);

		mgr.startAsync();

		// I wait for the process to finish its execution. I might hang here...
		proc.waitFor();

		// Once the process has ended we continue
		while (!mgr.m_finished) {
			// If the stream has finished reading we get out
			// if not we give 10 milliseconds and check again
			Thread.currentThread();
			Thread.sleep(10);
		}

		BufferedReader br = new BufferedReader(new StringReader(stream.toString()));
		String res = null;
		String line = null;
		String valueBreak = System.getProperty("line.separator");
		while ((line = br.readLine()) != null) {
			if (line.indexOf('=') != -1) {
				// A new name=value line: store the previous entry
				if (res != null) {
					c_environment.put(name(res), value(res));
				}
				res = line;
			}
			else {
				// A line without '=' continues the previous value
				if (res == null) {
					res = valueBreak + line;
				}
				else {
					res += valueBreak + line;
				}
			}
		}
		if (res != null) {
			c_environment.put(name(res), value(res));
		}
		return c_environment;
	}

	private static String name(String line) {
		return line.substring(0, line.indexOf('='));
	}

	private static String value(String line) {
		return line.substring(line.indexOf('=') + 1, line.length());
	}

	private static class StreamRedirector implements Runnable {
		private InputStream m_in = null;

		private OutputStream m_out = null;

		public boolean m_finished = false;

		StreamRedirector(InputStream in, OutputStream out) {
			m_in = in;
			m_out = out;
		}

		public void startAsync() {
			new Thread(this).start();
		}

		public void run() {
			int bytesRead = 0;
			byte[] buffer = new byte[128];
			try {
				while ((bytesRead = m_in.read(buffer)) != -1) {
					m_out.write(buffer, 0, bytesRead);
				}
				m_out.flush();
				m_out.close();
				m_finished = true;
			}
			catch (IOException ioe) {
				ioe.printStackTrace();
				m_finished = true;
			}
		}
	}
}
