package org.valtelin.xidlabelsoftsdk.util;

import org.valtelin.xidlabelsoftsdk.util.base64.binary.Base64Codec;

/**
 * @File ConvertUtil＜ConvertUtil.java＞
 * @Description 编码转换
 *
 */
public class ConvertUtil {
    /**
     * @Title toHex
     * @Description 字节数组转16进制字符串
     * @param src 字节数组
     * @return String 16进制字符串
     */
    public static String toHex(byte[] src) {
        return toHex(src,0,src.length);
    }

    /**
     * @Title toHex
     * @Description 字节数组从索引 from 位置开始转16进制字符串
     * @param src 字节数组
     * @param from 索引位置
     * @return String 16进制字符串
     */
    public static String toHex(byte[] src,
                               int from) {
        return toHex(src,from,src.length);
    }

    /**
     * @Title toHex
     * @Description 字节数组从索引 from 位置开始，到after结束转16进制字符串
     * @param src 字节数组
     * @param from 索引位置
     * @return String 16进制字符串
     */
    public static String toHex(byte[] src,
                               int from,
                               int after) {
        StringBuilder sb = new StringBuilder();
        for(int i = from;i < after;i++) {
            int a = (0x000000FF & src[i]) / 16;
            if(a >= 10) {
                sb.append((char)('A' + a - 10));
            }
            else {
                sb.append((char)('0' + a));
            }
            int b = (0x000000FF & src[i]) % 16;
            if(b >= 10) {
                sb.append((char)('A' + b - 10));
            }
            else {
                sb.append((char)('0' + b));
            }
        }
        return sb.toString();
    }

    /**
     * @Title fromHex
     * @Description 16进制字符串转字节数组
     * @param src 16进制字符串
     * @return 字节数组
     */
    public static byte[] fromHex(String src) {
        if(src.length() % 2 != 0) {
            src = "0" + src;
        }
        byte[] dest = new byte[src.length() / 2];

        for(int nLen = src.length(),i = 0;
                i < nLen;i += 2) {
            dest[i / 2] = (byte)Integer.parseInt(src.substring(i,
                                                               i + 2),
                                                 16);
        }
        return dest;
    }

    /**
     * @Title hexToString
     * @Description 16进制字符串转字符串
     * @param src 16进制字符串
     * @return String
     */
    public static String hexToString(String src) {
        return new String(fromHex(src));
    }

    /**
     * @Title copyFrom
     * @Description 复制字节数组的一部分
     * @param src
     * @param from 起始位置
     * @return 字节数组
     */
    public static byte[] copyFrom(byte[] src,
                                  int from) {
        return copyRange(src,
                         from,
                         src.length);
    }

    /**
     * @Title copyRange
     * @Description 复制字节数组的一部分
     * @param src
     * @param from 起始位置
     * @param to 结束位置
     * @return 字节数组
     */
    public static byte[] copyRange(byte[] src,
                                   int from,
                                   int to) {
        byte[] dest = new byte[(to - from)];
        System.arraycopy(src,
                         from,
                         dest,
                         0,
                         to - from);
        return dest;
    }

    /**
     * @Title toBase64
     * @Description 字节数组转base64编码
     * @param src 字节数组
     * @return String
     */
    public static String toBase64(byte[] src) {
        return new String(Base64Codec.encodeBase64(src));
    }

    /**
     * @Title toBase64
     * @Description 字符串转base64编码
     * @param src 字符串
     * @return String
     */
    public static String toBase64(String src) {
        return toBase64(src.getBytes());
    }

    /**
     * @Title hexToBase64
     * @Description 16进制字符串转base64编码
     * @param src 16进制字符串
     * @return String
     */
    public static String hexToBase64(String src) {
        return toBase64(fromHex(src));
    }

}
