// Stand-in for com.tm.tmutils.FileUtils of an outside utility library used by com.tm.xmlrpc (no
// registry serves it): reading one line of a request from a socket stream.
package com.tm.tmutils;

import java.io.IOException;
import java.io.InputStream;

public final class FileUtils {
    private FileUtils() {
    }

    /**
     * Reads bytes up to the next line feed and returns them as text without the line end (a
     * carriage return before it is dropped). Stops after maxLength characters, leaving the rest
     * of the line to be read next. At the end of the stream returns what was read, which is ""
     * when nothing was.
     */
    public static String readLine(InputStream in, int maxLength) throws IOException {
        StringBuffer line = new StringBuffer();
        while (line.length() < maxLength) {
            int c = in.read();
            if (c < 0 || c == '\n') {
                break;
            }
            line.append((char) c);
        }
        int end = line.length();
        if (end > 0 && line.charAt(end - 1) == '\r') {
            line.setLength(end - 1);
        }
        return line.toString();
    }
}
