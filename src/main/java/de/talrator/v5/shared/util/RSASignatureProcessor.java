/*
 * Creates and verifies SHA1withRSA signatures through java.security.Signature, and reports every
 * failure as a TalraTorException with ERR_SSL_ARG_INVALID.
 */
package de.talrator.v5.shared.util;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Signature processor using RSA
 * <p>
 * Currently uses a hashing algorithm that is not collision safe anymore.
 * </p>
 */
public class RSASignatureProcessor implements SignatureProcessor {

	/**
	 * Selected signature/encryption algorithm: SHA1 hashing and RSA encryption
	 */
	private static final String SHA1_WITH_RSA = "SHA1withRSA";

	/*-----------------------------------------------------
	|--------------- Implementing Interface -----------
	-----------------------------------------------------*/

	@Override
	public byte[] createSignature(byte[] content, PrivateKey aPrivateKey) throws TalraTorException {
		try {
			// A new Signature is obtained on each call, so no signing state is shared between
			// calls.
			Signature signature = Signature.getInstance(SHA1_WITH_RSA);
			signature.initSign(aPrivateKey);
			signature.update(content);
			return signature.sign();
		}
		catch (Exception ex) {
			// Any failure, such as an unavailable algorithm or a key of the wrong type, is wrapped
			// with the cause's message.
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Error while creating signature: " + ex.getMessage());
		}
	}

	@Override
	public boolean verifySignature(byte[] content, byte[] signature, PublicKey aPublicKey) throws TalraTorException {
		// Null content, signature or key is an error, not a false result.
		if (null != content && null != signature && null != aPublicKey) {
			try {
				Signature sig = Signature.getInstance(SHA1_WITH_RSA);
				sig.initVerify(aPublicKey);
				sig.update(content);
				// A signature that does not match gives false; one that cannot be parsed may throw
				// and is wrapped below.
				return sig.verify(signature);
			}
			catch (Exception ex) {
				throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Error while verifying signature: " + ex.getMessage());
			}
		}
		throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Invalid input parameters for verifySignature");
	}

}
