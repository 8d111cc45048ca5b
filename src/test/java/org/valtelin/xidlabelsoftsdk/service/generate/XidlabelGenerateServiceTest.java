/*
 * Tests label generation by taking labels apart. Each label is Base64-decoded to 52 bytes, its
 * 4-byte header is checked, and the other 48 bytes are decrypted with the key from a default
 * XidlabelSoftSdkProperty keystore. The result is compared with a plaintext rebuilt from the hash
 * and CRC32 values. Other cases cover caller settings, the static testSwitch at 0, rejected input
 * and empty or null settings.
 */
package org.valtelin.xidlabelsoftsdk.service.generate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.security.KeyStore;
import java.util.Base64;
import java.util.zip.CRC32;

import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.valtelin.xidlabelsoftsdk.constant.CipherAlgorithm;
import org.valtelin.xidlabelsoftsdk.constant.CipherMode;
import org.valtelin.xidlabelsoftsdk.exception.XidlabelSoftException;
import org.valtelin.xidlabelsoftsdk.util.ConvertUtil;
import org.valtelin.xidlabelsoftsdk.util.algorithm.Sha256Digest;
import org.valtelin.xidlabelsoftsdk.util.algorithm.Sm3Digest;
import org.valtelin.xidlabelsoftsdk.util.algorithm.Sm4Cipher;
import org.valtelin.xidlabelsoftsdk.util.algorithm.TripleDesCipher;
import org.valtelin.xidlabelsoftsdk.util.property.XidlabelSoftSdkProperty;

/**
 * @File XidlabelGenerateServiceTest＜XidlabelGenerateServiceTest.java＞
 * @Description 身份标识生成服务测试
 *
 */
public class XidlabelGenerateServiceTest {
    private static final String ID = "11010519491231002x";
    /**
     * For ID type 1 the label must be built from this upper-cased form, since the trailing x in ID
     * is lowercase.
     */
    private static final String UPPER_ID = "11010519491231002X";

    @Test
    public void generatesSm3Sm4LabelFromFileSettings() throws Exception {
        // Default settings give header 01010101, and with XidConfig 2 the next test expects
        // 01010201, so the third header byte carries the XidConfig index.
        String xid = new XidlabelGenerateService().generateXidlabelById("1", ID);
        byte[] plain = new Sm4Cipher(CipherMode.SM4_ECB_PKCS5PADDING, null, cipherOf(xid, "01010101"), shippedKey())
                .decrypt();
        assertLayout("01010101", Sm3Digest.digest(UPPER_ID.getBytes("utf-8")), plain);
        // The lowercase and uppercase forms must give the same label, so ID type 1 upper-cases
        // before use and the output is repeatable.
        assertEquals(xid, new XidlabelGenerateService().generateXidlabelById("1", UPPER_ID));
    }

    @Test
    public void generatesSha256TripleDesLabelFromCallerSettings() throws Exception {
        XidlabelSoftSdkProperty property = new XidlabelSoftSdkProperty();
        property.setXidConfig("2");
        XidlabelGenerateService service = new XidlabelGenerateService(property);
        String xid = service.generateXidlabelById("1", ID);
        byte[] plain = new TripleDesCipher(CipherAlgorithm.DESEDE_ECB_PKCS5PADDING, null, cipherOf(xid, "01010201"),
                                           shippedKey()).decrypt();
        assertLayout("01010201", Sha256Digest.digest(UPPER_ID.getBytes("utf-8")), plain);
        // ID type 3 keeps case, so "ab12" and "AB12" must give different labels.
        assertNotEquals(service.generateXidlabelById("3", "ab12"), service.generateXidlabelById("3", "AB12"));
    }

    @Test
    public void testSwitchZeroUsesKeyPassAndAppid() throws Exception {
        XidlabelSoftSdkProperty property = new XidlabelSoftSdkProperty();
        property.setKeyPass("storepass");
        // Builds a JCEKS keystore whose store and entry password is keyPass followed by appid, the
        // form this test expects switch 0 to use.
        char[] password = ("storepass" + property.getAppid()).toCharArray();
        KeyStore keyStore = KeyStore.getInstance("jceks");
        keyStore.load(null, password);
        keyStore.setEntry("secretKeyXidlabel",
                          new KeyStore.SecretKeyEntry(new SecretKeySpec(new byte[16], "AES")),
                          new KeyStore.PasswordProtection(password));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        keyStore.store(out, password);
        String shippedKey = property.getKey();
        property.setKey(ConvertUtil.toBase64(out.toByteArray()));
        try {
            XidlabelSoftSdkProperty.testSwitch = "0";
            // 72 Base64 characters is the encoded size of a 52-byte label: 18 groups of 3 bytes,
            // with the last group padded.
            assertEquals(72, new XidlabelGenerateService(property).generateXidlabelById("1", ID).length());
            property.setKey(shippedKey);
            // The default keystore does not open with the keyPass-plus-appid password, so switch 0
            // must refuse it with the KEY error.
            assertFails(new XidlabelGenerateService(property), "1", ID, "property KEY error");
        }
        finally {
            new XidlabelSoftSdkProperty();
        }
    }

