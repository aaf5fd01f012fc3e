/*
 * Drives the file-based version manager services against configuration files written into a
 * class-wide temporary folder. One VmServicesFile is registered with the system before any test
 * runs, and each test reaches its configuration, archive, event, access-database or
 * installation-settings service through it. Most tests build a context naming one configuration
 * file and read typed items through getValue. Some open the file as a project, change items, save
 * and close, then compare the text written back. The rest cover the journal date-range check, the
 * promotion model, parse-error events, stored installation settings, the login source and the
 * journalling of a check-in.
 */
package pvcs.vm.services.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pvcs.system.PvcsSystem;
import pvcs.vm.param.BaseVmsContext;
import pvcs.vm.param.ConfigInfo;
import pvcs.vm.param.ConfigItemBoolValue;
import pvcs.vm.param.ConfigItemCharValue;
import pvcs.vm.param.ConfigItemIntValue;
import pvcs.vm.param.ConfigItemIntegerValueList;
import pvcs.vm.param.ConfigItemStringList;
import pvcs.vm.param.ConfigItemStringValue;
import pvcs.vm.param.ConfigItemSuffixValueList;
import pvcs.vm.param.ConfigLineEvent;
import pvcs.vm.param.ConfigListener;
import pvcs.vm.param.ConfigureProject;
import pvcs.vm.param.ConfigureProjectOpenCmdOptions;
import pvcs.vm.param.ConfigureProjectSaveCloseCmdOptions;
import pvcs.vm.param.PromotionModel;
import pvcs.vm.param.VmInvalidDateException;
import pvcs.vm.param.VmsContext;
import pvcs.vm.services.VmSvcConfig;

/**
 * The engine's configuration files, promotion model and installation settings, through the version
 * manager's service layer (VmServicesFile), behind the licence check.
 */
public class ConfigEngineTest
{
    /**
     * A class rule, so the folder and every file written into it last for the whole class; each
     * test writes under its own file name so tests do not overwrite one another.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set once in services() before the first test and used by every test.
     */
    private static VmServicesFile svc;

    @BeforeClass
    public static void services()
    {
        // The result of addInterface is cast back to VmServicesFile so the tests can call its
        // typed service getters.
        svc = (VmServicesFile) PvcsSystem.getSystem().addInterface(new VmServicesFile());
    }

    private static VmsContext context(File cfg)
    {
        // Each call builds a new context over a single configuration entry for the given path, so
        // a context made after a save is a different object from the one used for the edit.
        return new BaseVmsContext("alice", "", new ConfigInfo[] { new ConfigInfo(cfg.getPath(), false) }, false, null);
    }

    private static File cfg(String name, String... lines) throws Exception
    {
        // Files are resolved against the class rule's folder, so a name used twice in this class
        // would overwrite the earlier file.
        File f = new File(tmp.getRoot(), name);
        // The lines are joined with newlines and one more is added, so the file always ends in a
        // line break: cfg("x.cfg", "A", "B") writes "A\nB\n"; getBytes uses the platform default
        // charset.
        Files.write(f.toPath(), String.join("\n", lines).concat("\n").getBytes());
        return f;
    }

