/*
 * Maps an ID type code to the header byte written into the label and to whether the ID number is
 * upper-cased before use. fromCode does the lookup and returns null for an unknown code.
 */
package org.valtelin.xidlabelsoftsdk.constant;

/**
 * @File IdType＜IdType.java＞
 * @Description 证件类型
 *
 */
public enum IdType {
    /**
     * 居民身份证，末位可能为x，需转大写
     */
    ID_CARD("1", "01", true),

    /**
     * 护照，需转大写
     */
    PASSPORT("2", "02", true),

    /**
     * 其他证件，保留大小写
     */
    OTHER("3", "03", false);

    /**
     * 配置值
     */
    private final String code;

    /**
     * 身份标识头部的16进制字节
     */
    private final String indexHexStr;

    /**
     * 证件号是否转大写
     */
    private final boolean upperCase;

    IdType(String code, String indexHexStr, boolean upperCase) {
        this.code = code;
        this.indexHexStr = indexHexStr;
        this.upperCase = upperCase;
    }

    public String getIndexHexStr() {
        return indexHexStr;
    }

    public boolean needUpperCase() {
        return upperCase;
    }

    /**
     * @Title fromCode
     * @Description 按证件类型代码查找，没有时返回null
     * @param code 证件类型代码
     * @return IdType
     */
    public static IdType fromCode(String code) {
        for(IdType type : values()) {
            // Matching is exact and case-sensitive, and equals is called on the constant's code,
            // so a null argument matches nothing and yields null instead of throwing.
            if(type.code.equals(code)) {
                return type;
            }
        }
        return null;
    }
}
