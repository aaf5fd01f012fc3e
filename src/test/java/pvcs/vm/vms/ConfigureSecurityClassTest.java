/*
 * Tests ConfigureSecurityClass against an access database built as a dynamic proxy over FakeDb.
 * The proxy answers the read methods with fixed data and records every other call as its method
 * name followed by its arguments. A test reads with readInfo, edits through the class, calls
 * writeInfo and compares the exact sequence of write calls. canWrite(true) comes before every
 * successful write, and the last test leaves it out and expects VmAccessDBOpenedReadOnlyException.
 */
package pvcs.vm.vms;

import static org.junit.Assert.*;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import org.junit.Test;

import pvcs.util.Flags;
import pvcs.vm.param.AccessDatabaseCreateUserFlags;
import pvcs.vm.param.AccessDatabaseUserInfo;
import pvcs.vm.param.GroupInfo;
import pvcs.vm.param.PrivilegeSetInfo;
import pvcs.vm.param.VmAccessDBOpenedReadOnlyException;
import pvcs.vm.param.VmsAccessDatabase;

/**
 * Opening the access database for the security dialogs, editing users, groups and privilege
 * sets, and saving the changes back.
 */
public class ConfigureSecurityClassTest
{
    /** An access database holding alice and bob, group devs (alice) and privilege set Developer. */
    private static class FakeDb implements InvocationHandler
    {
        /**
         * Every call the fake does not answer, in order, as a string such as deleteGroup[devs]; a
         * test that writes through the same FakeDb it read from compares this list.
         */
        final Vector calls = new Vector();

        /**
         * getUserInfoEx gives every user the set Developer and an empty second field, and
         * getGroupInfo gives every group the same two values whatever group is asked for.
         */
        public Object invoke(Object proxy, Method m, Object[] args)
        {
            String n = m.getName();
            if (n.equals("getAccessDatabaseName"))
                return "access.db";
            if (n.equals("getUsers"))
                return vector("alice", "bob");
            if (n.equals("getUserInfoEx"))
                return new AccessDatabaseUserInfo("", vector("Developer"), null, null);
            if (n.equals("getGroups"))
                return vector("devs");
            if (n.equals("getUsersInGroup"))
                return vector("alice");
            if (n.equals("getGroupsInGroup"))
                return new Vector();
            if (n.equals("getGroupInfo"))
                return vector("alice", "Developer");
            if (n.equals("getPrivileges"))
                return vector("Developer");
            if (n.equals("getPrivilegeInfo"))
                return vector("CheckIn");
            if (n.equals("getPromotionGroupsAssignedToPrivilege"))
                return vector("DEV");
            // Any other call is logged: user-creation flags show as REPLACE or ADD by their
            // replace bit, other Flags as -, and other arguments as they are; the Vector's
            // toString supplies the bracketed, comma-separated form, and the call returns null.
            Vector shown = new Vector();
            for (int i = 0; args != null && i < args.length; i++)
            {
                Object a = args[i];
                if (a instanceof AccessDatabaseCreateUserFlags)
                    a = ((AccessDatabaseCreateUserFlags) a).isSet(AccessDatabaseCreateUserFlags.REPLACE_USER) ? "REPLACE" : "ADD";
                else if (a instanceof Flags)
                    a = "-";
                shown.addElement(a);
            }
            calls.addElement(n + shown);
            return null;
        }
    }

    /**
     * Raw Vector of the given strings, so it compares by equals with the lists the class returns.
     */
    private static Vector vector(String... s)
    {
        return new Vector(Arrays.asList(s));
    }

    private static VmsAccessDatabase db(FakeDb fake)
    {
        return (VmsAccessDatabase) Proxy.newProxyInstance(VmsAccessDatabase.class.getClassLoader(),
            new Class[] {VmsAccessDatabase.class}, fake);
    }

    /**
     * Copies an enumeration into a Vector so it can be compared with vector(...).
     */
    private static Vector list(Enumeration e)
    {
        return new Vector(Collections.list(e));
    }

