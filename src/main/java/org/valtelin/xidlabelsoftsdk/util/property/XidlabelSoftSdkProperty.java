/*
 * Reads a properties file from the classpath once, when the class is loaded, and exposes its
 * values as settings on each instance. Each new instance copies six values from the shared static
 * Properties, and its setters can then override them. Constructing an instance also writes the
 * TEST_SWITCH value into a static field that all instances share.
 */
package org.valtelin.xidlabelsoftsdk.util.property;

import java.io.InputStream;
import java.util.Properties;

import org.valtelin.xidlabelsoftsdk.util.ValidationUtil;

public class XidlabelSoftSdkProperty {
    public static final String FILE_NAME = "xidlabelsoftsdk.properties";
    public static final String REV_PROP = "REV";
    public static final String ISSUER_PROP = "ISSUER";
    public static final String XIDCONFIG_PROP = "XIDCONFIG";
    public static final String KEY_PROP = "KEY";
    public static final String APPID_PROP = "APPID";
    public static final String KEYPASS_PROP = "KEYPASS";
    public static final String TEST_SWITCH_PROP = "TEST_SWITCH";

    private static Properties properties = new Properties();

    public static String testSwitch;

    // Loads the SDK properties from the classpath once per class load
    static {
        // If the resource is not found, the stream is null and load throws; the catch rethrows it,
        // so class initialization fails and the class cannot be used.
        try (InputStream in = XidlabelSoftSdkProperty.class.getClassLoader().getResourceAsStream(FILE_NAME)) {
            properties.load(in);
        } catch (Exception e) {
            throw new RuntimeException("read property file error, message: " + e.toString());
        }
    }

    /**
     * Field initializers run on every construction and read the shared Properties; a key missing
     * from the file leaves its field null.
     */
    private String rev = properties.getProperty(REV_PROP);
    private String issuer = properties.getProperty(ISSUER_PROP);
    private String xidConfig = properties.getProperty(XIDCONFIG_PROP);
    private String key = properties.getProperty(KEY_PROP);
    private String appId = properties.getProperty(APPID_PROP);
    private String keyPass = properties.getProperty(KEYPASS_PROP);

    public XidlabelSoftSdkProperty() {
        // This static field is reassigned by every constructor call, not only the first.
        testSwitch =  properties.getProperty(TEST_SWITCH_PROP);
    }

    public String getXidConfig() {
        return xidConfig;
    }

    public void setXidConfig(String xidConfig) {
        // Like each setter here, it keeps the current value unless ValidationUtil.anyEmpty returns
        // false for the new one.
        if(!ValidationUtil.anyEmpty(xidConfig))this.xidConfig = xidConfig;
    }

    public String getRev() {
        return rev;
    }

    public void setRev(String rev) {
        if(!ValidationUtil.anyEmpty(rev))this.rev = rev;
    }

    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String issuer) {
        if(!ValidationUtil.anyEmpty(issuer))this.issuer = issuer;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        if(!ValidationUtil.anyEmpty(key))this.key = key;
    }

    public String getAppid() {
        return appId;
    }

    public void setAppid(String appid) {
        if(!ValidationUtil.anyEmpty(appid))this.appId = appid;
    }

    public String getKeyPass() {
        return keyPass;
    }

    public void setKeyPass(String keyPass) {
        if(!ValidationUtil.anyEmpty(keyPass))this.keyPass = keyPass;
    }
}
