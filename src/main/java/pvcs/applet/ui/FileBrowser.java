/*
 * Static helpers that open a modal FileChooserDialog configured through FileChooserOptions and
 * return the chosen path, or null when the dialog does not end with OK. fullPathBrowse builds on
 * showFileDialog and directoryBrowse builds on showDirectoryDialog. The overloads taking a
 * TextField start from the field's trimmed text when it is non-empty, then pass the result to
 * setField, which writes a non-null result back into the field and moves focus to it.
 */
package pvcs.applet.ui;

import java.awt.TextField;

import pvcs.applet.PvcsApplet;
import pvcs.applet.uibase.AppletUtility;
import pvcs.applet.uibase.FocusChanger;
import pvcs.applet.uibase.PvcsDialog;

public class FileBrowser {

	public static String directoryBrowse(PvcsApplet applet, String title, String startPath, String helpContext, boolean requireExists) {
		return showDirectoryDialog(applet, title, startPath, helpContext, requireExists);
	}

	public static String directoryBrowse(PvcsApplet applet, String title, String startPath, TextField textField, String helpContext, boolean requireExists) {
		String path = textField.getText().trim();
		// Empty or whitespace-only field text falls back to startPath.
		if (path == null || path.length() <= 0) {
			path = startPath;
		}
		path = showDirectoryDialog(applet, title, path, helpContext, requireExists);
		return setField(path, textField);
	}

	public static String fullPathBrowse(PvcsApplet applet, String title, String startPath, String startFile, String startFilter, String helpContext, boolean requireExists) {
		FileChooserOptions options = showFileDialog(applet, title, startPath, startFile, startFilter, helpContext, requireExists);
		if (options != null)
			return options.getFilePath();
		return null;
	}

	public static String fullPathBrowse(PvcsApplet applet, String title, String startPath, String startFile, String startFilter, TextField textField, String helpContext, boolean requireExists) {
		String path = textField.getText().trim();

		if (path != null && path.length() > 0) {
			// Non-empty field text replaces the start path and startFile is cleared, so the field
			// text alone decides where the chooser opens.
			startPath = path;
			startFile = null;
		} // otherwise assume they know what they're doing

		FileChooserOptions options = 
			showFileDialog(applet, title, startPath, startFile, startFilter, helpContext, requireExists);
		if (options != null)
			return setField(options.getFilePath(), textField);
		return null;
	}

	public static FileChooserOptions showFileDialog(PvcsApplet applet, String title, String startPath, String startFile, String startFilter, String helpContext, boolean requireExists) {
		FileChooserOptions options = 
			FileChooserOptions.newOpenFile(title, startPath, startFile);
		if (helpContext != null)
			options.setHelpContext(helpContext);
		int flags = 0;
			// Exactly one flag is set: FILE_MUST_EXIST when requireExists is true, otherwise
			// DIRECTORY_MUST_EXIST.
			if (requireExists)
				flags += FileChooserOptions.FILE_MUST_EXIST;
			else
				flags += FileChooserOptions.DIRECTORY_MUST_EXIST;
		options.setOptionFlags(flags);
	
		FileChooserDialog dialog = new FileChooserDialog(applet, options);
		int result = dialog.doModal();
		// The options instance handed to the dialog is returned only on OK; any other result gives
		// null.
		if (result == PvcsDialog.OK)
			return options;
		return null;
	}

	/**
	 * Uses the caller's options as they are, without setting help context or flags.
	 */
	public static FileChooserOptions showFileDialog(PvcsApplet applet, FileChooserOptions options) {
		FileChooserDialog dialog = new FileChooserDialog(applet, options);
		int result = dialog.doModal();
		if (result == PvcsDialog.OK)
			return options;
		return null;
	}

	public static String showDirectoryDialog(PvcsApplet applet, String title, String startPath, String helpContext, boolean requirePath) {
		FileChooserOptions options = FileChooserOptions.newOpenDirectory(title, startPath);
		if (helpContext != null)
			options.setHelpContext(helpContext);
		int flags = 0;
		// With requirePath false the flags stay zero, so no existence flag is set.
		if (requirePath)
			flags += FileChooserOptions.DIRECTORY_MUST_EXIST;
		options.setOptionFlags(flags);
	
		FileChooserDialog dialog = new FileChooserDialog(applet, options);
		int result = dialog.doModal();
		if (result == PvcsDialog.OK)
			return options.getPath();
		return null;
	}

	// set edit field...
	public static String setField(String path, TextField field) {
		if (path != null)
			AppletUtility.setText(field, path);
		// Focus is requested even when path is null, for example after a cancel.
		FocusChanger.requestFocus(field);
		return path;
	}

}
