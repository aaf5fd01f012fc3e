package pvcs.vm.services.file;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pvcs.system.PvcsSystem;
import pvcs.vm.Differences;
import pvcs.vm.VmDifferences;
import pvcs.vm.param.BaseVmsContext;
import pvcs.vm.param.DiffFlags;
import pvcs.vm.param.GeneratedFiles;
import pvcs.vm.param.IsDifferentCmdOptions;
import pvcs.vm.param.MergeCmdOptions;
import pvcs.vm.param.ReportDifferencesCmdOptions;
import pvcs.vm.param.VmsContext;
import pvcs.vm.services.VmSvcArchive;
import pvcs.workitem.WorkPath;

/**
 * Differences, is-different and merges of the archive engine, from the version manager's service
 * layer (behind the licence check).
 */
public class DifferencesEngineTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static VmSvcArchive arc;
    private static VmsContext ctx;

    @BeforeClass
    public static void services() throws Exception {
        VmServicesFile svc = (VmServicesFile) PvcsSystem.getSystem().addInterface(new VmServicesFile());
        arc = svc.getVmSvcArchive();
        ctx = new BaseVmsContext("alice", "", null, true, null);
    }

    private File text(String name, String s) throws Exception {
        File f = new File(tmp.getRoot(), name);
        Files.write(f.toPath(), s.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void isDifferentHonoursIgnoreWhiteSpace() throws Exception {
        File a = text("a.c", "int a;\nint b;\n");
        File b = text("b.c", "int  a;\r\nint b;\n");
        IsDifferentCmdOptions o = new IsDifferentCmdOptions(new WorkPath(a.getPath()), new WorkPath(b.getPath()),
                "", "", "", "", false, 0, "");
        assertTrue(arc.isDifferent(ctx, "", o).booleanValue());
        o.setIgnoreWhitespace(true);
        assertFalse(arc.isDifferent(ctx, "", o).booleanValue());
    }

    @Test
    public void reportShowsChangedLinesWithContext() throws Exception {
        File a = text("a.c", "1\n2\n3\n4\n5\n6\n7\n8\n");
        File b = text("b.c", "1\n2\nthree\n4\n5\n6\n7\n8\nnine\n");
        File rep = new File(tmp.getRoot(), "rep.txt");
        ReportDifferencesCmdOptions o = new ReportDifferencesCmdOptions();
        o.setReportOutput(new WorkPath(rep.getPath()));
        o.setContextLines(1);
        arc.reportDifferences(ctx, a.getPath(), b.getPath(), o);
        String r = read(rep);
        assertTrue(r, r.contains("@@ -3,1 +3,1 @@\n       2  2\n-      3  3\n+      3  three\n       4  4\n"));
        assertTrue(r, r.contains("+      9  nine\n"));
        assertFalse(r, r.contains("  6\n"));
    }

    @Test
    public void guiDeltaFilesShowInTheDifferenceView() throws Exception {
        File a = text("a.c", "one\ntwo\nthree\nfour\nfive\n");
        File b = text("b.c", "one\nTWO\nthree\nfour\nFIVE\nsix\n");
        File delta = new File(tmp.getRoot(), "D_1.dlt");
        GeneratedFiles g = arc.genGuiDelta(ctx, a.getPath(), "", b.getPath(), "", 0, "", delta.getPath(), null,
                new DiffFlags());
        assertEquals("", g.getReferenceFilename());
        Differences d = new Differences(delta.getPath(), a.getPath(), b.getPath(), g.getInsertFilename(), false,
                false, 0);
        VmDifferences.VmDiffReader r = d.getDiffReader(VmDifferences.COMBINED_DISPLAY);
        String[] expected = {"one", "TWO", "two", "three", "four", "FIVE", "six", "five"};
        assertEquals(expected.length - 1, r.getMaxDisplayIndex());
        for (int i = 0; i < expected.length; i++)
            assertEquals(expected[i], r.getLineText(i));
        assertEquals(VmDifferences.DELETE, r.getLineChangeType(7));
        d.close();
    }

    @Test
    public void mergeMarksConflicts() throws Exception {
        File base = text("base.c", "1\n2\n3\n4\n5\n6\n7\n8\n");
        File b1 = text("b1.c", "1\ntwo\n3\n4\n5\n6\n7\n8\n");
        File b2 = text("b2.c", "1\n2\n3\n4\n5\n6\nseven\n8\n");
        File out = new File(tmp.getRoot(), "out.c");
        MergeCmdOptions o = new MergeCmdOptions();
        o.setReportOutput(new WorkPath(out.getPath()));
        assertEquals(0, arc.merge(ctx, base.getPath(), b1.getPath(), b2.getPath(), o));
        assertEquals("1\ntwo\n3\n4\n5\n6\nseven\n8\n", read(out));
        File b3 = text("b3.c", "1\nTWO\n3\n4\n5\n6\n7\n8\n");
        assertEquals(1, arc.merge(ctx, base.getPath(), b1.getPath(), b3.getPath(), o));
        assertEquals("1\n>>>>>>>>>>  " + b1.getPath() + "\ntwo\n<<<<<<<<<<  " + b3.getPath() + "\nTWO\n==========\n3\n4\n5\n6\n7\n8\n", read(out));
    }
}
