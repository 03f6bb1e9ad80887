/*
 * Encrypts a UTF-8 string in one call with a transformation name and key chosen by the caller,
 * returning raw bytes or standard Base64 with no line breaks. Any failure is printed and gives
 * null, which encryptToBase64 passes on.
 */
package app.crypto;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtil {

    public static String encryptToBase64(String str, String algorithm, SecretKeySpec key) {
        byte[] data = encrypt(str, algorithm, key);
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] encrypt(String str, String algorithm, SecretKeySpec key) {
        try {
            byte[] data = str.getBytes("UTF-8");
            Cipher cipher = javax.crypto.Cipher.getInstance(algorithm);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

}
