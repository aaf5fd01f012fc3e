package pvcs.applet.ui;

import java.awt.Color;
import java.awt.SystemColor;
import java.io.File;
import java.util.Vector;

import pvcs.applet.FileUtility;
import pvcs.applet.PvcsApplet;
import pvcs.applet.i18n.I18n;
import pvcs.applet.util.BrowserAccess;
import pvcs.applet.util.Debug;
import pvcs.applet.util.StringUtils;
import pvcs.util.MixedFilePath;
import pvcs.util.WhichOS;

public class EditBrowseApplet extends PvcsApplet {
	private static final String BROWSE_LABEL = I18n
			.getStr(EditBrowseApplet.class, "BROWSE_BUTTON_LABEL", "...");
	private static final String PARAM_TITLE = "Title";
	private static final String PARAM_INITIAL_PATH = "InitialPath";
	private static final String PARAM_DISPLAY_PATH = "DisplayPath";
	private static final String PARAM_INITIAL_FILTER = "InitialFilter";
	private static final String PARAM_INITIAL_FILES = "InitialFiles";
	private static final String PARAM_BROWSE_TYPE = "BrowseType";
	private static final String PARAM_BGCOLOR = "BgColor";
	private static final String PARAM_SCRIPT_BEFORE = "PARAM_SCRIPT_BEFORE";
	private static final String PARAM_SCRIPT_AFTER = "PARAM_SCRIPT_AFTER";

	private static final String ALL_FILES = WhichOS.isWindows() ? "*.*" : "*";
	private static final String HOME = "HOME";
	private static final String DOLLAR_HOME = "$" + HOME;
	private static final String DOLLAR_HOME2 = "${" + HOME + "}";

	// Browse Types
	public static final int BROWSE_TYPE_SINGLE_FILE = 0;
	public static final int BROWSE_TYPE_DIRECTORY = 1;
	public static final int BROWSE_TYPE_NEW_DIRECTORY = 2;
	public static final int BROWSE_TYPE_MULTIPLE_FILES = 3;
	public static final int BROWSE_TYPE_DIRECTORY_OR_MULTIPLE_FILES = 4;

	private String m_title;
	private int m_browseType;
	private Color m_bgcolor;
	private FileChooserOptions m_savedOptions;

	private String m_initialPath;
	private String m_displayPath;

	private String m_editFieldText;

	private String m_scriptBefore = null;
	private String m_scriptAfter = null;

	private static EditBrowseApplet c_EditBrowseApplet;

	public EditBrowseApplet() {
		c_EditBrowseApplet = this;
	}

	public static EditBrowseApplet getEditBrowseApplet() {
		return c_EditBrowseApplet;
	}

	public String[][] getParameterInfo() {
		String[][] info = {
			{ PARAM_TITLE, "String", "Title of dialog" },
			{ PARAM_INITIAL_PATH, "String", "Initial value (path)" },
			{ PARAM_DISPLAY_PATH, "String", "Display (path)" },
			{ PARAM_INITIAL_FILTER, "String", "Initial value (file filter)" },
			{ PARAM_INITIAL_FILES, "String", "Initial value (files)" },
			{
				PARAM_SCRIPT_BEFORE,
				"String",
				"Javascript to execute before showing chooser." },
			{
				PARAM_SCRIPT_AFTER,
				"String",
				"Javascript to execute after showing chooser." },
			{ PARAM_BROWSE_TYPE, "Int", "Type of browsing to do" },
			{ PARAM_BGCOLOR, "Int", "Background color" } };
		return info;
	}

	/**
	 * Give info about this applet.
	 */
	public String getAppletInfo() {
		return I18n.getStr(this, "BROWSE_FILES_APPLET",
			"Example Source Tracker web client File Browser");
	}

	/**
	 * May be called after stop. Stops the applet unless running in the JRE
	 * plugin.
	 */
	public void cleanUp() {
		if (!pvcs.applet.util.WhichOS.isJREPlugin()) {
			stop();
		}
	}

	/**
	 * called when the applet is loaded; once per session
	 */
	public void init() {
		super.init();
	}

