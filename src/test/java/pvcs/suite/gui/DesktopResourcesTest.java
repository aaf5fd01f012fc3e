package pvcs.suite.gui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.PropertyResourceBundle;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import org.junit.Test;

import pvcs.gui.PvcsDialog;

public class DesktopResourcesTest
{
  /**
   * Every image name that the desktop code passes to the image cache is a picture under
   * pvcs/suite/gui/images that loads; every help id that the dialogs ask for (a dialog's class name,
   * the default of a help map entry key, a wizard page's id) is in the help map, and every help id
   * of the help map names a help page that exists.
   */
  @Test
  public void imagesAndHelpPagesOfTheDesktopProgramLoad() throws Exception
  {
    TreeSet names = new TreeSet();
    TreeSet helpIds = new TreeSet();
    Pattern gif = Pattern.compile("\"([^\"\\\\]+\\.gif)\"");
    Pattern entry = Pattern.compile("\"\\w*HELPMAP_ENTRY\"\\s*,\\s*\"([^\"]+)\"");
    Pattern page = Pattern.compile("(\\w+)\\.class\\.getName\\(\\)\\s*\\+\\s*\"(\\.[\\w.]+)\"");
    ClassLoader loader = getClass().getClassLoader();
    for (String dir : new String[] {"pvcs/gui", "pvcs/indius", "pvcs/suite/gui", "pvcs/vm/vmgui"}) {
      try (Stream<Path> files = Files.walk(Paths.get("src/main/java", dir))) {
        for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".java"))::iterator) {
          String text = new String(Files.readAllBytes(p), "UTF-8");
          Matcher m = gif.matcher(text);
          while (m.find())
            names.add(m.group(1));
          for (m = entry.matcher(text); m.find(); )
            helpIds.add(m.group(1));
          for (m = page.matcher(text); m.find(); )
            helpIds.add(p.getParent().toString().substring("src/main/java/".length()).replace(File.separatorChar, '.')
                        + "." + m.group(1) + m.group(2));
        }
      }
      Path classes = Paths.get(loader.getResource("pvcs/gui/PvcsDialog.class").toURI()).getParent()
                          .getParent().getParent();
      try (Stream<Path> files = Files.walk(classes.resolve(dir))) {
        for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
          String name = classes.relativize(p).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
          Class c = Class.forName(name, false, loader);
          if (PvcsDialog.class.isAssignableFrom(c) && !Modifier.isAbstract(c.getModifiers())
              && !c.isAnonymousClass())
            helpIds.add(name);
        }
      }
    }
    assertTrue(names.toString(), names.size() > 150);
    for (Object name : names) {
      InputStream in = getClass().getClassLoader().getResourceAsStream("pvcs/suite/gui/images/" + name);
      assertNotNull((String) name, in);
      BufferedImage img = ImageIO.read(in);
      assertTrue((String) name, img != null && img.getWidth() > 0);
    }

    // The help folder is help/ under the help base folder; the one shipped lies in src/main.
    File base = new File("src/main");
    PropertyResourceBundle map = new PropertyResourceBundle(
      getClass().getClassLoader().getResourceAsStream("pvcs/suite/gui/pvcs-helpmap.properties"));
    assertTrue(helpIds.toString(), helpIds.size() > 150);
    for (Object id : helpIds)
      assertTrue((String) id, map.containsKey((String) id));
    Enumeration ids = map.getKeys();
    assertTrue(ids.hasMoreElements());
    while (ids.hasMoreElements()) {
      String id = (String) ids.nextElement();
      assertTrue(id, new File(base, map.getString(id)).isFile());
    }
    assertNotNull(getClass().getClassLoader().getResource("pvcs/suite/gui/pvcs-ctrlhelp.properties"));
  }
}
