/*
 * Implements the SM4 block cipher in ECB mode over 16-byte blocks, with PKCS5 padding or none.
 * getInstance parses an algorithm/mode/padding string, and init must then set the direction and
 * key. doFinal pads or unpads around cryptBlocks, which expands the key into 32 round keys and
 * transforms each block in turn. The S-box and round constants are static tables that are only
 * read; direction, padding and key belong to each instance.
 */
package org.valtelin.xidlabelsoftsdk.util.algorithm.base;

import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public class Sm4Engine {
    public static final int PADDING_PKCS5 = 1;
    public static final int PADDING_NONE = 2;
    /**
     * init accepts only these two direction values, and DECRYPT_MODE also makes expandKey reverse
     * the round keys.
     */
    public static final int ENCRYPT_MODE = 1;
    public static final int DECRYPT_MODE = 0;
    private static final int DEFAULT_FLAG = 0;
    /**
     * Count of rounds and round keys; the round loops unroll four steps at a time, so it must stay
     * a multiple of four.
     */
    public static final int ROUNDS = 32;
    private static final int BLOCK_SIZE = 16;
    private static final String PADDING_PKCS5_NAME = "PKCS5Padding";
    private static final String PADDING_NONE_NAME = "NOPadding";
    private static final String MODE_ECB_NAME = "ecb";
    private static final String ALGORITHM_NAME = "sm4";
    /**
     * Byte substitution table, read by substituteBytes with an index masked to 0 to 255.
     */
    private static byte[] SBOX = new byte[]{-42, -112, -23, -2, -52, -31, 61, -73, 22, -74, 20, -62, 40, -5, 44, 5, 43, 103, -102, 118, 42, -66, 4, -61, -86, 68, 19, 38, 73, -122, 6, -103, -100, 66, 80, -12, -111, -17, -104, 122, 51, 84, 11, 67, -19, -49, -84, 98, -28, -77, 28, -87, -55, 8, -24, -107, -128, -33, -108, -6, 117, -113, 63, -90, 71, 7, -89, -4, -13, 115, 23, -70, -125, 89, 60, 25, -26, -123, 79, -88, 104, 107, -127, -78, 113, 100, -38, -117, -8, -21, 15, 75, 112, 86, -99, 53, 30, 36, 14, 94, 99, 88, -47, -94, 37, 34, 124, 59, 1, 33, 120, -121, -44, 0, 70, 87, -97, -45, 39, 82, 76, 54, 2, -25, -96, -60, -56, -98, -22, -65, -118, -46, 64, -57, 56, -75, -93, -9, -14, -50, -7, 97, 21, -95, -32, -82, 93, -92, -101, 52, 26, 85, -83, -109, 50, 48, -11, -116, -79, -29, 29, -10, -30, 46, -126, 102, -54, 96, -64, 41, 35, -85, 13, 83, 78, 111, -43, -37, 55, 69, -34, -3, -114, 47, 3, -1, 106, 114, 109, 108, 91, 81, -115, 27, -81, -110, -69, -35, -68, 127, 17, -39, 92, 65, 31, 16, 90, -40, 10, -63, 49, -120, -91, -51, 123, -67, 45, 116, -48, 18, -72, -27, -76, -80, -119, 105, -105, 74, 12, -106, 119, 126, 101, -71, -15, 9, -59, 110, -58, -124, 24, -16, 125, -20, 58, -36, 77, 32, 121, -18, 95, 62, -41, -53, 57, 72};
    private static int[] CK_CONSTANTS = new int[]{462357, 472066609, 943670861, 1415275113, 1886879365, -1936483679, -1464879427, -993275175, -521670923, -66909679, 404694573, 876298825, 1347903077, 1819507329, -2003855715, -1532251463, -1060647211, -589042959, -117504499, 337322537, 808926789, 1280531041, 1752135293, -2071227751, -1599623499, -1128019247, -656414995, -184876535, 269950501, 741554753, 1213159005, 1684763257};
    private int encryptMode;
    private int padding;
    /**
     * Cipher mode from getInstance, where ECB is stored as 0; 0 is the only value doFinal acts on.
     */
    private int mode;
    private byte[] key;

    private Sm4Engine(int mode, int padding) {
        this.mode = mode;
        this.padding = padding;
    }

    /**
     * Splits the name on '/' into exactly three parts, e.g. "SM4/ECB/PKCS5Padding" gives sm4, ecb
     * and PKCS5Padding, and compares each part case-insensitively. Any other name, mode or padding
     * throws NoSuchAlgorithmException; null or empty throws IllegalArgumentException.
     */
    public static Sm4Engine getInstance(String algorithm) throws NoSuchAlgorithmException {
        if (algorithm != null && !"".equals(algorithm)) {
            String[] algorithms = algorithm.split("/");
            if (3 != algorithms.length) {
                throw new NoSuchAlgorithmException(algorithm + " not found");
            } else if (!ALGORITHM_NAME.equalsIgnoreCase(algorithms[0])) {
                throw new NoSuchAlgorithmException(algorithm + " not found");
            } else if (MODE_ECB_NAME.equalsIgnoreCase(algorithms[1])) {
                int mode = 0;
                int padding;
                if (PADDING_PKCS5_NAME.equalsIgnoreCase(algorithms[2])) {
                    padding = PADDING_PKCS5;
                } else {
                    if (!PADDING_NONE_NAME.equalsIgnoreCase(algorithms[2])) {
                        throw new NoSuchAlgorithmException(algorithm + " not found");
                    }

                    padding = PADDING_NONE;
                }

                return new Sm4Engine(mode, padding);
            } else {
                throw new NoSuchAlgorithmException(algorithm + " not found");
            }
        } else {
            throw new IllegalArgumentException("missing algorithm");
        }
    }

    /**
     * Stores the direction and the key reference without checking the key. Round keys are derived
     * later, once per doFinal call, and the key must hold at least 16 bytes.
     */
    public void init(int mode, byte[] key) {
        if (ENCRYPT_MODE != mode && DECRYPT_MODE != mode) {
            throw new IllegalArgumentException("no such encrypt mode " + mode);
        } else {
            this.encryptMode = mode;
            this.key = key;
        }
    }

    /**
     * Routes by the direction set in init; null comes back only when mode is not 0.
     */
    public byte[] doFinal(byte[] input) throws IllegalBlockSizeException, BadPaddingException {
        if (ENCRYPT_MODE == this.encryptMode) {
            if (this.mode == 0) {
                return this.encrypt(input);
            }
        } else if (this.mode == 0) {
            return this.decrypt(input);
        }

        return null;
    }

    private byte[] encrypt(byte[] input) throws IllegalBlockSizeException {
        byte[] output = null;
        byte[] newInput;
        if (PADDING_NONE == this.padding) {
            if (input.length % BLOCK_SIZE != 0) {
                throw new IllegalBlockSizeException(" illegal block size exception");
            }

            newInput = input;
        } else if (PADDING_PKCS5 == this.padding) {
            // PKCS5 always adds 1 to 16 bytes, each holding the count: 20 input bytes give incr 12
            // and 32 bytes out, while 16 input bytes gain a full extra block of sixteen 16s.
            int incr = BLOCK_SIZE - input.length % BLOCK_SIZE;
            byte[] tmp = new byte[input.length + incr];
            System.arraycopy(input, 0, tmp, 0, input.length);
            Arrays.fill(tmp, input.length, tmp.length, (byte)incr);
            newInput = tmp;
        } else {
            return null;
        }

        output = new byte[newInput.length];
        this.cryptBlocks(newInput, newInput.length, this.key, output, ENCRYPT_MODE);
        return output;
    }

    private byte[] decrypt(byte[] input) throws IllegalBlockSizeException, BadPaddingException {
        // Ciphertext must be whole 16-byte blocks, because padding is removed only after every
        // block is decrypted.
        if (input.length % BLOCK_SIZE != 0) {
            throw new IllegalBlockSizeException(" illegal block size exception");
        } else {
            byte[] output = new byte[input.length];
            this.cryptBlocks(input, input.length, this.key, output, DECRYPT_MODE);
            if (PADDING_NONE == this.padding) {
                return output;
            } else if (PADDING_PKCS5 == this.padding) {
                int len = output.length;
                // The last byte is the pad length. It must be 1 to 16, and each of the last pad
                // bytes must equal it; e.g. twelve trailing 0x0C bytes are dropped. A wrong key
                // surfaces here as BadPaddingException, as Sm4CipherTest expects.
                byte pad = output[len - 1];
                if (pad <= BLOCK_SIZE && pad > 0) {
                    for(int i = 1; i < pad; ++i) {
                        if (output[len - 1 - i] != pad) {
                            throw new BadPaddingException("bad padding exception");
                        }
                    }

                    byte[] decrypted = new byte[len - pad];
                    System.arraycopy(output, 0, decrypted, 0, decrypted.length);
                    return decrypted;
                } else {
                    throw new BadPaddingException("bad padding exception");
                }
            } else {
                return null;
            }
        }
    }

    /**
     * Rotates a 32-bit word left by y bits; the unsigned shift keeps the wrapped bits free of sign
     * extension. Callers pass y from 2 to 24.
     */
    private int rotateLeft(int x, int y) {
        return x << y | x >>> 32 - y;
    }

    /**
     * Substitutes each of the four bytes separately. Masking with 255 gives a non-negative index
     * and stops sign-extended table bytes from spilling into higher bits.
     */
    private int substituteBytes(int keyXorResult) {
        return (SBOX[keyXorResult >>> 24 & 255] & 255) << 24 | (SBOX[keyXorResult >>> 16 & 255] & 255) << 16 | (SBOX[keyXorResult >>> 8 & 255] & 255) << 8 | SBOX[keyXorResult & 255] & 255;
    }

    private int linearTransform(int btt) {
        return btt ^ this.rotateLeft(btt, 2) ^ this.rotateLeft(btt, 10) ^ this.rotateLeft(btt, 18) ^ this.rotateLeft(btt, 24);
    }

    private int keyLinearTransform(int keyXorResult) {
        return keyXorResult ^ this.rotateLeft(keyXorResult, 13) ^ this.rotateLeft(keyXorResult, 23);
    }

    /**
     * Transforms one 16-byte block with 32 round keys. It has no direction of its own, because
     * decryption differs only in the reversed order of skey.
     */
    private void cryptBlock(byte[] input, byte[] output, int[] skey) {
        int[] xs = new int[4];
        int[] ys = new int[4];

        // Packs the block big-endian into four words, e.g. bytes 01 23 45 67 form 0x01234567;
        // expandKey packs key bytes the same way.
        for(int i = 0; i < 4; ++i) {
            ys[0] = input[0 + 4 * i] & 255;
            ys[1] = input[1 + 4 * i] & 255;
            ys[2] = input[2 + 4 * i] & 255;
            ys[3] = input[3 + 4 * i] & 255;
            xs[i] = ys[0] << 24 | ys[1] << 16 | ys[2] << 8 | ys[3];
        }

        // Each step XORs one word with the transformed mix of the other three words and a round
        // key. Unrolling by four lets the words take turns in place instead of shifting the array.
        for(int i = 0; i < ROUNDS; i += 4) {
            int k0 = this.substituteBytes(xs[1] ^ xs[2] ^ xs[3] ^ skey[i + 0]);
            xs[0] ^= this.linearTransform(k0);
            int k1 = this.substituteBytes(xs[2] ^ xs[3] ^ xs[0] ^ skey[i + 1]);
            xs[1] ^= this.linearTransform(k1);
            int k2 = this.substituteBytes(xs[3] ^ xs[0] ^ xs[1] ^ skey[i + 2]);
            xs[2] ^= this.linearTransform(k2);
            int k3 = this.substituteBytes(xs[0] ^ xs[1] ^ xs[2] ^ skey[i + 3]);
            xs[3] ^= this.linearTransform(k3);
        }

        // output words in reverse order
        for(int i = 0; i < BLOCK_SIZE; i += 4) {
            // i / 4 runs from 0 to 3, so words 3 down to 0 are written, each big-endian.
            output[i] = (byte)(xs[3 - i / 4] >>> 24 & 255);
            output[i + 1] = (byte)(xs[3 - i / 4] >>> 16 & 255);
            output[i + 2] = (byte)(xs[3 - i / 4] >>> 8 & 255);
            output[i + 3] = (byte)(xs[3 - i / 4] & 255);
        }

    }

    /**
     * Fills skey, which must hold at least 32 ints, with round keys derived from the first 16
     * bytes of mk.
     */
    private void expandKey(byte[] mk, int[] skey, int mode) {
        int[] xs = new int[4];
        int[] ys = new int[4];

        for(int i = 0; i < 4; ++i) {
            ys[0] = mk[0 + 4 * i] & 255;
            ys[1] = mk[1 + 4 * i] & 255;
            ys[2] = mk[2 + 4 * i] & 255;
            ys[3] = mk[3 + 4 * i] & 255;
            xs[i] = ys[0] << 24 | ys[1] << 16 | ys[2] << 8 | ys[3];
        }

        // system parameters FK
        xs[0] ^= 0xa3b1bac6;
        xs[1] ^= 0x56aa3350;
        xs[2] ^= 0x677d9197;
        xs[3] ^= 0xb27022dc;

        // Each step both advances the key state and stores the new word as that round's key, so
        // every round key depends on all the earlier ones.
        for(int i = 0; i < ROUNDS; i += 4) {
            int k0 = this.substituteBytes(xs[1] ^ xs[2] ^ xs[3] ^ CK_CONSTANTS[i + 0]);
            skey[i + 0] = xs[0] ^= this.keyLinearTransform(k0);
            int k1 = this.substituteBytes(xs[2] ^ xs[3] ^ xs[0] ^ CK_CONSTANTS[i + 1]);
            skey[i + 1] = xs[1] ^= this.keyLinearTransform(k1);
            int k2 = this.substituteBytes(xs[3] ^ xs[0] ^ xs[1] ^ CK_CONSTANTS[i + 2]);
            skey[i + 2] = xs[2] ^= this.keyLinearTransform(k2);
            int k3 = this.substituteBytes(xs[0] ^ xs[1] ^ xs[2] ^ CK_CONSTANTS[i + 3]);
            skey[i + 3] = xs[3] ^= this.keyLinearTransform(k3);
        }

        // decryption uses the round keys in reverse order
        if (DECRYPT_MODE == mode) {
            // Swapping 16 mirrored pairs reverses all 32 keys; running the loop to 32 would swap
            // each pair back.
            for(int i = 0; i < 16; ++i) {
                int tmp = skey[i];
                skey[i] = skey[31 - i];
                skey[31 - i] = tmp;
            }
        }

    }

    /**
     * Expands the key once per call, then processes whole blocks from the start of in. A trailing
     * partial block is not written, so both callers pass a multiple of 16. The return value is
     * always 0 and neither caller reads it.
     */
    private int cryptBlocks(byte[] in, int inLen, byte[] key, byte[] output, int mode) {
        int i = 0;
        int[] sk = new int[ROUNDS];
        this.expandKey(key, sk, mode);
        byte[] ni;

        byte[] ei;
        for(ei = new byte[BLOCK_SIZE]; inLen >= BLOCK_SIZE; i += BLOCK_SIZE) {
            ni = Arrays.copyOfRange(in, i, i + BLOCK_SIZE);
            this.cryptBlock(ni, ei, sk);
            System.arraycopy(ei, 0, output, i, ei.length);
            inLen -= BLOCK_SIZE;
        }

        return 0;
    }
}
