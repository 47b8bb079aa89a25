/*
 * Answers WSS4J password callbacks with the single password passed to the constructor, so every
 * password request through this handler gets the same value.
 */
package de.talrator.v5.re.cm.device.shared.onvif;

import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.UnsupportedCallbackException;

import org.apache.wss4j.common.ext.WSPasswordCallback;

/**
 * Hands the password of the device to the WS-Security UsernameToken of the web service requests.
 */
public class WebServicePasswordHandler implements CallbackHandler
{
	private final String password;

	public WebServicePasswordHandler(String password)
	{
		this.password = password;
	}

	@Override
	public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException
	{
		// Callbacks are handled in array order. The first one that is not a WSPasswordCallback
		// throws, but any password callbacks before it have already been filled.
		for (Callback callback : callbacks)
		{
			if (callback instanceof WSPasswordCallback)
			{
				((WSPasswordCallback) callback).setPassword(password);
			}
			else
			{
				throw new UnsupportedCallbackException(callback);
			}
		}
	}
}
