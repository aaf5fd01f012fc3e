/*
 * Opens the file named by the URL-encoded checkoutFile parameter in an editor and reports progress
 * in a single label. init decodes the parameter and builds the label. start decodes it again and
 * runs the open step inside the default JVM environment's secure section. The label then shows a
 * not-found, done or error message, and applicationLaunched makes later start calls do nothing
 * once an open has succeeded.
 */
package pvcs.applet.ui;

import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.awt.GridLayout;
import java.awt.Label;
import java.awt.SystemColor;
import java.io.File;
import java.io.IOException;

import pvcs.applet.PvcsApplet;
import pvcs.applet.util.JVMEnvironment;
import pvcs.applet.util.JVMSecureContext;
import pvcs.html.URLUTF8Codec;
import pvcs.i18n.I18n;
import pvcs.util.MixedFilePath;

public class EditCheckOutFile extends PvcsApplet {

	public static final String CHECKOUT_FILE = "checkoutFile";

	String displayText;

	Label statusDisplay = null;

	boolean applicationLaunched = false;

	String m_fileName;
	String m_shortName;

	public void init() {
		setLayout(new GridLayout(1, 1));
		m_fileName = URLUTF8Codec.decode(getParameter(CHECKOUT_FILE));
		m_shortName = MixedFilePath.getLeaf(m_fileName);

		setBackground(SystemColor.window);
		statusDisplay = new Label();
		statusDisplay.setBackground(getBackground());
		displayText = I18n.getStr(this, "EDIT_CKOUT_STATUS_OPEN", "Opening {0}...", m_shortName);
		System.out.println("Opening " + m_fileName);
		statusDisplay.setText(displayText);
		add(statusDisplay);
	}

	/* (non-Javadoc)
	 * @see pvcs.applet.PvcsApplet#start()
	 */
	public void start() {
		// start can run again each time the page is revisited, so this flag keeps the same file
		// from being opened twice.
		if (applicationLaunched)
			return;
		try {
			JVMEnvironment env = JVMEnvironmentAccessor.getDefaultEnv();

			// Declared final so the anonymous secure-section class can read it.
			final String fileName =
				URLUTF8Codec.decode(getParameter(CHECKOUT_FILE));
			env.secureSection(new JVMSecureContext() {
				public Object doSecureSection() throws java.io.IOException {
					try {
						// Asserts SYSTEM permission only when the PolicyEngine class loads; on
						// ClassNotFoundException it carries on without the assertion.
						if (Class.forName("com.ms.security.PolicyEngine")
							!= null)
							PolicyEngine.assertPermission(PermissionID.SYSTEM);
					} catch (ClassNotFoundException e) {
					}
					File theFile = new File(fileName);

					// A missing file leaves applicationLaunched false, so a later start tries
					// again.
					if (!theFile.exists()) {
						statusDisplay
							.setText(
								I18n.getStr(
									this,
									"EDIT_CKOUT_FILE_NOT_FOUND",
									"File \"{0}\" not found.",
									m_shortName));

					} else {
						// An absent parameter gives Boolean.valueOf(null), which is false.
						boolean useWindowsAssociations =
							Boolean
								.valueOf(
									getParameter("useWindowsAssociations"))
								.booleanValue();

						String editorLocation =
							getParameter("editorLocation");

						try {
							CommandResults.openVersionedItem(
								fileName,
								useWindowsAssociations,
								editorLocation);
						} catch (Exception e1) {
							// Wrapped because doSecureSection may only throw IOException; the
							// message reaches the outer catch.
							throw new java.io.IOException(e1.getMessage());
						}

						applicationLaunched = true;
						displayText = I18n.getStr(this, "EDIT_CKOUT_STATUS_DONE", "Opening {0}.....Done", m_shortName);
						statusDisplay.setText(displayText);
						repaint();
					}
					return null;
				} // doSecureSection

			});
		} catch (Exception e) {
			// A null or empty message, as from a wrapped exception with no message, shows the
			// class name instead, e.g. java.io.IOException.
			String msg = e.getMessage();
			if (msg == null || msg.length() == 0) {
				msg = e.getClass().getName();
			}
			statusDisplay.setText(I18n.getStr(this, "EDIT_CKOUT_ERR", "Error occurred. {0}", msg));
		}
	}
}
