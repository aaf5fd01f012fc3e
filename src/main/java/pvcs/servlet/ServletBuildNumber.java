/*
 * Reports this component's name, version and build number through the PvcsVersion methods, and
 * builds the standard block of applet PARAM tags. The build number and servlet id come from
 * BuildNumber. The PARAM block is built in two forms: plain HTML lines, or lines wrapped as
 * JavaScript string concatenation. Each form is built on first request and cached in a static
 * field for later calls.
 */
package pvcs.servlet;

import pvcs.cmd.PvcsVersion;
import pvcs.suite.BuildNumber;
import pvcs.util.Debug;
import pvcs.util.VMVersion;

public class ServletBuildNumber extends PvcsVersion
{
   public final static String SERVLET_NAME = "Serena VM web client";


   public final static String SERVLET_VERSION = VMVersion.Version;

   /**
    * Caches for the two PARAM block forms; they stay null until the matching getter first runs.
    */
   public static String stdAppletParms = null;
   public static String stdAppletParmsJs = null;
   public static String vmBuildNumber = null;
   public static String vmAppletServletId = null;

    public String getComponentName()
    {
      return SERVLET_NAME;
    }


    public String getComponentVersion()
    {
      return SERVLET_VERSION;
    }


    public String getComponentBuildNumber()
    {
      return getVMBuildNumber();
    }


    public static String getVMBuildNumber()
    {
      return BuildNumber.getVMBuildNumber();
    }


    public static String getAppletServletIdString()
    {
      return BuildNumber.getAppletServletIdString();
   }


    private static String createStandardAppletParms(boolean useJavaScript)
    {
      // In JavaScript form, every line starts with "\t+ '" and ends with "' + '\n'" plus a
      // newline. A tag line becomes "\t+ '\t\t\t<PARAM ...>' + '\n'", and the leading empty line
      // becomes "\t+ '' + '\n'".
      String tab = ( useJavaScript ? "\t+ '" : "" );
      String newline = ( useJavaScript ? "' + '\\n'\n" : "\n" );

      StringBuffer sb = new StringBuffer();
      sb.append(tab)
        .append(newline)
        .append(tab).append("\t\t\t<PARAM NAME=\"ServletBuildNumber\" VALUE=\"").append(getVMBuildNumber()).append("\">")
        .append(newline)
        .append(tab).append("\t\t\t<PARAM NAME=\"ServletVersion\" VALUE=\"").append(getAppletServletIdString()).append("\">")
        .append(newline)
        .append(tab).append("\t\t\t<PARAM NAME=\"cache_version\"  VALUE=\"").append(getAppletServletIdString()).append("\">")
        .append(newline)
        .append(tab).append("\t\t\t<PARAM NAME=\"cache_option\"   VALUE = \"Plugin\">")
        .append(newline)
        .append(tab).append("\t\t\t<PARAM NAME=\"cache_archive\"  VALUE = \"/vminet_images/vmi660.jar\">")
        .append(newline)
        .append(tab).append("\t\t\t<PARAM NAME=\"scriptable\" VALUE = \"true\">")
        .append(newline)
        .append(tab).append("\t\t\t<PARAM NAME=\"appletDebug\" VALUE = \"").append(new Byte(Debug.getMode()).toString()).append("\">")
        .append(newline);

      return sb.toString();
    }


    public static String getStandardAppletParms()
    {
      if ( stdAppletParms == null )
      {
         // Built once; later calls return the cached string even if the build number or debug mode
         // have changed since.
         stdAppletParms = createStandardAppletParms(false);
      }
      return stdAppletParms;
    }


    public static String getStandardAppletParmsJs()
    {
      if ( stdAppletParmsJs == null )
      {
         stdAppletParmsJs = createStandardAppletParms(true);
      }
      return stdAppletParmsJs;
    }

}
