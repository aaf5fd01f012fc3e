/*
 * Copies the sample kit into a temporary folder, runs CreateSampleDbCmd's parseArgs and then
 * create on it, and compares a summary with the expected projects, archives, workspaces and user
 * count. A command-processor listener calls read when the close-project-root command begins. read
 * appends strings to the shared read list, and after create returns the test compares that list's
 * toString. Any exception inside read is added as text, so it shows up in the failed comparison
 * instead of being lost.
 */
package pvcs.vm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.List;
import java.util.stream.Stream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pvcs.cmd.CmdProcessor;
import pvcs.cmd.PvcsCmdEvent;
import pvcs.cmd.PvcsCmdProcessorListener;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityArray;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsWorkspace;
import pvcs.suite.SuiteCmdSet;
import pvcs.vm.param.VmsContext;

/**
 * CreateSampleDb's command on the sample kit of src/main/sample, laid out as README says. Opening
 * the database made would ask the licence client, which refuses; so it is read where the command
 * itself closes it, at the start of its closeProjectRoot, through the command events.
 */
public class CreateSampleDbCmdTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The list is filled by read while create runs and is checked only after create returns.
     */
    private final List<String> read = new ArrayList<String>();

    @Test
    public void createsTheSampleDatabaseFromTheKit() throws Exception
    {
        // Points the islv.ini system property at an empty file in the temporary folder before the
        // command runs.
        System.setProperty("islv.ini", tmp.newFile("islv.ini").getPath());
        Path kit = Paths.get("src/main/sample"), db = tmp.newFolder("sample").toPath();
        try (Stream<Path> files = Files.walk(kit))
        {
            // Each regular file is copied to the same relative path under db, and its parent
            // directories are made first. Directory entries themselves are skipped, and
            // try-with-resources closes the walk stream.
            for (Path f : (Iterable<Path>) files::iterator)
                if (!Files.isDirectory(f))
                    Files.copy(f, Files.createDirectories(db.resolve(kit.relativize(f)).getParent()).resolve(f.getFileName()));
        }
        CmdProcessor.getCmdProcessor().addPvcsCmdProcessorListener(new PvcsCmdProcessorListener()
        {
            public void beginCommand(PvcsCmdEvent event)
            {
                // Only the close-project-root command starts the reading; the first selection of
                // that event is taken as the project root.
                if (SuiteCmdSet.CLOSE_PROJECT_ROOT.equals(event.getCmdName()))
                    read((PvcsProjectRoot) event.getSelectionSet().getSelections().nextElement());
            }

            public void endCommand(PvcsCmdEvent event)
            {
            }

            public void newScope(EventObject event)
            {
            }
        });
        CreateSampleDbCmd cmd = new CreateSampleDbCmd();
        CreateSampleDbOptions options = new CreateSampleDbOptions();
        // -r gives the database folder, -a an archives folder inside it, and -n the name Sample.
        cmd.parseArgs(new String[] {"-r", db.toString(), "-a", db.resolve("archives").toString(), "-n", "Sample"}, options);
        cmd.create(options);

        // Each project line ends with its ArchiveSuffix value. Each archive line gives its
        // revision count and the revision labelled REL1. The workspace names are sorted, and the
        // count covers user01 to user18.
        assertEquals("[project Bridge Project {?=+-arc}, archive bidding.txt 2 REL1=1.1, archive deal.txt 3 REL1=1.2,"
            + " archive scoring.txt 3 REL1=1.2, project Chess Project {?=+-arc}, archive board.txt 2 REL1=1.1,"
            + " archive moves.txt 3 REL1=1.2, archive rules.txt 2 REL1=1.1,"
            + " workspaces [Dev, Production, QA, UNIX], users 18]", read.toString());
        // basecfg.cfg must not be left in the database folder once create has finished.
        assertFalse(new File(db.toFile(), "basecfg.cfg").exists());
    }

    private void read(PvcsProjectRoot root)
    {
        try
        {
            // The root's login user id is used twice below: to look up the admin's user object and
            // as the login name.
            String user = root.getLocator().getRootLogin().getUserId();
            PvcsEntityArray projects = root.getPvcsContainer().getChildren();
            for (int i = 0; i < projects.size(); i++)
            {
                PvcsEntity project = projects.elementAt(i);
                // a project with a configuration of its own (bridge.cfg) is read after a login to it
                VmCmdSet.getCmdSet().addAccessDbInfo(new AccessDbCmdOptions(project.getPvcsContainer(),
                    VmTypeManager.getVmUser(root.getLocator().getAdmin().getUser(user)), user, "", false));
                // the engine reads the project's configuration files; 31: ArchiveSuffix
                VmsContext ctx = VmTypeManager.getVmProject(project).getVmsContext(true);
                read.add("project " + project.getName() + " "
                    + VmTypeManager.getVmServices(project).getVmSvcConfig().getValue(ctx, 31, false));
                PvcsEntityArray items = project.getPvcsContainer().getChildren();
                for (int j = 0; j < items.size(); j++)
                {
                    VmArchive archive = VmTypeManager.getVmVersionedItem(items.elementAt(j)).getArchive();
                    // ctx comes from the project's context, so the label is resolved under that
                    // project's configuration.
                    String rev = archive.getRevByLabel(ctx, "REL1");
                    read.add("archive " + items.elementAt(j).getName() + " " + archive.getRevisionCount() + " REL1=" + rev);
                }
            }
            List<String> workspaces = new ArrayList<String>();
            // The public workspace names are sorted after gathering, so the expected string does
            // not depend on the order the admin enumerates them.
            for (Enumeration e = root.getLocator().getAdmin().getAllPublicWorkspace(); e.hasMoreElements();)
                workspaces.add(((PvcsWorkspace) e.nextElement()).getName());
            Collections.sort(workspaces);
            read.add("workspaces " + workspaces);
            int users = 0;
            // Each index is formatted to two digits, so i = 7 looks up user07; a user counts only
            // when the lookup returns a value that is not null.
            for (int i = 1; i <= 18; i++)
                if (root.getLocator().getAdmin().getUser(String.format("user%02d", i)) != null)
                    users++;
            read.add("users " + users);
        }
        catch (Exception e)
        {
            // The exception's text becomes an entry in the list, so the equality check fails and
            // shows what went wrong.
            read.add(e.toString());
        }
    }
}
