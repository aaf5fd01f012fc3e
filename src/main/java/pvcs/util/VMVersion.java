package pvcs.util;

/**
   Version information for this build.
 */
public class VMVersion {

  /**
     The version string for this release.
  */
  public static String Version = "8.1.0";

  /**
   * Kept separate from Version, and it follows its own numbering.
   */
  public static String FLX_Version = "8.00";

  /**
     The version string for this release of the AppletServlet code.
  */
  public static String AppletServletVersion = "8.1.0";
}
