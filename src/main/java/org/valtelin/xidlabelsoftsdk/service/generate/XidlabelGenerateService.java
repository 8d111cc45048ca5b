/*
 * Builds a Base64 identity label from an ID-type code and an ID number, using settings read from a
 * shared property object. generateXidlabelById checks its arguments and each property, then maps
 * the codes to type objects and fails if a lookup returns null. It hashes the ID bytes and
 * computes two CRC32 checksums. It loads the key through loadKey, which also reads the key
 * password from the same property object. It then encrypts crc2‖hash‖crc1 and places the index
 * bytes in front of the ciphertext.
 */
package org.valtelin.xidlabelsoftsdk.service.generate;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.Key;
import java.security.KeyStore;
import java.util.zip.CRC32;

import org.valtelin.xidlabelsoftsdk.constant.CipherAlgorithm;
import org.valtelin.xidlabelsoftsdk.constant.CipherMode;
import org.valtelin.xidlabelsoftsdk.constant.EncodingConstants;
import org.valtelin.xidlabelsoftsdk.constant.IdType;
import org.valtelin.xidlabelsoftsdk.constant.IssuerType;
import org.valtelin.xidlabelsoftsdk.constant.RevType;
import org.valtelin.xidlabelsoftsdk.constant.XidConfig;
import org.valtelin.xidlabelsoftsdk.exception.XidlabelSoftException;
import org.valtelin.xidlabelsoftsdk.util.ConvertUtil;
import org.valtelin.xidlabelsoftsdk.util.ValidationUtil;
import org.valtelin.xidlabelsoftsdk.util.algorithm.Sha256Digest;
import org.valtelin.xidlabelsoftsdk.util.algorithm.Sm3Digest;
import org.valtelin.xidlabelsoftsdk.util.algorithm.Sm4Cipher;
import org.valtelin.xidlabelsoftsdk.util.algorithm.TripleDesCipher;
import org.valtelin.xidlabelsoftsdk.util.base64.binary.Base64Codec;
import org.valtelin.xidlabelsoftsdk.util.property.XidlabelSoftSdkProperty;

/**
 * @File XidlabelGenerateService＜XidlabelGenerateService.java＞
 * @Description 身份标识生成服务
 *
 */
public class XidlabelGenerateService {
    /**
     * XID参数
     */
    private XidlabelSoftSdkProperty property;

    /**
     * 构造
     */
    public XidlabelGenerateService() {
        this.property = new XidlabelSoftSdkProperty();
    }

    /**
     * 构造
     * @param property XID参数
     */
    public XidlabelGenerateService(XidlabelSoftSdkProperty property) {
        // A null argument falls back to a default property object, so the later getter calls never
        // hit a null reference.
        if(property == null) {
            this.property = new XidlabelSoftSdkProperty();
        }
        else {
            this.property = property;
        }
    }


