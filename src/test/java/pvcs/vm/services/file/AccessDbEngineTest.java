/*
 * Runs the file-based access database through VmSvcAccessDb. setUp creates a database whose only
 * user is its creator, admin. Each test then changes it the way AddUser and DeleteUser do: it
 * opens the security settings as admin, edits them and saves them back. Later opens read the file
 * again, so a test sees only what was saved. The project field holds the configuration each new
 * context is given; tests that replace it with one naming AccessControl have the service check
 * logins and privileges against the saved database.
 */
package pvcs.vm.services.file;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pvcs.io.file.PvcsFile;
import pvcs.system.PvcsSystem;
import pvcs.vm.param.BaseVmsContext;
import pvcs.vm.param.CheckInCmdOptions;
import pvcs.vm.param.ConfigInfo;
import pvcs.vm.param.ConfigureSecurity;
import pvcs.vm.param.ConfigureSecurityCmdOptions;
import pvcs.vm.param.ConfigureSecurityOpenCmdOptions;
import pvcs.vm.param.CreateArchiveCmdOptions;
import pvcs.vm.param.RevInfoFlags;
import pvcs.vm.param.UserInfo;
import pvcs.vm.param.VmAccessViolationException;
import pvcs.vm.param.VmCreateCmdOptions;
import pvcs.vm.param.VmInvalidPasswordForUserInAccessDBException;
import pvcs.vm.param.VmsContext;
import pvcs.vm.services.VmSvcAccessDb;
import pvcs.vm.services.VmSvcArchive;
import pvcs.vm.vms.file.PureJavaArchiveFile;
import pvcs.workitem.WorkPath;

/**
 * The access database of the archive engine, behind the licence check at the service layer:
 * users, groups and privilege sets saved as AddUser and DeleteUser save them and read back, the
 * privilege checks made with them, the login, and a check in under access control.
 */
