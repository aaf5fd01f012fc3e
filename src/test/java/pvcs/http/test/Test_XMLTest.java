package pvcs.http.test;

import org.junit.Test;

/**
 * Test_XML's delimited stream check, run as its main runs it, with a failed check thrown instead
 * of printed.
 */
public class Test_XMLTest
{
    @Test
    public void delimitedStreamGivesBackEachSegment() throws Exception
    {
        new Test_XML()
        {
            public void _assert(boolean assertion)
            {
                if (!assertion)
                    throw new AssertionError("Test_XML check failed");
            }
        }.testStream();
    }
}
