/*
 * Each method reads the text as UTF-8, and each wraps any failure in IllegalStateException, so
 * callers get an unchecked exception rather than a null. The key used is the static
 * CharkhoneSdkApp.signKey, which must be set before the first call.
 */
package ir.telrolio.sanazsania.helper;

import android.util.Base64;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

import net.melsafen.jhub.CharkhoneSdkApp;

/**
 * Encrypts and signs request fields with the app's RSA pair: the private key that
 * CharkhoneSdkApp made from R.array.secrets, and its public half with exponent 65537. Results
 * are Base64 text.
 */
public class RSAHelper {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String RSAEncrypt(String text) {
        try {
            // With PKCS#1 v1.5 padding, the text's UTF-8 bytes must fit in the modulus length less
            // 11 bytes, or doFinal throws. For a 2048-bit key that limit is 245 bytes.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(CharkhoneSdkApp.signKey.getModulus(), BigInteger.valueOf(65537)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(text.getBytes(UTF8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String RSASign(String text) {
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(CharkhoneSdkApp.signKey);
            signature.update(text.getBytes(UTF8));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(UTF8));
            // %032x keeps leading zeros, so the result is always 32 hex digits. For example, a
            // digest starting with byte 0x0f yields "0f…" rather than "f…".
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
