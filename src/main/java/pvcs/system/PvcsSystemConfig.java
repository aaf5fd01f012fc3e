/*
 * Reads a list of classes named in an INI-style configuration file, first from a common section
 * and then from a caller-chosen section.
 */
package pvcs.system;

import java.util.Vector;

import pvcs.util.IniFile;

public class PvcsSystemConfig
{
   /**
    * Reads keys interface1, interface2 and so on, first in "common" and then in the suffix
    * section, stopping at the first key whose value is empty. For example, if interface1 and
    * interface2 are set and interface3 is empty, two classes are added and interface4 is never
    * read. A null file name or a null suffix returns an empty Vector.
    */
   public static Vector getSystemInterfaces(String configFilename, String suffix) throws ClassNotFoundException
   {
      Vector vec = new Vector();
      
      if (configFilename == null || suffix == null)
         return vec;
      
      // The file is opened through the class loader that loaded PvcsSystemConfig.
      IniFile sysProps = new IniFile(
         (systemConfigClass == null ? systemConfigClass = classForName("pvcs.system.PvcsSystemConfig") : systemConfigClass).getClassLoader(), configFilename);
      
      String section = null;
      section = "common";
      
      int i = 1;
      
      String interfaceName;
      String property = "interface";
      
      do
      {
         interfaceName = sysProps.getStringValue(section, property + i);
         // Class.forName throws ClassNotFoundException for an unknown name, so one bad entry ends
         // the whole load.
         if (!interfaceName.equals(""))
            vec.addElement(Class.forName(interfaceName));
         ++i;
      }
      while (!interfaceName.equals(""));
      
      section = suffix;
      i = 1;
      
      do
      {
         interfaceName = sysProps.getStringValue(section, property + i);
         if (!interfaceName.equals(""))
            vec.addElement(Class.forName(interfaceName));
         ++i;
      }
      while (!interfaceName.equals(""));
      
      return vec;
   }
      
   static Class systemConfigClass;
   
   static Class classForName(String name)
   {
      try
      {
         return Class.forName(name);
      }
      catch (ClassNotFoundException e)
      {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }   
}
