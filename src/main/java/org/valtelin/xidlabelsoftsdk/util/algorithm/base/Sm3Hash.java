/*
 * Implements the SM3 hash over a byte array. hash pads the message to whole 64-byte blocks, then
 * passes each block with the running 32-byte chaining value through compress, starting from the
 * fixed IV; the last chaining value is the digest. compress splits its inputs into big-endian
 * 32-bit words, expands the block, runs 64 rounds and XORs the result with the incoming value.
 */
package org.valtelin.xidlabelsoftsdk.util.algorithm.base;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.util.Arrays;

public class Sm3Hash {
	/**
	 * 0x80 supplies the single required 1 bit followed by seven 0 bits.
	 */
	private static final byte[] PAD_ONE_BYTE = new byte[]{ (byte)0x80 };
	private static final byte[] PAD_ZERO_BYTE = new byte[]{ (byte)0x00 };
	//The Initialization Vector (IV) for the hash function
	private static final String IV_HEX = "7380166f 4914b2b9 172442d7 da8a0600 a96f30bc 163138aa e38dee4d b0fb0e4e";
	/**
	 * The leading digit 7 keeps the sign bit clear, so IV.toByteArray() gives exactly 32 bytes
	 * with no extra sign byte.
	 */
	private static final BigInteger IV = new BigInteger(IV_HEX.replaceAll(" ", ""), 16);
	private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
	//T constant for rounds [0,15] and [16,63]
	private static final Integer T_FIRST_ROUNDS = Integer.valueOf("79cc4519", 16);
	private static final Integer T_LAST_ROUNDS  = Integer.valueOf("7a879d8a", 16);

	public static Sm3Hash getInstance() {
		return new Sm3Hash();
	}
	
	private byte[] padMessage(byte[] message) throws Exception {
		//message bytes length*8
		long originLength = message.length * 8L;
    	
    	//calculate k so that the padded length is a multiple of 512 bits
    	long k = ( (448L - (originLength + 1) % 512) ) ;
    	// A 3-byte message gives originLength 24, (24+1)%512 = 25, k = 423; a 56-byte message
    	// gives 449, k = -1, so 512 is added and padding spills into a second block.
    	if(k < 0) {
    		k = k + 512;
    	}
    	
    	ByteArrayOutputStream outputStream = new ByteArrayOutputStream();  
    	outputStream.write(message);
    	
    	outputStream.write(PAD_ONE_BYTE);
    	
    	// The 0x80 byte already covers 7 zero bits; originLength being a multiple of 8 makes k one
    	// too, so the loop writes k/8 zero bytes: 416/8 = 52 for 3 bytes, totalling 3+1+52+8 = 64.
    	k = k - 7;
    	//append zero bytes
    	for(; k>0; k=k-8) {
    		outputStream.write(PAD_ZERO_BYTE);
    	}
    	
    	outputStream.write(longToBytes(originLength));
    	return outputStream.toByteArray();
    }
	
	private static byte[] longToBytes(long i)  
    {  
        byte[] result = new byte[8];  
        for(int j=0; j<8; j++) { 
        	result[j]=(byte)(i >>> ((7-j)*8));//most significant byte first
        }  
        return result;  
    }  
    
    private byte[] compress(byte[] vI, byte[] next) throws Exception {
    	int A = bytesToWord(vI, 0);
    	int B = bytesToWord(vI, 1);
    	int C = bytesToWord(vI, 2);
    	int D = bytesToWord(vI, 3);
    	int E = bytesToWord(vI, 4);
    	int F = bytesToWord(vI, 5);
    	int G = bytesToWord(vI, 6);
    	int H = bytesToWord(vI, 7);
    	int words[] = new int[68];
    	int words1[] = new int[64];
    	for(int i=0; i<16; i++){
			words[i] = bytesToWord(next, i);
		}
		// Words 16-67 are derived from earlier ones; words1[i] pairs word i with word i+4, which
		// is why 68 words are needed for 64 rounds.
		for(int i=16; i<68; i++){
			words[i] = permutationP1Words(words[i-16] ^ words[i-9] ^ Integer.rotateLeft(words[i-3], 15)) ^ Integer.rotateLeft(words[i-13], 7) ^ words[i-6];
		}
		for(int i=0; i<64; i++){
			words1[i] = words[i] ^ words[i+4];
		}
		
		for(int j=0; j<64; j++) {
			// int addition wraps modulo 2^32 as SM3 needs; rotateLeft uses j mod 32, so round 40
			// rotates the constant by 8.
			int SS1 = Integer.rotateLeft(Integer.rotateLeft(A, 12) + E + Integer.rotateLeft(tConstant(j), j), 7);
			int SS2 = SS1 ^ Integer.rotateLeft(A, 12);
			int TT1 = booleanFF(A, B, C, j) + D + SS2 + words1[j];
			int TT2 = booleanGG(E, F, G, j) + H + SS1 + words[j];
			D = C;
			C = Integer.rotateLeft(B, 9);
			B = A;
			A = TT1;
			H = G;
			G = Integer.rotateLeft(F, 19);
			F = E;
			E = permutationP0Words(TT2);
		}
		
		byte[] digest = wordsToBytes(A,B,C,D,E,F,G,H);
        for(int i=0; i<digest.length; i++) {
        	// The new chaining value is the round output XORed with the incoming one.
        	digest[i] = (byte)(digest[i]^vI[i]);
        }
    	return digest;
    }
    
