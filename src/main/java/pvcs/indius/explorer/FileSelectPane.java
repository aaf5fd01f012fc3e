/*
 * Builds a file-select panel, with an optional image label, a read-only path label and a Select
 * button on top and a suffix-filtered file-system view below. Choosing a file in the view shows
 * its name, while choosing a directory clears it. The button is enabled only for a non-empty path
 * that is not a directory, so clearing the name switches it off. Callers can preset the view and
 * the label with setFilePath or setDirectory and read the result with getFilePath. Pressing the
 * button passes the shown path, unchanged, to onSelectFile, which subclasses override.
 */
package pvcs.indius.explorer;

import java.awt.Color;
import java.io.File;
import java.io.FilenameFilter;

import pvcs.i18n.I18n;
import pvcs.indius.command.CommandAdapter;
import pvcs.indius.command.PushButton;
import pvcs.indius.common.ILabel;
import pvcs.indius.common.ILayout;
import pvcs.indius.common.ILayoutContainer;
import pvcs.indius.common.IndiusBorder;
import pvcs.io.file.PvcsFile;
import pvcs.util.StringArray;

public class FileSelectPane extends ILayoutContainer {

  public FileSelectPane(String openImg, String suffix) {

    m_suffixFilter = new SuffixFilter(suffix);

    // A null image leaves m_filenameLabel null, and the first column is omitted.
    if (openImg != null)  {
      m_filenameLabel = new ILabel(openImg, 5);
    }

    // This is a label rather than an edit field, so the path changes only through the view or the
    // setters below.
    m_filenameField = new ILabel("", 1);
    m_filenameField.setBackgroundColor(Color.white);

      String theSelect = "Select";
      // The class object is cached in fileSelectPaneClass and used to find the localised button
      // text, which falls back to "Select".
      Class cls = fileSelectPaneClass == null ? (fileSelectPaneClass = classForName("pvcs.indius.explorer.FileSelectPane")) : fileSelectPaneClass;

      theSelect = I18n.getStr(cls, "SELECT", theSelect);
      PushButton pb = new PushButton(theSelect, new FileSelectCommand());

    m_fileSysView = new IndiusFileSystemView(m_suffixFilter) {
      public void onSelectDirectory(String filename) {
        m_filenameField.setText("");
        m_filenameField.repaint();
      }
      public void onSelectFile(String filename) {
        m_filenameField.setText(filename);
        m_filenameField.repaint();
      }
    };

    ILayout layout = new ILayout(this);
    layout.setSpacing(4);
    layout.setRowHeight(0, 2 + m_filenameField.getPreferredHeight() + 2, 0);
      layout.setRowHeight(1, 100, 2);

    int r = 0;
    int c = 0;
    // Columns are numbered with a running counter, so without the image label the path label
    // starts at column 0.
    if (m_filenameLabel != null)  {
      layout.add(r, c++, m_filenameLabel.getPreferredWidth(), 0, m_filenameLabel, null);
    }
    layout.add(r, c++, 100, 2, m_filenameField, IndiusBorder.loweredFrame());
    layout.add(r, c++, 4, 0, null, null);
    layout.add(r, c++, Math.max(75, pb.getPreferredWidth()), 0, pb, null);
    layout.add(r, c++, 2, 0, null, null);

    r = 1;
    c = 0;
      layout.add(r, c++, 100, 2, m_fileSysView, null);
      layout.add(r, c++, 2, 0, null, null);
  }

  public String getFilePath() {
    return m_filenameField.getText();
  }

  public void setFilePath(String filepath) {
    File f = new File(filepath);
    // For example, "/data/a.txt" selects directory "/data" and file "a.txt"; for a bare name the
    // parent is null and is passed on as it is.
    String dirPart = f.getParent();
    String namePart = f.getName();
    m_fileSysView.setSelectedDirectory(dirPart);
    m_fileSysView.setSelectedFile(namePart);
    m_filenameField.setText(filepath);
    m_filenameField.repaint();
  }

  public void setDirectory(String filepath) {
    m_fileSysView.setSelectedDirectory(filepath);
    // Clears the file selection and the shown path, which disables the Select button.
    m_fileSysView.setSelectedFile(null);
    m_filenameField.setText("");
    m_filenameField.repaint();
  }

  // Class-specific
  SuffixFilter        m_suffixFilter;
  ILabel              m_filenameLabel;
  ILabel              m_filenameField;
  IndiusFileSystemView  m_fileSysView;

  class FileSelectCommand extends CommandAdapter {
    public boolean isEnabled() {
      String selectedFilename = m_filenameField.getText();
      if (selectedFilename == null || selectedFilename.equals("")) {
        return false;
      }

      PvcsFile pvcsFile = new PvcsFile(selectedFilename);
      // A trailing separator or an existing directory keeps the button off.
      if (selectedFilename.endsWith(File.separator) || pvcsFile.isDirectory()) {
        return false;
      }  else  {
        return true;
      }
    }

    public void perform(int mod) {
      String doneSelectedFilename = m_filenameField.getText();

      // Unlike the open pane, no suffix is appended here; the text is passed exactly as shown.
      onSelectFile(doneSelectedFilename);
    }
  }

  public void onSelectFile(String pathname) {
    // By default this only prints the path; override it to act on the selection.
    System.out.println("FileSelectPane.onSelectFile (" + pathname + ")");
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
        String us = s.toUpperCase();
        String ls = s.toLowerCase();
        // Matching is by the all-upper or all-lower form of each suffix only, so mixed-case
        // endings such as .Txt are rejected.
        if (filename.endsWith(us) || filename.endsWith(ls)) {
          return true;
        }
      }
      return  false;
    }

    public boolean accept(File dir, String filename) {
      return accepts(filename);
    }
  }

  static Class classForName(String name) {
    try { return Class.forName(name); }
    catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
  }

  static Class fileSelectPaneClass;
}
