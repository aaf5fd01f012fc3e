/*
 * Drives VmSvcArchive through one archive, hello.c-arc, and one work file, hello.c, in a temporary
 * folder. Each test creates the archive and checks in text, then labels, locks, promotes, deletes
 * or logs revisions. After each job the archive is read back through a new PureJavaArchiveFile, or
 * checked out to out.c, so the assertions see what the job wrote to disk. setUp points islv.ini at
 * an empty file in the folder, and tearDown restores the property's earlier value. All jobs run as
 * alice through ctx, which has no configuration unless a promotion test replaces it.
 */
package pvcs.vm.services.file;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pvcs.io.file.PvcsFile;
import pvcs.system.PvcsSystem;
import pvcs.vm.param.BaseVmsContext;
import pvcs.vm.param.CheckInCmdOptions;
import pvcs.vm.param.CheckInInfo;
import pvcs.vm.param.CheckOutCmdOptions;
import pvcs.vm.param.CheckOutInfo;
import pvcs.vm.param.AssignToPromoGroupCmdOptions;
import pvcs.vm.param.AssignVersionLabelCmdOptions;
import pvcs.vm.param.ConfigInfo;
import pvcs.vm.param.CreateArchiveCmdOptions;
import pvcs.vm.param.DeleteRevisionCmdOptions;
import pvcs.vm.param.LockInfo;
import pvcs.vm.param.LockRevisionCmdOptions;
import pvcs.vm.param.LogCmdOptions;
import pvcs.vm.param.PromoteCmdOptions;
import pvcs.vm.param.RemoveVersionLabelCmdOptions;
import pvcs.vm.param.RenameVersionLabelCmdOptions;
import pvcs.vm.param.UnlockRevisionCmdOptions;
import pvcs.vm.param.VmInvalidPromotionException;
import pvcs.vm.param.RevInfo;
import pvcs.vm.param.RevInfoFlags;
import pvcs.vm.param.VmNoSuchVersionLabelInArchiveException;
import pvcs.vm.param.VmsContext;
import pvcs.vm.services.VmSvcArchive;
import pvcs.vm.vms.file.PureJavaArchiveFile;
import pvcs.workitem.WorkPath;

/**
 * The archive engine's jobs at the service layer (behind the licence check): VmServicesFile added
 * to PvcsSystem, a BaseVmsContext, VmSvcArchive. Each job reads the archive back through the Java
 * reader, PureJavaArchiveFile.
 */