	/**
	 * What to do when browser enters page where applet lives
	 */
	public void start() {
		m_title = getParameter(PARAM_TITLE, "");
		m_initialPath = getParameter(PARAM_INITIAL_PATH, "");
		m_displayPath = getParameter(PARAM_DISPLAY_PATH, m_initialPath);
		if (m_editFieldText == null) {
			m_editFieldText = m_displayPath;
		}

		String initialFiles = getParameter(PARAM_INITIAL_FILES, "");
		String initialFilter = getParameter(PARAM_INITIAL_FILTER, ALL_FILES);

		m_savedOptions =
			new FileChooserOptions(m_title, m_initialPath, initialFiles);
		m_savedOptions.setFileFilter(initialFilter);

		m_scriptBefore = getParameter(PARAM_SCRIPT_BEFORE, "");
		m_scriptAfter = getParameter(PARAM_SCRIPT_AFTER, "");

		m_browseType =
			Integer.valueOf(getParameter(PARAM_BROWSE_TYPE, "0")).intValue();

		int bgVal =
			Integer
				.valueOf(getParameter(PARAM_BGCOLOR, "ffffff"), 16)
				.intValue();
		m_bgcolor = new Color(bgVal);
		setBackground(SystemColor.window);
	}

	/**
	 * What to do when browser leaves page where applet lives
	 */
	public void stop() {
		deinit();
	}

	/**
	 * Surrender resources on permanent destruction of page (or exit of browser)
	 */
	public void destroy() {
		deinit();
	}

	public void jsShowBrowseDialog() {
		new Thread() {
			public void run() {
				showBrowseDialog();
			}
		}
		.start();
	}

	final void showBrowseDialog() {

		// Execute script before browsing
		BrowserAccess.executeJavaScript(this, m_scriptBefore);

		String original = getEditFieldLogicalText();

		// Resolved or unresolved it does not matter. we will see if the user
		// changed it to determine if the file path expansion should be preserved
		// This may be returned after the user exits the dialog.

		String expanded = getEditFieldContentsInternal(true);

		boolean fieldChangedByUser = false;
		String temp = original;

		if (original.compareTo(expanded) != 0) {
			temp = expanded;
			fieldChangedByUser = true;
		}

		String ret = null;
		switch (m_browseType) {
			case BROWSE_TYPE_SINGLE_FILE :
				{
					File file = new File(temp);
					ret =
						FileBrowser.fullPathBrowse(
							this,
							m_title,
							file.getParent(),
							file.getName(),
							null,
							null,
							false);
					break;
				}
			case BROWSE_TYPE_DIRECTORY :
				File file = new File(temp);
				ret =
					FileBrowser.directoryBrowse(
						this,
						m_title,
						temp,
						null,
						true);
				break;
			case BROWSE_TYPE_NEW_DIRECTORY :
				file = new File(temp);
				ret =
					FileBrowser.directoryBrowse(
						this,
						m_title,
						temp,
						null,
						false);
				break;
			case BROWSE_TYPE_MULTIPLE_FILES :
				file = new File(temp);
				FileChooserOptions options =
					FileChooserOptions.newOpenFileFilter(
						m_title,
						file.getParent(),
						file.getName());
				options.setHelpContext(null); // no help
				options = FileBrowser.showFileDialog(this, options);
				if (options != null)
					m_savedOptions = options;
				int fileCount =
					(m_savedOptions != null) ? m_savedOptions.getFileCount() : 0;
				if ((m_savedOptions == null) || (fileCount <= 0)) {
					ret = getPath();
				} else if (fileCount == 1) {
					ret = getPathWithoutCopyOptions();
					ret = MixedFilePath.addLeaf(ret, getFiles());
				} else {
					ret = getFiles();
				}
				break;
			case BROWSE_TYPE_DIRECTORY_OR_MULTIPLE_FILES :
				options =
					FileChooserOptions.newOpenFileFilter(
						m_title,
						m_savedOptions.getPath(),
						null);

				//setup file if possible
				if (m_savedOptions.getFile() != null) {
					options.setFile(m_savedOptions.getFile());
				} else {
					options.setFiles(m_savedOptions.getFiles());
				}

				String sftr = m_savedOptions.getFileFilter();
				String filter = (sftr != null) ? sftr : ALL_FILES;
				options.setFileFilter(filter);
				options.setHelpContext(null);
				options = FileBrowser.showFileDialog(this, options);
				if (options != null)
					m_savedOptions = options;
				fileCount =
					(m_savedOptions != null) ? m_savedOptions.getFileCount() : 0;
				if ((m_savedOptions == null) || (fileCount <= 0)) {
					ret =
						MixedFilePath.addLeaf(
							m_savedOptions.getPath(),
							m_savedOptions.getFileFilter());
				} else if (fileCount == 1) {
					ret =
						MixedFilePath.addLeaf(
							m_savedOptions.getPath(),
							getFiles());
				} else {
					ret = getFiles();
				}
				break;
		}
		if (ret != null) {
			// If $HOME was expanded in the field, put it back in front of
			// the returned path
			if (fieldChangedByUser) {
				// Restore $HOME
				ret = restoreDollarHome(ret);
			}
			m_editFieldText = ret;
		}

		if (Debug.getMode() > 1) {
			Debug.println("Files = " + getFiles());
			Debug.println("Filter = " + getFileFilter());
			Debug.println("Path = " + getPath());
		}

		// Execute script after browsing
		BrowserAccess.executeJavaScript(this, m_scriptAfter);
	}

