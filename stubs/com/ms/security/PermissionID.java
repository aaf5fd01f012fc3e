// Stand-in for com.ms.security.PermissionID, the permission names of the old Microsoft browser
// JVM's security calls (no registry serves it). Used by pvcs.applet to ask for rights.
package com.ms.security;

public final class PermissionID {
    public static final PermissionID SYSTEM = new PermissionID("SYSTEM");
    public static final PermissionID FILEIO = new PermissionID("FILEIO");
    public static final PermissionID EXEC = new PermissionID("EXEC");

    private final String m_name;

    private PermissionID(String name) {
        m_name = name;
    }

    public String toString() {
        return m_name;
    }
}
