/*
 * Holds the one triple-DES transformation string, in algorithm/mode/padding form, that getMeaning
 * returns.
 */
package org.valtelin.xidlabelsoftsdk.constant;

/**
 * @File CipherAlgorithm＜CipherAlgorithm.java＞
 * @Description 3DES加密算法
 *
 */
public enum CipherAlgorithm {
    /**
     * 3DES ECB模式 PKCS5填充
     */
    DESEDE_ECB_PKCS5PADDING("DESede/ECB/PKCS5Padding");

    /**
     * 算法/模式/填充
     */
    private final String meaning;

    CipherAlgorithm(String meaning) {
        this.meaning = meaning;
    }

    public String getMeaning() {
        return meaning;
    }
}
