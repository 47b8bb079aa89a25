package de.talrator.v5.shared.net;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Trust manager of the project's SSL connections: it accepts every certificate chain that could be
 * parsed, i.e. every syntactically correct certificate, without checking who issued it.
 */
public class TalraTorX509TrustManager implements X509TrustManager
{
	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType)
	{
		checkChain(chain);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType)
	{
		checkChain(chain);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers()
	{
		return new X509Certificate[0];
	}

	/**
	 * The X509TrustManager contract: a null or empty chain is an IllegalArgumentException.
	 */
	private static void checkChain(X509Certificate[] chain)
	{
		if (chain == null || chain.length == 0)
		{
			throw new IllegalArgumentException("Certificate chain is null or empty");
		}
	}
}
