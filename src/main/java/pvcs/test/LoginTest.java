/*
 * Starts two threads, each running a Runner built from the same arguments, which are printed as
 * the root and the user. It waits until both runners report a non-null root, says whether the two
 * roots are equal, and closes the first one.
 */
package pvcs.test;

import pvcs.suite.SuiteSystem;

public class LoginTest {
    public static void main(String[] args) {
        System.out.println("Starting simultaneous open attempts for " +args[0] +", user = " +args[1]);
        Runner r1 = new Runner(args);
        Runner r2 = new Runner(args);

        Thread t1 = new Thread(r1, "t");
        Thread t2 = new Thread(r2, "s");

        t1.start();
        t2.start();

        // If either runner never reports a root, this loop spins forever.
        while(r1.getRoot() == null || r2.getRoot() == null)
            Thread.yield();

        if (r1.getRoot().equals(r2.getRoot()))
            System.out.println("Success.");
        else
            System.out.println("Failure!!!  Roots are not equal.");

        SuiteSystem s = SuiteSystem.getSuiteSystem();
        s.closeProjectRoot(r1.getRoot());
    }
}
