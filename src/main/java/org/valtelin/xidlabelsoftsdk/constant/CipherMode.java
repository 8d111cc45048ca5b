package org.valtelin.xidlabelsoftsdk.constant;

/**
 * @File CipherMode＜CipherMode.java＞
 * @Description SM4加密模式
 *
 */
public enum CipherMode {
    /**
     * SM4 ECB模式 PKCS5填充
     */
    SM4_ECB_PKCS5PADDING("SM4/ECB/PKCS5Padding");

    /**
     * 算法/模式/填充
     */
    private final String meaning;

    CipherMode(String meaning) {
        this.meaning = meaning;
    }

    public String getMeaning() {
        return meaning;
    }
}