    @Test
    public void loadsDirectivesOfEachKindAndWritesAChangeBack() throws Exception
    {
        // One line for each directive form: bare flags, name = value lines for string, integer and
        // character values, a directive followed by a list of words, per-suffix directives, a
        // quoted value, and a conditional block whose branch is picked when the file is read.
        File f = cfg("p.cfg",
            "# project",
            "AccessControl",
            "NoBranchWarn",
            "Journal = /tmp/j.vcs",
            "SemaphoreRetry = 4",
            "PathSeparator = \\",
            "LogIn VLOGIN Host(Unlimited)",
            "ArchiveSuffix +-arc",
            "ArchiveSuffix .c ??v",
            "ExpandKeywords .java",
            "NoExpandKeywords .txt",
            "CommentPrefix .sh = \"# \"",
            "%if \"$(MerantVer)\" >= \"v6.5.00\"",
            "Owner = alice",
            "%else",
            "Owner = nobody",
            "%endif",
            "Disallow AccessDB");
        VmSvcConfig config = svc.getVmSvcConfig();
        VmsContext ctx = context(f);

        // Each read passes the context and a numeric item id and casts the result to the value
        // class the test expects for that id; a mismatch fails the test with a ClassCastException.
        assertTrue(((ConfigItemBoolValue) config.getValue(ctx, 86, false)).getValue());
        assertFalse(((ConfigItemBoolValue) config.getValue(ctx, 4, false)).getValue());
        assertEquals("/tmp/j.vcs", ((ConfigItemStringValue) config.getValue(ctx, 44, false)).getValue());
        assertEquals(4, ((ConfigItemIntValue) config.getValue(ctx, 21, false)).getValue());
        assertEquals('\\', ((ConfigItemCharValue) config.getValue(ctx, 29, false)).getValue());
        // Every word after the directive name is kept as a separate value, in file order.
        assertEquals(new Vector<>(java.util.Arrays.asList("VLOGIN", "Host(Unlimited)")),
            Collections.list(((ConfigItemStringList) config.getValue(ctx, 54, false)).getValues()));
        // The first ArchiveSuffix line names no extension and is looked up under "?"; the second
        // maps extension c, written in the file with its leading dot, to ??v.
        ConfigItemSuffixValueList suffixes = (ConfigItemSuffixValueList) config.getValue(ctx, 31, false);
        assertEquals("+-arc", suffixes.getValue("?"));
        assertEquals("??v", suffixes.getValue("c"));
        // Both keyword directives fill one suffix list, with TRUE for an ExpandKeywords extension
        // and FALSE for a NoExpandKeywords one.
        ConfigItemSuffixValueList keywords = (ConfigItemSuffixValueList) config.getValue(ctx, 53, false);
        assertEquals(Boolean.TRUE, keywords.getValue("java"));
        assertEquals(Boolean.FALSE, keywords.getValue("txt"));
        assertEquals("# ", ((ConfigItemSuffixValueList) config.getValue(ctx, 57, false)).getValue("sh"));
        // The %if branch is the one taken when this file is read, so the %else value never reaches
        // the item.
        assertEquals("alice", ((ConfigItemStringValue) config.getValue(ctx, 42, false)).getValue());
        // This list is looked up by a numeric key rather than by a suffix name.
        assertEquals(Integer.valueOf(1), ((ConfigItemIntegerValueList) config.getValue(ctx, 56, false)).getValue(46));

        // Open, change, save, then close; save and close each get a fresh options object wrapping
        // the same project.
        ConfigureProject project = config.configureProjectOpen(ctx, new ConfigureProjectOpenCmdOptions(true));
        project.setItemValue(42, "bob");
        // The delimited list uses ; as its separator, and a single element comes out as one plain
        // VCSDir line, as checked below.
        project.setItemValue(49, new pvcs.util.DelimitedStringList("/srv/arc/*", ";"));   // as CreateProjectDB does
        config.configureProjectSave(new ConfigureProjectSaveCloseCmdOptions(project));
        config.configureProjectClose(new ConfigureProjectSaveCloseCmdOptions(project));

        // The written file must hold the changed value, keep an untouched line as it was, and gain
        // a line for an item the file never had.
        String text = new String(Files.readAllBytes(f.toPath()));
        assertTrue(text, text.contains("Owner = bob\n"));
        assertTrue(text, text.contains("Journal = /tmp/j.vcs\n"));
        assertTrue(text, text.contains("VCSDir = /srv/arc/*\n"));
        // A new context reads the saved file again and sees the new value.
        assertEquals("bob", ((ConfigItemStringValue) config.getValue(context(f), 42, false)).getValue());
    }

    @Test
    public void savedItemsKeepTheirPlaceInIfBlocks() throws Exception
    {
        // In the first block the Owner line is in the taken branch, and its SemaphoreRetry line is
        // in the untaken %else. In the second block the SemaphoreRetry line is in the %else, which
        // is the branch taken.
        File f = cfg("if.cfg", "%if \"a\" == \"a\"", "Owner = alice", "%else", "SemaphoreRetry = 7", "%endif",
            "%if \"a\" == \"b\"", "%else", "SemaphoreRetry = 7", "%endif");
        VmSvcConfig config = svc.getVmSvcConfig();
        ConfigureProject project = config.configureProjectOpen(context(f), new ConfigureProjectOpenCmdOptions(true));
        project.setItemValue(42, "bob");
        project.setItemValue(21, Integer.valueOf(5));
        project.setItemValue(2, Boolean.TRUE);
        config.configureProjectSave(new ConfigureProjectSaveCloseCmdOptions(project));
        config.configureProjectClose(new ConfigureProjectSaveCloseCmdOptions(project));
        // Each changed item is rewritten on the line it was read from inside the taken branch,
        // while the copy in the untaken branch keeps 7. The boolean set to TRUE, absent from the
        // file, is appended after the last %endif as the bare line WriteProtect, followed by the
        // final newline.
        assertEquals(String.join("\n", "%if \"a\" == \"a\"", "Owner = bob", "%else", "SemaphoreRetry = 7", "%endif",
            "%if \"a\" == \"b\"", "%else", "SemaphoreRetry = 5", "%endif", "WriteProtect\n"),
            new String(Files.readAllBytes(f.toPath())));
    }

