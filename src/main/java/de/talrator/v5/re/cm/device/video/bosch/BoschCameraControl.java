/*
 * Drives a network camera's pan, tilt, zoom, iris, focus and presets over one of three protocols
 * chosen at construction. For AUTODOME and PELCO_D, init opens a TCP connection and registers a
 * client. Each serial camera command is then wrapped in a TransparentData packet and written
 * through the TPKT writer. Replies come back through onRCPDataPacket, which completes
 * registration, feeds the query queue and updates ptzInfo. For BICOM no socket is opened: commands
 * are hex-encoded into an rcp.xml URL sent through the device's HTTP handler, and positions and
 * presets are read with query objects. Presets are kept in presetList, and shutdown (also
 * triggered by network errors, disconnect or unregister messages) unregisters and closes the
 * streams and socket.
 */
package de.talrator.v5.re.cm.device.video.bosch;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.device.shared.ArrayOfCameraPreset.ArrayOfCameraPreset;
import de.talrator.v5.re.cm.configuration.device.shared.ArrayOfCameraPreset.CameraPreset;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.VideoSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.PresetCnf;
import de.talrator.v5.re.cm.device.shared.net.RCPNetworkCallback;
import de.talrator.v5.re.cm.device.video.bosch.bicomoverrcp.BicomOverRCPQuery;
import de.talrator.v5.re.cm.device.video.bosch.rcp.ClientRegistrationReq;
import de.talrator.v5.re.cm.device.video.bosch.rcp.ClientRegistrationRsp;
import de.talrator.v5.re.cm.device.video.bosch.rcp.ClientUnregister;
import de.talrator.v5.re.cm.device.video.bosch.rcp.Disconnect;
import de.talrator.v5.re.cm.device.video.bosch.rcp.HardwareVersion;
import de.talrator.v5.re.cm.device.video.bosch.rcp.Packet;
import de.talrator.v5.re.cm.device.video.bosch.rcp.TimeoutWarning;
import de.talrator.v5.re.cm.device.video.bosch.rcp.TransparentData;
import de.talrator.v5.re.cm.device.video.bosch.rcp.TransparentDataMsg;
import de.talrator.v5.re.cm.device.video.bosch.rcp.TransparentDataQueryQueue;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.Direction;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.PresetPositionsXML;
import de.talrator.v5.re.cm.shared.PtzInfo;
import de.talrator.v5.re.cm.shared.communication.VideoServiceClientRequestHandler;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.EntityType;

/**
 * Implements RCPNetworkCallback so the TPKT reader can hand it decoded frames and report network
 * errors.
 */
public class BoschCameraControl extends CameraControl implements RCPNetworkCallback
{
	//
	// Camera protocols
	//
	public final static int AUTODOME = 1;

	/**
	 * Protocol selector values compared against protocol in every command method; AUTODOME and
	 * PELCO_D use the registered TCP connection, BICOM uses HTTP requests.
	 */
	public final static int PELCO_D = 2;

	public final static int BICOM = 3;
	
	/**
	 * Longest time, in milliseconds, that init waits for a reply to the client registration before
	 * giving up.
	 */
	private static final int DELAY = 10000;

	/**
	 * Preset name, compared ignoring case, that under PELCO_D maps to position 95 and makes
	 * setPresetPosition call setOSD instead of sending a preset command.
	 */
	private static final String PELCO_D_OSD_TAG = "Pelco-D OSD";

	/**
	 * Position recorded for the OSD preset; addPresetPosition stores it locally without sending a
	 * set-preset command to the camera.
	 */
	private static final int PRESET_POSITION_FOR_OSD = 95;

	/**
	 * Upper bound in milliseconds for waitTillQueueClears, checked in 50 ms steps, so at most 20
	 * checks.
	 */
	private static final int PELCO_QUEUE_DELAY = 1000;

	/**
	 * Key passed to startShutdown and isShutdown so the superclass tracks this class's shutdown
	 * state.
	 */
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.bosch.BoschCameraControl";

	/**
	 * The default is replaced by the constructor argument.
	 */
	private int protocol = BICOM;

	/**
	 * Built from the network parameters during init and cleared on shutdown.
	 */
	private String passphrase = null;

	private BoschDevice boschDevice = null;

	private VideoSrv videoSrv = null;

	/**
	 * PTZ address of the video source, kept in 0..255 by init and used as the num parameter of
	 * each BICOM URL; stays 1 when no source configuration exists.
	 */
	private int videoSourceID = 1;
	
	/**
	 * Server entry number of the video source, used as the channel when reading presets from the
	 * camera.
	 */
	private int channelNumber;

	private VideoCameraDefinition cameraConfig;

	/**
	 * Socket, reader and writer exist only for non-BICOM protocols after a successful connect;
	 * shutdown sets all three to null.
	 */
	private Socket socket = null;

	private TpktStreamReader rcpReader = null;

	private TpktStreamWriter rcpWriter = null;

	/**
	 * Matches TransparentData replies to queued queries; onRCPDataPacket passes every
	 * TransparentData reply to it.
	 */
	private final TransparentDataQueryQueue queue;

	/**
	 * Written from the reader callback in onRCPDataPacket and polled by init, hence volatile;
	 * registered means the camera accepted, registerAnswered means any reply arrived.
	 */
	private volatile boolean registered = false;

	private volatile boolean registerAnswered = false;

	/**
	 * Client ID from the registration reply; init resets it to two zero bytes and every outgoing
	 * RCP packet carries it.
	 */
	private byte[] clientID;

	/**
	 * Per-packet counter placed in the reserved field; it wraps as a byte.
	 */
	private byte requestId = (byte) 0;

	/**
	 * Reads the PresetPosition child of the root element from stored ptzData XML and returns its
	 * trimmed text, or "1" when the child is absent; malformed XML throws JDOMException to the
	 * caller.
	 */
	private static String getPresetPositionFromXML(byte[] inputData) throws JDOMException, IOException
	{
		// The bytes are decoded with the platform default charset and re-encoded as UTF-8 before
		// parsing.
		String input = new String(inputData);

		InputStream stream = new ByteArrayInputStream(input.getBytes(StandardCharsets.UTF_8));

		SAXBuilder builder = new SAXBuilder();

		// External general and parameter entities, external DTD loading and entity expansion are
		// all turned off for this parser.
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		builder.setExpandEntities(false);

		Document ptzDocument = builder.build(stream);

		String presetPosition = "1";

		Element root = ptzDocument.getRootElement();

		if (root != null)
		{
			Element ptzPosition = root.getChild("PresetPosition");

			if (ptzPosition != null)
			{
				presetPosition = ptzPosition.getText().trim();
			}
		}

		return presetPosition;
	}

	/**
	 * @param protocolType
	 *            BiCom, Pelco-D oder Autodome
	 */
	public BoschCameraControl(int protocolType)
	{
		// A value matching none of the three constants is handled as non-BICOM by init and matches
		// no protocol branch in the command methods.
		protocol = protocolType;

		// Created once here and never replaced, so the same queue is used for the whole life of
		// the object.
		queue = new TransparentDataQueryQueue(this);
	}

