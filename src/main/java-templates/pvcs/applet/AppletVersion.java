package pvcs.applet;

/**
 * The applets' version, filled in by the build (pom property vm.appletServletId) with the id the
 * servlet reports as ServletVersion.
 */
class AppletVersion
{
    static final String VERSION = "${vm.appletServletId}";
}
