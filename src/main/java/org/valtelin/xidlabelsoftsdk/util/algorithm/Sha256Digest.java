/*
 * Computes SHA-256 digests with the JDK MessageDigest and checks text against an expected digest
 * by hashing it again; both methods are static and stateless.
 */
package org.valtelin.xidlabelsoftsdk.util.algorithm;

import java.security.MessageDigest;

public class Sha256Digest {
	
	public static byte[] digest(byte[] digestText) {
        if(digestText != null && digestText.length > 0) {
        	try {
        		MessageDigest digest = MessageDigest.getInstance("SHA-256");
                digest.update(digestText);
                return digest.digest();
        	} catch (Exception e) {
        		e.printStackTrace();
        	}	
        }else {
        	return null;
        }
		// Only a thrown exception leads here, so null means either empty input or a failed hash.
		return null;
    }
    
    public static boolean verify(byte[] text,byte[]  originalDigest){
        if (text == null || text.length <= 0 || originalDigest == null || originalDigest.length <= 0)
            return false;
        try {
            byte[] newDigest = digest(text);
            // isEqual treats arrays of different lengths as unequal and compares every byte.
            if (!(MessageDigest.isEqual(newDigest, originalDigest)))
                return false;
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
