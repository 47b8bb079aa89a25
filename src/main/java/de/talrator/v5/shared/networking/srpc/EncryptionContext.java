package de.talrator.v5.shared.networking.srpc;

import de.talrator.v5.shared.crypto.Crypto;
import de.talrator.v5.shared.interaction.KeyDataObject;

import java.util.Arrays;

public class EncryptionContext
{
	private byte[] iv;
	private byte[] key;
	private volatile boolean enabled = refresh();

	/**
	 * Refresh the encryption context by pulling the current
	 *  key data from the key manager.
	 * 
	 * @return the status of the encryption context
	 */
	public final boolean refresh()
	{
		KeyDataObject kdo = Crypto.getKeyData();
		enabled = kdo.isEnabled();
		byte[] ivkey = kdo.getKey();
		if (null == ivkey)
		{
			enabled = false;
		}
		else
		{
			iv = Arrays.copyOf(ivkey, 16);
			key = Arrays.copyOfRange(ivkey, 16, 32);
		}
		return enabled;
	}

	public final byte[] getIV()
	{
		return iv;
	}

	public final byte[] getKey()
	{
		return key;
	}

	public final boolean isEnabled()
	{
		return enabled;
	}
}
