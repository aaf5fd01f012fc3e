/*
 * Checks wildcard matching of file names: * for any run, ? for one character, bracket ranges and
 * their ^ negation.
 */
package pvcs.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class FMatchTest
{
    @Test
    public void wildcardsMatchFileNames() throws Exception
    {
        assertTrue(new FMatch("*.java", false).matchName("Archive.java"));
        assertFalse(new FMatch("*.java", false).matchName("Archive.jav"));
        // With true as the second argument, the lowercase pattern a?c matches ABC7, so this flag
        // makes the match ignore case.
        assertTrue(new FMatch("a?c[0-9]", true).matchName("ABC7"));
        assertFalse(new FMatch("a?c[^0-9]", true).matchName("abc7"));
        assertTrue(FMatch.isWild("*.c"));
        assertFalse(FMatch.isWild("main.c"));
    }
}
