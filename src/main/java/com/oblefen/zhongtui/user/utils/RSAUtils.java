package com.oblefen.zhongtui.user.utils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption with a server public key.
 */
public class RSAUtils {

    /**
     * Encrypts the UTF-8 text with RSA/ECB/PKCS1Padding under the PEM (X.509 SubjectPublicKeyInfo)
     * public key; text longer than one block is encrypted block by block and the blocks joined.
     * Returns the Base64 of the result, or "" when the text or key cannot be used.
     */
    public static String rsaEncrypt(String text, String publicKeyPem) {
        if (text == null || publicKeyPem == null) {
            return "";
        }
        try {
            String body = publicKeyPem.replace("-----BEGIN PUBLIC KEY-----", "")
                    .replace("-----END PUBLIC KEY-----", "").replaceAll("\\s", "");
            RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(body)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] data = text.getBytes(StandardCharsets.UTF_8);
            int block = (key.getModulus().bitLength() + 7) / 8 - 11;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < data.length || offset == 0; offset += block) {
                out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
            }
            return Base64.encode(out.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