	/**
	 * Validates the arguments and reads the source address, then for non-BICOM protocols connects
	 * and registers before reading the camera definition; returns 0 or an error code. Each field
	 * is assigned before its null check, so a failed call can leave a null field behind.
	 */
	public int init(Core core, Device device, VideoSrv videoService, Vector<PresetCnf> presetConfig)
	{
		// No registration has happened yet, so packets built before a reply carry the zero client
		// ID.
		clientID = new byte[] { 0, 0 };

		this.boschDevice = (BoschDevice) device;

		if (this.boschDevice == null)
		{
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}

		this.videoSrv = videoService;

		if (videoService == null)
		{
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}

		this.presetList = presetConfig;

		if (presetConfig == null)
		{
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}

		InputStream rcpInputStream = null;

		OutputStream osRCP = null;

		int port;

		try
		{
			if (videoSrv.getVideoSourceCnf() != null)
			{
				// Casting to byte and masking keeps only the low eight bits, e.g. an address of
				// 257 becomes 1.
				videoSourceID = ((byte) videoSrv.getVideoSourceCnf().getPtzAddress()) & 0xFF;
				
				channelNumber = videoSrv.getVideoSourceCnf().getServerEntryNo();
			}
			else
			{
				logger.warn("'VideoSourceID' not specified. Keep 01.");
			}
		}
		catch (Throwable ex)
		{
			logger.error(ex, ex);

			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}

		// BICOM needs no socket, because its commands go over HTTP in sendBiComCameraCommand.
		if (this.protocol != BICOM)
		{
			try
			{
				// Fixed RCP port for the TPKT connection.
				port = 1756;

				this.networkParameter = device.getDeviceCnf().getNetworkParameter();
			}
			catch (Exception cex)
			{
				logger.error("Cannot determine NetworkParameter of " + this.videoSrv, cex);

				return DMConstantsIntf.ERR_CM_ARG_INVALID;
			}

			try
			{
				this.socket = new Socket(this.networkParameter.getHost(), port);
				// Reads on the socket time out after 10 s.
				this.socket.setSoTimeout(10000);

				rcpInputStream = this.socket.getInputStream();

				osRCP = this.socket.getOutputStream();
			}
			catch (Exception e1)
			{
				this.logger.error(new StringBuilder().append("Cannot connect to ").append(networkParameter.getHost()).append(":").append(port).append(" for ").append(device).toString());

				return DMConstantsIntf.ERR_CM_NETWORK;
			}

			this.rcpReader = new TpktStreamReader();
			// The reader reports decoded frames and errors back to this object through
			// onRCPDataPacket and onNetworkError.
			this.rcpReader.init(rcpInputStream, this);

			this.rcpWriter = new TpktStreamWriter(osRCP, this);

			ClientRegistrationReq req = new ClientRegistrationReq();

			passphrase = BoschCameraSrv.createPassphrase(this.networkParameter);

			req.setPass(passphrase);
			req.setNumericDescriptorAsInt(1);

			// The reply is handled by onRCPDataPacket, which sets registerAnswered and, on
			// acceptance, clientID and registered.
			sendRCPDataPacket(req);

			// Waiting for registration:
			final long time = System.currentTimeMillis();

			// Polls every 50 ms for up to DELAY ms, so about 200 checks at most; interrupts are
			// swallowed and the loop keeps waiting.
			while (time + DELAY > System.currentTimeMillis() && !this.registerAnswered)
			{
				try
				{
					Thread.sleep(50);
				}
				catch (InterruptedException iex)
				{
				}
			}
			if (!this.registerAnswered)
			{
				this.logger.info("No reply to registration for " + DELAY + "[ms] on " + this.boschDevice);

				// A missing reply returns -21603 and a refused registration returns -21657. Both
				// tear the connection down.
				this.shutdown();

				return DMConstantsIntf.ERR_CM_NETWORK;
			}
			// Answered but refused: the response reported registerFailed, so registered stayed
			// false.
			if (!this.registered)
			{
				this.logger.info("Register failed for " + this.boschDevice);

				this.shutdown();

				return -21657;
			}
		}

		// Zoom limits and the initial position are set up only when the device has a camera
		// definition; otherwise ptzInfo is not created here.
		this.cameraConfig = this.boschDevice.getVideoCameraDefinitionFromConfiguration();

		if (this.cameraConfig != null)
		{
			this.ptzInfo = new PtzInfo();
			this.ptzInfo.setMinZoom(this.cameraConfig.getFeatures().getMinAbsoluteZoom());

			this.ptzInfo.setMaxZoom(this.cameraConfig.getFeatures().getMaxAbsoluteZoom());

			// Passing true sends the refreshed position out as an absolute PTZ status.
			refreshAbsolutePosition(true);
		}

		return 0;
	}

	@Override
	public synchronized int shutdown()
	{
		// When startShutdown reports true the call returns 0 at once; the method is synchronized,
		// so teardowns from the reader callback and from callers do not overlap.
		if (startShutdown(CLASS_NAME))
		{
			return 0;
		}

		// The unregister packet must go out before the writer is shut down and nulled below, since
		// sendRCPDataPacket needs the writer.
		if (registered)
		{
			ClientUnregister unReq = new ClientUnregister();

			unReq.setActionRequest();
			unReq.setClientID(clientID);

			sendRCPDataPacket(unReq);
		}

		if (rcpReader != null)
		{
			rcpReader.shutdown();
		}

		rcpReader = null;

		if (rcpWriter != null)
		{
			rcpWriter.shutdown();
		}

		rcpWriter = null;

		if (socket != null)
		{
			try
			{
				socket.close();
			}
			catch (Exception ex)
			{
				logger.warn("Exception while trying to close socket for " + this);
			}
		}

		socket = null;

		passphrase = null;

		// The superclass teardown runs only after the local streams and socket are gone.
		super.shutdown();

		logger.info("shutdown done for " + this.boschDevice);

		return 0;
	}

	@Override
	public final boolean isShutdown()
	{
		return super.isShutdown(CLASS_NAME);
	}

	@Override
	public void onNetworkError(int errorNo)
	{
		// Errors reported after shutdown are ignored, so a closing socket does not start a second
		// teardown.
		if (isShutdown())
		{
			return;
		}

		logger.warn("Shutting down : " + errorNo);

		shutdown();
	}

	/**
	 * Methode zum Senden einer RCP+ Nachricht, die alles beinhaltet, was zwischen [RCP+]>sendRCP
	 * und [/RCP+]<sendRCP steht
	 * 
	 * @param p
	 *            TalraTor RCP - Nachricht, die gesendet werden soll
	 */
	public void sendRCPDataPacket(Packet p)
	{
		// No writer exists in BICOM mode or after shutdown; the packet is then dropped and
		// shutdown is called.
		if (rcpWriter != null)
		{
			rcpWriter.send(p.serialize());
		}
		else
		{
			this.logger.warn("rcpWriter is null for " + this.boschDevice);

			this.shutdown();
		}
	}

	/**
	 * Methode, um eine Nachricht zu handeln, die mit [RCP+]<calledRCP beginnt und mit
	 * [/RCP+]>calledRCP endet
	 * 
	 * @param data
	 */
	@Override
	public void onRCPDataPacket(byte[] data)
	{
		// Frames that fail to deserialize or arrive after shutdown are dropped.
		Packet p = Packet.deserialize(data);

		if (isShutdown())
		{
			return;
		}

		if (p == null)
		{
			return;
		}

		if (p instanceof TransparentData)
		{
			// Every TransparentData reply goes to the queue, so queued queries can be matched to
			// their replies.
			queue.gotResponse((TransparentData) p);

			if (p.isActionMessage())
			{
				TransparentDataMsg msgPacket = (TransparentDataMsg) p;

				// Action messages carry position reports: command 89 updates pan, 91 tilt and 93
				// zoom with the message data.
				switch (msgPacket.getMsgCommand())
				{
					case 89 :
						this.ptzInfo.setPan(msgPacket.getData());
						break;

					case 91 :
						this.ptzInfo.setTilt(msgPacket.getData());
						break;

					case 93 :
						this.ptzInfo.setZoom(msgPacket.getData());
						break;

					default :
						this.logger.error("Got Unknown transparent data response msg type in onRCPDataPacket.");
				}
			}
		}
		else if (p instanceof ClientRegistrationRsp)
		{
			// Only the first accepted reply counts; once registered, later registration responses
			// are ignored.
			if (!registered)
			{
				ClientRegistrationRsp rsp = (ClientRegistrationRsp) p;

				if (!rsp.registerFailed())
				{
					clientID = rsp.getClientID();

					this.logger.info("Register success, clientID is [ " + Packet.hexString(clientID) + "] for " + this.boschDevice);

					registered = true;
				}

				// Set for accepted and refused replies alike, so init can tell a refusal from a
				// timeout.
				this.registerAnswered = true;
			}
		}
		else if (p instanceof ClientUnregister)
		{
			ClientUnregister rsp = (ClientUnregister) p;

			// Status 1 is taken as success; either way the connection is shut down.
			if (rsp.getStatus() != 1)
			{
				this.logger.warn("ClientUnregister failed for " + this.boschDevice);
			}

			this.logger.warn("shutting down, unregistered from server [" + rsp + "]");

			shutdown();
		}
		else if (p instanceof TimeoutWarning)
		{
			// Save connection, send hardware version:
			HardwareVersion req = new HardwareVersion();

			// The keep-alive request reuses the client ID from registration.
			req.setClientID(clientID);

			sendRCPDataPacket(req);
		}
		else if (p instanceof Disconnect)
		{
			if (!isShutdown())
			{
				shutdown();
			}
		}
	}

