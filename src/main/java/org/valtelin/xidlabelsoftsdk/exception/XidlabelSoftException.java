package org.valtelin.xidlabelsoftsdk.exception;

/**
 * @File XidlabelSoftException＜XidlabelSoftException.java＞
 * @Description 身份标签异常
 *
 */
public class XidlabelSoftException extends Exception {
    /**
     * 异常信息
     */
    private String message;

    /**
     * 构造函数
     * @param message 异常信息
     */
    public XidlabelSoftException(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
