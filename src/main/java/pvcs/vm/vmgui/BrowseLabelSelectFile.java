package pvcs.vm.vmgui;

import java.awt.BorderLayout;
import java.awt.Label;
import java.awt.Panel;

import pvcs.i18n.I18n;

/**
 * The panel the revision, label and promotion group browser shows in place of the revision tabs
 * while no versioned file is selected, or when the selected one cannot be read.
 */
class BrowseLabelSelectFile extends Panel
{
    public BrowseLabelSelectFile()
    {
        super(new BorderLayout());
        add(new Label(I18n.getStr(this, "BROWSE_SELECT_FILE",
                                  "Select a versioned file to see its revisions, version labels and promotion groups."),
                      Label.CENTER),
            BorderLayout.CENTER);
    }
}
