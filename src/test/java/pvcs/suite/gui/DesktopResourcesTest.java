package pvcs.suite.gui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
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

public class DesktopResourcesTest
{
  /**
   * Every image name that the desktop code passes to the image cache is a picture under
   * pvcs/suite/gui/images that loads; every help id of the help map names a help page that exists.
   */
  @Test
  public void imagesAndHelpPagesOfTheDesktopProgramLoad() throws Exception
  {
    TreeSet names = new TreeSet();
    Pattern gif = Pattern.compile("\"([^\"\\\\]+\\.gif)\"");
    for (String dir : new String[] {"pvcs/gui", "pvcs/indius", "pvcs/suite/gui", "pvcs/vm/vmgui"}) {
      try (Stream<Path> files = Files.walk(Paths.get("src/main/java", dir))) {
        for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".java"))::iterator) {
          Matcher m = gif.matcher(new String(Files.readAllBytes(p), "UTF-8"));
          while (m.find())
            names.add(m.group(1));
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
    Enumeration ids = map.getKeys();
    assertTrue(ids.hasMoreElements());
    while (ids.hasMoreElements()) {
      String id = (String) ids.nextElement();
      assertTrue(id, new File(base, map.getString(id)).isFile());
    }
    assertNotNull(getClass().getClassLoader().getResource("pvcs/suite/gui/pvcs-ctrlhelp.properties"));
  }
}
