package org.valtelin.xidlabelsoftsdk.util.base64.binary;

import java.util.Base64;

/**
 * @File Base64Codec＜Base64Codec.java＞
 * @Description base64编解码
 *
 */
public class Base64Codec {
    /**
     * @Title encodeBase64
     * @Description 字节数组转base64编码，不换行
     * @param src 字节数组
     * @return byte[] base64编码
     */
    public static byte[] encodeBase64(byte[] src) {
        return Base64.getEncoder().encode(src);
    }

    /**
     * @Title decodeBase64
     * @Description base64编码转字节数组，忽略换行
     * @param src base64编码
     * @return byte[] 字节数组
     */
    public static byte[] decodeBase64(String src) {
        return Base64.getMimeDecoder().decode(src);
    }
}
