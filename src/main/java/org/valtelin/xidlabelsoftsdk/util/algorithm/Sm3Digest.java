/*
 * Wraps Sm3Hash so callers get an SM3 digest, or null for empty input or a failure, and can check
 * text against an expected digest.
 */
package org.valtelin.xidlabelsoftsdk.util.algorithm;

import org.valtelin.xidlabelsoftsdk.util.algorithm.base.Sm3Hash;

public class Sm3Digest {
	
	public static byte[] digest(byte[] digestText) {
		if(digestText != null && digestText.length > 0) {
			try {
				// A fresh Sm3Hash is made per call; it has no fields, so calls share nothing.
				return Sm3Hash.getInstance().hash(digestText);
			}catch(Exception e) {
				e.printStackTrace();
			}
		}else {
			return null;
		}
		return null;
    }
    
    public static boolean verify(byte[] text, byte[] originalDigest) {
    	if(text != null && text.length > 0 && originalDigest != null &&originalDigest.length > 0) {
    		byte[] newDigest = digest(text);
    		// Lengths are compared first so the byte loop never reads past the shorter array; the
    		// first differing byte ends the check.
    		if(newDigest.length != originalDigest.length) {
    			return false;
    		}
    		for(int i=0; i<newDigest.length; i++) {
    			if(newDigest[i] != originalDigest[i]) {
    				return false;
    			}
    		}
    		return true;
    	}else {
    		return false;
    	}
    }
}