    @Test
    public void refusesBadParamsAndSettings() throws Exception {
        XidlabelGenerateService service = new XidlabelGenerateService();
        // Empty id or idType is reported before the type lookup; an unknown code such as 9 has its
        // own message.
        assertFails(service, "1", "", "param error, message: id or idType is null");
        assertFails(service, "", ID, "param error, message: id or idType is null");
        assertFails(service, "9", ID, "param idType error");

        // A fresh property per case leaves exactly one setting wrong, tying each message to that
        // setting.
        XidlabelSoftSdkProperty property = new XidlabelSoftSdkProperty();
        property.setKey("not base64");
        assertFails(new XidlabelGenerateService(property), "1", ID, "property KEY error");
        property = new XidlabelSoftSdkProperty();
        property.setRev("9");
        assertFails(new XidlabelGenerateService(property), "1", ID, "property REV error");
        property = new XidlabelSoftSdkProperty();
        property.setIssuer("9");
        assertFails(new XidlabelGenerateService(property), "1", ID, "property ISSUER error");
        property = new XidlabelSoftSdkProperty();
        property.setXidConfig("9");
        assertFails(new XidlabelGenerateService(property), "1", ID, "property XIDCONFIG error");
    }

    @Test
    public void emptyOrNullSettingsKeepTheFile() throws Exception {
        String xid = new XidlabelGenerateService().generateXidlabelById("1", ID);
        XidlabelSoftSdkProperty property = new XidlabelSoftSdkProperty();
        // Empty strings count as unset and a null property as defaults, so both must reproduce the
        // default label.
        property.setXidConfig("");
        property.setKey("");
        assertEquals(xid, new XidlabelGenerateService(property).generateXidlabelById("1", ID));
        assertEquals(xid, new XidlabelGenerateService(null).generateXidlabelById("1", ID));
    }

    /**
     * Reads the secret key from the Base64 JCEKS keystore in a default property, using the store
     * password for the entry as well.
     */
    private static byte[] shippedKey() throws Exception {
        char[] password = "111111".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("jceks");
        keyStore.load(new ByteArrayInputStream(Base64.getMimeDecoder().decode(new XidlabelSoftSdkProperty().getKey())),
                      password);
        return keyStore.getKey("secretKeyXidlabel", password).getEncoded();
    }

    private static byte[] cipherOf(String xid, String head) {
        byte[] label = Base64.getDecoder().decode(xid);
        // 52 bytes are 4 header bytes plus 48 of ciphertext, which is the 40-byte plaintext padded
        // to whole 8- or 16-byte blocks.
        assertEquals(52, label.length);
        assertEquals(head, ConvertUtil.toHex(label, 0, 4));
        return ConvertUtil.copyFrom(label, 4);
    }

    // crc32(head + hash + crc1) | hash | crc1 = crc32(id)
    private static void assertLayout(String head, byte[] hash, byte[] plain) throws Exception {
        // The body is 4 + 32 + 4 = 40 bytes, which fits because SM3 and SHA-256 both give 32-byte
        // hashes.
        ByteBuffer body = ByteBuffer.allocate(40).put(ConvertUtil.fromHex(head)).put(hash);
        body.putInt(crc32(UPPER_ID.getBytes("utf-8")));
        // The leading CRC covers all 40 body bytes and takes the header's place, followed by body
        // bytes 4 to 40, so the header appears only in clear.
        ByteBuffer expected = ByteBuffer.allocate(40).putInt(crc32(ConvertUtil.copyRange(body.array(), 0, 40)));
        expected.put(ConvertUtil.copyRange(body.array(), 4, 40));
        assertArrayEquals(expected.array(), plain);
    }

    private static int crc32(byte[] bytes) {
        CRC32 crc = new CRC32();
        crc.update(bytes);
        // getValue holds the unsigned CRC in a long; the cast keeps the same low four bytes for
        // putInt.
        return (int)crc.getValue();
    }

    /**
     * Passes only if generation throws XidlabelSoftException with exactly this message; returning
     * a label fails the test.
     */
    private static void assertFails(XidlabelGenerateService service, String idType, String id, String message) {
        try {
            service.generateXidlabelById(idType, id);
            fail();
        }
        catch(XidlabelSoftException e) {
            assertEquals(message, e.getMessage());
        }
    }
}
