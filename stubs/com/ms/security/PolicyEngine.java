// Stand-in for com.ms.security.PolicyEngine, the security calls of the old Microsoft browser
// JVM (no registry serves it). On a JVM without a browser security manager every request
// succeeds, so asserting a permission does nothing.
package com.ms.security;

public final class PolicyEngine {
    private PolicyEngine() {
    }

    public static void assertPermission(PermissionID permission) {
    }
}
