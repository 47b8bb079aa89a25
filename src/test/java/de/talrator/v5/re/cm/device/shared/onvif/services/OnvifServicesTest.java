/*
 * Drives the device and media services that OnvifCore sets up against an HttpServer on loopback
 * acting as an ONVIF device. For each request, answer takes the first element inside the SOAP Body
 * as the operation and logs it in operations. It then replies with a fixed SOAP 1.2 document, or
 * with a Receiver fault and status 500 for an operation it does not know. Each test gets a fresh
 * server and OnvifCore from startResponder. Tests that need profiles on the device fill
 * existingProfileTokens before calling the media service, since GetProfiles lists exactly those.
 */
package de.talrator.v5.re.cm.device.shared.onvif.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talrator.v5.re.cm.device.shared.onvif.DeviceInformation;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifCore;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifDevice;
import de.talrator.v5.shared.net.NetworkParameterFactory;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.onvif.ver10.schema.Profile;
import org.onvif.ver10.schema.RotateMode;

/**
 * The ONVIF device and media services of the device manager, set up by OnvifCore as a driver does,
 * talk SOAP 1.2 to a small responder on loopback that answers with fixed documents.
 */
class OnvifServicesTest
{
	private static final String ENV = "http://www.w3.org/2003/05/soap-envelope";
	private static final String TDS = "http://www.onvif.org/ver10/device/wsdl";
	private static final String TRT = "http://www.onvif.org/ver10/media/wsdl";
	private static final String TT = "http://www.onvif.org/ver10/schema";
	/**
	 * Captures the local name of the Body's first child under any prefix, also when Body has
	 * attributes; for example, "<s:Body><tds:GetDeviceInformation/>" gives GetDeviceInformation.
	 */
	private static final Pattern OPERATION = Pattern.compile("<(?:\\w+:)?Body[^>]*>\\s*<(?:\\w+:)?(\\w+)");
	/**
	 * Text of the first ProfileToken element in a request, used to answer GetProfile.
	 */
	private static final Pattern PROFILE_TOKEN = Pattern.compile("<(?:\\w+:)?ProfileToken>([^<]*)<");

	private HttpServer server;
	/**
	 * Filled on the server's handler thread and read by the test thread.
	 */
	private final List<String> operations = new CopyOnWriteArrayList<>();
	private final List<String> existingProfileTokens = new CopyOnWriteArrayList<>();
	private OnvifCore onvifCore;

	@BeforeEach
	void startResponder() throws Exception
	{
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::answer);
		server.start();

