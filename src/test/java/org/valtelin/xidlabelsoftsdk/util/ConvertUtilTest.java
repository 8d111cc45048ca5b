/*
 * Checks ConvertUtil's hex and Base64 conversions using bytes at the signed edges 0, -1, 127 and
 * -128.
 */
package org.valtelin.xidlabelsoftsdk.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * @File ConvertUtilTest＜ConvertUtilTest.java＞
 * @Description 编码转换测试
 *
 */
public class ConvertUtilTest {
    @Test
    public void convertsHexBothWays() {
        byte[] bytes = ConvertUtil.fromHex("00ff7f80");
        assertArrayEquals(new byte[] { 0, -1, 127, -128 }, bytes);
        // toHex writes uppercase digits.
        assertEquals("00FF7F80", ConvertUtil.toHex(bytes));
        // An odd-length hex string is read as if left-padded with 0, so "abc" gives 0x0a 0xbc.
        assertArrayEquals(new byte[] { 0x0a, (byte)0xbc }, ConvertUtil.fromHex("abc"));
    }

    @Test
    public void encodesBase64() {
        assertEquals("AP9/gA==", ConvertUtil.toBase64(new byte[] { 0, -1, 127, -128 }));
        assertEquals("aWRlbnRpdHk=", ConvertUtil.toBase64("identity"));
    }
}
