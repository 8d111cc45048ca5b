/*
 * Round-trips text through Sm4Cipher with a fixed 16-byte key. It also checks that a wrong or null
 * key makes decryption fail with a XidlabelSoftException whose message names the cause.
 */
package org.valtelin.xidlabelsoftsdk.util.algorithm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.valtelin.xidlabelsoftsdk.constant.CipherMode;
import org.valtelin.xidlabelsoftsdk.exception.XidlabelSoftException;
import org.valtelin.xidlabelsoftsdk.util.ConvertUtil;

/**
 * @File Sm4CipherTest＜Sm4CipherTest.java＞
 * @Description SM4加解密测试
 *
 */
public class Sm4CipherTest {
    private static final CipherMode MODE = CipherMode.SM4_ECB_PKCS5PADDING;
    private static final byte[] KEY = ConvertUtil.fromHex("0123456789abcdeffedcba9876543210");

    @Test
    public void encryptsWithPaddingAndDecrypts() throws Exception {
        byte[] text = "identity label 20 by".getBytes();
        byte[] cipherText = new Sm4Cipher(MODE, text, null, KEY).encrypt();
        // 20 bytes of text pad to two 16-byte blocks, 32 bytes in all.
        assertEquals(32, cipherText.length);
        assertArrayEquals(text, new Sm4Cipher(MODE, null, cipherText, KEY).decrypt());
    }

    @Test
    public void failsOnWrongOrMissingKey() throws Exception {
        byte[] cipherText = new Sm4Cipher(MODE, "identity".getBytes(), null, KEY).encrypt();
        byte[] wrongKey = KEY.clone();
        wrongKey[0] ^= 1;
        // A one-bit key change garbles the final block, so the failure shows up at the padding
        // check.
        assertFails(new Sm4Cipher(MODE, null, cipherText, wrongKey), "bad padding exception");
        assertFails(new Sm4Cipher(MODE, null, cipherText, null), "key is null");
    }

    private static void assertFails(Sm4Cipher cipher, String message) {
        try {
            cipher.decrypt();
            fail();
        }
        catch(XidlabelSoftException e) {
            // Messages are matched by substring, so extra wording around the cause still passes;
            // the message also serves as the failure text.
            assertTrue(e.getMessage(), e.getMessage().contains(message));
        }
    }
}
