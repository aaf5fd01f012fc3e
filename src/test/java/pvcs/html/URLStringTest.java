/*
 * Round-trips a path with spaces, reserved characters and non-ASCII letters through URLString,
 * then checks URLUTF8Codec's byte-wise percent encoding and its lenient decoding.
 */
package pvcs.html;

import static org.junit.Assert.*;

import org.junit.Test;

public class URLStringTest
{
    @Test
    public void unicodePathsSurviveEncodeAndDecode() throws Exception
    {
        String path = "/Proj a/b*c+d%/\u00fcber\u20ac/x&y=z";
        String encoded = URLString.encodePath(path);
        assertEquals(-1, encoded.indexOf('%'));
        assertEquals(-1, encoded.indexOf(' '));
        assertEquals(path, URLString.decodePath(encoded));

        String value = "a b+c\u00e9";
        assertEquals(value, URLString.decode(URLString.encode(value)));
        // The é is two UTF-8 bytes, C3 and A9, each escaped on its own; '+' becomes %2B so it is
        // not read back as a space.
        assertEquals("a%20b%2Bc%C3%A9", URLUTF8Codec.encodeUnicode(value));
        // a '%' without two hex digits is kept
        assertEquals("100% sure", URLUTF8Codec.decode("100%+sure"));
    }
}
