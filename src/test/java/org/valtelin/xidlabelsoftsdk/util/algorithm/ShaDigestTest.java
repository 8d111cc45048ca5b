/*
 * Checks the SHA-256 and SHA-1 digests of "abc" against fixed hex vectors, and checks that verify
 * rejects a digest with one bit flipped.
 */
package org.valtelin.xidlabelsoftsdk.util.algorithm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.valtelin.xidlabelsoftsdk.util.ConvertUtil;

/**
 * @File ShaDigestTest＜ShaDigestTest.java＞
 * @Description SHA-256与SHA-1摘要测试
 *
 */
public class ShaDigestTest {
    @Test
    public void sha256DigestsAndVerifies() {
        byte[] digest = Sha256Digest.digest("abc".getBytes());
        assertEquals("BA7816BF8F01CFEA414140DE5DAE2223B00361A396177A9CB410FF61F20015AD",
                     ConvertUtil.toHex(digest));
        assertTrue(Sha256Digest.verify("abc".getBytes(), digest));
        // Flipping the low bit of the last byte must be enough to fail verification.
        digest[31] ^= 1;
        assertFalse(Sha256Digest.verify("abc".getBytes(), digest));
    }

    @Test
    public void sha1DigestsAndVerifies() {
        byte[] digest = Sha1Digest.digest("abc".getBytes());
        assertEquals("A9993E364706816ABA3E25717850C26C9CD0D89D", ConvertUtil.toHex(digest));
        assertTrue(Sha1Digest.verify("abc".getBytes(), digest));
        // SHA-1 output is 20 bytes, so index 19 is its last byte, as index 31 is for SHA-256's 32.
        digest[19] ^= 1;
        assertFalse(Sha1Digest.verify("abc".getBytes(), digest));
    }
}
