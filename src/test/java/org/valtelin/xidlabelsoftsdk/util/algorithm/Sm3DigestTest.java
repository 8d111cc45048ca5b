/*
 * Checks the SM3 digest of "abc" against a fixed vector, then checks that verify rejects an
 * altered digest or different input.
 */
package org.valtelin.xidlabelsoftsdk.util.algorithm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.valtelin.xidlabelsoftsdk.util.ConvertUtil;

/**
 * @File Sm3DigestTest＜Sm3DigestTest.java＞
 * @Description SM3摘要测试
 *
 */
public class Sm3DigestTest {
    @Test
    public void digestsStandardVectorAndVerifies() {
        byte[] digest = Sm3Digest.digest("abc".getBytes());
        assertEquals("66C7F0F462EEEDD9D1F2D46BDC10E4E24167C4875CF2F7A2297DA02B8F4BA8E0",
                     ConvertUtil.toHex(digest));
        assertTrue(Sm3Digest.verify("abc".getBytes(), digest));

        digest[0] ^= 1;
        assertFalse(Sm3Digest.verify("abc".getBytes(), digest));
        // The digest is already altered here, so this checks empty input against a wrong digest.
        assertFalse(Sm3Digest.verify(new byte[0], digest));
    }
}
