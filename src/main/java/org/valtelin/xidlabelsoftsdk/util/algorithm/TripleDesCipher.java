/*
 * Encrypts or decrypts a byte array with Triple DES using the JDK Cipher from the SunJCE provider,
 * the full transformation string coming from the CipherAlgorithm's meaning. The constructor
 * normalises the key once and stores it with the plaintext and ciphertext; encrypt reads only the
 * plaintext and decrypt only the ciphertext. Each call validates its inputs, builds a DESede key
 * spec and runs a new Cipher in a single doFinal step.
 */
package org.valtelin.xidlabelsoftsdk.util.algorithm;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.valtelin.xidlabelsoftsdk.constant.CipherAlgorithm;
import org.valtelin.xidlabelsoftsdk.exception.XidlabelSoftException;

public class TripleDesCipher {
	
	/**
	 * Key algorithm name handed to SecretKeySpec; the cipher mode and padding come from the
	 * CipherAlgorithm instead.
	 */
	public static final String algorithmName = "DESede";
	
	private CipherAlgorithm algorithm;
	private byte[] key;
	private byte[] explicitText;
	private byte[] cipherText;

	public TripleDesCipher(CipherAlgorithm algorithm, byte[] explicitText, byte[] cipherText, byte[] key) {
		this.algorithm = algorithm;
		this.key = this.padKey(key);
		this.explicitText = explicitText;
		this.cipherText = cipherText;
	}
	
	// A 16-byte key is extended to 24 bytes by repeating its first 8 bytes
	private byte[] padKey(byte[] key) {
        // A null, empty or one-byte key becomes null, which encrypt and decrypt then reject as
        // "key is null"; any length other than 16, such as 24, passes through unchanged.
        if (key != null && key.length > 1) {
            if (16 == key.length) {
            	byte[] newKey = new byte[24];
            	System.arraycopy(key, 0, newKey, 0, key.length);
                // Copies newKey.length - key.length = 8 bytes, key[0..7], into newKey[16..23].
                System.arraycopy(key, 0, newKey, key.length, newKey.length - key.length);
                return newKey;
            } else {
                return key;
            }
        } else {
            return null;
        }
    }
	
	public byte[] encrypt() throws XidlabelSoftException {
        if (this.algorithm == null) {
            throw new XidlabelSoftException("algorithm is null");
        }

        if (this.explicitText == null || this.explicitText.length < 1) {
            throw new XidlabelSoftException("explicit is null");
        }

        if (this.key == null || this.key.length < 1) {
            throw new XidlabelSoftException("key is null");
        }
        try {
        	SecretKeySpec key = new SecretKeySpec(this.key, algorithmName);
            // The provider name is fixed, so a JVM without SunJCE fails here and the error is
            // wrapped in the catch below.
            Cipher cipher = Cipher.getInstance(this.algorithm.getMeaning(), "SunJCE");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(this.explicitText);
        } catch (Exception e) {
            e.printStackTrace();
            throw new XidlabelSoftException(
                    "algorithm: " + this.algorithm + " encrypt exception, message: " + e.toString());
        }
    }

    public byte[] decrypt() throws XidlabelSoftException {
        if (this.algorithm == null) {
            throw new XidlabelSoftException("algorithm is null");
        }

        // Decryption needs a ciphertext even if a plaintext was also supplied.
        if (this.cipherText == null || this.cipherText.length < 1) {
            throw new XidlabelSoftException("cipher is null");
        }

        if (this.key == null || this.key.length < 1) {
            throw new XidlabelSoftException("key is null");
        }
        try {
        	SecretKeySpec key = new SecretKeySpec(this.key, algorithmName);
            Cipher cipher = Cipher.getInstance(this.algorithm.getMeaning(), "SunJCE");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return cipher.doFinal(this.cipherText);
        } catch (Exception e) {
            e.printStackTrace();
            throw new XidlabelSoftException("algorithm: " + algorithm + " decrypt exception, message: " + e.toString());
        }
    }
}
