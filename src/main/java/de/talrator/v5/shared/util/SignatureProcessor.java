package de.talrator.v5.shared.util;

import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * Interface providing ability to create/verify signature for given content.
 */
public interface SignatureProcessor {
	byte[] createSignature(byte[] content, PrivateKey aPrivateKey) throws TalraTorException;
	boolean verifySignature(byte[] content, byte[] signature, PublicKey aPublicKey) throws TalraTorException;
}
