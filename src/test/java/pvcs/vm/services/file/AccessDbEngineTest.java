package pvcs.vm.services.file;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pvcs.system.PvcsSystem;
import pvcs.vm.param.AccessDatabaseUserInfo;
import pvcs.vm.param.AccessDbUserInfoCmdOptions;
import pvcs.vm.param.BaseVmsContext;
import pvcs.vm.param.ConfigureSecurity;
import pvcs.vm.param.ConfigureSecurityCmdOptions;
import pvcs.vm.param.ConfigureSecurityOpenCmdOptions;
import pvcs.vm.param.UserInfo;
import pvcs.vm.param.VmCreateCmdOptions;
import pvcs.vm.param.VmsContext;
import pvcs.vm.services.VmSvcAccessDb;

/**
 * The access database of the archive engine, behind the licence check at the service layer:
 * users, groups and privilege sets written as AddUser and DeleteUser write them, read back, and
 * the privilege checks made with them.
 */
public class AccessDbEngineTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private VmSvcAccessDb adb;
    private String db;

    @Before
    public void setUp() throws Exception
    {
        VmServicesFile svc = (VmServicesFile) PvcsSystem.getSystem().addInterface(new VmServicesFile());
        adb = svc.getVmSvcAccessDb();
        db = new File(tmp.getRoot(), "access.db").getPath();
        VmCreateCmdOptions create = new VmCreateCmdOptions();
        create.setNewFileName(db);
        adb.createFromDefault(context("admin", "secret"), create);
    }

    private static VmsContext context(String user, String password)
    {
        VmsContext ctx = new BaseVmsContext(user, password, null, true, null);
        ctx.setIgnoreAccessControl(VmsContext.ACCESSCONTROL_OFF);
        return ctx;
    }

    private ConfigureSecurity open() throws Exception
    {
        ConfigureSecurityOpenCmdOptions opts = new ConfigureSecurityOpenCmdOptions(true);
        opts.setAccessDbPath(db);
        return adb.configureSecurityOpen(context("admin", "secret"), opts);
    }

    private void save(ConfigureSecurity cs) throws Exception
    {
        ConfigureSecurityCmdOptions opts = new ConfigureSecurityCmdOptions(cs);
        opts.setAccessDbPath(db);
        adb.configureSecuritySave(context("admin", "secret"), opts);
    }

    private static Vector<String> list(java.util.Enumeration e)
    {
        return new Vector<String>(Collections.list(e));
    }

    /** What AddUser does for two users, plus a privilege set and a group holding one of them. */
    private void addUsers() throws Exception
    {
        ConfigureSecurity cs = open();
        cs.createPrivilegeSet("Developer");
        cs.getPrivilegeSetInfo("Developer").addPrivilege("PUT");
        cs.getPrivilegeSetInfo("Developer").addPromotionGroup("DEV");
        cs.createUser("alice");
        UserInfo alice = cs.getUserInfo("alice");
        alice.setPassword("apw");
        alice.addPrivilege("developer");
        cs.createUser("bob");
        cs.getUserInfo("bob").setPassword("bpw");
        cs.getUserInfo("bob").addPrivilege("GET");
        cs.createGroup("devs");
        cs.getGroupInfo("devs").addUserMember("bob");
        cs.getGroupInfo("devs").addPrivilege("LOCK");
        save(cs);
    }

    @Test
    public void addedUsersGroupAndPrivilegeSetAreReadBackFromTheFile() throws Exception
    {
        addUsers();

        ConfigureSecurity cs = open();
        assertEquals(Arrays.asList("admin", "alice", "bob"), list(cs.getUsers()));
        assertEquals(Collections.singletonList("developer"), list(cs.getUserInfo("alice").getPrivileges()));
        assertEquals(Collections.singletonList("SUPERUSER"), list(cs.getUserInfo("admin").getPrivileges()));
        assertEquals(Collections.singletonList("devs"), list(cs.getGroups()));
        assertEquals(Collections.singletonList("bob"), list(cs.getGroupInfo("devs").getUserMembers()));
        assertEquals(Collections.singletonList("LOCK"), list(cs.getGroupInfo("devs").getPrivileges()));
        assertEquals(Collections.singletonList("PUT"), list(cs.getPrivilegeSetInfo("Developer").getPrivileges()));
        assertEquals(Collections.singletonList("DEV"), list(cs.getPrivilegeSetInfo("Developer").getPromotionGroups()));

        String text = new String(Files.readAllBytes(new File(db).toPath()), "UTF-8");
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
        assertEquals(Arrays.asList("admin", "alice"), list(cs.getUsers()));
        assertFalse(cs.getGroupInfo("devs").hasUserMembers());
    }
}