	@Override
	public int setAbsolutePTZ(VideoServiceClientRequestHandler sender, Integer pan, Integer tilt, Integer zoom)
	{
		// stub
		return 0;
	}

	@Override
	public int setAbsoluteZ(VideoServiceClientRequestHandler sender, Integer zoom)
	{
		// Zoom is refused only when a camera definition says absolute zoom is unsupported; without
		// a definition the command is sent anyway. Errors while sending are logged and the method
		// still returns 0.
		if (cameraConfig != null)
		{
			if (!cameraConfig.getFeatures().isCanAbsoluteZoom())
			{
				this.logger.error("Cannot setAbsoluteZ for device " + this.boschDevice + " when the absolute zoom is not supported.");

				return DMConstantsIntf.ERR_CM_NOT_SUPPORTED;
			}
		}

		try
		{
			if (protocol == BICOM)
			{
				BicomOverRCPQuery.setZoom(zoom).send(boschDevice);
			}
			else
			{
				// Non-BICOM protocols send handler command 20 with the zoom narrowed to a short,
				// so 40000 becomes -25536.
				sendPelcoCommand(20, zoom.shortValue());
			}

			// The position is re-read without sending status, then the requested zoom overwrites
			// whatever zoom the refresh read.
			refreshAbsolutePosition(false);

			ptzInfo.setZoom(zoom);
		}
		catch (Exception ex)
		{
			this.logger.error("SetAbsoluteZ failed for " + this.boschDevice, ex);
		}

		return 0;
	}

	/**
	 * Re-reads pan, tilt and zoom into ptzInfo only when the camera definition supports absolute
	 * zoom; failures are logged and leave ptzInfo partly or not updated.
	 */
	private void refreshAbsolutePosition(boolean sendStatus)
	{
		if (cameraConfig == null)
		{
			return;
		}

		if (!cameraConfig.getFeatures().isCanAbsoluteZoom())
		{
			return;
		}

		try
		{
			if (protocol == BICOM)
			{
				refreshAbsolutePositionBicom();
			}
			else
			{
				refreshAbsolutePositionPelcoD();
			}

			// Only init passes true, pushing the values out with a null sender.
			if (sendStatus)
			{
				videoSrv.sendStatusAbsolutePTZ(null, ptzInfo.getPan(), ptzInfo.getTilt(), ptzInfo.getZoom());
			}
		}
		catch (Exception ex)
		{
			this.logger.error("RefreshAbsolutePosition failed for " + this.boschDevice, ex);
		}
	}

	/**
	 * Sends the zoom, pan and tilt queries in turn and parses each result as hexadecimal; ptzInfo
	 * changes only after all three succeed, so a failed parse leaves it untouched.
	 */
	private void refreshAbsolutePositionBicom()
	{
		BicomOverRCPQuery zoomQuery = BicomOverRCPQuery.getZoom();

		zoomQuery.send(boschDevice);

		// Zoom is not narrowed: a result of "FFFE" stays 65534, whereas the same text for pan or
		// tilt becomes -2 after the short cast.
		int zoom = Integer.parseInt(zoomQuery.getResultAsString(), 16);

		BicomOverRCPQuery panQuery = BicomOverRCPQuery.getPan();

		panQuery.send(boschDevice);

		// Der Wert kann vorzeichenbehaftet sein. Darum: auf Short casten und dann als Integer verwenden:
		int pan = (short) Integer.parseInt(panQuery.getResultAsString(), 16);

		BicomOverRCPQuery tiltQuery = BicomOverRCPQuery.getTilt();

		tiltQuery.send(boschDevice);

		// Auf Short casten, damit auch negative Werte richtig zurückgeliefert werden:
		int tilt = (short) Integer.parseInt(tiltQuery.getResultAsString(), 16);

		ptzInfo.setPan(pan);
		ptzInfo.setTilt(tilt);
		ptzInfo.setZoom(zoom);
	}

	/**
	 * Position queries built with PelcoDHandler are queued and sent through the queue; their
	 * replies arrive through onRCPDataPacket.
	 */
	private void refreshAbsolutePositionPelcoD()
	{
		// Clear queue:
		queue.clearQueue();

		// Queue position queries
		queuePelcoQuery(23);
		queuePelcoQuery(25);
		queuePelcoQuery(21);

		// Wait until queue has cleared:
		waitTillQueueClears();
	}

	/**
	 * Returns when the queue is empty or after PELCO_QUEUE_DELAY ms, whichever comes first; a
	 * timeout is silent, so ptzInfo may still hold older values.
	 */
	private void waitTillQueueClears()
	{
		try
		{
			int currentDelay = 0;

			while (currentDelay < BoschCameraControl.PELCO_QUEUE_DELAY && !queue.isEmpty())
			{
				Thread.sleep(50);
				currentDelay += 50;
			}
		}
		catch (InterruptedException ex)
		{
			// An interrupt ends the wait early and is only logged.
			this.logger.error("Could not wait till transparent data query cleared, because of the thread shutdown.");
		}
	}

	private void queuePelcoQuery(int pelcoHandlerCommand)
	{
		// Queries carry value 0; only the command number selects what is asked.
		PelcoDHandler handler = getPelcoHandler(pelcoHandlerCommand, (short) 0);

		queue.queueQuery(getTransparentDataPacket(handler.getCommandAsByteArray()));
	}

	private void sendPelcoCommand(int pelcoHandlerCommand, short value)
	{
		sendCameraCommand(getPelcoHandler(pelcoHandlerCommand, value).getCommandAsByteArray());
	}

	private PelcoDHandler getPelcoHandler(int pelcoHandlerCommand, short value)
	{
		// Each call builds a fresh handler bound to videoSrv, so no command state carries over
		// between calls.
		PelcoDHandler handler = new PelcoDHandler();

		handler.init(videoSrv);

		handler.setAbsolutePTZCommand(pelcoHandlerCommand, value);

		return handler;
	}

