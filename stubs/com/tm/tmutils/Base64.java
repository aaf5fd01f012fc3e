// Stand-in for com.tm.tmutils.Base64 of an outside utility library used by com.tm.xmlrpc (no
// registry serves it). Hands the work on to java.util.Base64.
package com.tm.tmutils;

public final class Base64 {
    private Base64() {
    }

    public static byte[] encode(byte[] data) {
        return java.util.Base64.getEncoder().encode(data);
    }

    /** Decodes Base64 text; line breaks and other characters outside the alphabet are skipped. */
    public static byte[] decode(byte[] text) {
        return java.util.Base64.getMimeDecoder().decode(text);
    }
}
