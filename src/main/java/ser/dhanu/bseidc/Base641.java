/*
 * Encodes bytes as Base64 on one line, since NO_WRAP omits line breaks, and returns the result as
 * a US-ASCII string.
 */
package ser.dhanu.bseidc;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base641 {

    public static String encode(byte[] data) throws UnsupportedEncodingException {
        return new String(Base64.encode(data, Base64.NO_WRAP), "US-ASCII");
    }
}
