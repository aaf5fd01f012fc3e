package pvcs.vm.services.file;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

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
import pvcs.vm.param.CreateArchiveCmdOptions;
import pvcs.vm.param.RevInfo;
import pvcs.vm.param.RevInfoFlags;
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
        ctx = new BaseVmsContext("alice", "", null, true, null);
        work = new File(tmp.getRoot(), "hello.c");
        archive = new File(tmp.getRoot(), "hello.c-arc").getPath();
    }

    @After
    public void tearDown()
    {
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
        arc.create(ctx, create);
    }

    private CheckInInfo checkIn(String text, String description) throws Exception
    {
        Files.write(work.toPath(), text.getBytes(StandardCharsets.US_ASCII));
        CheckInCmdOptions in = new CheckInCmdOptions();
        in.setComputedWorkItem(new WorkPath(work.getPath()));
        in.setChangeDescription(description);
        in.setNoPrompts(true);
        return arc.checkIn(ctx, archive, in);
    }

    private PureJavaArchiveFile reader()
    {
        return new PureJavaArchiveFile(new PvcsFile(archive));
    }

    private List<String> revisions() throws Exception
    {
        List<String> revs = new ArrayList<String>();
        for (Enumeration e = reader().getRevisionInfo(new RevInfoFlags()); e.hasMoreElements();)
            revs.add(((RevInfo) e.nextElement()).getRevisionNumber());
        return revs;
    }

    @Test
    public void createAndCheckInTwice() throws Exception
    {
        assertEquals("hello.c-arc", arc.computeArchiveName(ctx, "hello.c"));
        create();
        assertEquals("1.0", checkIn("hello\n", "first").getRevision());
        assertEquals("1.1", checkIn("hello\nworld\n", "second").getRevision());

        PureJavaArchiveFile r = reader();
        assertEquals("hello.c", new File(r.getWorkitemName()).getName());
        assertEquals("greeting", r.getWorkitemDescription());
        assertEquals(Integer.valueOf(12), r.getTrunkTipSize());
        assertEquals(2, r.getArchiveInfo().getRevisionCount());
        assertTrue(revisions().contains("1.0"));
        assertTrue(revisions().contains("1.1"));
        assertEquals("second", r.getRevisionDetail("1.1").getChangeDescription());
    }
}