    /**
     * @Title generateXidlabelById
     * @Description 生成身份标识 id，传入证件号类型和证件号生成身份标识
     * @param idType 证件号类型
     * @param id 证件号
     * @return String 身份标识
     * @Throws XidlabelSoftException
     */
    public String generateXidlabelById(String idType,
                                       String id)
                                       throws
                                       XidlabelSoftException {
        // anyEmpty treats both null and "" as missing, so either one fails here before any code
        // lookup.
        if(ValidationUtil.anyEmpty(idType,
                                   id)) {
            throw new XidlabelSoftException("param error, message: id or idType is null");
        }

        // fromCode signals an unknown code by returning null, and this check is the only guard
        // against it.
        IdType idKind = IdType.fromCode(idType);
        if(idKind == null) {
            throw new XidlabelSoftException("param idType error");
        }

        String key = property.getKey();
        // allBase64 also requires a length divisible by 4. Text that passes can still fail to load
        // as a keystore later, which raises the same message.
        if(ValidationUtil.anyEmpty(key)
                || !ValidationUtil.allBase64(key)) {
            throw new XidlabelSoftException("property KEY error");
        }

        String appid = property.getAppid();
        if(ValidationUtil.anyEmpty(appid)) {
            throw new XidlabelSoftException("property APPID null");
        }

        String rev = property.getRev();
        if(ValidationUtil.anyEmpty(rev)) {
            throw new XidlabelSoftException("property REV null");
        }

        RevType revType = RevType.fromCode(rev);
        if(revType == null) {
            throw new XidlabelSoftException("property REV error");
        }

        String issuer = property.getIssuer();
        if(ValidationUtil.anyEmpty(issuer)) {
            throw new XidlabelSoftException("property ISSUER null");
        }

        IssuerType issuerType = IssuerType.fromCode(issuer);
        if(issuerType == null) {
            throw new XidlabelSoftException("property ISSUER error");
        }

        String xidConfig = property.getXidConfig();
        if(ValidationUtil.anyEmpty(xidConfig)) {
            throw new XidlabelSoftException("property XIDCONFIG null");
        }

        XidConfig xidConfigType = XidConfig.fromCode(xidConfig);
        if(xidConfigType == null) {
            throw new XidlabelSoftException("property XIDCONFIG error");
        }

        // Upper-casing before encoding makes IDs that differ only in letter case produce the same
        // hash and CRC bytes.
        if(idKind.needUpperCase()) {
            id = id.toUpperCase();
        }

        byte[] idByte = null;
        try {
            // EncodingConstants.charsetName is "utf-8", so the exception path maps a missing
            // charset to the SDK exception.
            idByte = id.getBytes(EncodingConstants.charsetName);
        }
        catch(UnsupportedEncodingException e1) {
            throw new XidlabelSoftException("unsupported charset exception");
        }

        // The four hex fragments are joined in a fixed order: rev, issuer, config, ID type.
        // fromHex adds a leading '0' when the total length is odd.
        String indexHexStr = revType.getIndexHexStr()
                + issuerType.getIndexHexStr()
                + xidConfigType.getIndexHexStr()
                + idKind.getIndexHexStr();

        byte[] indexBytes = ConvertUtil.fromHex(indexHexStr);

        byte[] idHash = null;
        // 计算身份哈希
        if("SM3".equals(xidConfigType.getXidHashAlgor())) {
            idHash = Sm3Digest.digest(idByte);
        }
        else if("SHA256".equals(xidConfigType.getXidHashAlgor())) {
            idHash = Sha256Digest.digest(idByte);
        }

        // ByteBuffer writes big-endian by default. The int cast keeps the low 32 bits of the long
        // checksum, so a value of 0x89ABCDEF becomes the bytes 89 AB CD EF.
        CRC32 crc = new CRC32();
        crc.update(idByte);
        ByteBuffer crc1Buffer = ByteBuffer.allocate(4);
        crc1Buffer.putInt((int)crc.getValue());
        byte[] crc1Bytes = crc1Buffer.array();

        // The second checksum covers the index bytes as well as the hash and the first CRC, which
        // ties the clear header to the encrypted body.
        ByteBuffer crc2Source = ByteBuffer.allocate(indexBytes.length
                + idHash.length
                + crc1Bytes.length);
        crc2Source.put(indexBytes);
        crc2Source.put(idHash);
        crc2Source.put(crc1Bytes);

        CRC32 crc2 = new CRC32();
        crc2.update(crc2Source.array());
        ByteBuffer crc2Buffer = ByteBuffer.allocate(4);
        crc2Buffer.putInt((int)crc2.getValue());
        byte[] crc2Bytes = crc2Buffer.array();

        // Any failure, including KeyStore.getKey returning null (which makes getEncoded throw),
        // becomes "property KEY error" after the stack trace is printed.
        byte[] keybyte = null;
        try {
            keybyte = this.loadKey(key,
                                   appid).getEncoded();
        }
        catch(Exception e) {
            e.printStackTrace();
            throw new XidlabelSoftException("property KEY error");
        }

        // With a 32-byte SM3 or SHA-256 hash, the plaintext is 4 + 32 + 4 = 40 bytes. PKCS5
        // padding raises that to 48 bytes for both SM4 and 3DES.
        ByteBuffer plainBuffer = ByteBuffer.allocate(crc2Bytes.length
                + idHash.length
                + crc1Bytes.length);
        plainBuffer.put(crc2Bytes);
        plainBuffer.put(idHash);
        plainBuffer.put(crc1Bytes);

        byte[] cipherTextByte = null;

        // The cipher is chosen from the config's encryption string. Both branches use ECB, so no
        // IV is passed.
        if("SM4_ECB_PKCS5PADDING".equals(xidConfigType.getEncAlgor())) {
            // SM4算法加密
            Sm4Cipher sm4 = new Sm4Cipher(CipherMode.SM4_ECB_PKCS5PADDING,
                                          plainBuffer.array(),
                                          null,
                                          keybyte);
            cipherTextByte = sm4.encrypt();
        }
        else if("3DES_ECB_PKCS5PADDING".equals(xidConfigType.getEncAlgor())) {
            // 3DES算法加密
            TripleDesCipher tripleDesCipher = new TripleDesCipher(CipherAlgorithm.DESEDE_ECB_PKCS5PADDING,
                                                                  plainBuffer.array(),
                                                                  null,
                                                                  keybyte);
            cipherTextByte = tripleDesCipher.encrypt();
        }

        // The label layout is the index bytes followed by the ciphertext, so a reader can parse
        // the clear header before decrypting.
        ByteBuffer xidBuffer = ByteBuffer.allocate(indexBytes.length + cipherTextByte.length);
        xidBuffer.put(indexBytes);
        xidBuffer.put(cipherTextByte);

        // base64编码
        return ConvertUtil.toBase64(xidBuffer.array());
    }
    
    /**
     * Title loadKey
     * Description 读取密钥
     * @param encoded 基64编码的密钥库
     * @param appid 应用标识，开关为“0”时接在口令 KEYPASS 之后组成密钥库口令
     * @return Key
     * @throws Exception 
     */
    private Key loadKey(String encoded,
                        final String appid)
                        throws
                        Exception {
        // The alias is fixed, and the same password opens both the store and the key entry.
        final String alias = "secretKeyXidlabel";
        String keypass = null;
        // When the switch property is "0", isEnabled returns false and the app ID is appended to
        // the key password, so each app ID needs its own store password.
        if(!ValidationUtil.isEnabled()) {
            keypass = property.getKeyPass() + appid;
        }
        else {
            keypass = property.getKeyPass();
        }
        final char[] keypassChars = keypass.toCharArray();

        // The decoded bytes must form a JCEKS keystore. load checks the store against the password
        // and throws on a mismatch.
        byte[] keyStoreBytes = Base64Codec.decodeBase64(encoded);
        ByteArrayInputStream keyStoreStream = new ByteArrayInputStream(keyStoreBytes);
        KeyStore keyStore = KeyStore.getInstance("jceks");
        keyStore.load(keyStoreStream,
                      keypassChars);
        return keyStore.getKey(alias,
                               keypassChars);
    }
}