    @Test
    public void editedSecurityIsWrittenBack() throws Exception
    {
        FakeDb fake = new FakeDb();
        ConfigureSecurityClass security = new ConfigureSecurityClass();
        security.readInfo(db(fake));
        // Without this call writeInfo refuses to write, as the last test shows.
        security.canWrite(true);

        assertEquals(vector("alice", "bob"), list(security.getUsers()));
        GroupInfo devs = security.getGroupInfo("devs");
        assertEquals(vector("alice"), list(devs.getUserMembers()));
        assertEquals(vector("Developer"), list(devs.getPrivileges()));
        assertEquals(vector("DEV"), list(security.getPrivilegeSetInfo("Developer").getPromotionGroups()));
        assertFalse(security.hasUnsavedChanges());

        // a renamed user stays member of its groups; a deleted privilege set leaves every holder
        security.getUserInfo("alice").setName("carol");
        assertEquals(vector("devs"), list(security.getUserInfo("carol").whereUsed()));
        assertEquals(vector("carol"), list(devs.getUserMembers()));
        // Deleting a set also removes it from each group holding it, so devs is left with none.
        security.deletePrivilegeSet("Developer");
        assertFalse(devs.hasPrivileges());
        assertTrue(security.hasUnsavedChanges());

        security.writeInfo(db(fake));
        // In this case the deleted set goes first, then the rename, then each user rewritten in
        // REPLACE mode, then the group deleted and recreated with its current members. Users and
        // the group show [UNLIMITED] where the fake gave Developer, because that set was deleted.
        assertEquals(vector(
            "deletePrivilege[Developer]",
            "renameUser[alice, carol]",
            "createUser[carol, null, [UNLIMITED], null, null, REPLACE]",
            "createUser[bob, null, [UNLIMITED], null, null, REPLACE]",
            "deleteGroup[devs]",
            "createGroup[devs, [carol], [], [UNLIMITED], -]"),
            fake.calls);
        // A completed write clears the unsaved-changes state.
        assertFalse(security.hasUnsavedChanges());
    }

    @Test
    public void deletedAndRecreatedEntriesAreWrittenOnce() throws Exception
    {
        FakeDb fake = new FakeDb();
        ConfigureSecurityClass security = new ConfigureSecurityClass();
        security.readInfo(db(fake));
        security.canWrite(true);

        security.deleteGroup("devs");
        security.createGroup("devs");
        security.deleteUser("bob");
        security.createUser("bob");
        security.writeInfo(db(fake));
        // A delete followed by a create of the same name becomes one delete and one ADD-mode
        // create, not a replace; the new user has an empty string where a read user had null, and
        // the new group has no members.
        assertEquals(vector(
            "deleteGroup[devs]",
            "deleteUser[bob]",
            "createUser[bob, , [UNLIMITED], null, null, ADD]",
            "createGroup[devs, [], [], [UNLIMITED], -]"),
            fake.calls);
    }

    @Test
    public void emptiedListsStayEmptyAfterSave() throws Exception
    {
        ConfigureSecurityClass security = new ConfigureSecurityClass();
        security.readInfo(db(new FakeDb()));
        security.canWrite(true);

        PrivilegeSetInfo developer = security.getPrivilegeSetInfo("Developer");
        developer.removePromotionGroup("DEV");
        developer.removePrivilege("CheckIn");
        // The write goes to a fresh fake, and the assertions check that it leaves the emptied
        // lists of the object held here empty.
        security.writeInfo(db(new FakeDb()));
        assertFalse(developer.hasPromotionGroups());
        assertFalse(developer.hasPrivileges());
    }

    @Test(expected = VmAccessDBOpenedReadOnlyException.class)
    public void readOnlySecurityIsNotWritten() throws Exception
    {
        ConfigureSecurityClass security = new ConfigureSecurityClass();
        // canWrite is never called here, so writeInfo must throw the read-only exception.
        security.readInfo(db(new FakeDb()));
        security.createUser("dave");
        security.writeInfo(db(new FakeDb()));
    }
}