	@Override
	public int setContinuousPTZ(Integer panSpeed, Integer tiltSpeed, Integer zoomSpeed)
	{
		// Null speeds reuse the last non-null value kept in the previous*Speed fields, which are
		// updated here; each protocol then scales and encodes the three speeds into one command.
		int pan;
		int tilt;
		int zoom;

		// Wenn einer der Parameter null ist, wird der zuletzt gesetzte benutzt:

		if (panSpeed != null)
		{
			pan = panSpeed;
			previousPanSpeed = panSpeed;
		}
		else
		{
			pan = previousPanSpeed;
		}

		if (tiltSpeed != null)
		{
			tilt = tiltSpeed;
			previousTiltSpeed = tiltSpeed;
		}
		else
		{
			tilt = previousTiltSpeed;
		}

		if (zoomSpeed != null)
		{
			zoom = zoomSpeed;
			previousZoomSpeed = zoomSpeed;
		}
		else
		{
			zoom = previousZoomSpeed;
		}

		// PELCO_D passes the raw speeds in slots 0, 3 and 6 of one handler command.
		if (protocol == PELCO_D)
		{
			PelcoDHandler handler = new PelcoDHandler();

			handler.init(videoSrv);

			handler.setPTZCommand(0, pan);
			handler.setPTZCommand(3, tilt);
			handler.setPTZCommand(6, zoom);

			return sendCameraCommand(handler.getCommandAsByteArray());
		}
		else if (protocol == AUTODOME)
		{
			int boschPanSpeed = 0;
			int zoomDirection = 0;
			int tiltDirection = 0;
			int panDirection = 0;

			// Pan is scaled only when panSpeed was given; with null, pan magnitude and direction
			// stay 0 even if a previous speed exists.
			if (panSpeed != null)
			{
				// Integer division truncates toward zero: -31250 gives -5, direction 0x02, and
				// data2 becomes 5 << 3 = 0x28.
				boschPanSpeed = pan / 6250;

				panDirection = (boschPanSpeed < 0) ? 0x02 : 0x01;
			}

			// Tilt uses the previous speed when null but gets a direction bit only when tiltSpeed
			// was given; e.g. 25000 gives 4 and direction 0x08.
			tilt = tilt / 6250;

			if (tiltSpeed != null)
			{
				tiltDirection = (tilt < 0) ? 0x04 : 0x08;
			}

			// E.g. zoom -12500 gives -1 and direction 0x10; with tilt 4, data1 is (1 << 4) | 4 =
			// 0x14 and data3 is 0x10 | 0x08 | 0x02 = 0x1A.
			zoom = zoom / 12500;

			if (zoomSpeed != null)
			{
				if (zoom == 0)
				{
					zoomDirection = 0x00;
				}
				else
				{
					zoomDirection = (zoom < 0) ? 0x10 : 0x20;
				}
			}

			// Zoom magnitude fills the high nibble and tilt the low nibble of data1, pan is
			// shifted left by 3 in data2, and the direction bits go into data3.
			int data1 = ((Math.abs(zoom) << 4) | (Math.abs(tilt)));
			int data2 = ((Math.abs(boschPanSpeed)) << 3);
			int data3 = (zoomDirection | tiltDirection | panDirection);

			byte[] data = { (byte) data1, (byte) data2, (byte) data3 };
			AutoDomeHandler handler = new AutoDomeHandler();

			handler.init(videoSrv);

			handler.setCameraCommand((byte) 5, data);

			return sendCameraCommand(handler.getCommandAsByteArray());
		}
		else if (protocol == BICOM)
		{
			// bewegen, Speed [-15 bis 15]

			pan = pan / 6250; // -15 bis 15

			// vorz. Byte
			if (pan != 0)
			{
				// Negative speeds move one further from zero before clamping to -15..15: -6250
				// becomes -1, then -2; -100000 becomes -16, then -17, then -15; 100000 clamps from
				// 16 to 15.
				if (pan < 0)
				{
					pan--;
				}

				pan = (pan < -15) ? -15 : pan;
				pan = (pan > 15) ? 15 : pan;
			}

			// Bit 0x80 marks non-negative values, zero included, and the low bits hold the
			// magnitude: 31250 encodes as 0x85 and -31250 (-5, then -6) as 0x06.
			byte panDirection = (pan < 0) ? (byte) 0x00 : (byte) 0x80;

			pan = Math.abs(pan);
			pan = (panDirection | pan);

			tilt = tilt / 6250; // -15 bis 15

			// vorz. Byte
			if (tilt != 0)
			{
				if (tilt < 0)
				{
					tilt--;
				}
				tilt = (tilt < -15) ? -15 : tilt;
				tilt = (tilt > 15) ? 15 : tilt;
			}

			// Tilt is scaled, clamped and encoded like pan, so a stopped tilt also sends 0x80.
			byte tiltDirection = (tilt < 0) ? (byte) 0x00 : (byte) 0x80;

			tilt = Math.abs(tilt);
			tilt = (tiltDirection | tilt);

			zoom = zoom / 12500; // -7 bis 7

			// vorz. Byte
			if (zoom != 0)
			{
				if (zoom < 0)
				{
					zoom--;
				}
				// Zoom uses the narrower range -7..7: -12500 gives -1, then -2, encoded 0x02;
				// 25000 gives 2, encoded 0x82.
				zoom = (zoom < -7) ? -7 : zoom;
				zoom = (zoom > 7) ? 7 : zoom;
			}

			byte zoomDirection;

			// Unlike pan and tilt, zoom 0 gets no 0x80 bit and encodes as 0x00.
			if (zoom == 0)
				zoomDirection = (byte) 0x00;
			else
				zoomDirection = (zoom < 0) ? (byte) 0x00 : (byte) 0x80;

			zoom = Math.abs(zoom);
			zoom = zoomDirection | zoom;

			// Bytes 5, 6 and 7 of this frame take the encoded pan, tilt and zoom; the other bytes
			// are fixed.
			byte[] data = { 0, 0x06, (byte) 0x01, 0x10, (byte) 0x85, 0, 0, 0 };

			data[5] = (byte) pan;
			data[6] = (byte) tilt;
			data[7] = (byte) zoom;

			BiComHandler handler = new BiComHandler();

			handler.setCameraCommand(data);

			// The hex text from BiComHandler becomes the payload parameter of the rcp.xml URL.
			return sendBiComCameraCommand(handler.getCommandAsHexString());
		}

		return 0;
	}

	/**
	 * @param xPosition
	 *            Position to center in Percent
	 * @param yPosition
	 *            Position to center in Percent
	 * @param resolution
	 * @return Error Code
	 */
	@Override
	public int setCenterPT(Integer xPosition, Integer yPosition, int[] resolution)
	{
		// Only BICOM sends; other protocols return 0. Percentages are multiplied by 100 and packed
		// into two bytes each, e.g. 50 % becomes 5000.
		if (protocol == BICOM)
		{
			byte[] xPositionAsBytes = Basic.int4ToByteArray(xPosition * 100, 2);
			byte[] yPositionAsBytes = Basic.int4ToByteArray(yPosition * 100, 2);

			byte[] data = { 0, 0x06, 0x40, 0x71, 2, // PT
					xPositionAsBytes[0], xPositionAsBytes[1], yPositionAsBytes[0], yPositionAsBytes[1] };

			BiComHandler handler = new BiComHandler();

			handler.setCameraCommand(data);

			return sendBiComCameraCommand(handler.getCommandAsHexString());
		}
		else
		{
			return 0;
		}
	}

	/**
	 * @param xPosition
	 *            Left Position to center in Percent
	 * @param yPosition
	 *            Top Position to center in Percent
	 * @param width
	 *            Width in Percent
	 * @param height
	 *            Height in Percent
	 * @param resolution
	 *            Video Resolution
	 * @return Error Code
	 */
	@Override
	public int setZoomArea(Integer xPosition, Integer yPosition, Integer width, Integer height, int[] resolution)
	{
		if (protocol == BICOM)
		{
			// Right and bottom edges are origin plus size: x 10 with width 30 gives left 1000 and
			// right 4000.
			byte[] xLeftPositionAsBytes = Basic.int4ToByteArray(xPosition * 100, 2);
			byte[] xRightPositionAsBytes = Basic.int4ToByteArray((xPosition + width) * 100, 2);
			byte[] yTopPositionAsBytes = Basic.int4ToByteArray(yPosition * 100, 2);
			byte[] yBottomPositionAsBytes = Basic.int4ToByteArray((yPosition + height) * 100, 2);

			byte[] data = { 0, 0x06, 0x40, 0x70, 2, // Retangle
					xLeftPositionAsBytes[0], xLeftPositionAsBytes[1], yTopPositionAsBytes[0], yTopPositionAsBytes[1],

					xRightPositionAsBytes[0], xRightPositionAsBytes[1], yBottomPositionAsBytes[0], yBottomPositionAsBytes[1] };

			BiComHandler handler = new BiComHandler();

			handler.setCameraCommand(data);

			// The autofocus result is discarded; the zoom-area result is what the method returns.
			int errorCode = sendBiComCameraCommand(handler.getCommandAsHexString());

			// Set to Auto-Focus
			setAutoFocus(true);

			return errorCode;
		}
		else
		{
			return 0;
		}
	}