public class ArchiveEngineTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String ini;
    private VmSvcArchive arc;
    private VmsContext ctx;
    private File work;
    private String archive;

    @Before
    public void setUp() throws Exception
    {
        // the file layer reads its settings from the user's ini file; the system property names it
        ini = System.getProperty("islv.ini");
        System.setProperty("islv.ini", tmp.newFile("islv.ini").getPath());
        VmServicesFile svc = (VmServicesFile) PvcsSystem.getSystem().addInterface(new VmServicesFile());
        arc = svc.getVmSvcArchive();
        // User alice, with an empty password and no configuration files.
        ctx = new BaseVmsContext("alice", "", null, true, null);
        work = new File(tmp.getRoot(), "hello.c");
        archive = new File(tmp.getRoot(), "hello.c-arc").getPath();
    }

    @After
    public void tearDown()
    {
        // System.setProperty rejects a null value, so an unset property is cleared instead.
        if (ini == null)
            System.clearProperty("islv.ini");
        else
            System.setProperty("islv.ini", ini);
    }

    private void create() throws Exception
    {
        CreateArchiveCmdOptions create = new CreateArchiveCmdOptions();
        create.setFileName(archive);
        create.setWorkFileName(work.getPath());
        create.setDescription("greeting");
        create.setPrompt(false);
        // create only makes the archive; revisions begin with the first checkIn.
        arc.create(ctx, create);
    }

    private CheckInInfo checkIn(String text, String description) throws Exception
    {
        // Overwrites the work file with the given text, as US-ASCII, before each check in.
        Files.write(work.toPath(), text.getBytes(StandardCharsets.US_ASCII));
        CheckInCmdOptions in = new CheckInCmdOptions();
        in.setComputedWorkItem(new WorkPath(work.getPath()));
        in.setChangeDescription(description);
        // No prompts, so the check in runs without asking for input.
        in.setNoPrompts(true);
        return arc.checkIn(ctx, archive, in);
    }

    private String checkOut(String revision) throws Exception
    {
        File out = new File(tmp.getRoot(), "out.c");
        // Removed first, so the file read below can only come from this check out.
        out.delete();
        CheckOutCmdOptions opts = new CheckOutCmdOptions();
        opts.setComputedWorkItem(new WorkPath(out.getPath()));
        // A null revision checks out the trunk tip; labels and promotion group names are passed
        // here as well.
        opts.setRevision(revision);
        CheckOutInfo info = arc.checkOut(ctx, archive, opts);
        assertNotNull(info);
        // Read as US-ASCII, the encoding the texts were written in.
        return new String(Files.readAllBytes(out.toPath()), StandardCharsets.US_ASCII);
    }

    /** An archive with revisions 1.0 and 1.1 and the label REL1 on 1.0. */
    private void createWithTwoRevisionsAndLabel() throws Exception
    {
        create();
        checkIn("hello\n", "first");
        checkIn("hello\nworld\n", "second");
        AssignVersionLabelCmdOptions label = new AssignVersionLabelCmdOptions();
        label.setVersionLabel("REL1");
        label.setRevision("1.0");
        arc.assignVersionLabel(ctx, archive, label);
    }

    private PureJavaArchiveFile reader()
    {
        // A new reader each time, so every call sees the archive as it now is on disk.
        return new PureJavaArchiveFile(new PvcsFile(archive));
    }

    private List<String> revisions() throws Exception
    {
        List<String> revs = new ArrayList<String>();
        // Collects the revision numbers in the order the reader enumerates them.
        for (Enumeration e = reader().getRevisionInfo(new RevInfoFlags()); e.hasMoreElements();)
            revs.add(((RevInfo) e.nextElement()).getRevisionNumber());
        return revs;
    }

    @Test
    public void createCheckInTwiceAndCheckOutEachRevision() throws Exception
    {
        // computeArchiveName adds -arc to the work file name, matching the archive path every test
        // uses.
        assertEquals("hello.c-arc", arc.computeArchiveName(ctx, "hello.c"));
        create();
        // Numbering starts at 1.0 on the trunk, and the next check in gives 1.1.
        assertEquals("1.0", checkIn("hello\n", "first").getRevision());
        assertEquals("1.1", checkIn("hello\nworld\n", "second").getRevision());

        assertEquals("hello\n", checkOut("1.0"));
        assertEquals("hello\nworld\n", checkOut("1.1"));
        assertEquals("hello\nworld\n", checkOut(null));

        PureJavaArchiveFile r = reader();
        assertEquals("hello.c", new File(r.getWorkitemName()).getName());
        assertEquals("greeting", r.getWorkitemDescription());
        // The tip size is the byte length of hello\nworld\n: 6 + 6 = 12.
        assertEquals(Integer.valueOf(12), r.getTrunkTipSize());
        assertEquals(2, r.getArchiveInfo().getRevisionCount());
        assertTrue(revisions().contains("1.0"));
        assertTrue(revisions().contains("1.1"));
        assertEquals("second", r.getRevisionDetail("1.1").getChangeDescription());
    }

    @Test
    public void checkOutOfALabelTheArchiveLacksFails() throws Exception
    {
        create();
        checkIn("hello\n", "first");
        try {
            checkOut("NOSUCH");
            fail("checked out a label the archive lacks");
        } catch (VmNoSuchVersionLabelInArchiveException e) {
            // The failed check out left the archive with its one revision.
            assertEquals(1, revisions().size());
        }
    }

    @Test
    public void lockThenUnlock() throws Exception
    {
        create();
        checkIn("hello\n", "first");
        LockRevisionCmdOptions lock = new LockRevisionCmdOptions();
        lock.setRevision("1.0");
        lock.setLockDescription("fixing");
        // lockRevision returns the revision it locked.
        assertEquals("1.0", arc.lockRevision(ctx, archive, lock));
        assertTrue(reader().isLockedByUser("alice"));
        LockInfo info = (LockInfo) arc.getLockInfo(archive, "1.0", null).nextElement();
        // The lock's proposed revision is 1.1, one past the locked 1.0 on the trunk.
        assertEquals("1.1", info.getProposedRevision());
        assertEquals("fixing", info.getDescription());

        UnlockRevisionCmdOptions unlock = new UnlockRevisionCmdOptions();
        unlock.setRevision("1.0");
        arc.unlockRevision(ctx, archive, unlock);
        assertFalse(reader().isLockedByUser("alice"));
    }

    @Test
    public void labelAssignCheckOutRenameRemove() throws Exception
    {
        createWithTwoRevisionsAndLabel();
        assertEquals("1.0", reader().getRevByLabel("REL1"));
        // A version label is accepted wherever a revision is expected.
        assertEquals("hello\n", checkOut("REL1"));

        RenameVersionLabelCmdOptions rename = new RenameVersionLabelCmdOptions();
        rename.setOldLabel("REL1");
        rename.setNewLabel("REL2");
        arc.renameVersionLabel(ctx, archive, rename);
        // Renaming moves the label to its new name on the same revision and leaves nothing under
        // the old one.
        assertNull(reader().getRevByLabel("REL1"));
        assertEquals("1.0", reader().getRevByLabel("REL2"));

        RemoveVersionLabelCmdOptions remove = new RemoveVersionLabelCmdOptions();
        remove.setVersionLabel("REL2");
        arc.removeVersionLabel(ctx, archive, remove);
        assertNull(reader().getRevByLabel("REL2"));
    }

    @Test
    public void deleteARevision() throws Exception
    {
        create();
        checkIn("hello\n", "first");
        checkIn("hello\nworld\n", "second");
        // Deleting the tip 1.1 makes 1.0 the tip again.
        arc.deleteRevision(ctx, archive, new DeleteRevisionCmdOptions("1.1"));
        assertEquals(1, revisions().size());
        // The tip size drops to 6, the length of hello\n.
        assertEquals(Integer.valueOf(6), reader().getTrunkTipSize());
        assertEquals("hello\n", checkOut(null));
    }

    @Test
    public void assignPromotionGroupAndPromote() throws Exception
    {
        File cfg = tmp.newFile("promo.cfg");
        // Each Promote line names a group and the one above it, giving DEV, then TEST, then PROD.
        Files.write(cfg.toPath(), "Promote DEV TEST\nPromote TEST PROD\n".getBytes(StandardCharsets.US_ASCII));
        // ctx is replaced before create, so every job of this test sees the promotion
        // configuration.
        ctx = new BaseVmsContext("alice", "", new ConfigInfo[] { new ConfigInfo(cfg.getPath(), false) }, true, null);
        create();
        checkIn("hello\n", "first");
        AssignToPromoGroupCmdOptions group = new AssignToPromoGroupCmdOptions();
        group.setPromotionGroup("DEV");
        group.setRevision("1.0");
        arc.assignToPromoGroup(ctx, archive, group);
        assertEquals("1.0", reader().getRevByPromoGroup("DEV"));

        PromoteCmdOptions promote = new PromoteCmdOptions();
        promote.setFromGroup("DEV");
        arc.promoteRevision(ctx, archive, promote);
        // Promoting moves the revision from DEV to TEST instead of copying it.
        assertNull(reader().getRevByPromoGroup("DEV"));
        assertEquals("1.0", reader().getRevByPromoGroup("TEST"));
        // A promotion group name is accepted as a check-out revision.
        assertEquals("hello\n", checkOut("TEST"));
    }

    @Test
    public void vlogReportsRevisionsLabelsAndLocks() throws Exception
    {
        createWithTwoRevisionsAndLabel();
        LockRevisionCmdOptions lock = new LockRevisionCmdOptions();
        lock.setRevision("1.1");
        // This lock carries no description.
        arc.lockRevision(ctx, archive, lock);

        File report = new File(tmp.getRoot(), "vlog.txt");
        LogCmdOptions log = new LogCmdOptions();
        log.setOutputFile(new WorkPath(report.getPath()));
        log.setShowHeader(true);
        log.setShowRevisions(true);
        arc.log(ctx, archive, log);
        String text = new String(Files.readAllBytes(report.toPath()), StandardCharsets.US_ASCII);
        assertTrue(text, text.contains("Workfile:         hello.c"));
        assertTrue(text, text.contains("Locks:            alice : 1.1"));
        assertTrue(text, text.contains("\"REL1\" = 1.0"));
        // Revision entries run newest first: 1.1, with its lock, comes before 1.0.
        assertTrue(text, text.indexOf("Rev 1.1\nLocked by:      alice") < text.indexOf("Rev 1.0"));
        // Revision 1.1 added one line to 1.0 and deleted none, and its change description follows
        // the counts.
        assertTrue(text, text.contains("lines deleted/added/moved: 0/1/0\nsecond"));
        assertEquals(1, reader().getArchiveInfo().getLockCount());
    }

    @Test
    public void promotingFromTheTopGroupNamesTheGroup() throws Exception
    {
        File cfg = tmp.newFile("top.cfg");
        // PROD is the highest group, with nothing above it to promote to.
        Files.write(cfg.toPath(), "Promote DEV PROD\n".getBytes(StandardCharsets.US_ASCII));
        ctx = new BaseVmsContext("alice", "", new ConfigInfo[] { new ConfigInfo(cfg.getPath(), false) }, true, null);
        create();
        checkIn("hello\n", "first");
        AssignToPromoGroupCmdOptions group = new AssignToPromoGroupCmdOptions();
        group.setPromotionGroup("PROD");
        group.setRevision("1.0");
        arc.assignToPromoGroup(ctx, archive, group);
        PromoteCmdOptions promote = new PromoteCmdOptions();
        promote.setFromGroup("PROD");
        try {
            arc.promoteRevision(ctx, archive, promote);
            fail("promoted from the top group");
        } catch (VmInvalidPromotionException e) {
            // The message names the group the promotion started from.
            assertTrue(e.getMessage(), e.getMessage().contains("the promotion group PROD. This group"));
        }
    }

    @Test
    public void historyCountsTheLinesTheDifferenceDeletesAndAdds() throws Exception
    {
        create();
        checkIn("a\nb\nc\nd\n", "first");
        // The first and last lines change, so two lines count as deleted, two as added and none as
        // moved.
        checkIn("A\nb\nc\nD\n", "second");
        File report = new File(tmp.getRoot(), "vlog.txt");
        LogCmdOptions log = new LogCmdOptions();
        log.setOutputFile(new WorkPath(report.getPath()));
        log.setShowRevisions(true);
        arc.log(ctx, archive, log);
        String text = new String(Files.readAllBytes(report.toPath()), StandardCharsets.US_ASCII);
        assertTrue(text, text.contains("lines deleted/added/moved: 2/2/0\nsecond"));
    }

    @Test
    public void createWithAnAccessListKeepsTheList() throws Exception
    {
        CreateArchiveCmdOptions create = new CreateArchiveCmdOptions();
        create.setFileName(archive);
        create.setWorkFileName(work.getPath());
        create.setDescription("greeting");
        create.setPrompt(false);
        create.setAccessList(new Vector(Arrays.asList("alice", "bob")));
        arc.create(ctx, create);
        assertEquals("greeting", reader().getWorkitemDescription());
        // ISO-8859-1 maps each byte to one char, so the raw archive bytes can be searched as a
        // string; the list is stored as alice,bob.
        String bytes = new String(Files.readAllBytes(new File(archive).toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(bytes.contains("alice,bob"));
    }

    @Test
    public void checkInOnARevisionWithASuccessorStartsABranch() throws Exception
    {
        createWithTwoRevisionsAndLabel();
        Files.write(work.toPath(), "branch\n".getBytes(StandardCharsets.US_ASCII));
        CheckInCmdOptions in = new CheckInCmdOptions();
        in.setComputedWorkItem(new WorkPath(work.getPath()));
        in.setChangeDescription("fix");
        in.setNoPrompts(true);
        // REL1 is on 1.0, which already has the successor 1.1, so this check in starts branch
        // 1.0.1 and gets 1.0.1.0.
        in.setRevisionNumber("REL1");
        assertEquals("1.0.1.0", arc.checkIn(ctx, archive, in).getRevision());
        // A branch number checks out the tip of that branch.
        assertEquals("branch\n", checkOut("1.0.1"));
        assertEquals("hello\nworld\n", checkOut(null));
        // The trunk is untouched: its tip still checks out as hello\nworld\n and is still 12
        // bytes.
        assertEquals(Integer.valueOf(12), reader().getTrunkTipSize());
        assertTrue(revisions().contains("1.0.1.0"));
    }
}
