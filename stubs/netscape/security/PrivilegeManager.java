// Stand-in for netscape.security.PrivilegeManager, the privilege calls of the old Netscape
// browser JVM (no registry serves it). On a JVM without a browser security manager every
// privilege is already held, so enabling and reverting one do nothing.
package netscape.security;

public final class PrivilegeManager {
    private PrivilegeManager() {
    }

    public static void enablePrivilege(String target) {
    }

    public static void revertPrivilege(String target) {
    }
}