	protected void copyTextFieldToOptions() { // is the field a file and path?
		String ftext = getEditFieldLogicalText();
		if (hasWildcard(ftext)) {
			if (MixedFilePath
				.addLeaf(m_savedOptions.getPath(), m_savedOptions.getFileFilter())
				.equals(ftext)) {
			} else { // different from saved
				m_savedOptions.setFileFilter(MixedFilePath.getLeaf(ftext));
				String path = MixedFilePath.getParent(ftext);
				m_savedOptions.setPath(path);
				m_savedOptions.setFile(null);
			}
		} else if (hasMultipleFiles(ftext)) {
			Vector files = StringUtils.vectorizeQuotedString(ftext, ',', '"');
			String segment = null;
			String path = m_savedOptions.getPath();
			if (files.size() > 0) {
				segment = (String) files.elementAt(0);
				if ((segment.indexOf('/') != -1)
					|| (segment.indexOf('\\') != -1)) {
					path = MixedFilePath.getParent(segment);
				}
			}
			m_savedOptions.setPath(path);
			m_savedOptions.setFiles(files);
			m_savedOptions.setFileFilter(null);
		} else {
			int ft = FileUtility.ref().getFileType(ftext);
			if (ft != -1) { // plus existing file or directory
				if (ft == 1) {
					m_savedOptions.setPath(MixedFilePath.getParent(ftext));
					m_savedOptions.setFile(MixedFilePath.getLeaf(ftext));
				} else if (ft == 2) {
					m_savedOptions.setPath(ftext);
					m_savedOptions.setFile(null);
				}
			} else { // whatever was provided
				m_savedOptions.setPath(ftext);
				m_savedOptions.setFile(null);
				m_savedOptions.setFileFilter(null);
			}
		}
		if (Debug.getMode() > 1) {
			Debug.println("m_textField = " + ftext);
			Debug.println("Files = " + getFiles());
			Debug.println("Filter = " + getFileFilter());
			Debug.println("Path = " + getPathWithoutCopyOptions());
		}
	}

	protected boolean hasWildcard(String filename) {
		return filename.indexOf('*') >= 0;
	}

	protected boolean hasMultipleFiles(String filename) {
		return filename.indexOf(',') >= 0;
	}

	/**
	 * Returns the logical text of the edit field: the initial path while the
	 * field still shows the display path, otherwise the field text.
	 * 
	 * @return String The logical text of the edit field.
	 */
	private String getEditFieldLogicalText() {
		String vstr = m_editFieldText;
		if (vstr.equals(m_displayPath)) {
			// may be a hold over
			vstr = m_initialPath;
		}
		return vstr;
	}

