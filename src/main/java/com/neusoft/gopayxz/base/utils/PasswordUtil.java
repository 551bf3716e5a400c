/*
 * Prepares passwords for the server. encryptByRSA encrypts one with the RSA public key held in the
 * app's string resources, and isPasswordSafe checks the form of a new password. The two share no
 * state, and each encryption builds its key and cipher afresh.
 */
package com.neusoft.gopayxz.base.utils;

import android.util.Base64;

import com.neusoft.gopayxz.R;
import com.neusoft.gopayxz.global.SiApplication;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 密码工具：用服务端公钥加密密码，检查密码强度
 */
public class PasswordUtil {

    /**
     * RSA/ECB/PKCS1Padding 加密，公钥取自设置 rsa_public_key，结果为 Base64（不换行）
     */
    public static String encryptByRSA(String plain) {
        String key = SiApplication.getInstance().getString(R.string.rsa_public_key);
        try {
            PublicKey publicKey = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // The UTF-8 bytes are encrypted, and NO_WRAP keeps the Base64 on one line so it can go
            // into a form field as it is.
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Key and cipher failures come out as an unchecked exception, so callers such as the
            // login screen need no try block.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 6 到 20 位非空白字符，且同时含字母和数字
     */
    public static boolean isPasswordSafe(String password) {
        // The lookaheads require a letter and a digit anywhere in the text. For example, "abc123"
        // passes, while "abcdef" and "abc 123" fail.
        return password != null && password.matches("(?=.*[A-Za-z])(?=.*[0-9])\\S{6,20}");
    }
}
