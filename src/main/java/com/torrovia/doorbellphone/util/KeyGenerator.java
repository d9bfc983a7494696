/*
 * Computes time-based numeric codes for a community, a building and a cell by hashing the three
 * ids together with a minute counter. The public getters and checkers turn each id into an 8-byte
 * field with the toKeyBytes helpers and call computeCode. computeCode packs the counter and the
 * fields into a 32-byte block, hashes it with the SM3 routine in hash (padMessage, then compress
 * for each 64-byte block), and folds the 32-byte digest into a zero-padded decimal code. The
 * lookback methods repeat this for earlier 60-second steps, so a code from a recent minute still
 * matches. There is no instance state, and no static field is reassigned after class
 * initialization.
 */
package com.torrovia.doorbellphone.util;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KeyGenerator {
    /**
     * Initial chaining value. toByteArray in hash yields exactly 32 bytes because the leading byte
     * is below 0x80, so no sign byte is prepended; compress depends on that length when it XORs
     * vector into its 32-byte output.
     */
    private static final BigInteger SM3_IV = new BigInteger(("7380166f 4914b2b9 172442d7 da8a0600"
            + " a96f30bc 163138aa e38dee4d b0fb0e4e").replaceAll(" ", ""), 16);

    // 常量T
    private static final Integer T_LOW  = 0x79cc4519;
    private static final Integer T_HIGH = 0x7a879d8a;

    /**
     * get the T_j constant per the given index j
     *
     * @param index
     *            j
     * @return T_j
     */
    private static int tConstant(int index) {
        // Rounds 0–15 use T_LOW and rounds 16–63 use T_HIGH; any other index throws.
        if (index >= 0 && index <= 15) {
            return T_LOW;
        }
        if (index >= 16 && index <= 63) {
            return T_HIGH;
        }
        throw new RuntimeException("data invalid");
    }

    /**
     * FF_j function in SM3
     *
     * @param x
     * @param y
     * @param z
     * @param index
     *            j
     * @return
     */
    private static Integer ffFunction(Integer x, Integer y, Integer z, int index) {
        if (index >= 0 && index <= 15) {
            return x ^ y ^ z;
        }
        if (index >= 16 && index <= 63) {
            // Majority function: each result bit is the value held by at least two of x, y and z.
            return (x & y) | (x & z) | (y & z);
        }
        throw new RuntimeException("data invalid");
    }

    /**
     * GG_j function in SM3
     *
     * @param x
     * @param y
     * @param z
     * @param index
     *            j
     * @return
     */
    private static Integer ggFunction(Integer x, Integer y, Integer z, int index) {
        if (index >= 0 && index <= 15) {
            return x ^ y ^ z;
        }
        if (index >= 16 && index <= 63) {
            // Each result bit is taken from y where x has a 1 and from z where x has a 0.
            return (x & y) | (~x & z);
        }
        throw new RuntimeException("data invalid");
    }

    /**
     * Applied to tt2 to produce the new E in every compression round.
     */
    private static Integer permuteFirst(Integer data) {
        return data ^ Integer.rotateLeft(data, 9) ^ Integer.rotateLeft(data, 17);
    }

    /**
     * Used only in message expansion inside compress.
     */
    private static Integer permuteSecond(Integer data) {
        return data ^ Integer.rotateLeft(data, 15) ^ Integer.rotateLeft(data, 23);
    }


    /**
     * Reads the offSet-th big-endian 32-bit word of bytes, covering indexes 4*offSet to
     * 4*offSet+3, by spelling it as 8 hex digits and parsing those as a long. Example: bytes 0x12
     * 0x34 0x56 0x78 become "12345678", which gives 0x12345678. intValue keeps the low 32 bits, so
     * words at or above 0x80000000 come out negative but keep the same bit pattern.
     */
    private static int wordFromHex(byte[] bytes, int offSet)
    {
        StringBuilder base16 = new StringBuilder("");
        for (int i = 0; i < 4; i++)
        {
            // The & 0xf0 clears the sign extension of the promoted byte before the shift, so the
            // index always falls in 0–15.
            base16.append(HEX_CHARS[(byte) ((bytes[(4 * offSet) + i] & 0xf0) >> 4)]);
            base16.append(HEX_CHARS[(byte) (bytes[(4 * offSet) + i] & 0x0f)]);
        }
        return Long.valueOf(base16.toString(), 16).intValue();
    }

    private static char[] HEX_CHARS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    /**
     * Big-endian split: 0x0A0B0C0D becomes {0x0A, 0x0B, 0x0C, 0x0D}.
     */
    private static byte[] intToBytes(int number)
    {
        byte[] results = new byte[4];
        results[0] = (byte) (number >>> 24);
        results[1] = (byte) ((number & 0x00ffffff) >>> 16);
        results[2] = (byte) ((number & 0x0000ffff) >>> 8);
        results[3] = (byte) (number & 0x000000ff);
        return results;
    }

    /**
     * Writes the eight state words in order, each big-endian, giving the 32-byte digest layout
     * that hash returns.
     */
    private static byte[] wordsToBytes(int A, int B, int C, int D, int E, int F, int G, int H) throws IOException
    {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(32);

        outputStream.write(intToBytes(A));
        outputStream.write(intToBytes(B));
        outputStream.write(intToBytes(C));
        outputStream.write(intToBytes(D));
        outputStream.write(intToBytes(E));
        outputStream.write(intToBytes(F));
        outputStream.write(intToBytes(G));
        outputStream.write(intToBytes(H));

        return outputStream.toByteArray();
    }

    private static final byte[] PAD_BYTE_80 = new byte[] { (byte) 0x80 };
    private static final byte[] PAD_BYTE_ZERO = new byte[] { (byte) 0x00 };

    /**
     * 数据填充
     *
     * @param sourceData
     * @return
     * @throws IOException
     */
    private static byte[] padMessage(byte[] sourceData) throws IOException {
        if (sourceData.length >= 0x2000000000000000L) {
            throw new RuntimeException("src data invalid.");
        }
        long bits = sourceData.length * 8;

        // Pads to a multiple of 512 bits in three parts: a single 1 bit (the 0x80 byte), zeros up
        // to 448 mod 512, then the bit length as a 64-bit big-endian value. Example for the
        // 32-byte input from computeCode: bits 256, remainder 257, zeroesNeeded 191, numZeros
        // starts at 184, and the loop writes 23 zero bytes. That gives 32+1+23+8 = 64 bytes, one
        // block. An empty input also gives 64 bytes (0+1+55+8).
        long remainder = (bits + 1) % 512;
        long zeroesNeeded = 448 - remainder;
        if (zeroesNeeded < 0) {
            zeroesNeeded += 512;
        }

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        outputStream.write(sourceData);
        outputStream.write(PAD_BYTE_80);
        // The 0x80 byte already carries 7 of the zero bits, hence the minus 7. Because the input
        // is whole bytes, zeroesNeeded is always 7 more than a multiple of 8, so the loop writes
        // exact bytes.
        long numZeros = zeroesNeeded - 7;
        while (numZeros > 0) {
            outputStream.write(PAD_BYTE_ZERO);
            numZeros -= 8;
        }

        outputStream.write(longToBytes(bits));
        return outputStream.toByteArray();
    }

    /**
     * Most significant byte first, matching the length field that the padding requires.
     */
    private static byte[] longToBytes(long longValue) {
        byte[] result = new byte[8];
        for (int i = 0; i < 8; i++) {
            result[i] = (byte) (longValue >>> ((7 - i) * 8));
        }
        return result;
    }

    /**
     * extend and shrinkage data
     *
     * @param vector
     * @param data
     * @return
     * @throws IOException
     */
    private static byte[] compress(byte[] vector, byte[] data) throws IOException {
        int reg0 = wordFromHex(vector, 0);
        int reg1 = wordFromHex(vector, 1);
        int reg2 = wordFromHex(vector, 2);
        int reg3 = wordFromHex(vector, 3);
        int reg4 = wordFromHex(vector, 4);
        int reg5 = wordFromHex(vector, 5);
        int reg6 = wordFromHex(vector, 6);
        int reg7 = wordFromHex(vector, 7);

        // w_j holds the 68 expanded words; w_j_1 holds 64 words, each w_j[j] XOR w_j[j+4], which
        // is why w_j needs four more entries than there are rounds.
        int[] w_j = new int[68];

        int[] w_j_1 = new int[64];

        for (int i = 0; i < 16; i++) {
            w_j[i] = wordFromHex(data, i);
        }

        // Each new word mixes the words 16, 9, 3, 13 and 6 positions back, using permuteSecond and
        // fixed rotations.
        for (int j = 16; j < 68; j++) {
            int regc = (w_j[j - 16] ^ w_j[j - 9]) ^ Integer.rotateLeft(w_j[j - 3], 15);
            regc = permuteSecond(regc) ^ Integer.rotateLeft(w_j[j - 13], 7) ^ w_j[j - 6];
            w_j[j] = regc;
        }

        for (int j = 0; j < 64; j++) {
            w_j_1[j] = (w_j[j] ^ w_j[j + 4]);
        }

        int A = reg0;
        int B = reg1;
        int C = reg2;
        int D = reg3;
        int E = reg4;
        int F = reg5;
        int G = reg6;
        int H = reg7;

        for (int j = 0; j < 64; j++) {
            int a12 = Integer.rotateLeft(A, 12);
            // The round constant is rotated by j, but Integer.rotateLeft uses only the low five
            // bits of the distance, so round 40 rotates by 8. All additions wrap modulo 2^32 as
            // ordinary int arithmetic.
            int ss1 = (Integer.rotateLeft(a12 + E + Integer.rotateLeft(tConstant(j), j), 7));
            int ss2 = ss1 ^ a12;
            int ffRet = ffFunction(A, B, C, j);
            int tt1 = ffRet + D + ss2 + w_j_1[j];
            int ggRet = ggFunction(E, F, G, j);

            int tt2 = ggRet + H + ss1 + w_j[j];

            // Every new register value is computed from the old ones before any assignment, so the
            // order of the assignments below does not matter.
            int newD = C;
            int newC = Integer.rotateLeft(B, 9);
            int newB = A;
            int newA = tt1;
            int newH = G;
            int newG = Integer.rotateLeft(F, 19);
            int newF = E;
            int newE = permuteFirst(tt2);

            A = newA;
            B = newB;
            C = newC;
            D = newD;
            E = newE;
            F = newF;
            G = newG;
            H = newH;

        }

        byte[] outputBytes = wordsToBytes(A, B, C, D, E, F, G, H);

        // Feed-forward step: XORs the round output with the input chaining value. The result
        // becomes the next block's vector in hash, which requires vector to be 32 bytes long.
        for (int i = 0; i < outputBytes.length; i++) {
            outputBytes[i] ^= vector[i];
        }
        return outputBytes;
    }

    /**
     * generate a dynamic code
     *
     * @param t0
     *            based time in seconds, divided by the time step here
     * @param communityId
     *            community code
     * @param buildNum
     *            build number of a community
     * @param cellNum
     *            cell number of a build
     * @param returnDigits
     *            number of digital of the dynamic code to be generated
     */
    private static String computeCode(long t0, byte[] communityId, byte[] buildNum, byte[] cellNum, int returnDigits)
            throws IOException {

        // Minute counter, so a code stays the same for a whole epoch-aligned minute. The divisor
        // 60 equals TIME_STEP_SECONDS, so each step the callers take back in time lowers t by
        // exactly one.
        int t = (int) (t0 / 60); // time step counter
        // Builds a 32-byte message: the counter little-endian in bytes 0–3, four zero bytes, then
        // the community, building and cell fields. Each field array needs at least 8 bytes, and
        // the toKeyBytes helpers always return exactly 8.
        byte[] d = { (byte) (t & 0xFF), (byte) ((t >> 8) & 0xFF), (byte) ((t >> 16) & 0xFF),
                (byte) ((t >> 24) & 0xFF), (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, communityId[0],
                communityId[1], communityId[2], communityId[3], communityId[4], communityId[5], communityId[6],
                communityId[7], buildNum[0], buildNum[1], buildNum[2], buildNum[3], buildNum[4], buildNum[5],
                buildNum[6], buildNum[7], cellNum[0], cellNum[1], cellNum[2], cellNum[3], cellNum[4], cellNum[5],
                cellNum[6], cellNum[7] };

        byte[] hash = hash(d);

        // Prints the digest to standard output as unpadded hex separated by commas (a byte 0x0a
        // prints as "a"). This does not affect the returned code.
        for (int i = 0; i < hash.length; i++) {
            System.out.print(Integer.toHexString(hash[i] & 0xFF));
            if (i < hash.length - 1) {
                System.out.print(",");
            }
        }

        long[] uHash = new long[hash.length];
        for (short i = 0; i < hash.length; i++) {
            // Masks each byte to an unsigned 0–255, so the shifts below build each word without
            // sign extension.
            uHash[i] = (short) (hash[i] & 0xFF);
        }

        // sum of the eight big-endian 32-bit words of the hash
        long truncatedHash = (uHash[0] << 24 | uHash[1] << 16 | uHash[2] << 8 | uHash[3])
                + (uHash[4] << 24 | uHash[5] << 16 | uHash[6] << 8 | uHash[7])
                + (uHash[8] << 24 | uHash[9] << 16 | uHash[10] << 8 | uHash[11])
                + (uHash[12] << 24 | uHash[13] << 16 | uHash[14] << 8 | uHash[15])
                + (uHash[16] << 24 | uHash[17] << 16 | uHash[18] << 8 | uHash[19])
                + (uHash[20] << 24 | uHash[21] << 16 | uHash[22] << 8 | uHash[23])
                + (uHash[24] << 24 | uHash[25] << 16 | uHash[26] << 8 | uHash[27])
                + (uHash[28] << 24 | uHash[29] << 16 | uHash[30] << 8 | uHash[31]);

        // The sum is held in a long and is at most about 8 × 2^32, so it cannot overflow before
        // being reduced modulo 4294967295.
        truncatedHash = truncatedHash % 4294967295L;

        // Keeps the last returnDigits decimal digits of a non-negative value, so the result is
        // always below 10^returnDigits and never longer than the padded width. Example: 3000123456
        // with 6 digits gives 123456. Math.pow returns a double, so this modulus is computed in
        // floating point.
        int otp = (int) Math.abs(truncatedHash % Math.pow(10, returnDigits));

        return formatCode(otp, returnDigits);
    }

    /**
     * SM3 hash of the input data.
     *
     * @param input
     *            data to hash
     * @return the hash of input data as a 32 bytes long array.
     * @throws IOException
     */
    public static byte[] hash(byte[] input) throws IOException {
        // Padding always produces at least one 64-byte block, so the loop runs and outData is
        // never returned null. Each block's output becomes the next vector, and the last block's
        // output is the digest.
        byte[] processData = padMessage(input);
        int numBlocks = processData.length / 64;
        byte[] vector = SM3_IV.toByteArray();

        byte[] outData = null;
        for (int i = 0; i < numBlocks; i++) {
            outData = compress(vector, Arrays.copyOfRange(processData, i * 64, (i + 1) * 64));
            vector = outData;
        }
        return outData;
    }


    /**
     * codes for the current time step and the given number of steps before it
     *
     * @param days
     * @param communityId
     * @param buildId
     * @param cellId
     * @return
     */

    public static List<String> getBrforeNowKeyList(int days, String communityId, String buildId, String cellId, int length) throws IOException {

        // Returns days codes, newest first, each one TIME_STEP_SECONDS earlier than the one
        // before; zero or a negative count gives an empty list. communityId is upper-cased, so
        // letter case does not change the code, and a null, empty or "none" buildId gives the
        // all-'F' field.
        List<String> strList = new ArrayList<String>();

        byte[] cid = toKeyBytes(communityId.toUpperCase());
        byte[] bid = toKeyBytesOrDefault(buildId);
        byte[] hid = toPaddedKeyBytes(cellId);

        long t0 = System.currentTimeMillis() / 1000;

        for (int i = 0; i < days; ++i) {
            strList.add(computeCode(t0, cid, bid, hid, length));
            t0 -= TIME_STEP_SECONDS;
        }
        return strList;
    }

    /**
     * get the key with special time
     *
     * @param time
     * @param communityId
     * @param buildId
     * @param cellId
     * @return
     */
    public static String getKeyWithTime(long time, String communityId,
            String buildId, String cellId, int length) throws IOException {
        // time arrives in milliseconds, so the code is the one for the minute containing that
        // instant.
        time = time / 1000;
        String communityID = communityId.toUpperCase();
        String buildID = buildId;
        String doorID = cellId;

        byte[] cid = toKeyBytes(communityID);
        byte[] bid = toKeyBytesOrDefault(buildID);
        byte[] hid = toPaddedKeyBytes(doorID);

        long t0 = time;

        return computeCode(t0, cid, bid, hid, length);
    }

    /**
     *
     * compute the sm-3 code with system time
     *
     * @param communityId
     * @param buildId
     * @param cellId
     * @return
     */
    public static String getNowKey(String communityId, String buildId, String cellId, int length)
            throws IOException {
        // Same computation as getKeyWithTime at the current time; the LogUtil2 calls only log the
        // inputs.
        long t0 = System.currentTimeMillis() / 1000;

        String communityID = communityId.toUpperCase();
        String buildID = buildId;
        String doorID = cellId;
        LogUtil2.i("sm3 communityId = ", "" + communityID);
        LogUtil2.i("sm3 buildNum = ", "" + buildID);
        LogUtil2.i("sm3 cellNum = ", "" + doorID);
        LogUtil2.i("sm3 t0 = ", t0 + " ");

        byte[] cid = toKeyBytes(communityID);
        byte[] bid = toKeyBytesOrDefault(buildID);
        byte[] hid = toPaddedKeyBytes(doorID);

        return computeCode(t0, cid, bid, hid, length);
    }

    /**
     * check if the given code is valid in the range of current tick to a
     * specific backwards step count.(included)
     *
     * @param dynamicCode
     * @param timeWindow
     * @param communityId
     * @param buildNum
     * @param cellNum
     * @param codeDigits
     * @return
     */
    public static boolean checkInBrfore(String dynamicCode, int timeWindow, String communityId, String buildNum, String cellNum, int codeDigits)
            throws IOException {
        byte[] cid = toKeyBytes(communityId.toUpperCase());
        byte[] bid = toKeyBytesOrDefault(buildNum);
        byte[] hid = toPaddedKeyBytes(cellNum);

        long t0 = System.currentTimeMillis() / 1000;

        // Tries the current step and then timeWindow−1 earlier ones, stopping at the first match.
        // With timeWindow 3, codes for now, one minute ago and two minutes ago are accepted; a
        // timeWindow of 0 or less returns false.
        for (int errorWindow = 0; errorWindow < timeWindow; ++errorWindow) {
            if (dynamicCode.equals(computeCode(t0, cid, bid, hid, codeDigits))) {
                return true;
            } else {
                t0 -= TIME_STEP_SECONDS;
            }
        }

        return false;
    }

    public static long checkInBrforeAndBackTimeMills(String dynamicCode, int timeWindow, String communityId,
            String buildNum, String cellNum, int codeDigits) throws IOException {
        byte[] cid = toKeyBytes(communityId.toUpperCase());
        byte[] bid = toKeyBytesOrDefault(buildNum);
        byte[] hid = toPaddedKeyBytes(cellNum);
        // Despite its name, seconds holds milliseconds. It moves back by TIME_STEP_MILLS in step
        // with t0, so the return value is the current time minus 60000 ms for each step tried, not
        // aligned to a minute, or -1 when no step in the window matches.
        long seconds = System.currentTimeMillis();
        long t0 = seconds / 1000;

        for (int errorWindow = 0; errorWindow < timeWindow; ++errorWindow) {
            if (dynamicCode.equals(computeCode(t0, cid, bid, hid, codeDigits))) {
                return seconds;
            } else {
                t0 -= TIME_STEP_SECONDS;
                seconds -= TIME_STEP_MILLS;
            }
        }
        return -1;

    }

    // seconds for each valid period
    private static long TIME_STEP_SECONDS = 60;
    /**
     * Static initializers run in textual order, so TIME_STEP_SECONDS is already 60 here and this
     * value is 60000.
     */
    private static long TIME_STEP_MILLS = TIME_STEP_SECONDS * 1000;

    /**
     * format the code with the given length
     *
     * @param otp
     *            the dynamic code
     * @param length
     *            length of the dynamic code
     * @return the dynamic code
     */
    private static String formatCode(int otp, int length) {
        // Zero-pads to length digits, for example otp 42 with length 6 gives "000042".
        String result = String.format("%0" + length + "d", otp);
        return result;
    }

    /**
     * padding empty bytes to 8 bytes length
     *
     * @param key
     * @return
     */
    private static byte[] toPaddedKeyBytes(String key) {
        // Starts from eight 'F' bytes and overwrites them from the front with the key's bytes in
        // the platform default charset, stopping at 8. So "12" becomes "12FFFFFF" and "ABCDEFGHIJ"
        // becomes "ABCDEFGH". A null key throws NullPointerException at getBytes.
        byte[] padKey = new byte[8];
        padKey[0] = (byte) 'F';
        padKey[1] = (byte) 'F';
        padKey[2] = (byte) 'F';
        padKey[3] = (byte) 'F';
        padKey[4] = (byte) 'F';
        padKey[5] = (byte) 'F';
        padKey[6] = (byte) 'F';
        padKey[7] = (byte) 'F';

        byte[] keyBytes = key.getBytes();
        for (int i = 0, len = keyBytes.length; i < len && i < 8; ++i) {
            padKey[i] = keyBytes[i];
        }

        return padKey;
    }

    /**
     * padding empty bytes to 8 bytes length
     *
     * @param key
     * @return
     */
    private static byte[] toKeyBytes(String key) {
        // Same layout as toPaddedKeyBytes; used for the community id, which every caller
        // upper-cases first.
        byte[] padKey = new byte[8];
        padKey[0] = (byte) 'F';
        padKey[1] = (byte) 'F';
        padKey[2] = (byte) 'F';
        padKey[3] = (byte) 'F';
        padKey[4] = (byte) 'F';
        padKey[5] = (byte) 'F';
        padKey[6] = (byte) 'F';
        padKey[7] = (byte) 'F';

        byte[] keyBytes = key.getBytes();
        for (int i = 0, len = keyBytes.length; i < len && i < 8; ++i) {
            padKey[i] = keyBytes[i];
        }

        return padKey;
    }

    /**
     * padding empty bytes to 8 bytes length; an empty key or "none" keeps
     * the default padding only.
     *
     * @param key
     * @return
     */
    private static byte[] toKeyBytesOrDefault(String key) {
        byte[] padKey = new byte[8];
        padKey[0] = (byte) 'F';
        padKey[1] = (byte) 'F';
        padKey[2] = (byte) 'F';
        padKey[3] = (byte) 'F';
        padKey[4] = (byte) 'F';
        padKey[5] = (byte) 'F';
        padKey[6] = (byte) 'F';
        padKey[7] = (byte) 'F';

        // TextUtils.isEmpty is also true for null, so a null, empty or "none" building id returns
        // the all-'F' field without reaching getBytes and yields the same code as each other.
        if (TextUtils.isEmpty(key) || "none".equals(key)) {
            return padKey;
        }

        byte[] keyBytes = key.getBytes();
        for (int i = 0, len = keyBytes.length; i < len && i < 8; ++i) {
            padKey[i] = keyBytes[i];
        }

        return padKey;
    }
}
