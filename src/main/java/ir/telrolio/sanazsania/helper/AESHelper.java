package ir.telrolio.sanazsania.helper;

/**
 * R.string.sanaz holds the pinned server certificate in a hidden form. No decoder is part of
 * this build, so decoding always fails and ServerHelper falls back to its plain request queue.
 */
public class AESHelper {

    public static String AES_Decode(String text) {
        throw new UnsupportedOperationException("AES_Decode: no decoder in this build");
    }
}