	@Override
	public int setAbsoluteIris(Integer value)
	{
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}

	@Override
	public int setContinuousIris(Integer value)
	{
		if (protocol == PELCO_D)
		{
			PelcoDHandler handler = new PelcoDHandler();

			handler.init(videoSrv);

			// Null and 0 both send generic command 18 with value 0; positive and negative values
			// choose commands 9 and 10 and pass the value unchanged.
			if (value == null || value == 0)
			{
				handler.setGenericCommand(18, 0);
			}
			else if (value > 0)
			{
				handler.setGenericCommand(9, (int) value);
			}
			else
			{
				handler.setGenericCommand(10, (int) value);
			}

			return sendCameraCommand(handler.getCommandAsByteArray());
		}
		else if (protocol == AUTODOME)
		{
			int data1 = 0;
			int data2 = 0;

			// AUTODOME sets bit 0x01 in the first byte for positive and in the second byte for
			// negative values; zero or null sends both bytes as 0.
			int iris = value != null ? value : 0;

			if (iris > 0)
			{
				data1 |= 0x01;
			}
			else if (iris < 0)
			{
				data2 |= 0x01;
			}

			byte[] data = { (byte) data1, (byte) data2 };
			AutoDomeHandler handler = new AutoDomeHandler();

			handler.init(videoSrv);

			handler.setCameraCommand((byte) 2, data);

			return sendCameraCommand(handler.getCommandAsByteArray());
		}
		else if (protocol == BICOM)
		{
			int iris = value != null ? value : 0;

			// Byte 6 becomes 0x02 for positive, 0x01 for negative and stays 0 for zero or null.
			byte[] data = { 0x00, 0x04, 0x01, (byte) 0xB0, (byte) 0x82, 0, 0 };

			if (iris > 0)
			{
				data[6] = 0x02;
			}
			else if (iris < 0)
			{
				data[6] = 0x01;
			}

			BiComHandler handler = new BiComHandler();

			handler.setCameraCommand(data);

			return sendBiComCameraCommand(handler.getCommandAsHexString());
		}

		return 0;
	}

	@Override
	public int setAutoIris(Boolean active)
	{
		if (protocol == PELCO_D)
		{
			PelcoDHandler handler = new PelcoDHandler();

			handler.init(videoSrv);

			// With null the handler is sent without any camera command set.
			if (active != null)
			{
				handler.setCameraCommand(11, active);
			}

			return sendCameraCommand(handler.getCommandAsByteArray());
		}
		else if (protocol == AUTODOME)
		{
			// Unimplemented
		}
		else if (protocol == BICOM)
		{
			// Byte 6 is 0x01 to enable and 0 to disable; active is unboxed, so it must not be null
			// on this path.
			byte[] data = { 0x00, 0x04, 0x01, (byte) 0xB0, 0x03, 0, 0 };

			if (active)
			{
				data[6] = 0x01;
			}

			BiComHandler handler = new BiComHandler();

			handler.setCameraCommand(data);

			return sendBiComCameraCommand(handler.getCommandAsHexString());
		}

		return 0;
	}

	@Override
	public int setAbsoluteFocus(Integer value)
	{
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}

	@Override
	public int setContinuousFocus(Integer value)
	{
		if (protocol == PELCO_D)
		{
			PelcoDHandler handler = new PelcoDHandler();

			handler.init(videoSrv);

			// Same pattern as setContinuousIris, with commands 12 and 13 for the two directions
			// and 18 for stop.
			if (value == null || value == 0)
			{
				handler.setGenericCommand(18, 0);
			}
			else if (value > 0)
			{
				handler.setGenericCommand(12, (int) value);
			}
			else
			{
				handler.setGenericCommand(13, (int) value);
			}

			return sendCameraCommand(handler.getCommandAsByteArray());
		}
		else if (protocol == AUTODOME)
		{
			int data1 = 0;
			int data2 = 0;

			// Bit 0x02 is used instead of the iris bit 0x01, in the same two-byte layout and with
			// the same command 2.
			int focus = value != null ? value : 0;

			if (focus > 0)
			{
				data1 |= 0x02;
			}
			else if (focus < 0)
			{
				data2 |= 0x02;
			}

			byte[] data = { (byte) data1, (byte) data2 };
			AutoDomeHandler handler = new AutoDomeHandler();

			handler.init(videoSrv);

			handler.setCameraCommand((byte) 2, data);

			return sendCameraCommand(handler.getCommandAsByteArray());
		}
		else if (protocol == BICOM)
		{
			int focus = value != null ? value : 0;

			// Same frame as the BICOM iris command except for byte 3.
			byte[] data = { 0x00, 0x04, 0x01, (byte) 0xF0, (byte) 0x82, 0, 0 };

			if (focus > 0)
			{
				data[6] = 0x02;
			}
			else if (focus < 0)
			{
				data[6] = 0x01;
			}

			BiComHandler handler = new BiComHandler();

			handler.setCameraCommand(data);

			return sendBiComCameraCommand(handler.getCommandAsHexString());
		}

		return 0;
	}

	@Override
	public int setAutoFocus(Boolean active)
	{
		if (protocol == PELCO_D)
		{
			PelcoDHandler handler = new PelcoDHandler();

			handler.init(videoSrv);

			if (active != null)
			{
				// Command 14 carries the flag; with null the handler is sent without it.
				handler.setCameraCommand(14, active);
			}

			return sendCameraCommand(handler.getCommandAsByteArray());
		}
		else if (protocol == AUTODOME)
		{
			// Unimplemented
		}
		else if (protocol == BICOM)
		{
			// Byte 6 is 0x01 to enable; active is unboxed and must not be null here.
			byte[] data = { 0x00, 0x04, 0x01, (byte) 0xF0, 0x03, 0, 0 };

			if (active)
			{
				data[6] = 0x01;
			}

			BiComHandler handler = new BiComHandler();

			handler.setCameraCommand(data);

			return sendBiComCameraCommand(handler.getCommandAsHexString());
		}

		return 0;
	}

	@Override
	public int setZeroLux(Boolean active)
	{
		// A null flag and the non-BICOM protocols return 0 without sending anything.
		if (active != null)
		{
			if (protocol == PELCO_D)
			{
				return 0;
			}
			else if (protocol == AUTODOME)
			{
				return 0;
			}
			else if (protocol == BICOM)
			{
				byte[] data = { 0x00, 0x04, 0x01, 0x40, 0x03, 0, 0 };

				if (active)
				{
					data[6] = 0x01;
				}

				BiComHandler handler = new BiComHandler();

				handler.setCameraCommand(data);

				return sendBiComCameraCommand(handler.getCommandAsHexString());
			}
		}

		return 0;
	}

	@Override
	public int setAutoZeroLux(Boolean active)
	{
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}

	@Override
	public int setHomePosition()
	{
		// Only BICOM sends a frame; the other protocols return 0.
		if (protocol == PELCO_D)
		{
			return 0;
		}
		else if (protocol == AUTODOME)
		{
			return 0;
		}
		else if (protocol == BICOM)
		{
			byte[] data = { 0x00, 0x06, 0x01, (byte) 0x50, (byte) 0x80 // Start Home Run
			};

			BiComHandler handler = new BiComHandler();

			handler.setCameraCommand(data);

			return sendBiComCameraCommand(handler.getCommandAsHexString());
		}

		return 0;
	}

