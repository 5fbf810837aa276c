/*
 * Turns a string into UTF-8 bytes, encrypts them and Base64-encodes the result; decrypt reverses
 * those steps in the opposite order. Any failure is logged and yields an empty string, so callers
 * cannot tell a failure from an empty value.
 */
package tw.edu.zenlator.oukapp.utility;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本機資料加解密(AES/CBC), 密文以Base64字串保存
 */
public class AESEncryptor {
    private static final byte[] KEY = "OUK-App-LocalKey".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "OUK-App-Local-IV".getBytes(StandardCharsets.UTF_8);

    public static String encrypt(String text) {
        try {
            // A null text throws here and, like any cipher error, ends in the catch.
            byte[] data = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            L.e(e);
            return "";
        }
    }

    public static String decrypt(String text) {
        try {
            byte[] data = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP));
            return new String(data, StandardCharsets.UTF_8);
        } catch (Exception e) {
            L.e(e);
            return "";
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        // A new Cipher is built per call because a Cipher holds state between init and doFinal.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }
}
