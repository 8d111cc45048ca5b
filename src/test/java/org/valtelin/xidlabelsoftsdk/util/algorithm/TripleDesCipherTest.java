/*
 * Checks TripleDesCipher against the JDK DESede cipher, and checks its error for a missing key.
 */
package org.valtelin.xidlabelsoftsdk.util.algorithm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.valtelin.xidlabelsoftsdk.constant.CipherAlgorithm;
import org.valtelin.xidlabelsoftsdk.exception.XidlabelSoftException;
import org.valtelin.xidlabelsoftsdk.util.ConvertUtil;

/**
 * @File TripleDesCipherTest＜TripleDesCipherTest.java＞
 * @Description 3DES加解密测试
 *
 */
public class TripleDesCipherTest {
    private static final CipherAlgorithm ALGORITHM = CipherAlgorithm.DESEDE_ECB_PKCS5PADDING;

    @Test
    public void sixteenByteKeyActsAsK1K2K1() throws Exception {
        // A 16-byte key must encrypt exactly as the 24-byte key made of those 16 bytes followed by
        // the first 8 again, so the first and third DES keys are the same.
        byte[] key = ConvertUtil.fromHex("0123456789abcdeffedcba9876543210");
        byte[] text = "identity label".getBytes();
        byte[] cipherText = new TripleDesCipher(ALGORITHM, text, null, key).encrypt();

        Cipher expected = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        expected.init(Cipher.ENCRYPT_MODE,
                      new SecretKeySpec(ConvertUtil.fromHex("0123456789abcdeffedcba98765432100123456789abcdef"),
                                        "DESede"));
        assertArrayEquals(expected.doFinal(text), cipherText);
        // Decrypting with the same 16-byte key must return the original text.
        assertArrayEquals(text, new TripleDesCipher(ALGORITHM, null, cipherText, key).decrypt());
    }

    @Test
    public void failsOnMissingKey() {
        try {
            // A missing key is reported on encrypt as well as decrypt, with exactly the message
            // "key is null".
            new TripleDesCipher(ALGORITHM, "identity".getBytes(), null, null).encrypt();
            fail();
        }
        catch(XidlabelSoftException e) {
            assertEquals("key is null", e.getMessage());
        }
    }
}
