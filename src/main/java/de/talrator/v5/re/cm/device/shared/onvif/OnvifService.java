/*
 * Base for the ONVIF service wrappers: it holds a logger named after the concrete subclass, the
 * CXF proxy factory and the device, and builds typed SOAP client proxies. createService points the
 * factory at one port class and address and creates the proxy. It then attaches the device's
 * credentials and any SOAP headers to that proxy's client before returning it. Subclasses call it
 * from their constructors, so the proxy already exists once a wrapper has been built.
 */
package de.talrator.v5.re.cm.device.shared.onvif;

import de.talrator.v5.shared.net.TalraTorX509TrustManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.TrustManager;

import org.apache.cxf.configuration.jsse.TLSClientParameters;
import org.apache.cxf.configuration.security.AuthorizationPolicy;
import org.apache.cxf.endpoint.Client;
import org.apache.cxf.endpoint.Endpoint;
import org.apache.cxf.frontend.ClientProxy;
import org.apache.cxf.headers.Header;
import org.apache.cxf.jaxws.JaxWsProxyFactoryBean;
import org.apache.cxf.transport.http.HTTPConduit;
import org.apache.cxf.ws.security.wss4j.WSS4JOutInterceptor;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class OnvifService
{
	private Logger logger = null;
	private JaxWsProxyFactoryBean factory = null;
	private OnvifDevice onvifDevice = null;

	public OnvifService(JaxWsProxyFactoryBean factory, OnvifDevice onvifDevice)
	{
		// The logger takes the runtime subclass name, so a DeviceService logs under its own class
		// rather than under this base class.
		this.logger = LogManager.getLogger(this.getClass().getName());
		this.factory = factory;
		this.onvifDevice = onvifDevice;
	}

	public Logger getLogger()
	{
		return logger;
	}

	public JaxWsProxyFactoryBean getFactory()
	{
		return factory;
	}

	public OnvifDevice getOnvifDevice()
	{
		return onvifDevice;
	}
	
	@SuppressWarnings("unchecked")
	protected <T> T createService(Class<T> c, String serviceAdress, List<Header> headers)
	{
		// Each call overwrites the factory's service class and address before create. A factory
		// reused for several services therefore holds only the settings of the latest call.
		factory.setServiceClass(c);
		factory.setAddress(serviceAdress);
		T result = factory.create(c);
		
		// Setup client authorization
		Client client = ClientProxy.getClient(result);

		// Credentials are attached only when the device asks for them; otherwise no credentials
		// are added here.
		if (onvifDevice.useAuthorization())
		{
			String passwordType = onvifDevice.getPasswordType();
			HTTPConduit httpConduit = (HTTPConduit) client.getConduit();

			TLSClientParameters tlsClientParameters = httpConduit.getTlsClientParameters();
			if (tlsClientParameters == null)
			{
				tlsClientParameters = new TLSClientParameters();
				httpConduit.setTlsClientParameters(tlsClientParameters);
			}
			TrustManager[] trustManagers = new TrustManager[] { new TalraTorX509TrustManager() };
			tlsClientParameters.setTrustManagers(trustManagers);
			tlsClientParameters.setDisableCNCheck(true);

			// The device's password type picks the scheme. "httpdigest" in any letter case means
			// HTTP Digest on the transport, and any other value is passed to WSS4J as the
			// UsernameToken password type. A null password type throws here.
			if (passwordType.equalsIgnoreCase("httpdigest"))
			{
				AuthorizationPolicy authorizationPolicy = new AuthorizationPolicy();
				authorizationPolicy.setAuthorizationType("Digest");
				authorizationPolicy.setUserName(onvifDevice.getUsername());
				authorizationPolicy.setPassword(onvifDevice.getPassword());
				httpConduit.setAuthorization(authorizationPolicy);
			} else
			{
				Endpoint endpoint = client.getEndpoint();

				Map<String, Object> properties = new HashMap<String, Object>();
				properties.put("action", "UsernameToken");
				properties.put("user", onvifDevice.getUsername());
				properties.put("passwordType", onvifDevice.getPasswordType());
				properties.put("passwordCallbackRef", new WebServicePasswordHandler(onvifDevice.getPassword()));
				// This out interceptor is added to this one client's endpoint only, so it puts a
				// UsernameToken on each outgoing message of this proxy. The handler is given the
				// device password.
				WSS4JOutInterceptor wssOut = new WSS4JOutInterceptor(properties);

				// Add to output interceptors
				endpoint.getOutInterceptors().add(wssOut);
			}
		}

		// Headers go into the request context only when the list has entries. The two-argument
		// overload passes null, which skips this step.
		if (headers != null && headers.size() > 0)
		{
			client.getRequestContext().put(Header.HEADER_LIST, headers);
		}

		if (logger.isDebugEnabled())
		{
			logger.info(c.getName() + " service initialized");
		}

		return result;
	}
	
	protected <T> T createService(Class<T> c, String serviceAddress)
	{
		return createService(c, serviceAddress, null);
	}
}
