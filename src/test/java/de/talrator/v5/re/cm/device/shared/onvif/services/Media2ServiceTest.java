/*
 * Checks that the media2 service's rotateImage reads the device's video source configuration and
 * sends it back with the requested rotation, over SOAP 1.2 to an HttpServer on loopback. The
 * responder answers GetVideoSourceConfigurations with one configuration that has token source-1
 * and rotation OFF. It answers every other request with an empty
 * SetVideoSourceConfigurationResponse and keeps each request body for the assertion.
 */
package de.talrator.v5.re.cm.device.shared.onvif.services;

import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talrator.v5.re.cm.device.shared.onvif.OnvifDevice;
import de.talrator.v5.shared.net.NetworkParameterFactory;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.cxf.jaxws.JaxWsProxyFactoryBean;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.onvif.ver10.schema.RotateMode;

/**
 * The media2 service talks SOAP 1.2 to a small responder on loopback that keeps the requests.
 */
class Media2ServiceTest
{
	/**
	 * Created inside the test and stopped after it.
	 */
	private HttpServer server;
	private final List<String> requests = new CopyOnWriteArrayList<>();

	@AfterEach
	void stopResponder()
	{
		server.stop(0);
	}

	@Test
	void rotateImageSendsTheRotationOfTheDevicesConfiguration() throws Exception
	{
		// Port 0 picks a free port, which the network parameter and the service address both use.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::answer);
		server.start();
		OnvifDevice onvifDevice = new OnvifDevice("responder",
				NetworkParameterFactory.createNetworkParameter("127.0.0.1", server.getAddress().getPort(), null),
				"admin", "secret", "PasswordText", false);
		JaxWsProxyFactoryBean factory = new JaxWsProxyFactoryBean();
		// A SOAP 1.2 binding, matching the soap-envelope namespace and content type of the
		// responder's answers.
		factory.setBindingId("http://schemas.xmlsoap.org/wsdl/soap12/");
		Media2Service media2Service = new Media2Service(factory, onvifDevice,
				"http://127.0.0.1:" + server.getAddress().getPort() + "/onvif/media2_service");

		media2Service.rotateImage(RotateMode.ON, 180);

		// The patterns accept Mode and Degree under any namespace prefix, and the token must be
		// the one from the GetVideoSourceConfigurations answer.
		assertTrue(requests.stream().anyMatch(request -> request.contains("SetVideoSourceConfiguration")
				&& request.contains("token=\"source-1\"") && request.matches("(?s).*<(\\w+:)?Mode>ON<.*")
				&& request.matches("(?s).*<(\\w+:)?Degree>180<.*")), requests.toString());
	}

	private void answer(HttpExchange exchange) throws IOException
	{
		String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		requests.add(request);
		// Any request other than GetVideoSourceConfigurations, SetVideoSourceConfiguration
		// included, gets the empty set response.
		String body = request.contains("GetVideoSourceConfigurations")
				? "<tr2:GetVideoSourceConfigurationsResponse><tr2:Configurations token=\"source-1\"><tt:Name>source</tt:Name>"
						+ "<tt:SourceToken>video-1</tt:SourceToken><tt:Extension><tt:Rotate><tt:Mode>OFF</tt:Mode></tt:Rotate>"
						+ "</tt:Extension></tr2:Configurations></tr2:GetVideoSourceConfigurationsResponse>"
				: "<tr2:SetVideoSourceConfigurationResponse/>";
		byte[] response = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><env:Envelope xmlns:env=\"http://www.w3.org/2003/05/soap-envelope\""
				+ " xmlns:tr2=\"http://www.onvif.org/ver20/media/wsdl\" xmlns:tt=\"http://www.onvif.org/ver10/schema\"><env:Body>"
				+ body + "</env:Body></env:Envelope>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/soap+xml; charset=utf-8");
		// The length is known up front, so the body goes out with a fixed Content-Length.
		exchange.sendResponseHeaders(200, response.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(response);
		}
	}
}
