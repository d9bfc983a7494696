/*
 * Encrypts a string with a fixed RSA public key and returns the result as Base64 text. encrypt
 * decodes the embedded X.509 key, rsaEncrypt performs one PKCS#1 v1.5 padded RSA operation, and
 * any failure yields null instead of an exception.
 */
package com.torrovia.doorbellphone.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaEncryptor {

    /**
     * <p>用公钥加密 </p>
     *
     * @param data 源数据
     * @throws Exception
     */
    private static byte[] rsaEncrypt(byte[] data, byte[] keyBytes) throws Exception
    {
        /*
         * 通过X509编码的Key指令获得公钥对象
         */
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        // generatePublic throws unless the key bytes are an X.509 SubjectPublicKeyInfo structure.
        PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);

        /*
         * 加密数据
         */
        Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        // doFinal encrypts a single block, so data longer than the key allows throws instead of
        // being split.
        return cipher.doFinal(data);
    }

    public static String  encrypt(String string){
        try {
            // getBytes uses the platform default charset, and a null string throws here, which the
            // catch turns into null.
            byte[] encrypt=rsaEncrypt(string.getBytes(),Base64.decode("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDxiH4J3Eb3a0BtbW4repE1a9TElt/uknOZpGpP7RUF67S1E2P227IfWPlrTfeXBQZ9tzSdGohaAy2821JizqTSJ4rdfDUsPoe8fRFeZYFztmFao+iRip8JQhAc86mCix+Td7HHmjTWDERlYdsM6Ffo2lih0tcSGeVcgS3NrJ/AHwIDAQAB",Base64.DEFAULT));
            // Base64.DEFAULT wraps long output across lines and ends it with a newline.
            return Base64.encodeToString(encrypt,Base64.DEFAULT);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