public class AccessDbEngineTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private VmServicesFile svc;
    private VmSvcAccessDb adb;
    /**
     * Path of access.db in the temporary folder; every open and save names it explicitly.
     */
    private String db;
    private ConfigInfo[] project;     // the project's configuration: its access database

    @Before
    public void setUp() throws Exception
    {
        // the file layer reads its settings from the user's ini file; the system property names it
        // (each test class runs in a JVM of its own)
        System.setProperty("islv.ini", tmp.newFile("islv.ini").getPath());
        // The cast expects addInterface to return a VmServicesFile; the access-database service
        // here and the archive service in the check-in test both come from it.
        svc = (VmServicesFile) PvcsSystem.getSystem().addInterface(new VmServicesFile());
        adb = svc.getVmSvcAccessDb();
        db = new File(tmp.getRoot(), "access.db").getPath();
        // AccessDB names the database file; this configuration has no AccessControl line, unlike
        // the secure.cfg that some tests switch to.
        project = config("project.cfg", "AccessDB = " + db);
        // what CreateProjectDB does: a new database with its creator as superuser
        VmsContext creator = new BaseVmsContext("admin", "secret", null, true, null);
        VmCreateCmdOptions create = new VmCreateCmdOptions();
        create.setNewFileName(db);
        // The creator context has no configuration, so the new file name alone says where the
        // database goes.
        adb.createFromDefault(creator, create);
    }

    private ConfigInfo[] config(String name, String... lines) throws Exception
    {
        File f = new File(tmp.getRoot(), name);
        // Lines are joined with \n and given a final newline, written as US-ASCII; an existing
        // file of the same name is overwritten.
        Files.write(f.toPath(), String.join("\n", lines).concat("\n").getBytes(StandardCharsets.US_ASCII));
        return new ConfigInfo[] { new ConfigInfo(f.getPath(), false) };
    }

    private VmsContext context(String user, String password)
    {
        // Reads project at call time, so a context made after a test replaces project sees the new
        // configuration.
        return new BaseVmsContext(user, password, project, true, null);
    }

    /** What AddUser and DeleteUser do: open the security settings, change them, save them. */
    private ConfigureSecurity open() throws Exception
    {
        // Opens as admin with the password set in setUp, the superuser created there.
        ConfigureSecurityOpenCmdOptions opts = new ConfigureSecurityOpenCmdOptions(true);
        opts.setAccessDbPath(db);
        return adb.configureSecurityOpen(context("admin", "secret"), opts);
    }

    private void save(ConfigureSecurity cs) throws Exception
    {
        // The save options wrap the edited settings object itself.
        ConfigureSecurityCmdOptions opts = new ConfigureSecurityCmdOptions(cs);
        opts.setAccessDbPath(db);
        adb.configureSecuritySave(context("admin", "secret"), opts);
    }

    private static List<Object> list(Enumeration e)
    {
        // Collections.list keeps enumeration order, so the comparisons below also check the order
        // of names.
        return Collections.list(e);
    }

    /** alice holds the privilege set Developer (check in), bob is in group devs (lock) and may get. */
    private void addUsers() throws Exception
    {
        ConfigureSecurity cs = open();
        cs.createPrivilegeSet("Developer");
        cs.getPrivilegeSetInfo("Developer").addPrivilege("PUT");
        cs.getPrivilegeSetInfo("Developer").addPromotionGroup("DEV");
        cs.createUser("alice");
        UserInfo alice = cs.getUserInfo("alice");
        alice.setPassword("apw");
        // alice is given the set in lower case though it was created as Developer; the privilege
        // test still expects the set's PUT to reach her.
        alice.addPrivilege("developer");
        cs.createUser("bob");
        cs.getUserInfo("bob").setPassword("bpw");
        cs.getUserInfo("bob").addPrivilege("GET");
        // carol gets no password, and the privilege test gives her an empty one.
        cs.createUser("carol");
        cs.getUserInfo("carol").addPrivilege("UNLIMITED");
        cs.createGroup("devs");
        cs.getGroupInfo("devs").addUserMember("bob");
        cs.getGroupInfo("devs").addPrivilege("LOCK");
        // One save writes all the users, the group and the set together.
        save(cs);
    }

    @Test
    public void addedUsersGroupAndPrivilegeSetAreReadBackFromTheFile() throws Exception
    {
        addUsers();

        ConfigureSecurity cs = open();
        // Users come back in this order, with admin from setUp first.
        assertEquals(Arrays.asList("admin", "alice", "bob", "carol"), list(cs.getUsers()));
        // The creator holds SUPERUSER without it being granted here.
        assertEquals(Arrays.asList("SUPERUSER"), list(cs.getUserInfo("admin").getPrivileges()));
        assertEquals(Arrays.asList("developer"), list(cs.getUserInfo("alice").getPrivileges()));
        assertEquals(Arrays.asList("devs"), list(cs.getGroups()));
        assertEquals(Arrays.asList("bob"), list(cs.getGroupInfo("devs").getUserMembers()));
        assertEquals(Arrays.asList("LOCK"), list(cs.getGroupInfo("devs").getPrivileges()));
        assertEquals(Arrays.asList("PUT"), list(cs.getPrivilegeSetInfo("Developer").getPrivileges()));
        assertEquals(Arrays.asList("DEV"), list(cs.getPrivilegeSetInfo("Developer").getPromotionGroups()));

        // The whole file is read as text to check that neither alice's password nor admin's
        // appears in it literally.
        String text = new String(Files.readAllBytes(new File(db).toPath()), StandardCharsets.UTF_8);
        assertFalse("passwords are not kept in clear", text.contains("apw") || text.contains("secret"));
    }

    @Test
    public void deletedUserIsGoneAfterSave() throws Exception
    {
        addUsers();
        ConfigureSecurity cs = open();
        cs.deleteUser("bob");
        save(cs);

        cs = open();
        assertEquals(Arrays.asList("admin", "alice", "carol"), list(cs.getUsers()));
        // Deleting bob also empties devs, the group he was the only member of.
        assertFalse(cs.getGroupInfo("devs").hasUserMembers());
        // The service's isUser agrees with the saved deletion.
        assertFalse(adb.isUser(context("admin", "secret"), "bob"));
    }

    /** A user's privileges come from his own list, privilege sets, composites and his groups. */
    @Test
    public void privilegesComeThroughSetsCompositesAndGroups() throws Exception
    {
        addUsers();
        // Named privileges are expanded to core ones: the set's PUT gives alice PUTTRUNK.
        Hashtable alice = adb.getUserCorePrivileges(context("alice", "apw"));
        assertEquals(Boolean.TRUE, alice.get("PUTTRUNK"));
        // A privilege not held maps to Boolean.FALSE, not to null.
        assertEquals(Boolean.FALSE, alice.get("LOCKTIP"));
        Hashtable bob = adb.getUserCorePrivileges(context("bob", "bpw"));
        // LOCKTIP reaches bob through the devs group, and GETNONTIP comes from his own GET.
        assertEquals(Boolean.TRUE, bob.get("LOCKTIP"));
        assertEquals(Boolean.TRUE, bob.get("GETNONTIP"));
        assertEquals(Boolean.FALSE, bob.get("PUTTRUNK"));
        Hashtable carol = adb.getUserCorePrivileges(context("carol", ""));
        // UNLIMITED grants lock and branch check-in but not SUPERUSER.
        assertEquals(Boolean.TRUE, carol.get("LOCKTIP"));
        assertEquals(Boolean.TRUE, carol.get("PUTBRANCH"));
        assertEquals(Boolean.FALSE, carol.get("SUPERUSER"));
        Hashtable admin = adb.getUserCorePrivileges(context("admin", "secret"));
        // SUPERUSER gives DELETEREVTIP yet leaves NOPROMOTE false.
        assertEquals(Boolean.TRUE, admin.get("DELETEREVTIP"));
        assertEquals(Boolean.FALSE, admin.get("NOPROMOTE"));
    }

    /** The login check: the password a user was saved with passes, a wrong one is refused. */
    @Test
    public void loginWithWrongPasswordIsRefused() throws Exception
    {
        addUsers();
        // From here on, new contexts carry a configuration with AccessControl on.
        project = config("secure.cfg", "AccessControl", "AccessDB = " + db);
        // saved again without its password being read, alice keeps it
        ConfigureSecurity cs = open();
        cs.getUserInfo("alice").addPrivilege("GET");
        save(cs);
        // The right password returns without an exception; there is no result to check.
        adb.isUserValid(context("admin", "secret"), "alice", "apw");
        try {
            // bpw is bob's password, not alice's, and must be refused.
            adb.isUserValid(context("admin", "secret"), "alice", "bpw");
            fail("a wrong password was accepted");
        } catch (VmInvalidPasswordForUserInAccessDBException expected) {
        }
    }

    @Test
    public void checkInUnderAccessControlNeedsThePrivilege() throws Exception
    {
        addUsers();
        // Access control is on before the archive is created, and the create still succeeds as
        // admin.
        project = config("secure.cfg", "AccessControl", "AccessDB = " + db);
        VmSvcArchive arc = svc.getVmSvcArchive();
        File work = new File(tmp.getRoot(), "hello.c");
        String archive = new File(tmp.getRoot(), "hello.c-arc").getPath();
        CreateArchiveCmdOptions create = new CreateArchiveCmdOptions();
        create.setFileName(archive);
        create.setWorkFileName(work.getPath());
        create.setDescription("greeting");
        create.setPrompt(false);
        arc.create(context("admin", "secret"), create);

        Files.write(work.toPath(), "hello\n".getBytes(StandardCharsets.US_ASCII));
        CheckInCmdOptions in = new CheckInCmdOptions();
        in.setComputedWorkItem(new WorkPath(work.getPath()));
        in.setChangeDescription("first");
        in.setNoPrompts(true);
        try {
            // bob holds GET and, through devs, LOCK, but no check-in privilege.
            arc.checkIn(context("bob", "bpw"), archive, in);
            fail("bob checked in without the privilege");
        } catch (VmAccessViolationException expected) {
            // The exception names the archive that was refused.
            assertEquals(archive, expected.getArchiveName());
        }
        // The refused check in left no revision behind; alice's check in with the same options
        // then adds the first one.
        assertEquals(0, revisions(archive));
        arc.checkIn(context("alice", "apw"), archive, in);
        assertEquals(1, revisions(archive));
    }

    private static int revisions(String archive) throws Exception
    {
        // Counts the revision entries the Java archive reader finds in the file, using default
        // RevInfoFlags.
        return Collections.list(new PureJavaArchiveFile(new PvcsFile(archive)).getRevisionInfo(new RevInfoFlags())).size();
    }
}
