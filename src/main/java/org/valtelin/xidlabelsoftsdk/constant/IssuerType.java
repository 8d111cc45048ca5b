package org.valtelin.xidlabelsoftsdk.constant;

/**
 * @File IssuerType＜IssuerType.java＞
 * @Description 发行方类型
 *
 */
public enum IssuerType {
    /**
     * 发行方1
     */
    ISSUER_1("1", "01");

    /**
     * 配置值
     */
    private final String code;

    /**
     * 身份标识头部的16进制字节
     */
    private final String indexHexStr;

    IssuerType(String code, String indexHexStr) {
        this.code = code;
        this.indexHexStr = indexHexStr;
    }

    public String getIndexHexStr() {
        return indexHexStr;
    }

    /**
     * @Title fromCode
     * @Description 按配置值查找，没有时返回null
     * @param code 配置值
     * @return IssuerType
     */
    public static IssuerType fromCode(String code) {
        for(IssuerType type : values()) {
            if(type.code.equals(code)) {
                return type;
            }
        }
        return null;
    }
}
