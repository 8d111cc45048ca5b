/*
 * Encrypts or decrypts a byte array with SM4 through Sm4Engine, the variant being picked by the
 * CipherMode's meaning string. One instance holds the mode, key, plaintext and ciphertext given to
 * the constructor; encrypt reads only the plaintext and decrypt only the ciphertext, so the unused
 * one may be null. Each method checks its inputs, then obtains an engine, initialises it with the
 * key and runs doFinal once.
 */
package org.valtelin.xidlabelsoftsdk.util.algorithm;

import org.valtelin.xidlabelsoftsdk.constant.CipherMode;
import org.valtelin.xidlabelsoftsdk.exception.XidlabelSoftException;
import org.valtelin.xidlabelsoftsdk.util.algorithm.base.Sm4Engine;

public class Sm4Cipher {

	private CipherMode mode;
	private byte[] key;
	private byte[] explicitText;
	private byte[] cipherText;
	
	/**
	 * The arrays are kept by reference, so changes the caller makes to them afterwards show up in
	 * the next encrypt or decrypt.
	 */
	public Sm4Cipher(CipherMode mode, byte[] explicitText, byte[] cipherText, byte[] key) {
        this.mode = mode;
        this.key = key;
        this.explicitText = explicitText;
        this.cipherText = cipherText;
    }
	
	public byte[] encrypt() throws XidlabelSoftException {
        if (this.mode == null) {
            throw new XidlabelSoftException("algorithm is null");
        }
        if (this.explicitText == null || this.explicitText.length < 1) {
            throw new XidlabelSoftException("explicit is null");
        }
        if (this.key == null || this.key.length < 1) {
            throw new XidlabelSoftException("key is null");
        }
        // Input-check exceptions are thrown before this block; any failure inside it, from
        // getInstance, init or doFinal, is rethrown as XidlabelSoftException naming the mode.
        try {
        	Sm4Engine engine = Sm4Engine.getInstance(mode.getMeaning());
        	engine.init(Sm4Engine.ENCRYPT_MODE, this.key);
        	return engine.doFinal(this.explicitText);
        } catch (Exception e) {
            e.printStackTrace();
            throw new XidlabelSoftException("algorithm: " + this.mode + " encrypt exception, message: " + e.toString());
        }
    }

    public byte[] decrypt() throws XidlabelSoftException {
        if (this.mode == null) {
            throw new XidlabelSoftException("algorithm is null");
        }
        if (this.cipherText == null || this.cipherText.length < 1) {
            throw new XidlabelSoftException("cipher is null");
        }
        if (this.key == null || this.key.length < 1) {
            throw new XidlabelSoftException("key is null");
        }
        try {
        	Sm4Engine engine = Sm4Engine.getInstance(mode.getMeaning());
        	engine.init(Sm4Engine.DECRYPT_MODE, this.key);
        	return engine.doFinal(this.cipherText);
        } catch (Exception e) {
            e.printStackTrace();
            throw new XidlabelSoftException("algorithm: " + this.mode + " decrypt exception, message: " + e.toString());
        }
    }
}
