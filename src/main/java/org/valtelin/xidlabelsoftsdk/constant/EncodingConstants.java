package org.valtelin.xidlabelsoftsdk.constant;

/**
 * @File EncodingConstants＜EncodingConstants.java＞
 * @Description 编码常量
 *
 */
public class EncodingConstants {
    /**
     * charset
     */
    public static final String charsetName = "utf-8";
}
