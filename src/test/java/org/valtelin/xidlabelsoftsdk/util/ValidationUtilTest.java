/*
 * Exercises the ValidationUtil checks for Base64 text, ID card numbers, empty strings and XOR
 * folding.
 */
package org.valtelin.xidlabelsoftsdk.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * @File ValidationUtilTest＜ValidationUtilTest.java＞
 * @Description 数据校验测试
 *
 */
public class ValidationUtilTest {
    @Test
    public void checksBase64() {
        assertTrue(ValidationUtil.allBase64("aWRlbnRpdHk=", "AP9/gA=="));
        // Every argument must be valid Base64, and a string missing its padding fails.
        assertFalse(ValidationUtil.allBase64("aWRlbnRpdHk=", "aWRlbnRpdHk"));
        assertFalse(ValidationUtil.allBase64("aWRl*nRpdHk="));
    }

    @Test
    public void checksIdCard() {
        assertTrue(ValidationUtil.isIdCard("11010519491231002X"));
        // Both 18-character and 15-character ID numbers pass, while 16 characters fail.
        assertTrue(ValidationUtil.isIdCard("110105491231002"));
        assertFalse(ValidationUtil.isIdCard("1101051949123100"));
    }

    @Test
    public void findsEmptyStrings() {
        assertTrue(ValidationUtil.anyEmpty("1", ""));
        assertTrue(ValidationUtil.anyEmpty("1", null));
        assertFalse(ValidationUtil.anyEmpty("1", "2"));
    }

    @Test
    public void foldsByXor() {
        // Folding XORs together the bytes at positions 0, 2, 4 and at 1, 3, 5 when the width is 2;
        // a length not divisible by the width gives null.
        assertArrayEquals(new byte[] { 1 ^ 3 ^ 5, 2 ^ 4 ^ 6 }, ValidationUtil.xorFold(new byte[] { 1, 2, 3, 4, 5, 6 }, 2));
        assertNull(ValidationUtil.xorFold(new byte[] { 1, 2, 3 }, 2));
    }
}