	@Override
	public int addPresetPosition(Vector<byte[]> vResult, Long presetID, String presetName)
	{
		// Chooses the lowest free position, sends the protocol's store commands, then records the
		// preset in presetList and appends its serialized form to vResult; -1 means no free
		// position was found.
		int presetPosition = -1;

		if (presetName == null)
		{
			logger.warn("Argument presetName is null!");

			return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
		}

		try
		{
			int bitVector = 0;

			// Occupied positions become bits, e.g. stored positions 1, 2 and 4 set bits 1, 2 and
			// 4, so the scan below picks 3. A non-numeric stored position throws and ends in
			// ERR_CM_UNKNOWN.
			for (int i = 0; i < this.presetList.size(); i++)
			{
				PresetCnf presetCnf = presetList.elementAt(i);

				int position = Integer.parseInt(presetCnf.getPresetPosition());

				if (position <= 32)
				{
					bitVector |= (1 << position);
				}
			}

			// Only positions 1 to 32 are ever chosen; with all of them taken presetPosition stays
			// -1.
			for (int i = 1; i <= 32; i++)
			{
				if ((bitVector & (1 << i)) == 0)
				{
					presetPosition = i;
					break;
				}
			}

			if (protocol == PELCO_D)
			{
				// Under PELCO_D the OSD name always maps to 95, even when no regular position is
				// free.
				presetPosition = presetName.equalsIgnoreCase(BoschCameraControl.PELCO_D_OSD_TAG) ? BoschCameraControl.PRESET_POSITION_FOR_OSD : presetPosition;
			}

			if (presetPosition < 0)
			{
				logger.error("Cannot add preset [" + presetName + "], 'cause no more free preset positions are available for " + this + " :-(");

				return DMConstantsIntf.ERR_CM_UNKNOWN;
			}

			if (protocol == PELCO_D)
			{
				PelcoDHandler handler = new PelcoDHandler();

				handler.init(videoSrv);

				// Add Preset to Bosch Device, when it is not "Pelco-D OSD"
				if (presetPosition >= 0x01 && presetPosition <= 0x20)
				{
					logger.info("Add preset '" + presetName + "'. ID = " + presetID + ". Position = " + presetPosition);

					// Command 15 is sent with the chosen position; a non-zero send result aborts
					// before the preset is recorded locally.
					handler.setPresetCommand(15, presetPosition);

					int errorCode;

					if ((errorCode = sendCameraCommand(handler.getCommandAsByteArray())) != 0)
					{
						logger.warn("Error setting preset on camera. errorCode: " + errorCode);

						return DMConstantsIntf.ERR_CM_UNKNOWN;
					}
				}
				// If it is OSD-entry, do not set it actually on the camera:
				else if (presetPosition != BoschCameraControl.PRESET_POSITION_FOR_OSD)
				{
					logger.warn("presetID has invalid value. Must be 0x01 <= n <= 0x20. Given: " + presetPosition);

					return DMConstantsIntf.ERR_CM_UNKNOWN;
				}
			}
			else if (protocol == AUTODOME)
			{
				AutoDomeHandler handler = new AutoDomeHandler();

				handler.init(videoSrv);

				logger.info("Add preset '" + presetName + "'. ID = " + presetID + ". Position = " + presetPosition);

				byte data1 = 0x04;
				// Command 7 with first byte 0x04 and the position as second byte;
				// setPresetPosition uses 0x05 with the same command. The send result is ignored.
				byte data2 = (byte) presetPosition;

				byte[] data = { data1, data2 };

				handler.setCameraCommand((byte) 7, data);

				sendCameraCommand(handler.getCommandAsByteArray());

				// Close the iris and open it again:
				setContinuousIris(-1);
				setContinuousIris(null);
			}
			else if (protocol == BICOM)
			{
				// Positions reaching this point are already in 1..32; the check guards the 0..255
				// range the frame encoding allows.
				if (presetPosition < 0 || presetPosition > 255)
				{
					logger.warn("presetID has invalid value. Must be 0x00 <= n <= 0xFF. Given: " + presetPosition);

					return DMConstantsIntf.ERR_CM_UNKNOWN;
				}

				// For these two device types the name, cut to 20 characters, is also written to
				// the camera, and the slot comes from the camera's current preset list rather than
				// from presetPosition.
				if (this.boschDevice.getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_BOSCH_MPEG_VS_GENERIC || this.boschDevice.getDeviceType().longValue() == 200657L)
				{
					String limitedPresetName = presetName;

					if (limitedPresetName.length() > 20)
					{
						limitedPresetName = limitedPresetName.substring(0, 20);
					}

					logger.info("Add preset '" + limitedPresetName + "'. ID = " + presetID + ". Position = " + presetPosition);

					ArrayOfCameraPreset arrayOfCameraPreset = getPresetsFromCamera();

					// Use the first gap in the preset positions on the camera (e.g. position 3 for
					// 1, 2, 4, 5), otherwise append after the last preset.
					int positionOnBicom = -1;

					for (int i = 1; i <= arrayOfCameraPreset.getCameraPreset().size(); i++)
					{
						CameraPreset cameraPreset = arrayOfCameraPreset.getCameraPreset().get(i - 1);

						String preset = getPresetPositionFromXML(cameraPreset.getPtzData().getBytes());

						// A match on either the full or the truncated name ends the call with
						// ERR_CM_UNKNOWN_PRESET before anything is sent.
						if (presetName.equals(cameraPreset.getName()) || limitedPresetName.equals(cameraPreset.getName()))
						{
							logger.error("Cannot set preset name " + presetName + ". Name already exists for " + this);

							return DMConstantsIntf.ERR_CM_UNKNOWN_PRESET;
						}

						if (!preset.equals(i + ""))
						{
							positionOnBicom = i - 1;
							break;
						}
					}

					// With no gap the zero-based slot after the last preset is used, e.g. 3 when
					// the camera reports positions 1, 2 and 3.
					if (positionOnBicom == -1)
						positionOnBicom = arrayOfCameraPreset.getCameraPreset().size();

					byte[] dataDel = { 0, 0x06, 0x20, 0, 0x03, 0, 1 };

					byte[] data =
					  { 0, 0x06, 0x20, 0, (byte) 0x80 };

					// The zero-based slot is split over bytes 2 and 3: its high bits OR 0x20 go
					// into byte 2, its low four bits shifted up into byte 3, plus 0x07 for the
					// dataDel frame; slot 2 gives 0x20 and 0x27, slot 20 gives 0x21 and 0x47.
					byte loPart = (byte) (positionOnBicom >> 4);
					loPart |= 0x20;
					dataDel[2] = loPart;

					byte hiPart = (byte) (positionOnBicom << 4);
					hiPart |= 0x07;
					dataDel[3] = hiPart;

					// Three frames go out in order, each result ignored: dataDel, then the 0x80
					// frame for the same slot, then the name frame.
					BiComHandler handler = new BiComHandler();

					handler.setCameraCommand(dataDel);
					sendBiComCameraCommand(handler.getCommandAsHexString());

					data[2] = loPart;
					data[3] = (byte) (positionOnBicom << 4);

					handler.setCameraCommand(data);
					sendBiComCameraCommand(handler.getCommandAsHexString());

					// The name frame reuses the slot bytes with 0x02 added to byte 3 and 0x03 in
					// byte 4.
					data[3] |= 0x02;
					data[4] = 0x03;

					ByteArrayOutputStream baos = new ByteArrayOutputStream();

					baos.write(data);

					// Each character is sent as a zero byte followed by its low eight bits, so
					// "AB" becomes 00 41 00 42; getPresetsFromCamera reads names back from every
					// second byte.
					for (int i = 0; i < limitedPresetName.length(); i++)
					{
						baos.write(0);
						baos.write((byte) limitedPresetName.charAt(i));
					}

					data = baos.toByteArray();

					handler.setCameraCommand(data);
					sendBiComCameraCommand(handler.getCommandAsHexString());
				}
				else
				{
					logger.info("Add preset '" + presetName + "'. ID = " + presetID + ". Position = " + presetPosition);

					// Zeros cannot be passed as there is no 0 Entry on Bosch Units:

					int positionOnBicom = presetPosition - 1;

					// Positions are one-based locally and zero-based on the camera, so position 3
					// goes to slot 2. Only the dataDel and 0x80 frames are sent; no name is
					// written.
					positionOnBicom = positionOnBicom < 0 ? 0 : positionOnBicom;

					byte[] dataDel = {
					  0, 0x06, 0x20, 0, 0x03, 0, 1 };

					byte[] data =
					  { 0, 0x06, 0x20, 0, (byte) 0x80, };

					byte loPart = (byte) (positionOnBicom >> 4);
					loPart |= 0x20;
					dataDel[2] = loPart;

					byte hiPart = (byte) (positionOnBicom << 4);
					hiPart |= 0x07;
					dataDel[3] = hiPart;

					BiComHandler handler = new BiComHandler();

					handler.setCameraCommand(dataDel);
					sendBiComCameraCommand(handler.getCommandAsHexString());

					data[2] = loPart;
					data[3] = (byte) (positionOnBicom << 4);

					handler.setCameraCommand(data);
					sendBiComCameraCommand(handler.getCommandAsHexString());
				}
			}

			// The chosen one-based position is recorded, not the camera slot, for every protocol.
			PresetCnf presetCnf = PresetCnf.createPresetCnf(presetID, presetPosition + "", presetName);

			this.presetList.addElement(presetCnf);

			vResult.addElement(presetCnf.getPresetCnf());
		}
		catch (Throwable ex)
		{
			this.logger.error("Adding preset [" + presetName + "] failed :-(", ex);

			return DMConstantsIntf.ERR_CM_UNKNOWN;
		}

		return 0;
	}

