package pvcs.vm.vmgui;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.junit.Assume;
import org.junit.Test;

public class PrivilegeTreeControlPanelTest
{
    /**
     * Selecting a set by name alone, as the create and duplicate dialogs do for a new set, selects
     * its row in the sets tree. The panel's controls need a display, so the check runs in a JVM of
     * its own on a private Xvfb, where one is installed.
     */
    @Test
    public void selectByNameSelectsTheSetRow() throws Exception
    {
        Assume.assumeTrue(new File("/usr/bin/Xvfb").canExecute());
        Process x = new ProcessBuilder("/usr/bin/Xvfb", "-displayfd", "1", "-nolisten", "tcp").start();
        try
        {
            String display = new BufferedReader(new InputStreamReader(x.getInputStream())).readLine();
            ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Djava.awt.headless=false", "-cp", System.getProperty("java.class.path"), getClass().getName());
            pb.environment().put("DISPLAY", ":" + display);
            Process p = pb.redirectErrorStream(true).start();
            String out = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
            p.waitFor();
            assertEquals("1", out);
        }
        finally
        {
            x.destroy();
        }
    }

    public static void main(String[] args)
    {
        PrivilegeTreeControlPanel panel = new PrivilegeTreeControlPanel();
        panel.selectPrivilegeSet(panel.m_unlimitedPrivSet.getString());
        System.out.println(panel.getPrivilegeSetsView().getSelectedIndex());
        System.exit(0);
    }
}
