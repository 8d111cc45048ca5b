/*
 * Pairs each algorithm-setting code with its label header byte, a hash algorithm name and an
 * encryption algorithm name. fromCode resolves a configured code and returns null when none
 * matches, so callers must check the result for null.
 */
package org.valtelin.xidlabelsoftsdk.constant;

/**
 * @File XidConfig＜XidConfig.java＞
 * @Description 身份标识算法配置
 *
 */
public enum XidConfig {
    /**
     * SM3哈希，SM4加密
     */
    SM3_SM4("1", "01", "SM3", "SM4_ECB_PKCS5PADDING"),

    /**
     * SHA256哈希，3DES加密
     */
    SHA256_3DES("2", "02", "SHA256", "3DES_ECB_PKCS5PADDING");

    /**
     * 配置值
     */
    private final String code;

    /**
     * 身份标识头部的16进制字节
     */
    private final String indexHexStr;

    /**
     * 哈希算法
     */
    private final String xidHashAlgor;

    /**
     * 加密算法
     */
    private final String encAlgor;

    XidConfig(String code, String indexHexStr, String xidHashAlgor, String encAlgor) {
        this.code = code;
        this.indexHexStr = indexHexStr;
        this.xidHashAlgor = xidHashAlgor;
        this.encAlgor = encAlgor;
    }

    public String getIndexHexStr() {
        return indexHexStr;
    }

    public String getXidHashAlgor() {
        return xidHashAlgor;
    }

    public String getEncAlgor() {
        return encAlgor;
    }

    /**
     * @Title fromCode
     * @Description 按配置值查找，没有时返回null
     * @param code 配置值
     * @return XidConfig
     */
    public static XidConfig fromCode(String code) {
        // Codes are compared with equals, so "1" selects SM3_SM4 and "2" selects SHA256_3DES,
        // while "" or the header form "01" match nothing.
        for(XidConfig config : values()) {
            if(config.code.equals(code)) {
                return config;
            }
        }
        return null;
    }
}