	@Override
	public int setPresetPosition(String presetName)
	{
		if (presetName == null)
		{
			this.logger.warn("Argument presetName is null!");

			return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
		}

		try
		{
			// Scans presetList for the first matching name; under BICOM the name cut to 20
			// characters also matches. With no match the method returns 0 without sending.
			for (int i = 0; i < this.presetList.size(); i++)
			{
				PresetCnf presetCnf = this.presetList.elementAt(i);

				String limitedPresetName = presetName;

				if (limitedPresetName.length() > 20)
				{
					limitedPresetName = limitedPresetName.substring(0, 20);
				}

				if (presetName.equals(presetCnf.getPresetName()) || protocol == BICOM && limitedPresetName.equals(presetCnf.getPresetName()))
				{
					if (protocol == PELCO_D)
					{
						// OSD prüfen
						if (presetName.equalsIgnoreCase(BoschCameraControl.PELCO_D_OSD_TAG))
						{
							// This branch does not return, so the scan goes on and the method ends
							// with 0.
							setOSD(true);
						}
						else
						{
							PelcoDHandler handler = new PelcoDHandler();

							handler.init(videoSrv);

							// Command 16 is sent with the stored position.
							handler.setPresetCommand(16, Integer.parseInt(presetCnf.getPresetPosition()));

							return sendCameraCommand(handler.getCommandAsByteArray());
						}
					}
					else if (protocol == AUTODOME)
					{
						AutoDomeHandler handler = new AutoDomeHandler();
						handler.init(videoSrv);

						// Same command 7 as in addPresetPosition, with first byte 0x05 instead of
						// 0x04.
						byte data1 = 0x05;
						byte data2 = (byte) (Integer.parseInt(presetCnf.getPresetPosition()));

						byte[] data = { data1, data2 };

						handler.setCameraCommand((byte) 7, data);

						return sendCameraCommand(handler.getCommandAsByteArray());
					}
					else if (protocol == BICOM)
					{
						// The stored one-based position becomes the zero-based slot, e.g. "5"
						// gives 4.
						int presetPosition = Integer.parseInt(presetCnf.getPresetPosition()) - 1;

						// For the two device types the slot is taken from the camera's list entry
						// with the truncated name; when none matches, the slot from presetList is
						// kept.
						if (boschDevice.getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_BOSCH_MPEG_VS_GENERIC || boschDevice.getDeviceType().longValue() == 200657L)
						{
							ArrayOfCameraPreset arrayOfCameraPreset = getPresetsFromCamera();

							for (int j = 1; j <= arrayOfCameraPreset.getCameraPreset().size(); j++)
							{
								CameraPreset cameraPreset = arrayOfCameraPreset.getCameraPreset().get(j - 1);

								String name = cameraPreset.getName();

								if (name.equals(limitedPresetName))
								{
									String pos = getPresetPositionFromXML(cameraPreset.getPtzData().getBytes());
									presetPosition = Integer.parseInt(pos) - 1;

									break;
								}
							}
						}

						if (presetPosition < 0 || presetPosition > 255)
						{
							this.logger.warn("presetID has invalid value. Must be 0x00 <= n <= 0xFF. Given: " + presetPosition);

							return DMConstantsIntf.ERR_CM_UNKNOWN;
						}

						// Frame with 0x81 in byte 4, the slot encoded as in addPresetPosition but
						// without the 0x07 bits: slot 4 gives bytes 0x20 and 0x40.
						byte[] data = {
						  0, 0x06, 0x20, 0, (byte) 0x81 };

						byte loPart = (byte) (presetPosition >> 4);
						loPart |= 0x20;
						data[2] = loPart;

						data[3] = (byte) (presetPosition << 4);

						BiComHandler handler = new BiComHandler();

						handler.setCameraCommand(data);

						return sendBiComCameraCommand(handler.getCommandAsHexString());
					}
				}
			}
		}
		catch (Exception ex)
		{
			this.logger.error("Setting preset [" + presetName + "] failed", ex);

			return DMConstantsIntf.ERR_CM_UNKNOWN;
		}

		return 0;
	}

	@Override
	public int removePresetPosition(String presetName)
	{
		// Never reassigned, so paths that do not throw return 0 unless PELCO_D returns its send
		// result.
		int errorCode = 0;

		if (presetName == null)
		{
			this.logger.warn("Argument presetName is null!");

			return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
		}

		String limitedPresetName = presetName;

		if (limitedPresetName.length() > 20)
		{
			limitedPresetName = limitedPresetName.substring(0, 20);
		}

		try
		{
			for (int i = 0; i < this.presetList.size(); i++)
			{
				PresetCnf presetCnf = presetList.elementAt(i);

				// Same matching as setPresetPosition; the entry leaves presetList before any
				// command is sent, so it is gone locally even when the camera command fails.
				if (presetName.equals(presetCnf.getPresetName()) || protocol == BICOM && limitedPresetName.equals(presetCnf.getPresetName()))
				{
					this.presetList.removeElementAt(i);

					if (protocol == PELCO_D)
					{
						PelcoDHandler handler = new PelcoDHandler();

						handler.init(videoSrv);

						// Command 17 is sent with the stored position.
						handler.setPresetCommand(17, Integer.parseInt(presetCnf.getPresetPosition()));

						return sendCameraCommand(handler.getCommandAsByteArray());
					}
					else if (protocol == AUTODOME)
					{
						// Unsupported
						return errorCode;
					}
					else if (protocol == BICOM)
					{
						// Check if extended AutoDome, otherwise - no preset remove possible

						if (this.boschDevice.getDeviceType().longValue() != EntityType.ENT_ENTITYTYPE_BOSCH_MPEG_VS_GENERIC && this.boschDevice.getDeviceType().longValue() != 200657L)
						{
							// Other BICOM device types only lose the local entry.
							return errorCode;
						}

						int positionOnBicom = -1;

						// The slot comes from the camera's entry with the truncated name, not from
						// presetList; a name the camera does not report ends the call with 0.
						ArrayOfCameraPreset arrayOfCameraPreset = getPresetsFromCamera();

						for (int j = 1; j <= arrayOfCameraPreset.getCameraPreset().size(); j++)
						{
							CameraPreset cameraPreset = arrayOfCameraPreset.getCameraPreset().get(j - 1);

							String name = cameraPreset.getName();

							if (name.equals(limitedPresetName))
							{
								String pos = getPresetPositionFromXML(cameraPreset.getPtzData().getBytes());
								positionOnBicom = Integer.parseInt(pos) - 1;

								break;
							}
						}

						if (positionOnBicom == -1)
						{
							return errorCode;
						}

						byte[] dataDel = {
						  0, 0x06, 0x20, 0, 0x03, 0, 1 };

						// Only the dataDel frame is sent, built exactly as in addPresetPosition;
						// its result is ignored.
						byte loPart = (byte) (positionOnBicom >> 4);
						loPart |= 0x20;
						dataDel[2] = loPart;

						byte hiPart = (byte) (positionOnBicom << 4);
						hiPart |= 0x07;
						dataDel[3] = hiPart;

						BiComHandler handler = new BiComHandler();

						handler.setCameraCommand(dataDel);
						sendBiComCameraCommand(handler.getCommandAsHexString());
					}
				}
			}
		}
		catch (Exception ex)
		{
			this.logger.error("Removing preset [" + presetName + "] failed for " + this + " : " + ex.getMessage());

			return DMConstantsIntf.ERR_CM_UNKNOWN;
		}

		return errorCode;
	}

