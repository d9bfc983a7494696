/*
 * Encrypts and decrypts byte arrays with an XTEA-style block cipher in CBC mode over 8-byte
 * blocks, using 16 cycles and 32 precomputed round keys. Byte-level encrypt pads with zeros to a
 * block multiple. It XORs each block with the previous ciphertext (the first block with the IV),
 * enciphers it in place and carries it forward, and decrypt reverses these steps. The String
 * overloads add UTF-8 and hex conversion through ZpushHex and turn any exception into null. The
 * decrypting overload also cuts output at the first zero byte. encryptZ and decryptZ use the
 * class's built-in key and IV.
 */
package com.garleno.distributedpush.utils.encode;

public class ZPushXTEA {

    private static final String XTEAKEY = "KEY_PLACEHOLDER_";
    private static final String XTEAIV = "IV_PLACE";
    private static final int NUM_ROUNDS = 32;
    private static final int DELTA = 0x9e3779b9;
    private static final int KEY_LENGTH = 16;
    private static final int BLOCK_ALIGN = 8;

    /**
     * Only the first len bytes of input are used. An IV may be any multiple of 8 long, but only
     * its first 8 bytes take part.
     */
    public static byte[] encrypt(byte[] key, byte[] iv, byte[] input, int len) {
        // 密钥长度必须是16byte
        if (key.length != KEY_LENGTH) {
            throw new RuntimeException("invalid key length, should be length of " + KEY_LENGTH);
        }

        // iv必须是8的倍数
        if (iv.length % BLOCK_ALIGN != 0) {
            throw new RuntimeException("invalid iv length, should be length of " + BLOCK_ALIGN);
        }

        int[] k = getKey(key);
        byte ciper[] = getIV(iv);

        // A len of 0 gives an empty result. Otherwise the length is rounded up to a multiple of 8.
        byte[] rawdata = padding(input, len);

        for (int i = 0; i < rawdata.length; i += BLOCK_ALIGN) {
            for (int j = 0; j < BLOCK_ALIGN; j++)
                rawdata[i + j] ^= ciper[j];
            encryptBlock(k, rawdata, rawdata, i);
            // The freshly enciphered block becomes the chaining value for the next block.
            System.arraycopy(rawdata, i, ciper, 0, BLOCK_ALIGN);
        }
        return rawdata;
    }

    public static byte[] decrypt(byte[] key, byte[] iv, byte[] input, int len) {
        // 密钥长度必须是16byte
        if (key.length != KEY_LENGTH) {
            throw new RuntimeException("invalid key length, should be length of " + KEY_LENGTH);
        }

        // iv必须是8的倍数
        if (iv.length % BLOCK_ALIGN != 0) {
            throw new RuntimeException("invalid iv length, should be length of " + BLOCK_ALIGN);
        }

        // 数据必须是8的倍数
        if (len % BLOCK_ALIGN != 0) {
            throw new RuntimeException("invalid ciper length, should be multiple of " + BLOCK_ALIGN);
        }

        int[] k = getKey(key);
        byte ciper[] = getIV(iv);
        byte[] rawdata = new byte[len];

        // tmp keeps each ciphertext block, because after decryption that block becomes the
        // chaining value for the next one.
        byte[] tmp = new byte[8];
        for (int i = 0; i < len; i += BLOCK_ALIGN) {
            System.arraycopy(input, i, tmp, 0, BLOCK_ALIGN);

            decryptBlock(k, input, rawdata, i);
            for (int j = 0; j < BLOCK_ALIGN; j++)
                rawdata[i + j] ^= ciper[j];

            System.arraycopy(tmp, 0, ciper, 0, BLOCK_ALIGN);
        }
        return rawdata;
    }

    private static int[] getKey(byte[] src) {
        int[] k = new int[4];
        // Packs the 16 key bytes big-endian into four ints. The top byte needs no mask because
        // shifting by 24 pushes its sign bits out, and plain addition works because the four
        // fields never overlap.
        for (int i = 0, j = 0; i < KEY_LENGTH; i += 4) {
            int b1 = src[j++] << 24;
            int b2 = (src[j++] & 0xff) << 16;
            int b3 = (src[j++] & 0xff) << 8;
            int b4 = src[j++] & 0xff;
            k[i / 4] = b1 + b2 + b3 + b4;
        }

        // round keys with the running sum already added in
        int[] key = new int[NUM_ROUNDS];
        // Even entries use sum before DELTA is added, and odd entries use it after; sum wraps
        // modulo 2^32. For example, key[0] is k[0], and key[1] is DELTA + k[3], since bits 11–12
        // of DELTA are both set.
        for(int a = 0, sum = 0; a < NUM_ROUNDS;){
            key[a++] = sum + k[sum & 3];
            sum += DELTA;
            key[a++] = sum + k[(sum >>> 11) & 3];
        }
        return key;
    }

    private static byte[] getIV(byte[] src) {
        byte[] iv = new byte[8];
        System.arraycopy(src, 0, iv, 0, BLOCK_ALIGN);
        return iv;
    }