	/**
	 * @return the internal contents of the edit field
	 */
	private String getEditFieldContentsInternal(boolean resolveHome) {
		String fileName = getEditFieldLogicalText();

		int gLen = 0;
		if (resolveHome) {
			if (fileName
				.regionMatches(true, 0, DOLLAR_HOME, 0, DOLLAR_HOME.length())) {
				gLen = DOLLAR_HOME.length();
			}

			if (fileName
				.regionMatches(
					true,
					0,
					DOLLAR_HOME2,
					0,
					DOLLAR_HOME2.length())) {
				gLen = DOLLAR_HOME2.length();
			}
		}

		if (0 < gLen) {
			String s =
				UTF8EncodeApplet.getClientHomeFromEnvironmentStatic();
			if (null == s) {
				return fileName;
			}

			StringBuffer sb = new StringBuffer(s);
			sb.append(fileName.substring(gLen));
			s = sb.toString();
			return s;
		}
		return fileName;
	}

	/**
	 * Restore $HOME to the start of the given string if the string
	 * startswith the client home directory
	 * 
	 */
	private String restoreDollarHome(String fileName) {
		String cache =
			UTF8EncodeApplet.getClientHomeFromEnvironmentStatic();
		if (null == cache) {
			return fileName;
		}

		if (fileName.startsWith(cache)) {
			fileName = DOLLAR_HOME + fileName.substring(cache.length());
		}
		return fileName;
	}

	/**
	 * Get the full path name from the dialog, replacing $HOME as necessary.
	 */
	public String getEditFieldContents() {
		return getEditFieldContentsInternal(true);
	}

	public void setEditFieldContents(String str) {
		if (str != null) {
			m_editFieldText = str;
		} else {
			m_editFieldText = "";
		}
	}

	/**
	 * Get the name (with $HOME expanded) as available for the applet. Return ""
	 * when there is no edit field contents.
	 */
	public String getEditFieldContentsOrEmpty() {
		if (m_displayPath.equals(m_initialPath))
			return getEditFieldContents();

		String vstr = m_editFieldText;
		if (0 == vstr.length() || vstr.equals(m_displayPath)) {
			return "";
		}
		return getEditFieldContents();
	}

	/**
	 * Retrieve the edit field contents.  It may contain a $HOME reference.
	 */
	public String getEditFieldContentsNoResolveHome() {
		return getEditFieldContentsInternal(false);
	}

	public String getFileFilter() {
		return (m_savedOptions != null) ? m_savedOptions.getFileFilter() : "";
	}

	public String getPath() {
		copyTextFieldToOptions();
		return (m_savedOptions != null)
			? m_savedOptions.getPath()
			: getEditFieldContents();
	}

	public String getPathWithoutCopyOptions() {
		return (m_savedOptions != null)
			? m_savedOptions.getPath()
			: getEditFieldContents();
	}

	public String getFiles() {
		String ret = "";
		if (m_savedOptions == null)
			return ret;
		int count = m_savedOptions.getFileCount();

		if (count == 0) {
			ret = "";
		} else if (count == 1) {
			ret = m_savedOptions.getFile();
		} else {
			Vector files = m_savedOptions.getFiles();
			if (files != null) {
				for (int i = 0; i < files.size(); i++) {
					ret += ((String) files.elementAt(i));
					if (i < (files.size() - 1)) {
						ret += ",";
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Surrender some resources for possible permanent destruction
	 */
	protected void deinit() {
		m_title = null;
		m_bgcolor = null;
		m_savedOptions = null;
	}

	public void updateLeaf(String leaf) {
		BrowserAccess.executeJavaScript(this, m_scriptBefore);

		String original = getEditFieldLogicalText();
		if (original.equals(m_initialPath)) {
			m_editFieldText = MixedFilePath.addLeaf(original, leaf);
		} else {
			m_editFieldText =
				MixedFilePath.addLeaf(MixedFilePath.getParent(original), leaf);
		}
		BrowserAccess.executeJavaScript(this, m_scriptAfter);

	}

	public void doBrowseBefore() {
		BrowserAccess.executeJavaScript(this, m_scriptBefore);
	}

}
