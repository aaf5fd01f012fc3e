/*
 * Builds a file-open panel, with an image label, an editable path field and an Open button in the
 * top row and a suffix-filtered file-system view below. Picking a directory or a file in the view
 * copies its name into the field. The button is enabled only for a non-empty path that is not a
 * directory. Pressing it appends the first suffix when no suffix matches and hands the path to
 * onOpenFile, which subclasses override.
 */
package pvcs.indius.explorer;

import java.io.File;
import java.io.FilenameFilter;

import pvcs.i18n.I18n;
import pvcs.indius.command.CommandAdapter;
import pvcs.indius.command.PushButton;
import pvcs.indius.common.ILabel;
import pvcs.indius.common.ILayout;
import pvcs.indius.common.ILayoutContainer;
import pvcs.indius.common.IndiusBorder;
import pvcs.indius.common.StringEditField;
import pvcs.io.file.PvcsFile;
import pvcs.util.StringArray;

public class FileOpenPane extends ILayoutContainer {

  public FileOpenPane(String openImg, String suffix) {

    m_suffixFilter = new SuffixFilter(suffix);

    ILabel openImageLabel = new ILabel(openImg, 5);

    m_filenameField = new StringEditField();

    m_fileSysView = new IndiusFileSystemView(m_suffixFilter) {
      public void onSelectDirectory(String filename) {
        m_filenameField.setText(filename);
        m_filenameField.repaint();
      }
      public void onSelectFile(String filename) {
        m_filenameField.setText(filename);
        m_filenameField.repaint();
      }
    };

      String theOpen = "Open";
      // The class object is cached in fileOpenPaneClass after the first lookup and is used to find
      // the localised button text, which falls back to "Open".
      Class cls = fileOpenPaneClass == null ? (fileOpenPaneClass = classForName("pvcs.indius.explorer.FileOpenPane")) : fileOpenPaneClass;

      theOpen = I18n.getStr(cls, "OPEN", theOpen);

      PushButton pb = new PushButton(theOpen, new FileOpenCommand());

    ILayout layout = new ILayout(this);
    layout.setSpacing(4);
    // Row 0 is as tall as the field, plus 2 pixels above and 2 below.
    layout.setRowHeight(0, 2 + m_filenameField.getPreferredHeight() + 2, 0);
      layout.setRowHeight(1, 100, 2);

    int r = 0;
    layout.add(r, 0, openImageLabel.getPreferredWidth(), 0, openImageLabel, null);
    layout.add(r, 1, 100, 2, m_filenameField, IndiusBorder.loweredFrame());
    layout.add(r, 2, 4, 0, null, null);
    // The button column is at least 75 wide.
    layout.add(r, 3, Math.max(75, pb.getPreferredWidth()), 0, pb, null);
    layout.add(r, 4, 2, 0, null, null);

      layout.add(1, 0, 100, 2, m_fileSysView, null);
      layout.add(1, 1, 2, 0, null, null);
  }

  // Class-specific
  protected SuffixFilter        m_suffixFilter;
  protected StringEditField     m_filenameField;
  protected IndiusFileSystemView  m_fileSysView;

  class FileOpenCommand extends CommandAdapter {
    public boolean isEnabled() {
      String selectedFilename = m_filenameField.getText();
      if (selectedFilename == null || selectedFilename.equals("")) {
        return false;
      }
      PvcsFile pvcsFile = new PvcsFile(selectedFilename);
      // A trailing separator or an existing directory disables the button, so picking a directory
      // in the view, which fills the field, leaves it off.
      if (selectedFilename.endsWith(File.separator) || pvcsFile.isDirectory()) {
        return false;
      }  else  {
        return true;
      }
    }

    public void perform(int mod) {
      String doneSelectedFilename = m_filenameField.getText();
      // Only the first suffix is appended: with suffixes .txt and .log, "notes" becomes
      // "notes.txt", while "notes.log" is kept as it is.
      if (! m_suffixFilter.accepts(doneSelectedFilename)) {
          doneSelectedFilename += m_suffixFilter.suffix();
      }

      onOpenFile(doneSelectedFilename);
    }
  }

  public void onOpenFile(String pathname) {
    // By default this only prints the path; override it to open the file.
    System.out.println("FileOpenPane.onOpenFile (" + pathname + ")");
  }

  // Helper class
  static class SuffixFilter implements FilenameFilter {
    StringArray m_suffixes = new StringArray();

    public SuffixFilter(String suffix) {
      m_suffixes.decode(suffix);
    }

    public String suffix()  {
       return m_suffixes.getString(0);
    }

    public boolean accepts(String filename) {
      for (int i = 0; i < m_suffixes.size(); ++i) {
        String s = m_suffixes.getString(i);
        // Only the all-upper and all-lower forms are compared, so with suffix .txt the names a.txt
        // and A.TXT match but a.Txt does not.
        String us = s.toUpperCase();
        String ls = s.toLowerCase();
        if (filename.endsWith(us) || filename.endsWith(ls)) {
          return true;
        }
      }
      return  false;
    }

    public boolean accept(File dir, String filename) {
      // The directory argument is ignored; only the name is tested.
      return accepts(filename);
    }
  }

  static Class classForName(String name) {
    try { return Class.forName(name); }
    catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
  }

  static Class fileOpenPaneClass;
}