    private static void encryptBlock(int[] k, byte[] input, byte[] output, int start) {
        int offset = start;
        // Reads the block as two big-endian ints, y from bytes 0–3 and z from bytes 4–7.
        int b1 = input[start++] << 24;
        int b2 = (input[start++] & 0xff) << 16;
        int b3 = (input[start++] & 0xff) << 8;
        int b4 = input[start++] & 0xff;
        int y = b1 + b2 + b3 + b4;

        b1 = input[start++] << 24;
        b2 = (input[start++] & 0xff) << 16;
        b3 = (input[start++] & 0xff) << 8;
        b4 = input[start++] & 0xff;
        int z = b1 + b2 + b3 + b4;

        // From here on, start is reused as the round-key index.
        start = 0;
        for (int j = 0; j < NUM_ROUNDS / 2;) {
            // + binds tighter than ^, so each step is (((z<<4)^(z>>>5)) + z) ^ roundKey. y takes
            // the even keys and z the odd keys.
            y += ((z << 4) ^ (z >>> 5)) + z ^ k[start++];
            z += ((y >>> 5) ^ (y << 4)) + y ^ k[start++];
            j++;
        }

        // Both halves are already held in locals, so output may be the same array as input, which
        // is how encrypt calls this.
        output[offset] = (byte)(y >> 24);
        output[offset + 1] = (byte)(y >> 16);
        output[offset + 2] = (byte)(y >> 8);
        output[offset + 3] = (byte)(y);
        output[offset + 4] = (byte)(z >> 24);
        output[offset + 5] = (byte)(z >> 16);
        output[offset + 6] = (byte)(z >> 8);
        output[offset + 7] = (byte)(z);
    }

    private static void decryptBlock(int[] k, byte[] input, byte[] output, int start) {
        int offset = start;
        int b1 = input[start++] << 24;
        int b2 = (input[start++] & 0xff) << 16;
        int b3 = (input[start++] & 0xff) << 8;
        int b4 = input[start++] & 0xff;
        int y = b1 + b2 + b3 + b4;

        b1 = input[start++] << 24;
        b2 = (input[start++] & 0xff) << 16;
        b3 = (input[start++] & 0xff) << 8;
        b4 = input[start++] & 0xff;
        int z = b1 + b2 + b3 + b4;

        // Walks the round keys down from 31 and undoes z before y, the reverse of encryptBlock's
        // order.
        start = NUM_ROUNDS - 1;
        for (int i = 0, j = NUM_ROUNDS / 2; i < j; i++) {
            z -= ((y << 4) ^ (y >>> 5)) + y ^ k[start--];
            y -= ((z >>> 5) ^ (z << 4)) + z ^ k[start--];
        }

        output[offset] = (byte)(y >> 24);
        output[offset + 1] = (byte)(y >> 16);
        output[offset + 2] = (byte)(y >> 8);
        output[offset + 3] = (byte)(y);
        output[offset + 4] = (byte)(z >> 24);
        output[offset + 5] = (byte)(z >> 16);
        output[offset + 6] = (byte)(z >> 8);
        output[offset + 7] = (byte)(z);
    }

    private static byte[] padding(byte[] input, int length) {
        int len = 0;

        if (length % BLOCK_ALIGN != 0) {
            // For example, length 13 gives (21 / 8) * 8 = 16, while length 8 stays 8 and gets no
            // extra block.
            len = ((length + BLOCK_ALIGN) / BLOCK_ALIGN) * BLOCK_ALIGN;
        } else {
            len = length;
        }

        byte[] paddingBytes = new byte[len];

        // Bytes past length stay zero, and input must hold at least length bytes.
        System.arraycopy(input, 0, paddingBytes, 0, length);
        return paddingBytes;
    }

    public static String encrypt(String xteaKey, String iv, String src) {
        String result = null;
        try {
            byte[] input0 = src.getBytes("UTF8");
            // The key and IV are converted with the platform default charset, while the text uses
            // UTF-8. A key that does not convert to 16 bytes makes encrypt throw, and this method
            // then returns null.
            byte[] encrypt = ZPushXTEA.encrypt(xteaKey.getBytes(), iv.getBytes(), input0, input0.length);
            result = ZpushHex.encodeHexStr(encrypt);
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    public static String decrypt(String xteaKey, String iv, String src) {

        String result = null;
        try {
            // Odd-length hex text, or a byte count that is not a multiple of 8, ends in an
            // exception and a null result.
            byte[] input0 = ZpushHex.decodeHex(src.toCharArray());
            byte[] decrypt = ZPushXTEA.decrypt(xteaKey.getBytes(), iv.getBytes(), input0, input0.length);
            int idx = 0;
            // Stops at the first zero byte. This drops the zero padding, but it also cuts a
            // plaintext that itself contains a NUL character.
            while (idx < decrypt.length) {
                if (decrypt[idx] == 0) {
                    break;
                }
                idx ++;
            }
            byte[] finalData = new byte[idx];
            System.arraycopy(decrypt, 0, finalData, 0, idx);

            result = new String(finalData, "UTF-8");
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    public static String encryptZ(String src) {
        // Uses the class's fixed XTEAKEY and XTEAIV constants as key and IV.
        return ZPushXTEA.encrypt(XTEAKEY, XTEAIV, src);
    }

    public static String decryptZ(String src) {
        return ZPushXTEA.decrypt(XTEAKEY, XTEAIV, src);
    }
}