    @Test
    public void journalWithTheEndBeforeTheBeginIsRefused() throws Exception
    {
        File journal = tmp.newFile("range.vcs");
        Date begin = new Date();
        try {
            // The end date is exactly one day (86400000 ms) before the begin date, so the range is
            // reversed; the filter vectors are left empty.
            svc.getVmSvcArchive().journal(context(cfg("range.cfg", "NoAccessControl")), journal.getPath(), begin,
                new Date(begin.getTime() - 86400000L), new Vector(), new Vector(), new Vector(),
                new pvcs.workitem.WorkPath(new File(tmp.getRoot(), "range.txt").getPath()), new pvcs.vm.param.JournalFlags());
            // Reached only if journal returns normally; only VmInvalidDateException is caught, so
            // any other exception also fails the test.
            fail("a range that ends before it begins was listed");
        } catch (VmInvalidDateException expected) {
        }
    }

    @Test
    public void promotionModelKeepsItsGroupsAndOrder() throws Exception
    {
        // DEV promotes to TEST, and both TEST and QA promote to PROD, so PROD is the top of a tree
        // in which it has two children.
        File f = cfg("promo.cfg", "Promote DEV TEST", "Promote TEST PROD", "Promote QA PROD");
        VmSvcConfig config = svc.getVmSvcConfig();
        VmsContext ctx = context(f);
        // Read as a suffix list, each group maps to the group it promotes to.
        ConfigItemSuffixValueList model = (ConfigItemSuffixValueList) config.getValue(ctx, 55, false);
        assertEquals("TEST", model.getValue("DEV"));
        assertEquals("PROD", model.getValue("QA"));

        ConfigureProject project = config.configureProjectOpen(ctx, new ConfigureProjectOpenCmdOptions(false));
        // The model is taken from the open project and is still read after the close below.
        PromotionModel promotion = (PromotionModel) project.getItemValue(55);
        config.configureProjectClose(new ConfigureProjectSaveCloseCmdOptions(project));
        assertEquals("PROD", promotion.getTopNodeName());
        assertEquals("TEST", promotion.getParentNode("DEV").getNodeName());
        // PROD's sub nodes are TEST and QA, so the count is 2.
        assertEquals(2, Collections.list(promotion.getNodeByName("PROD").getSubNodes()).size());
    }

    @Test
    public void unknownDirectiveIsReportedAndSkipped() throws Exception
    {
        File f = cfg("bad.cfg", "AutoCreate", "FrobnicateArchives", "NoCheckLock");
        Vector<ConfigLineEvent> errors = new Vector<>();
        // A dynamic proxy stands in for ConfigListener: it records only configError events and
        // returns null for every call.
        svc.getVmSvcEvents().addConfigListener((ConfigListener) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class[] { ConfigListener.class }, (p, m, a) -> {
                if (m.getName().equals("configError"))
                    errors.add((ConfigLineEvent) a[0]);
                return null;
            }));
        VmSvcConfig config = svc.getVmSvcConfig();
        VmsContext ctx = context(f);

