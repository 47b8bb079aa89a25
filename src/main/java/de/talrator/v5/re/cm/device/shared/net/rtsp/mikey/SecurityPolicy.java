/*
 * Parses and builds a security policy segment: a next-payload byte, a policy number, a protocol
 * type, a two-byte parameter length, then parameters each coded as a type byte, a length byte and
 * a value. The byte-array constructor walks those parameters into typed fields. For key and tag
 * lengths missing from the input it keeps preset values, and it skips types it does not recognise.
 * getData writes the header, then each parameter of types 0 to 10 that has a value. Last, it
 * overwrites the two length bytes with the number of parameter bytes it actually wrote.
 */
package de.talrator.v5.re.cm.device.shared.net.rtsp.mikey;

import de.talrator.v5.shared.Basic;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class SecurityPolicy extends MikeySegment {
	
	private byte policyNumber;
	private byte protocolType;
	private int policyParameterLength;
	private EncryptionAlgorithm encryptionAlgorithm;
	private AuthenticationAlgorithm authenticationAlgorithm;
	private Integer sessionEncryptionKeyLength;
	private Integer sessionAuthenticationKeyLength;
	private Integer sessionSaltKeyLength;
	private Integer pseudoRandomFunction;
	private Integer keyDerivationRate;
	private Integer senderFecOrder;
	private Integer authenticationTagLength;
	private Integer srtpPrefixLength;
	
	private boolean isSrtpEncrypted;
	private boolean isSrtcpEncrypted;
	private boolean isSrtpAuthenticated;
	
	/**
	 * Builds the policy offered by this side: AES_CM with encryption key length 16, HMAC_SHA_1
	 * with authentication key length 20, all three protection flags on and tag length 10.
	 */
	public SecurityPolicy() {
		
		keyDerivationRate = null;
		sessionEncryptionKeyLength = 16;
		sessionAuthenticationKeyLength = 20;
		authenticationTagLength = 10;
		
		this.policyNumber = 0;
		this.protocolType = 0;
		// 21 matches what getData emits for these defaults: seven parameters (types 0, 1, 2, 3, 7,
		// 8 and 10) of three bytes each. getData recomputes the value anyway.
		this.policyParameterLength = 21;
		this.encryptionAlgorithm = EncryptionAlgorithm.AES_CM;
		this.sessionEncryptionKeyLength = 16;
		this.authenticationAlgorithm = AuthenticationAlgorithm.HMAC_SHA_1;
		this.sessionAuthenticationKeyLength = 20;
		this.isSrtpEncrypted = true;
		this.isSrtcpEncrypted = true;
		this.isSrtpAuthenticated = true;
		this.authenticationTagLength = 10;		
	}
	
	public SecurityPolicy(byte[] input) {
		
		// Preset before parsing so that a policy without types 1, 3 or 11 keeps these values.
		// keyDerivationRate stays null unless type 6 appears, and that null also decides whether
		// getData emits it.
		keyDerivationRate = null;
		sessionEncryptionKeyLength = 16;
		sessionAuthenticationKeyLength = 20;
		authenticationTagLength = 10;
		
		this.nextPayload = Payload.getPayloadByNumber(input[0]);
		this.policyNumber = input[1];
		this.protocolType = input[2];
		this.policyParameterLength = Basic.byteArrayToInt4(input, 3, 2);
		
		int lengthOfParameter = 0;
		int pointer = 5;
		// Parameters occupy bytes 5 up to end. For example, a length field of 21 gives end 26. A
		// length that runs past the input is rejected before any parameter is read.
		int end = policyParameterLength + 5;
		if (policyParameterLength < 0 || end > input.length)
			throw new IllegalArgumentException("Invalid policy parameter length: " + policyParameterLength);
		while (pointer < end) {
			
			// A length byte of 0x80 or more reads as a negative int and moves pointer backwards.
			// When the loop comes round again, this check turns that into an exception.
			if (lengthOfParameter < 0)
				throw new IllegalArgumentException("Invalid parameter length: " + lengthOfParameter);
			// The type byte is also read signed, so a type of 0x80 or more falls to the default
			// branch.
			int type = input[pointer++];
				
			switch (type) {
			
				case 0:
			
					lengthOfParameter = input[pointer++];
					// Each case reads its one-byte length and decodes that many value bytes as an
					// integer starting at pointer. It then steps pointer past them so the next
					// pass lands on the next type byte.
					this.encryptionAlgorithm = EncryptionAlgorithm.getEncryptionAlgorithmByNumber(Basic.byteArrayToInt4(input, pointer, lengthOfParameter));
					pointer += lengthOfParameter;
					break;
					
				case 1:
					
					lengthOfParameter = input[pointer++];
					this.sessionEncryptionKeyLength = Basic.byteArrayToInt4(input, pointer, lengthOfParameter);
					pointer += lengthOfParameter;
					break;
					
				case 2:
					
					lengthOfParameter = input[pointer++];
					this.authenticationAlgorithm = AuthenticationAlgorithm.getAuthenticationAlgorithmByNumber(Basic.byteArrayToInt4(input, pointer, lengthOfParameter));
					pointer += lengthOfParameter;
					break;
					
				case 3:
					
					lengthOfParameter = input[pointer++];
					this.sessionAuthenticationKeyLength = Basic.byteArrayToInt4(input, pointer, lengthOfParameter);
					pointer += lengthOfParameter;
					break;
					
				case 4:
					
					lengthOfParameter = input[pointer++];
					this.sessionSaltKeyLength = Basic.byteArrayToInt4(input, pointer, lengthOfParameter);
					pointer += lengthOfParameter;
					break;
					
				case 5:
					
					lengthOfParameter = input[pointer++];
					this.pseudoRandomFunction = Basic.byteArrayToInt4(input, pointer, lengthOfParameter);
					pointer += lengthOfParameter;
					break;
					
				case 6:
					
					lengthOfParameter = input[pointer++] ;
					this.keyDerivationRate = Basic.byteArrayToInt4(input, pointer, lengthOfParameter);
					pointer += lengthOfParameter;
					break;
					
				case 7:
					
					lengthOfParameter = input[pointer++];
					// Only the first value byte is tested. A 1 turns SRTP encryption on, and any
					// other value, such as 0 or 2, turns it off; types 8 and 10 follow the same
					// rule.
					this.isSrtpEncrypted = (input[pointer] == 1);
					pointer += lengthOfParameter;
					break;
								
				case 8:
					
					lengthOfParameter = input[pointer++];
					this.isSrtcpEncrypted = (input[pointer] == 1);
					pointer += lengthOfParameter;
					break;
					
				case 9:
					
					lengthOfParameter = input[pointer++];
					this.senderFecOrder = Basic.byteArrayToInt4(input, pointer, lengthOfParameter);
					pointer += lengthOfParameter;
					break;
					
				case 10:
					
					lengthOfParameter = input[pointer++];
					this.isSrtpAuthenticated = (input[pointer] == 1);
					pointer += lengthOfParameter;
					break;
					
				case 11:
					
					lengthOfParameter = input[pointer++];
					this.authenticationTagLength = Basic.byteArrayToInt4(input, pointer, lengthOfParameter);
					pointer += lengthOfParameter;
					break;
					
				case 12:
					
					lengthOfParameter = input[pointer++] ;
					this.srtpPrefixLength = Basic.byteArrayToInt4(input, pointer, lengthOfParameter);
					pointer += lengthOfParameter;
					break;
					
				default:
					
					// Unknown types are skipped by their stated length, so a policy carrying extra
					// parameters still parses.
					lengthOfParameter = input[pointer++];
					pointer += lengthOfParameter;
					break;
					
			}	
		}
		
		// Segment length is the 5 header bytes plus the declared parameter length, not a sum of
		// the parameters parsed; a declared 21 gives 26.
		this.length = 5 + this.policyParameterLength;				
	}
	
	public byte getPolicyNumber() {
		return policyNumber;
	}
	public byte getProtocolType() {
		return protocolType;
	}
	public int getPolicyParameterLength() {
		return policyParameterLength;
	}
	public EncryptionAlgorithm getEncryptionAlgorithm() {
		return encryptionAlgorithm;
	}
	public AuthenticationAlgorithm getAuthenticationAlgorithm() {
		return authenticationAlgorithm;
	}
	
	/**
	 * Unboxing is safe from a null here because both constructors preset the field to 16, and type
	 * 1 only replaces it with a decoded int.
	 */
	public int getSessionEncryptionKeyLength() {
		return sessionEncryptionKeyLength;
	}
	
	public int getSessionAuthenticationKeyLength() {
		return sessionAuthenticationKeyLength;
	}
	
	public boolean isIsSrtpEncrypted() {
		return isSrtpEncrypted;
	}
	
	public boolean isIsSrtcpEncrypted() {
		return isSrtcpEncrypted;
	}
	
	public boolean isIsSrtpAuthenticated() {
		return isSrtpAuthenticated;
	}
	
	/**
	 * Unlike the other optional values, this returns null rather than 0 when type 4 was absent.
	 */
	public Integer getSessionSaltKeyLength() {
		return sessionSaltKeyLength;
	}		
	
	public int getPseudoRandomFunction() {
		return pseudoRandomFunction == null ? 0 : pseudoRandomFunction;
	}
	
	/**
	 * Returns 0 when type 6 was absent, while the field itself stays null so getData still leaves
	 * the parameter out.
	 */
	public Integer getKeyDerivationRate() {
		
		if (keyDerivationRate == null)
			return 0;
		else
			return keyDerivationRate;
	}
	
	public int getSenderFecOrder() {
		return senderFecOrder == null ? 0 : senderFecOrder;
	}
	
	public int getAuthenticationTagLength() {
		return authenticationTagLength;
	}
	
	public int getSrtpPrefixLength() {
		return srtpPrefixLength == null ? 0 : srtpPrefixLength;
	}	
	
	@Override
	public byte[] getData() throws IOException {
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		baos.write(nextPayload.getType());
		baos.write(policyNumber);
		baos.write(protocolType);
		// The stored length is only a placeholder here; these two bytes are overwritten after all
		// parameters are written.
		baos.write(Basic.int4ToByteArray(policyParameterLength, 2));
		
		if (encryptionAlgorithm != null) {
			
			baos.write(0);
			baos.write(1);
			baos.write(encryptionAlgorithm.getType());		
		}
		
		if (sessionEncryptionKeyLength != null) {
			
			baos.write(1);
			baos.write(1);
			// ByteArrayOutputStream.write(int) keeps only the low 8 bits, so each value is emitted
			// as one byte to match the fixed length byte 1. A key length of 256 would go out as 0.
			baos.write(sessionEncryptionKeyLength);
		
		}
		
		if (authenticationAlgorithm != null){
			
			baos.write(2);
			baos.write(1);
			baos.write(authenticationAlgorithm.getType());
		}
		
		if (sessionAuthenticationKeyLength != null) {
			
			baos.write(3);
			baos.write(1);
			baos.write(sessionAuthenticationKeyLength);
		}
		
		if (sessionSaltKeyLength != null) {
			
			baos.write(4);
			baos.write(1);
			baos.write(sessionSaltKeyLength);
			
		}
		
		if (pseudoRandomFunction != null) {
			
			baos.write(5);
			baos.write(1);
			baos.write(pseudoRandomFunction);
		}
		
		if (keyDerivationRate != null) {
			
			baos.write(6);
			baos.write(1);
			baos.write(keyDerivationRate);	
		}
		
		// Types 7, 8 and 10 are written unconditionally because the flags are primitives with no
		// absent state. Types 11 and 12 are not written by this method.
		baos.write(7);
		baos.write(1);
		baos.write((isSrtpEncrypted ? 1 : 0));
		
		baos.write(8);
		baos.write(1);
		baos.write((isSrtcpEncrypted ? 1 : 0));
		
		if (senderFecOrder != null) {		
			
			baos.write(9);
			baos.write(1);
			baos.write(senderFecOrder);
			
		}
		
		baos.write(10);
		baos.write(1);
		baos.write((isSrtpAuthenticated ? 1 : 0));
								
	
		byte[] data = baos.toByteArray();
		// Patches bytes 3 and 4 with the real parameter byte count. For the defaults the array is
		// 26 bytes, so 21 is written.
		System.arraycopy(Basic.int4ToByteArray(data.length - 5, 2), 0, data, 3, 2);
		return data;
	}

	@Override
	public String toString() {
		
		// Shows the header and the main algorithm fields and flags only. Salt length,
		// pseudo-random function, derivation rate, FEC order, tag length and prefix length are
		// left out.
		String ret = 
				"Security Policy: \r\n" +
				"\tNext payload: " + nextPayload + "\r\n" +
				"\tPolicy number: " + policyNumber + "\r\n" + 
				"\tProtocol type: " + protocolType + "\r\n" +
				"\tPolicy Parameter length: " + policyParameterLength + "\r\n" +
				"\tEncryption algorithm: " + encryptionAlgorithm + "\r\n" +
				"\tSession encryption key length: " + sessionEncryptionKeyLength + "\r\n" +
				"\tAuthentication algorithm: " + authenticationAlgorithm + "\r\n" + 
				"\tSession authentication key length: " + sessionAuthenticationKeyLength + "\r\n" +
				"\tSRTP encryption: " + isSrtpEncrypted + "\r\n" +
				"\tSRTCP encryption: " + isSrtcpEncrypted + "\r\n" +
				"\tSRTP authentication: " + isSrtpAuthenticated + "\r\n";
		
		return ret;
	}
	
	
}