	/*
	 * Activates the on-screen display via the Pelco-D OSD preset
	 * 
	 * @param activate
	 * 
	 * @return error
	 */
	public int setOSD(Boolean activate)
	{
		// Only PELCO_D sends; command 15 at position 95 is added only when activate is true,
		// otherwise the handler is sent without a preset command.
		if (protocol == PELCO_D)
		{
			PelcoDHandler handler = new PelcoDHandler();

			handler.init(videoSrv);

			if (activate != null && activate)
			{
				handler.setPresetCommand(15, BoschCameraControl.PRESET_POSITION_FOR_OSD);
			}

			return sendCameraCommand(handler.getCommandAsByteArray());
		}
		else if (protocol == AUTODOME)
		{
			// Nicht implementiert

		}
		else if (protocol == BICOM)
		{
			// Nicht implementiert
		}

		return 0;
	}

	private TransparentData getTransparentDataPacket(byte[] payload)
	{
		TransparentData req = new TransparentData();

		req.setActionRequest();
		req.setClientID(clientID);
		// requestId is post-incremented and wraps as a byte, so 127 is followed by -128.
		req.setReserved(requestId++);
		req.setTransparentData(payload);
		req.setNumericDescriptorAsInt(1);

		return req;
	}

	/**
	 * Sendet einen Transparent-Data Frame an die Kamera. Wenn videoSrv != null, dann wird
	 * notifyForCameraControl auf dem passenden videoSrv aufgerufen.
	 * 
	 * @param payload
	 * @return Error Code
	 */
	private int sendCameraCommand(byte[] payload)
	{
		try
		{
			// Any exception while building or sending shuts the connection down and returns
			// ERR_CM_UNKNOWN; videoSrv is notified only after a send that did not throw.
			TransparentData req = getTransparentDataPacket(payload);

			sendRCPDataPacket(req);

			if (this.videoSrv != null)
			{
				videoSrv.notifyForCameraControl();
			}
		}
		catch (Throwable ex)
		{
			logger.error("Error while sending RCP + camera control command.");
			logger.error("Exception: " + ex.getMessage(), ex);

			shutdown();

			return DMConstantsIntf.ERR_CM_UNKNOWN;
		}

		return 0;
	}

	private int sendBiComCameraCommand(String url)
	{
		// The hex payload follows 0x and videoSourceID fills num; e.g. source 1 with payload 0006
		// produces ...num=1&payload=0x0006.
		final String completeURL = "/rcp.xml?command=0x09A5&type=P_OCTET&direction=WRITE&num=" + this.videoSourceID + "&payload=0x" + url;

		try
		{
			if (logger.isDebugEnabled())
			{
				// Logged at info level, but only when debug logging is enabled.
				logger.info("Sending URL=[" + completeURL + "] for " + this + " ...");
			}

			// This checks the inherited videoSrv field, not the private field of the same name set
			// in init; when it is null nothing is sent and 0 is returned.
			if (super.videoSrv == null)
			{
				return 0;
			}

			// Listeners are notified before the HTTP request is made.
			super.videoSrv.notifyForCameraControl();

			// A TalraTorException error code is passed back to the caller unchanged.
			this.boschDevice.getHttpHandler().readGetRequest(completeURL);
		}
		catch (TalraTorException ex)
		{
			logger.error("Sending HTTP request [" + completeURL + "] failed with error [" + ex.getErrorCode() + "] :-(");

			logger.error("Error: " + ex.getMessage());

			return ex.getErrorCode();
		}
		catch (Throwable ex)
		{
			logger.error(ex, ex);

			return DMConstantsIntf.ERR_CM_UNKNOWN;
		}

		return 0;
	}

	/**
	 * Methode zum Eintragen der Preset-Positionen, die die Unitverwaltung erzeugt hat
	 * 
	 */
	@Override
	public int addCameraPresets(ArrayOfCameraPreset pArrayOfCameraPresets)
	{
		if (pArrayOfCameraPresets == null)
		{
			logger.warn("Received null camera presets object in addCameraPresets!");

			return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
		}

		// Each preset's position is read from its ptzData XML and appended to presetList; entries
		// with unreadable XML are logged and skipped, and the method still returns 0.
		List<CameraPreset> cameraPresets = pArrayOfCameraPresets.getCameraPreset();

		for (CameraPreset cameraPreset : cameraPresets)
		{
			try
			{
				String presetPosition = getPresetPositionFromXML(cameraPreset.getPtzData().getBytes());

				PresetCnf presetCnf = PresetCnf.createPresetCnf(cameraPreset.getId(), presetPosition, cameraPreset.getName());

				presetList.addElement(presetCnf);

				logger.info("Adding preset configuration: " + presetCnf);
			}
			catch (JDOMException | IOException ex)
			{
				logger.warn("Exception while adding camera preset for " + this + ": " + ex.getMessage());
			}
		}

		return 0;
	}

	/**
	 * Methode, um Preset Informationen von der Kamera auszulesen
	 * 
	 */
	@Override
	public ArrayOfCameraPreset getPresetsFromCamera()
	{
		try
		{
			PresetPositionsXML presetPositionsXML = new PresetPositionsXML();

			// Reads the preset list of channelNumber as hex text, which is stripped of spaces and
			// line breaks before conversion to bytes.
			presetPositionsXML.setNum(channelNumber);

			presetPositionsXML.send(boschDevice, Direction.READ);

			String presets = presetPositionsXML.getPresetList();

			presets = presets.replace(" ", "").replace("\r", "").replace("\n", "");

			byte[] data = Basic.hexStringToByteArray(presets);

			ArrayOfCameraPreset arrayOfCameraPreset = new ArrayOfCameraPreset();

			// Each record is a position byte, a length byte and length bytes of name; the loop
			// stops when fewer than two bytes remain.
			for (int pointer = 0; pointer < data.length - 1;)
			{
				int presetPosition = data[pointer] & 0xFF;
				int length = data[pointer + 1];

				StringBuilder sb = new StringBuilder();

				// Name characters come from every second byte starting at offset 3, matching the
				// zero-plus-character encoding; e.g. 03 04 00 41 00 42 gives position 3 and name
				// "AB", and the pointer advances by 6.
				for (int localPointer = pointer + 3; localPointer < pointer + length + 2; localPointer += 2)
				{
					int b = data[localPointer] & 0xFF;
					char s = (char) b;

					sb.append(s);
				}

				CameraPreset cameraPreset = new CameraPreset();

				PresetCnf presetCnf = PresetCnf.createPresetCnf(cameraPreset.getId(), presetPosition + "", sb.toString());

				cameraPreset.setName(sb.toString());

				// ptzData holds the serialized PresetCnf, from which callers read the position
				// back with getPresetPositionFromXML.
				cameraPreset.setPtzData(new String(presetCnf.getPresetCnf(), "UTF-8"));

				arrayOfCameraPreset.getCameraPreset().add(cameraPreset);

				pointer += (2 + length);
			}

			return arrayOfCameraPreset;
		}
		catch (Exception ex)
		{
			// On any failure the error is logged and an empty list is returned, so callers see no
			// presets at all.
			this.logger.error(ex + " for " + this, ex);
		}

		return new ArrayOfCameraPreset();
	}
}