        // Reading an item parses the file, and the assertions right after this call rely on the
        // error event having been delivered during it.
        assertTrue(((ConfigItemBoolValue) config.getValue(ctx, 7, false)).getValue());
        assertEquals(1, errors.size());
        // Line numbers count from 1, so the unknown directive on the second line is reported as 2.
        assertEquals(2, errors.get(0).getConfigLineNumber());
        assertEquals(f.getPath(), errors.get(0).getConfigFileName());
        assertEquals("FrobnicateArchives", errors.get(0).getConfigLine());
    }

    @Test
    public void installationSettingsAreStored() throws Exception
    {
        File stamp = new File(tmp.getRoot(), "vconfig.dat");
        // The settings path is set before the service is obtained, so the settings go to a file in
        // the temporary folder.
        new pvcs.vm.vms.GlobalItems().setVconfigPath(stamp.getPath());
        pvcs.vm.services.VmSvcVConfig vconfig = svc.getVmSvcVConfig();
        vconfig.setMasterConfigFileName("/srv/master.cfg");
        vconfig.setLanguage("en");
        // The second value set must replace the first.
        vconfig.setLanguage("de");
        assertEquals("/srv/master.cfg", vconfig.getMasterConfigFileName());
        assertEquals("de", vconfig.getLanguage());
        // A setting never stored reads back as an empty string, not null.
        assertEquals("", vconfig.getAccessDbName());
    }

    // ImportPdb (pcli) creates the project database, then logs in to it, and the licence client
    // refuses that login. Its engine work comes before the refusal: with the context of the new
    // root project (no configuration list, access control on), the login asks for the login source
    // (VmLoginAdaptor.getLoginSourceName) and the access database's users (VmCmdSet.getAccessDbUserId,
    // which takes a VmException as "no such user" and goes on to the licence check).
    @Test
    public void importPdbOnAValidInputFile() throws Exception
    {
        VmsContext ctx = new BaseVmsContext("", "", new ConfigInfo[0], true, null);
        ctx.setIgnoreAccessControl(VmsContext.ACCESSCONTROL_ON);
        // For this context the login source is expected to be HOST.
        assertEquals("HOST", pvcs.vm.VmLoginAdaptor.getLoginSourceName(svc, ctx));
        try {
            svc.getVmSvcAccessDb().getUsers(ctx);
            fail("no access database is named");
        } catch (pvcs.vm.param.VmException e) {
            // The exact message text is part of the check.
            assertEquals("The access control database was not specified.", e.getMessage());
        }
    }

    @Test
    public void checkInIsJournalledWhenTheConfigurationNamesAJournal() throws Exception
    {
        // The property is pointed at an empty file for this test and restored in the finally
        // block, or cleared if it was unset, so later tests see the value they started with.
        String ini = System.getProperty("islv.ini");
        System.setProperty("islv.ini", tmp.newFile("islv.ini").getPath());
        try {
            // The journal file is only named, not created; the configuration's Journal line points
            // at it so the check-in can be listed from it.
            File journal = new File(tmp.getRoot(), "journal.vcs"), report = new File(tmp.getRoot(), "report.txt");
            File work = new File(tmp.getRoot(), "j.c");
            String archive = new File(tmp.getRoot(), "j.c-arc").getPath();
            VmsContext ctx = new BaseVmsContext("alice", "", new ConfigInfo[] {
                new ConfigInfo(cfg("journal.cfg", "NoAccessControl", "Journal = " + journal.getPath()).getPath(), false) }, true, null);
            pvcs.vm.services.VmSvcArchive arc = svc.getVmSvcArchive();
            pvcs.vm.param.CreateArchiveCmdOptions create = new pvcs.vm.param.CreateArchiveCmdOptions();
            create.setFileName(archive);
            create.setWorkFileName(work.getPath());
            create.setDescription("journalled");
            create.setPrompt(false);
            // The archive is created first and the work file written afterwards, so the revision
            // checked in holds the single line "one".
            arc.create(ctx, create);
            Files.write(work.toPath(), "one\n".getBytes());
            pvcs.vm.param.CheckInCmdOptions in = new pvcs.vm.param.CheckInCmdOptions();
            in.setComputedWorkItem(new pvcs.workitem.WorkPath(work.getPath()));
            in.setChangeDescription("first text");
            in.setNoPrompts(true);
            arc.checkIn(ctx, archive, in);

            // Null begin and end dates leave the range open; the user and action vectors name a
            // single user and the put action, and the listing is written to the report path.
            arc.journal(ctx, journal.getPath(), null, null, new Vector(), new Vector(Collections.singleton("alice")),
                new Vector(Collections.singleton("put")), new pvcs.workitem.WorkPath(report.getPath()),
                new pvcs.vm.param.JournalFlags());
            String listed = new String(Files.readAllBytes(report.toPath()));
            // A listed entry is tab-separated: user, action, archive path, revision 1.0 and the
            // change description; whatever comes before the user is not checked.
            assertTrue(listed, listed.contains("\talice\tput\t" + archive + "\t1.0\tfirst text\n"));
            // The archive's creation must not appear in this listing.
            assertFalse(listed, listed.contains("\tcreate\t"));
        } finally {
            if (ini == null)
                System.clearProperty("islv.ini");
            else
                System.setProperty("islv.ini", ini);
        }
    }
}
