/*
 * Encrypts and decrypts text with AES in CBC mode, using a fixed initialization vector and a key
 * from the caller, and carries the ciphertext as Base64. The cipher is created without padding, so
 * encrypt fills the plaintext with zero bytes up to whole blocks. decrypt returns every decrypted
 * byte, so that zero fill stays in the result. Both methods print the stack trace and return null
 * on any exception.
 */
package com.oblefen.zhongtui.user.utils;

import android.annotation.SuppressLint;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESedeUtil {
    //自己定义一个向量值
    private static final String INIT_VECTOR = "6di50aH901duea7d";

    /**
     * AES加密
     * @param seedKey
     *      密钥
     * @param content
     *      加密数据
     * @return
     *      加密后的base64文本
     */
    @SuppressLint("NewApi")
    public static String encrypt(String seedKey, String content) {
        try {
            // The key's UTF-8 bytes must total 16, 24 or 32, or init throws and the caller gets
            // null.
            IvParameterSpec iv = new IvParameterSpec(INIT_VECTOR.getBytes("UTF-8"));
            //第一个参数：动态设置密钥，第二个参数使用AES加密
            SecretKeySpec skeySpec = new SecretKeySpec(seedKey.getBytes("UTF-8"), "AES");
            //创建密码器，AES/CBC/NOPADDING表示AES加密算法，不进行填充
            Cipher cipher = Cipher.getInstance("AES/CBC/NOPADDING");
            //初始化密码器，设置为ENCRYPT_MODE加密模式
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec,iv);
            //调用doFinal()，参数为需要加密的数据，返回值为加密后
            byte[] data = content.getBytes();
            // With 16-byte blocks, 20 bytes of content become (20 + 15) / 16 * 16 = 32, so 12 zero
            // bytes are appended. A length that is already a multiple of 16 gains nothing.
            int blockSize = cipher.getBlockSize();
            //不足一个块的部分补零
            byte[] padded = java.util.Arrays.copyOf(data, (data.length + blockSize - 1) / blockSize * blockSize);
            byte[] encrypted = cipher.doFinal(padded);
            //将加密后的byte[]转为base64
            return java.util.Base64.getEncoder().encodeToString(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * AES解密
     * @param seedKey
     *      密钥
     * @param content
     *      解密数据
     * @return
     *      加密前的文本
     */
    @SuppressLint("NewApi")
    public static String decrypt(String seedKey, String content) {
        try {
            IvParameterSpec iv = new IvParameterSpec(INIT_VECTOR.getBytes("UTF-8"));
            SecretKeySpec skeySpec = new SecretKeySpec(seedKey.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/NOPADDING");
            // Decryption needs the same key and vector that encrypt used.
            cipher.init(Cipher.DECRYPT_MODE, skeySpec,iv);
            //base64转byte[]，调用doFinal()
            byte[] original =  cipher.doFinal(android.util.Base64.decode(content, android.util.Base64.DEFAULT));
            // Uses the platform default charset, as content.getBytes() does in encrypt; zero fill
            // comes back as NUL characters.
            return new String(original);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
