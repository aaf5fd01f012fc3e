/*
 * Minimal test runner: doIt finds each no-argument method whose name starts with test, invokes it
 * by reflection, and prints a dot per test and a final failure count. Test methods report problems
 * by calling fail or _assert on the same JTest instance. A thrown Throwable also counts as a
 * failure, and each test is counted as failed at most once.
 */
package pvcs.test;

import java.lang.reflect.Method;

public class JTest
{
    public JTest() {}

    public void doIt(Object test)
    {
        Class klass = test.getClass();
        // getDeclaredMethods covers only methods declared in the object's own class, not inherited
        // ones.
        Method[] flist = klass.getDeclaredMethods();

        for (int i = 0; i < flist.length; i++)
        {
            Object[] argl = new Object[0];

            Method f = flist[i];

            // is this a test method?
            if (f.getParameterTypes().length == 0
                && f.getName().startsWith("test"))
            {
                m_tests++;
                m_currentTestFailed = false;
                System.out.print('.');
                try
                {
                    f.invoke(test, argl);
                }
                catch (Throwable t)
                {
                    reportFailure();
                    t.printStackTrace();
                }
            }
        }

        report();
    }

    public void fail(String message)
    {
        reportFailure();
        System.out.println("failure: " + message);
    }

    public void _assert(boolean assertion)
    {
        if (!assertion)
        {
            reportFailure();
            System.out.println("assertion failed.");
            Thread.dumpStack();
        }
    }

    private void reportFailure()
    {
        if (m_currentTestFailed)
            return;
        
        m_currentTestFailed = true;
        m_testFailures++;
    }

    private void report()
    {
        System.out.println("");
        System.out.println(m_testFailures + " of " + m_tests + " tests failed.");
    }

    private int m_tests = 0;
    private int m_testFailures = 0;
    /**
     * This flag is reset at the start of each test, so reportFailure adds at most one failure per
     * test. The counters are never reset, so repeated doIt calls accumulate totals.
     */
    private boolean m_currentTestFailed = false;
}
