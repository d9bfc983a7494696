package com.torrovia.doorbellphone.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES (CBC, PKCS5 padding) with the key's first 8 bytes as key and IV, Base64 text: the coding of the
 * door QR content that .NET's DES provider reads.
 */
public class DesCipher {

    public static String EncryptAsDoNet(String message, String key) throws Exception {
        byte[] keyBytes = new byte[8];
        System.arraycopy(key.getBytes("UTF-8"), 0, keyBytes, 0, 8);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE,
                SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)),
                new IvParameterSpec(keyBytes));
        return Base64.encodeToString(cipher.doFinal(message.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
