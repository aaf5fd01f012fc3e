/*
 * Builds a small AWT panel that shows a folder icon beside a folder-name value label, with a
 * "Contains:" caption and a file-count value label beneath. The constructor runs jbInit once to
 * place everything. Both value labels get component names but no text, so they start empty. Size
 * queries go through m_i18n, and main opens the panel on its own in a Frame.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;

import pvcs.gui.GridBagConstraints2;
import pvcs.i18n.I18nBorland;
import pvcs.indius.common.ImageField;
import pvcs.util.PvcsBasePanel;
import pvcs.vm.vmgui.VmGuiFolderHelper;

public class FolderGeneral extends PvcsBasePanel {
    protected Label m_folderNameLabel = new Label();
    protected Label m_folderNameValueLabel = new Label();
    protected Label m_fileCountLabel = new Label();
    protected Label m_fileCountValueLabel = new Label();
    protected PvcsBasePanel m_panel0 = new PvcsBasePanel();
    protected PvcsBasePanel m_panel1 = new PvcsBasePanel();
    /**
     * One GridBagLayout instance serves this panel and both subpanels; GridBagLayout keeps
     * constraints per component, so the three containers can share it.
     */
    protected GridBagLayout m_layout = new GridBagLayout();
    protected I18nBorland m_i18n = new I18nBorland(this);
    protected ImageField m_folderIcon = new ImageField(1, VmGuiFolderHelper.c_normalImage);

    public FolderGeneral() {
	try {
	    jbInit();
	} catch (Exception e) {
	    // A failure inside jbInit is only printed, leaving a panel that holds whatever components
	    // were added before the failure.
	    e.printStackTrace();
	}
    }

    public Dimension getPreferredSize() {
	return m_i18n.getPreferredSize(300, 250);
    }

    public Dimension getMinimumSize(){
	// Returning the preferred size as the minimum keeps layouts that honour minimum sizes from
	// shrinking the panel below it.
	return getPreferredSize();
    }

    public void jbInit() throws Exception {
	setSize(getPreferredSize());
	setBackground(SystemColor.control);
	setLayout(m_layout);
	m_panel0.setLayout(m_layout);
	add(m_panel0, new GridBagConstraints2(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	m_panel0.add(m_folderIcon, new GridBagConstraints2(0, 0, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(8, 8, 4, 0), 0, 0));
	m_folderNameValueLabel.setName("FOLDER_NAME_TEXT");
	m_panel0.add(m_folderNameValueLabel, new GridBagConstraints2(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(8, 4, 4, 8), 0, 0));
	m_panel1.setLayout(m_layout);
	// Only this outer row has weighty 1.0, so it takes the spare height, and its northwest anchor
	// keeps both rows at the top.
	add(m_panel1, new GridBagConstraints2(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	m_fileCountLabel.setText(m_i18n.getString("FILE_COUNT_LABEL", "Contains:"));
	m_panel1.add(m_fileCountLabel, new GridBagConstraints2(0, 0, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 8, 0), 0, 0));
	m_fileCountValueLabel.setName("FILE_COUNT_TEXT");
	m_panel1.add(m_fileCountValueLabel, new GridBagConstraints2(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 0, 8, 8), 0, 0));
    }

    public static void main( String [] args ) {
	FolderGeneral panel = new FolderGeneral();
	java.awt.Frame f = new java.awt.Frame();
	f.add(panel);
	f.pack();
	f.setVisible(true);
    }
}
