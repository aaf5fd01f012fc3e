package pvcs.util;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;

import org.junit.Test;

public class HTMLTokenizerTest
{
    /** Text after the last tag is returned as a string token before the end of input. */
    @Test
    public void textAfterTheLastTagIsAStringToken() throws Exception
    {
        HTMLTokenizer t = new HTMLTokenizer(new StringReader("<p>last words"));
        assertEquals(HTMLTokenizer.TAG, t.nextToken());
        assertEquals(HTMLTokenizer.STRING, t.nextToken());
        assertEquals("last words", t.token());
        assertEquals(HTMLTokenizer.EOF, t.nextToken());
    }
}
