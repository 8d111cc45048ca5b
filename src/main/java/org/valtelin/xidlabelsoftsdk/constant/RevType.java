package org.valtelin.xidlabelsoftsdk.constant;

/**
 * @File RevType＜RevType.java＞
 * @Description 版本类型
 *
 */
public enum RevType {
    /**
     * 版本1
     */
    REV_1("1", "01");

    /**
     * 配置值
     */
    private final String code;

    /**
     * 身份标识头部的16进制字节
     */
    private final String indexHexStr;

    RevType(String code, String indexHexStr) {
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
     * @return RevType
     */
    public static RevType fromCode(String code) {
        for(RevType type : values()) {
            if(type.code.equals(code)) {
                return type;
            }
        }
        return null;
    }
}
