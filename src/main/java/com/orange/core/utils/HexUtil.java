/*
 * Converts between byte arrays and lowercase hex strings, with two characters per byte.
 */
package com.orange.core.utils;

public class HexUtil {
    private static final String HEX_CHARS = "0123456789abcdef";

    private HexUtil() {
    }

    public static byte[] toByteArray(String hexString) {
        // Each byte takes two characters, so "0aff" gives {10, -1}; an odd trailing character is
        // ignored.
        byte[] result = new byte[hexString.length() / 2];
        for (int i = 0, j = 0; i < result.length; i++) {
            result[i] = (byte) ((Character.digit(hexString.charAt(j++), 16) << 4) |
                    (Character.digit(hexString.charAt(j++), 16)));
        }
        return result;
    }

    public static String toHexString(byte[] data) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            // The mask after >>> drops the sign bits, so the byte -1 yields "ff".
            buf.append(HEX_CHARS.charAt((data[i] >>> 4) & 0x0f));
            buf.append(HEX_CHARS.charAt((data[i]) & 0x0f));
        }
        return buf.toString();
    }
}