		OnvifDevice onvifDevice = new OnvifDevice("responder",
				NetworkParameterFactory.createNetworkParameter("127.0.0.1", server.getAddress().getPort(), null),
				"admin", "secret", "PasswordText", false);
		onvifCore = new OnvifCore();
		// Built anew for each test, so nothing held by an earlier test's OnvifCore is reused.
		onvifCore.init(onvifDevice, false);
	}

	@AfterEach
	void stopResponder()
	{
		server.stop(0);
	}

	@Test
	void deviceServiceReadsTheDeviceInformation() throws Exception
	{
		DeviceInformation deviceInformation = onvifCore.getDeviceService().getDeviceInformation();

		// Each value comes from the matching element of the GetDeviceInformation answer in answer.
		assertEquals("Example Optics", deviceInformation.getManufacturer());
		assertEquals("EX-4711", deviceInformation.getDeviceModel());
		assertEquals("2.3.1", deviceInformation.getFirmwareVersion());
		assertEquals("SN-000815", deviceInformation.getSerialNumber());
		assertEquals("HW-42", deviceInformation.getHardwareId());
	}

	@Test
	void deviceServiceComparesTheTimeOfADeviceThatReportsOnlyUtc() throws Exception
	{
		// the responder sends the current time as UTCDateTime alone, as the local time is optional
		assertTrue(onvifCore.getDeviceService().isTimeSynchronized(5000L));
	}

	@Test
	void mediaServiceIsFoundThroughGetServicesAndReusesAnExistingProfile() throws Exception
	{
		existingProfileTokens.add("Profile_1");
		existingProfileTokens.add("talrator-1_2");
		MediaService mediaService = onvifCore.getMediaService();

		// the device reports another host and port; the configured ones are used instead
		assertNotNull(mediaService);
		assertEquals("http://127.0.0.1:" + server.getAddress().getPort() + "/onvif/media_service",
				mediaService.getMediaServiceAddress());

		// Both tokens exist on the responder, so the profile is read back rather than created, as
		// the operation checks below show.
		Profile profile = mediaService.getTalraTorProfile(1, 2);

		assertEquals("talrator-1_2", profile.getToken());
		assertEquals("Profile talrator-1_2", profile.getName());
		assertEquals("encoder-talrator-1_2", profile.getVideoEncoderConfiguration().getToken());
		assertEquals(1920, profile.getVideoEncoderConfiguration().getResolution().getWidth());
		assertEquals(1080, profile.getVideoEncoderConfiguration().getResolution().getHeight());
		assertTrue(operations.contains("GetProfiles"));
		assertFalse(operations.contains("CreateProfile"));
	}

	@Test
	void mediaServiceCreatesTheProfileWhenTheDeviceLacksIt() throws Exception
	{
		// Only Profile_1 exists, so talrator-2_1 has to be created.
		existingProfileTokens.add("Profile_1");

		Profile profile = onvifCore.getMediaService().getTalraTorProfile(2, 1);

		// the audio set-up after the creation fails here (the responder knows no audio operation),
		// which leaves the created profile as the answer
		assertTrue(operations.contains("CreateProfile"));
		assertEquals("talrator-2_1", profile.getToken());
		assertEquals("Profile talrator-2_1", profile.getName());
	}

	@Test
	void mediaServiceSendsTheRotationOfTheDevicesConfiguration() throws Exception
	{
		onvifCore.getMediaService().rotateImage(RotateMode.ON, 180);

		assertTrue(operations.contains("SetVideoSourceConfiguration"));
	}

	private void answer(HttpExchange exchange) throws IOException
	{
		String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Matcher operationMatcher = OPERATION.matcher(request);
		// An empty operation when the request has no Body child; it falls through to the fault
		// branch.
		String operation = operationMatcher.find() ? operationMatcher.group(1) : "";
		operations.add(operation);
		Matcher tokenMatcher = PROFILE_TOKEN.matcher(request);
		// null when the request carries no ProfileToken, in which case profile writes the token as
		// "null".
		String token = tokenMatcher.find() ? tokenMatcher.group(1) : null;

		String body;
		switch (operation)
		{
			case "GetServices":
				// The device entry points at the responder, while the media entry names a
				// different host and port.
				body = "<tds:GetServicesResponse>"
						+ service(TDS, "http://127.0.0.1:" + server.getAddress().getPort() + "/onvif/device_service")
						+ service(TRT, "http://127.0.0.2:1/onvif/media_service")
						+ "</tds:GetServicesResponse>";
				break;
			case "GetCapabilities":
				body = "<tds:GetCapabilitiesResponse><tds:Capabilities/></tds:GetCapabilitiesResponse>";
				break;
			case "GetDeviceInformation":
				body = "<tds:GetDeviceInformationResponse><tds:Manufacturer>Example Optics</tds:Manufacturer>"
						+ "<tds:Model>EX-4711</tds:Model><tds:FirmwareVersion>2.3.1</tds:FirmwareVersion>"
						+ "<tds:SerialNumber>SN-000815</tds:SerialNumber><tds:HardwareId>HW-42</tds:HardwareId>"
						+ "</tds:GetDeviceInformationResponse>";
				break;
			case "GetSystemDateAndTime":
				// Read at request time, so the reported time differs from the client's clock by
				// little more than the round trip.
				ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
				// Numbers are written unpadded, for example 9 rather than 09.
				body = "<tds:GetSystemDateAndTimeResponse><tds:SystemDateAndTime><tt:UTCDateTime><tt:Time><tt:Hour>"
						+ now.getHour() + "</tt:Hour><tt:Minute>" + now.getMinute() + "</tt:Minute><tt:Second>" + now.getSecond()
						+ "</tt:Second></tt:Time><tt:Date><tt:Year>" + now.getYear() + "</tt:Year><tt:Month>" + now.getMonthValue()
						+ "</tt:Month><tt:Day>" + now.getDayOfMonth() + "</tt:Day></tt:Date></tt:UTCDateTime>"
						+ "</tds:SystemDateAndTime></tds:GetSystemDateAndTimeResponse>";
				break;
			case "GetProfiles":
				StringBuilder profiles = new StringBuilder("<trt:GetProfilesResponse>");
				// One Profiles element for each token the test put in existingProfileTokens, in
				// that order; an empty list gives an empty response.
				for (String existing : existingProfileTokens)
				{
					profiles.append(profile("trt:Profiles", existing));
				}
				body = profiles.append("</trt:GetProfilesResponse>").toString();
				break;
			case "GetProfile":
				body = "<trt:GetProfileResponse>" + profile("trt:Profile", token) + "</trt:GetProfileResponse>";
				break;
			case "CreateProfile":
				// Takes the first Token element of the request as the new profile's token; a
				// ProfileToken element does not match, since the name must follow the optional
				// prefix directly.
				Matcher nameMatcher = Pattern.compile("<(?:\\w+:)?Token>([^<]*)<").matcher(request);
				body = "<trt:CreateProfileResponse>" + profile("trt:Profile", nameMatcher.find() ? nameMatcher.group(1) : null)
						+ "</trt:CreateProfileResponse>";
				break;
			case "GetVideoSourceConfigurations":
				body = "<trt:GetVideoSourceConfigurationsResponse><trt:Configurations token=\"source-1\"><tt:Name>source</tt:Name>"
						+ "<tt:SourceToken>video-1</tt:SourceToken><tt:Extension><tt:Rotate><tt:Mode>OFF</tt:Mode></tt:Rotate>"
						+ "</tt:Extension></trt:Configurations></trt:GetVideoSourceConfigurationsResponse>";
				break;
			case "SetVideoSourceConfiguration":
				body = "<trt:SetVideoSourceConfigurationResponse/>";
				break;
			default:
				// Any other operation gets a SOAP 1.2 Receiver fault with HTTP status 500.
				reply(exchange, 500, "<env:Fault><env:Code><env:Value>env:Receiver</env:Value></env:Code>"
						+ "<env:Reason><env:Text xml:lang=\"en\">" + operation + " not supported</env:Text></env:Reason></env:Fault>");
				return;
		}
		reply(exchange, 200, body);
	}

	private static String service(String namespace, String address)
	{
		return "<tds:Service><tds:Namespace>" + namespace + "</tds:Namespace><tds:XAddr>" + address
				+ "</tds:XAddr></tds:Service>";
	}

	private static String profile(String element, String token)
	{
		// Every profile carries the same 1920x1080 H264 encoder, and only the names and tokens
		// follow the token; for example, talrator-1_2 gives the name "Profile talrator-1_2" and
		// the encoder token "encoder-talrator-1_2".
		return "<" + element + " token=\"" + token + "\" fixed=\"false\"><tt:Name>Profile " + token + "</tt:Name>"
				+ "<tt:VideoEncoderConfiguration token=\"encoder-" + token + "\"><tt:Name>encoder</tt:Name>"
				+ "<tt:Encoding>H264</tt:Encoding><tt:Resolution><tt:Width>1920</tt:Width><tt:Height>1080</tt:Height>"
				+ "</tt:Resolution></tt:VideoEncoderConfiguration></" + element + ">";
	}

	private static void reply(HttpExchange exchange, int status, String body) throws IOException
	{
		// The envelope declares all four prefixes the bodies use, so any body can be dropped in
		// unchanged.
		byte[] response = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><env:Envelope xmlns:env=\"" + ENV
				+ "\" xmlns:tds=\"" + TDS + "\" xmlns:trt=\"" + TRT + "\" xmlns:tt=\"" + TT + "\"><env:Body>" + body
				+ "</env:Body></env:Envelope>").getBytes(StandardCharsets.UTF_8);
		// application/soap+xml is the SOAP 1.2 media type, matching the envelope namespace.
		exchange.getResponseHeaders().set("Content-Type", "application/soap+xml; charset=utf-8");
		exchange.sendResponseHeaders(status, response.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(response);
		}
	}
}
