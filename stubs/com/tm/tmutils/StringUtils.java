// Stand-in for com.tm.tmutils.StringUtils of an outside utility library used by com.tm.xmlrpc
// (no registry serves it): writing text into XML.
package com.tm.tmutils;

public final class StringUtils {
    private StringUtils() {
    }

    /** The text with the characters XML reserves written as entities (&amp; &lt; &gt; &quot; &apos;). */
    public static String encodeEntities(String text) {
        StringBuffer b = new StringBuffer(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
            case '&':
                b.append("&amp;");
                break;
            case '<':
                b.append("&lt;");
                break;
            case '>':
                b.append("&gt;");
                break;
            case '"':
                b.append("&quot;");
                break;
            case '\'':
                b.append("&apos;");
                break;
            default:
                b.append(c);
            }
        }
        return b.toString();
    }
}
