/*
 * Encrypts and decrypts UTF-8 strings with AES/CBC/PKCS5Padding and exchanges ciphertext as
 * URL-safe Base64 with the padding stripped. The key is a hash of the secret, SHA-256 for 32 bytes
 * when algorithm is 256 and MD5 for 16 bytes otherwise. The IV is the MD5 of the IV string, or
 * ZERO_IV when none is given. One Cipher object is re-initialised before every operation, so calls
 * on the same instance must not overlap.
 */
package app.crypto;

import android.util.Base64;

import java.security.Key;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    private static final IvParameterSpec ZERO_IV = new IvParameterSpec(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});

    private Cipher cipher;

    private Key key;

    private IvParameterSpec iv;

    public AesCipher(String secretKey) {
        this(secretKey, 128);
    }

    public AesCipher(String secretKey, int algorithm) {
        this(secretKey, algorithm, null);
    }
    public AesCipher(String secretKey, int algorithm, String encryptIv) {
        // Any value other than 256, including 128 or 192, selects the 16-byte MD5 key.
        this.key = algorithm == 256
                ? new SecretKeySpec(digestString("SHA-256", secretKey), "AES")
                : new SecretKeySpec(digestString("MD5", secretKey), "AES");
        // MD5 gives 16 bytes, the AES block size that CBC requires for the IV.
        this.iv = encryptIv == null
                ? ZERO_IV
                : new IvParameterSpec(digestString("MD5", encryptIv));

        initCipher();
    }

    private void initCipher() {
        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        } catch (Exception ex) {
            throw new RuntimeException(ex.getMessage());
        }
    }

    private static byte[] digestString(String algorithm, String string) {
        try {
            return digest(algorithm, string.getBytes("UTF-8"));
        } catch (Exception ex) {
            throw new RuntimeException(ex.getMessage());
        }
    }

    private static byte[] digest(String algorithm, byte[] bytes) {
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            md.update(bytes);
            return md.digest();
        } catch (Exception ex) {
            throw new RuntimeException(ex.getMessage());
        }
    }

    public static String encodeBase64(byte[] bytes) {
        // A 16-byte ciphertext encodes to 24 characters ending in two '=', and 22 are returned.
        String rs = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP);
        return rs.replaceAll("=", "");
    }

    public static byte[] decodeBase64(String sign) {
        // Restores the stripped padding: 22 characters leave a remainder of 2, so two '=' are
        // appended. A remainder of 1 cannot be valid Base64, and the decode then throws.
        int pad = sign.length() % 4;
        if (pad > 0) {
            int len = 4 - pad;
            for (int i = 0; i < len; i++) {
                sign += "=";
            }
        }

        return Base64.decode(sign, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /**
     * 对Base64格式的字符串进行AES解密
     */
    public String decrypt(String value) {
        // Returns null on null input; bad Base64, a wrong key or bad padding are printed and also
        // give null, unlike decryptBytes, which throws.
        if (value == null) {
            return null;
        }
        try {
            return decryptBytes(decodeBase64(value));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public String decryptBytes(byte[] bytes) {
        try {
            // Re-init is required because the shared cipher may last have been set to encrypt
            // mode.
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            bytes = cipher.doFinal(bytes);
            return new String(bytes, "UTF-8");
        }catch (Exception ex) {
            throw new RuntimeException(ex.getMessage());
        }
    }

    /**
     * 对字符串进行AES加密
     */
    public String encrypt(String value) {
        // Null input gives null, and encryption errors are printed and turned into null.
        if (value == null) {
            return null;
        }
        try {
            return encryptBytes(value.getBytes("UTF-8"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 对数组格式的数据进行AES加密
     */
    public String encryptBytes(byte[] bytes) {
        try {
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            return encodeBase64(cipher.doFinal(bytes));
        } catch (Exception ex) {
            throw new RuntimeException(ex.getMessage());
        }
    }

}
