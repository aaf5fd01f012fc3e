// Stand-in for netscape.security.ForbiddenTargetException, thrown by the old Netscape browser
// JVM when a privilege is refused (no registry serves it). The stand-in PrivilegeManager grants
// every privilege, so nothing throws it.
package netscape.security;

public class ForbiddenTargetException extends RuntimeException {
    public ForbiddenTargetException() {
    }

    public ForbiddenTargetException(String message) {
        super(message);
    }
}