    private int bytesToWord(byte[] bytes, int pos) {
    	StringBuilder sb = new  StringBuilder("");
    	for(int i=0; i<4; i++) {
    		sb.append(HEX_DIGITS[(bytes[pos*4+i] & 0xF0) >> 4]);
    		sb.append(HEX_DIGITS[bytes[pos*4+i] & 0x0F]);
    	}
    	
    	// Parsed as a Long because words like 0x80000000 exceed the int range for Integer parsing;
    	// intValue keeps the low 32 bits, the big-endian word of bytes pos*4 to pos*4+3.
    	return Long.valueOf(sb.toString(), 16).intValue();
    }
    
    // X ^ (X <<< 15) ^ (X <<< 23), used in message expansion
    private Integer permutationP1Words(Integer X) throws Exception{
		return X ^ Integer.rotateLeft(X, 15) ^ Integer.rotateLeft(X, 23);
	}
	
	private int tConstant(int j)  throws Exception{
		if(j>=0 && j<=15) {
			return T_FIRST_ROUNDS;
		}else if(j>=16 && j<=63){
			return T_LAST_ROUNDS;
		}else {
			throw new Exception();
		}
	}
	
	private Integer booleanFF(Integer X, Integer Y, Integer Z, int j)  throws Exception{
		if(j>=0 && j<=15) {
			return X ^ Y ^ Z;
		}else if(j>=16 && j<=63){
			return (X & Y) | (X & Z) | (Y & Z);
		}else {
			throw new Exception();
		}
	}
	
	private Integer booleanGG(Integer X, Integer Y, Integer Z, int j)  throws Exception{
		if(j>=0 && j<=15) {
			return X ^ Y ^ Z;
		}else if(j>=16 && j<=63){
			return (X & Y) | ((~X) & Z);
		}else {
			throw new Exception();
		}
	}
	
	// X ^ (X <<< 9) ^ (X <<< 17), used in the compression rounds
	private Integer permutationP0Words(Integer X)  throws Exception{
		return X ^ Integer.rotateLeft(X, 9) ^ Integer.rotateLeft(X, 17);
	}
	
	private byte[] wordsToBytes(int regA, int regB, int regC, int regD, int regE, int regF, int regG, int regH)  throws Exception{
    	ByteArrayOutputStream outputStream = new ByteArrayOutputStream(32);
    	outputStream.write(wordToBytes(regA));
    	outputStream.write(wordToBytes(regB));
		outputStream.write(wordToBytes(regC));
		outputStream.write(wordToBytes(regD));
		outputStream.write(wordToBytes(regE));
		outputStream.write(wordToBytes(regF));
		outputStream.write(wordToBytes(regG));
		outputStream.write(wordToBytes(regH));
		return outputStream.toByteArray();
	}
	
	private byte[] wordToBytes(int Num) {
		byte[] result = new byte[4];
    	result[0]=(byte)(Num >>> 24);
    	result[1]=(byte)((Num & 0xFFFFFF) >>> 16);
    	result[2]=(byte)((Num & 0xFFFF) >>> 8);
    	result[3]=(byte)(Num & 0xFF);
        return result;  
	}
	
	//method to calculate the Sm3 hash
	public byte[] hash(byte[] oldMessage) throws Exception {
		byte[] newMessage = padMessage(oldMessage);
		// Padding makes the length a multiple of 64, so n blocks cover it exactly and vI is always
		// set at least once.
		int n = newMessage.length / 64;
		byte[] vI = null;
		byte[] vJ = IV.toByteArray();
        for (int i = 0; i < n; i++) {
        	byte[] passedMessage = Arrays.copyOfRange(newMessage, (i*64),(i+1)*64);
            vI = this.compress(vJ, passedMessage);
            vJ = vI;
        }
        return vI;
	}
}
