/*
 * Checks FMatch name matching with star, question mark, bracket ranges and negated ranges, and
 * isWild; the ABC7 case shows that a true second argument makes letters match regardless of case.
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
        assertTrue(new FMatch("a?c[0-9]", true).matchName("ABC7"));
        assertFalse(new FMatch("a?c[^0-9]", true).matchName("abc7"));
        assertTrue(FMatch.isWild("*.c"));
        assertFalse(FMatch.isWild("main.c"));
    }

    @Test
    public void namesTooShortForThePatternDoNotMatch() throws Exception
    {
        // With a*a, the lone a cannot be both the first and the last literal, so it fails, while
        // aa matches.
        assertFalse(new FMatch("a*a", false).matchName("a"));
        assertFalse(new FMatch("*a", false).matchName(""));
        assertFalse(new FMatch("abc[^x]", false).matchName("abc"));
        assertFalse(new FMatch("[-b]", false).matchName("1"));
        assertTrue(new FMatch("a*a", false).matchName("aa"));
    }
}
