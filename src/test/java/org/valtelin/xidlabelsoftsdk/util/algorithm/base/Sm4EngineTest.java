/*
 * Checks that the engine encrypts a 16-byte block with ECB and no padding to an expected hex value
 * and decrypts it back, and that requesting CBC with PKCS5 padding throws
 * NoSuchAlgorithmException.
 */
package org.valtelin.xidlabelsoftsdk.util.algorithm.base;

import static org.junit.Assert.assertEquals;

import java.security.NoSuchAlgorithmException;

import org.junit.Test;
import org.valtelin.xidlabelsoftsdk.util.ConvertUtil;

/**
 * @File Sm4EngineTest＜Sm4EngineTest.java＞
 * @Description SM4分组算法测试
 *
 */
public class Sm4EngineTest {
    @Test
    public void encryptsStandardVectorAndBack() throws Exception {
        byte[] key = ConvertUtil.fromHex("0123456789abcdeffedcba9876543210");
        Sm4Engine engine = Sm4Engine.getInstance("SM4/ECB/NOPadding");
        engine.init(Sm4Engine.ENCRYPT_MODE, key);
        // The key also serves as the plaintext, so the decryption below must give back the key's
        // hex, uppercased by toHex.
        byte[] cipherText = engine.doFinal(key);
        assertEquals("681EDF34D206965E86B3E94F536E4246", ConvertUtil.toHex(cipherText));

        // Re-initialising the same engine switches it to decryption.
        engine.init(Sm4Engine.DECRYPT_MODE, key);
        assertEquals("0123456789ABCDEFFEDCBA9876543210", ConvertUtil.toHex(engine.doFinal(cipherText)));
    }

    @Test(expected = NoSuchAlgorithmException.class)
    public void refusesCbcMode() throws Exception {
        Sm4Engine.getInstance("SM4/CBC/PKCS5Padding");
    }
}
