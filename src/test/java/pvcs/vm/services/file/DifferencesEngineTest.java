/*
 * Runs difference reports, is-different checks, three-way merges and GUI delta files against one
 * archive that is rebuilt for every test. services names a class-wide ini file and sets up the
 * archive service and an alice context once; archive then creates the archive and checks in four
 * texts, two on the trunk and two on a branch from 1.0. Each test then compares revisions or the
 * work file and reads what the service wrote, as UTF-8 text.
 */
package pvcs.vm.services.file;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pvcs.system.PvcsSystem;
import pvcs.vm.Differences;
import pvcs.vm.VmDifferences;
import pvcs.vm.param.BaseVmsContext;
import pvcs.vm.param.CheckInCmdOptions;
import pvcs.vm.param.CreateArchiveCmdOptions;
import pvcs.vm.param.DiffFlags;
import pvcs.vm.param.GeneratedFiles;
import pvcs.vm.param.IsDifferentCmdOptions;
import pvcs.vm.param.MergeCmdOptions;
import pvcs.vm.param.ReportDifferencesCmdOptions;
import pvcs.vm.param.VmsContext;
import pvcs.vm.services.VmSvcArchive;
import pvcs.workitem.WorkPath;

/**
 * Differences, is-different and merges of the archive engine at the service layer (behind the
 * licence check), on an archive with trunk revisions 1.0 and 1.1 and branch revisions 1.0.1.0 and
 * 1.0.1.1 of 1.0.
 */
public class DifferencesEngineTest {
    /**
     * Revision 1.0: eight lines, a to h.
     */
    private static final String R10 = "a\nb\nc\nd\ne\nf\ng\nh\n";
    private static final String R11 = "a\nB\nc\nd\ne\nf\ng\nh\n";

    @ClassRule
    public static TemporaryFolder home = new TemporaryFolder();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static VmSvcArchive arc;
    private static VmsContext ctx;
    private File work;
    private String archive;

    @BeforeClass
    public static void services() throws Exception {
        // the file layer keeps its settings in the ini file the property names (one JVM per class)
        System.setProperty("islv.ini", home.newFile("islv.ini").getPath());
        // The archive service comes from the VmServicesFile added here and is shared by every test
        // in the class.
        arc = ((VmServicesFile) PvcsSystem.getSystem().addInterface(new VmServicesFile())).getVmSvcArchive();
        ctx = new BaseVmsContext("alice", "", null, true, null);
    }

    @Before
    public void archive() throws Exception {
        work = new File(tmp.getRoot(), "list.txt");
        archive = new File(tmp.getRoot(), "list.txt-arc").getPath();
        CreateArchiveCmdOptions create = new CreateArchiveCmdOptions();
        create.setFileName(archive);
        create.setWorkFileName(work.getPath());
        create.setDescription("letters");
        create.setPrompt(false);
        arc.create(ctx, create);
        // The first two check-ins have no base, so they give trunk revisions 1.0 and 1.1.
        checkIn(R10, null);
        checkIn(R11, null);
        checkIn("a\nb\nc\nd\ne\nF\ng\nh\n", "1.0");
        checkIn("a\nbee\nc\nd\ne\nF\ng\nh\n", "1.0.1.0");
    }

    /**
     * A null base means no revision number is given; any other base names the revision the
     * check-in builds on.
     */
    private void checkIn(String text, String base) throws Exception {
        write(work, text);
        CheckInCmdOptions in = new CheckInCmdOptions();
        in.setComputedWorkItem(new WorkPath(work.getPath()));
        in.setChangeDescription("change");
        in.setNoPrompts(true);
        if (base != null)
            in.setRevisionNumber(base);
        arc.checkIn(ctx, archive, in);
    }

    private static void write(File f, String s) throws Exception {
        Files.write(f.toPath(), s.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void reportOfTwoRevisionsShowsTheChangedLines() throws Exception {
        File rep = new File(tmp.getRoot(), "rep.txt");
        ReportDifferencesCmdOptions o = new ReportDifferencesCmdOptions();
        o.setReferenceRevision("1.0");
        o.setTargetRevision("1.1");
        o.setReportOutput(new WorkPath(rep.getPath()));
        o.setContextLines(1);
        arc.reportDifferences(ctx, archive, archive, o);
        String r = read(rep);
        assertTrue(r, r.startsWith("Reference: " + archive + " revision 1.0"));
        assertTrue(r, r.contains("@@ -2,1 +2,1 @@\n       1  a\n-      2  b\n+      2  B\n       3  c\n"));
        // d is three lines from the change, so with one context line it must not appear.
        assertFalse(r, r.contains("  d\n"));
    }

    @Test
    public void workfileIsDifferentFromItsRevisionUnlessOnlyWhiteSpaceChanged() throws Exception {
        IsDifferentCmdOptions o = new IsDifferentCmdOptions();
        o.setTargetWorkItem(new WorkPath(work.getPath()));
        o.setReferenceRevision("1.1");
        // Changes only the last line, h to H, so the work file differs from 1.1.
        write(work, "a\nB\nc\nd\ne\nf\ng\nH\n");
        assertTrue(arc.isDifferent(ctx, archive, o).booleanValue());

        // Against 1.1 the only differences are a CRLF ending, leading spaces and a trailing tab;
        // these count until the whitespace option is set.
        write(work, "a\r\n  B\nc\nd\ne\nf\ng\nh\t\n");
        assertTrue(arc.isDifferent(ctx, archive, o).booleanValue());
        o.setIgnoreWhitespace(true);
        assertFalse(arc.isDifferent(ctx, archive, o).booleanValue());
    }

    @Test
    public void mergeOfABranchRevisionIntoTheTipMarksConflicts() throws Exception {
        File out = new File(tmp.getRoot(), "merged.txt");
        MergeCmdOptions o = new MergeCmdOptions();
        o.setReportOutput(new WorkPath(out.getPath()));
        o.setBaseRevision("1.0");
        o.setBranch1Revision("1.1");
        o.setBranch2Revision("1.0.1.0");
        assertEquals(0, arc.merge(ctx, archive, archive, archive, o));
        assertEquals("a\nB\nc\nd\ne\nF\ng\nh\n", read(out));

        o.setBranch2Revision("1.0.1.1");
        assertEquals(1, arc.merge(ctx, archive, archive, archive, o));
        assertEquals("a\n>>>>>>>>>>  " + archive + " 1.1\nB\n<<<<<<<<<<  " + archive + " 1.0.1.1\nbee\n==========\n"
                + "c\nd\ne\nF\ng\nh\n", read(out));
    }

    @Test
    public void guiDeltaFilesShowARevisionAgainstTheWorkfile() throws Exception {
        write(work, "a\nb\nc\nD\nE\ne\nf\ng\n");
        File delta = new File(tmp.getRoot(), "D_1.dlt");
        // Revision 1.0 is written to a reference file, and the differences between it and the work
        // file go to the delta file.
        GeneratedFiles g = arc.genGuiDelta(ctx, archive, "1.0", work.getPath(), "", 0, "", delta.getPath(), null,
                new DiffFlags());
        assertEquals(R10, read(new File(g.getReferenceFilename())));
        assertEquals("", g.getTargetFilename());
        Differences d = new Differences(delta.getPath(), g.getReferenceFilename(), work.getPath(),
                g.getInsertFilename(), true, false, 0);
        VmDifferences.VmDiffReader r = d.getDiffReader(VmDifferences.COMBINED_DISPLAY);
        // The combined display shows both texts merged, 10 rows: D and E as inserts, then d and h
        // as deletes, in place.
        String[] lines = {"a", "b", "c", "D", "E", "d", "e", "f", "g", "h"};
        int[] changes = {0, 0, 0, VmDifferences.INSERT, VmDifferences.INSERT, VmDifferences.DELETE, 0, 0, 0,
                VmDifferences.DELETE};
        // Rows are numbered from 0, so the last index is 9.
        assertEquals(lines.length - 1, r.getMaxDisplayIndex());
        for (int i = 0; i < lines.length; i++) {
            assertEquals(lines[i], r.getLineText(i));
            if (changes[i] != 0)
                assertEquals(lines[i], changes[i], r.getLineChangeType(i));
        }
        d.close();
        // Closing the Differences removes the reference file that was made for 1.0.
        assertFalse(new File(g.getReferenceFilename()).exists());
    }
}
