/*
 * Reads object-detection metadata from a video device over RTSP and turns it into metadata
 * records. init first asks the device for the current resolution of stream 1. It then builds and
 * delivers a capability description from the firmware major and minor numbers and the CPP version,
 * and finally configures and starts an RTSP handler that is given this instance as receiver.
 * processData answers RTCP sender reports with a receiver report. Every other packet is treated as
 * RTP: its payload is collected in a shared buffer until a packet with the marker flag set, and
 * the result is parsed as one XML document whose classified objects become records. After a
 * network error, the stream is stopped and started again until a start succeeds or shutdown
 * begins.
 */
package de.talrator.v5.re.cm.device.video.bosch;

import de.talrator.v5.re.cm.QognifyMetadataManagerRepository;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.Resolution;
import de.talrator.v5.re.cm.device.shared.metadata.Metadata;
import de.talrator.v5.re.cm.device.shared.metadata.MetadataReader;
import de.talrator.v5.re.cm.device.shared.metadata.QmmData;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.BehaviourCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.ClassCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.ColorDescriptorType;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.DataType;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.MetadataCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.Parameter;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.ShapeCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.VehicleInfoCapabilities;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPHandlerIntf;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPHandlerSuper;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPResponse;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.net.rtsp.mikey.Mikey;
import de.talrator.v5.re.cm.device.shared.onvif.metadata.Frame;
import de.talrator.v5.re.cm.device.shared.onvif.metadata.MetadataObject;
import de.talrator.v5.re.cm.device.shared.onvif.metadata.MetadataStream;
import de.talrator.v5.re.cm.device.shared.onvif.metadata.ScreenPositionType;
import de.talrator.v5.re.cm.device.shared.onvif.metadata.VideoAnalytics;
import de.talrator.v5.re.cm.device.shared.videosource.PacketType;
import de.talrator.v5.re.cm.device.shared.videosource.PacketTypeParser;
import de.talrator.v5.re.cm.device.shared.videosource.RtpPacket;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.Direction;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.EncodeCurrentResolutionXML;
import de.talrator.v5.re.shared.TransmissionType;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.shared.net.NetworkParameter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.jdom.Document;
import org.jdom.input.SAXBuilder;

/**
 * The instance is passed to the RTSP settings as the receiver of the metadata, so the interface
 * methods below are this reader's link to the RTSP handler.
 */
public class BoschMetadataReader extends MetadataReader implements RTSPHandlerIntf
{
	/**
	 * Used as the key for startShutdown, isShutdown and doDelayBreakedByShutdown, so all three
	 * refer to the same shutdown state.
	 */
	public final static String CLASSNAME = "de.talrator.v5.re.cm.device.video.bosch.BoschMetadataReader";

	/**
	 * URL for the RTSP stream
	 */
	private String rtspUrl;
	
	/**
	 * Replaced on every startMetadataStream call, so each restart gets new settings and a new
	 * handler.
	 */
	private RTSPStreamSettings rtspSettings;
	/**
	 * Set to true once the device reports more than one camera and never set back to false in this
	 * class; it selects the keep-alive URL.
	 */
	private boolean isMultiChannelDevice;
	/**
	 * Holds RTP payloads across packets until a marker packet ends a document; it is reset at each
	 * stream start and after each document.
	 */
	private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	private final int videoSource;
	/**
	 * Null until the first stream start; shutdown, processData and onNetworkError skip handler
	 * calls while it is null.
	 */
	private RTSPHandlerSuper rtspHandler;
	/**
	 * Written as both camera id and external camera id of every record, and set as the video
	 * source of the capabilities.
	 */
	private final long videoSourceEntityId;
	private final String videoSourceName;
	/**
	 * Cached value; it is null until fetched, after a failed first fetch, and again after
	 * resetResolution.
	 */
	private Resolution resolution;
	private final TransmissionType transmissionType;
	/**
	 * Filled on first use by the device accessor below from the device given to init.
	 */
	private BoschDevice boschDevice;
	/**
	 * Four random bytes drawn in the constructor; every receiver report carries them as this
	 * side's SSRC.
	 */
	private final byte[] receiverSSRC = new byte[4];

	/**
	 * Only copies configuration values from the camera service; there is no device or network
	 * access until init.
	 */
	public BoschMetadataReader(final LiveCameraSrv liveCameraSrv, final QognifyMetadataManagerRepository qognifyMetadataManagerRepository) throws Exception
	{
		super(qognifyMetadataManagerRepository);

		videoSource = liveCameraSrv.getVideoSourceCnf().getServerEntryNo();
		videoSourceName = liveCameraSrv.getVideoSourceCnf().getEntity().getEntityName();
		videoSourceEntityId = liveCameraSrv.getVideoSourceCnf().getEntityID();
		// Passed to the RTSP settings on every stream start.
		transmissionType = liveCameraSrv.getBasicVideoProfileHandler().getVideoSourceParameter().getTransmissionID();
		new Random().nextBytes(receiverSSRC);
	}

	@Override
	public int shutdown()
	{
		getLogger().info("Shutting down " + this);
		// Called before the handler is stopped; onNetworkError and its restart loop check
		// isShutdown with the same key.
		startShutdown(CLASSNAME);

		if(rtspHandler != null)
		{
			rtspHandler.shutdown();
		}
		
		return super.shutdown();
	}

	@Override
	public int init(Device device)
	{
		int errorCode = 0;
		// Runs before any device access below, because the device accessor reads getDevice.
		super.init(device);
		
		try
		{
			// The resolution is fetched before anything else. If fetching the capabilities throws,
			// for example on a firmware part that is not numeric, the stream is never started and
			// init returns -20100.
			resolution = getResolutionFromCamera();

			// Capabilities are delivered once per init, before the stream is started.
			final MetadataCapabilities metadataCapabilities = getMetadataCapabilities();
			getLogger().info(metadataCapabilities.toString());
			deliverMetadata(metadataCapabilities);

			// A zero from startMetadataStream means success; any other value is passed on as the
			// error code.
			errorCode = startMetadataStream();
		}
		catch (final Exception ex)
		{
			getLogger().warn("Exception while starting metadata reading for " + this + " : " + ex.getMessage());
			// The same code that startMetadataStream returns for its own exceptions.
			errorCode = -20100;
		}
		
		return errorCode;
	}

	protected Resolution getResolutionFromCamera()
	{
		// Requests the current width and height of stream 1 for this reader's video source.
		final EncodeCurrentResolutionXML encodeCurrentResolutionXml = new EncodeCurrentResolutionXML();
		encodeCurrentResolutionXml.setStreamNumber((byte) 1);
		encodeCurrentResolutionXml.setVideoSource((byte) videoSource);

		try
		{
			encodeCurrentResolutionXml.send(getBoschDevice(), Direction.READ);

			resolution = new Resolution(encodeCurrentResolutionXml.getWidth(), encodeCurrentResolutionXml.getHeight());

			getLogger().info("Resolution used for metadata: " + encodeCurrentResolutionXml.getWidth() + "x" + encodeCurrentResolutionXml.getHeight());
		}
		catch (final Exception ex)
		{
			// On failure the field keeps its earlier value, which is null on the first call, and
			// that value is returned.
			getLogger().warn("Exception while setting resolution for " + this + " : " + ex.getMessage());
		}

		return resolution;
	}

	/**
	 * Returns 0 on success, the non-zero result of the settings init, or -20100 on an exception;
	 * it is called from init and again from the restart loop in onNetworkError.
	 */
	private int startMetadataStream()
	{
		getLogger().info("Starting metadata stream for " + this);

		int errorCode;

		// Partial bytes from an earlier stream must not prefix the first document of this one.
		buffer.reset();

		try
		{
			// A device with more than one video source is a multi channel device
			final int numberOfVideoSources = getBoschDevice().getNumberOfCameras();
			if(numberOfVideoSources > 1)
			{
				isMultiChannelDevice = true;
			}

			final NetworkParameter networkParameter = getBoschDevice().getDeviceCnf().getNetworkParameter();

			// The query string is the same for every device; only the host differs, and port 554
			// is passed separately to init below.
			final String rtspPath = "/?meta=1&vcd=2&metaline=1";
			rtspUrl = "rtsp://" + networkParameter.getHost() + rtspPath;

			//The RTSPSettings-Object takes over all information that is needed to establish and use an RTSP-Connection.
			rtspSettings = new RTSPStreamSettings();

			final String keepAliveUrl;
			// Example: a device reporting 4 cameras uses the full stream URL as keep-alive target,
			// while a device reporting 1 camera uses "*".
			if(isMultiChannelDevice)
			{
				keepAliveUrl= rtspUrl;
			}
			else
			{
				keepAliveUrl = "*";
			}

			// A non-zero init result is logged and returned. The handler is then not fetched or
			// started.
			if ((errorCode = rtspSettings.init(
					this, //The receiver of the metadata
					null, //null for all metadata
					networkParameter,
					554,
					rtspUrl,
					false, //got no lowBandwithMode for metadata
					transmissionType,
					5000, //5000 ms = 5 sec until metadata is deemed to be timed out
					false, //notifyOnMetadataTimeout - no new metadata --> no new alarm
					4, //Priority of this client on the device
					keepAliveUrl
					)) != 0)
			{
				getLogger().error("Initialization of RTSPsettings failes with errorCode: "+errorCode + " for " + this);
				return errorCode;
			}

			// These settings are applied only after a successful init and before the handler is
			// fetched and started.
			rtspSettings.setIsVideoEnabled(false);
			rtspSettings.enableMetadata(this);
			rtspSettings.setMetadataTimeout(0);
			rtspSettings.setUseSdpData(true);
			rtspSettings.setPlaybackCodec(Codec.MJPEG);

			rtspHandler = rtspSettings.getRTSPHandler();
			// The previous handler is not stopped here; onNetworkError stops it before calling
			// this method.
			rtspHandler.start();
		}
		catch (final Exception ex)
		{
			getLogger().error("Exception while starting metadata stream for " + this + " : " + ex.getMessage());
			errorCode = -20100;
		}

		return errorCode;
	}


	/**
	 * Casts on the first call and caches the result, so later calls return the same device object.
	 */
	protected BoschDevice getBoschDevice()
	{
		if (boschDevice == null)
		{
			boschDevice = (BoschDevice) getDevice();
		}
		return boschDevice;
	}

	/**
	 * Called with each raw packet of the metadata session; no exception leaves the method, and a
	 * packet that fails is logged and dropped.
	 */
	@Override
	public void processData(byte[] data)
	{
		try {
			PacketType packetType = PacketTypeParser.parsePacketType(data);

			if (packetType == PacketType.RTCP_SENDER_REPORT) {
				// The report is built even without a handler, but it is only sent once a handler
				// exists.
				final byte[] receiverReport = generateRTCPReceiverReport(data);
				if (rtspHandler != null) {
					rtspHandler.sendReceiverReportMetadata(receiverReport);
				}

			} else {
				final RtpPacket rtpPacket = new RtpPacket(data);

				// One XML document can span several packets, so nothing is parsed until the marker
				// packet arrives.
				buffer.write(rtpPacket.getContent());

				if (rtpPacket.hasMarkerFlag()) {

					// The bytes are copied out before the reset, so the next packet starts a new
					// document. Example: payloads of 1400, 1400 and 300 bytes, the last with the
					// marker set, form one 3100-byte document.
					final ByteArrayInputStream bais = new ByteArrayInputStream(buffer.toByteArray());
					buffer.reset();

					// No external entities or DTDs from the network data
					final SAXBuilder saxBuilder = new SAXBuilder();
					saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
					saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					saxBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
					// A parse error goes to the catch below; because the buffer is already empty,
					// the broken document is dropped and the next one starts clean.
					final Document document = saxBuilder.build(bais);

					// createMetadata returns null, not an empty list, when the document cannot be
					// read.
					final List<QmmData> metadataList = createMetadata(document, videoSourceEntityId);

					super.deliverMetadata(metadataList);
				}
			}
		}
		catch (final Exception ex)
		{
			getLogger().warn("RTP Data not correct for " + this);
		}
	}

	/**
	 * Flattens analytics, frames and objects into one list, with one record for each object that
	 * has at least one class type.
	 */
	protected List<QmmData> createMetadata(final Document document, final long videoSourceEntityId)
	{
		try
		{
			// Reading positions needs the resolution, which may trigger a device request here if
			// it was reset or never fetched.
			final MetadataStream metadataStream = new MetadataStream(document, getResolution(), ScreenPositionType.CENTER);

			final List<VideoAnalytics> videoAnalyticsList = metadataStream.getVideoAnalytics();

			final List<QmmData> metadataList = new ArrayList<>();

			for (final VideoAnalytics videoAnalytics : videoAnalyticsList)
			{
				final List<Frame> frameList = videoAnalytics.getFrames();

				for(final Frame frame : frameList)
				{
					// All objects of one frame share this UTC time string.
					final String timestamp = frame.getUtcTime();

					final List<MetadataObject> objectList = frame.getObjects();
					
					for(final MetadataObject object : objectList)
					{
						// Each record gets a fresh UUID, so two objects in the same frame get
						// different message ids.
						final Metadata metadata = new Metadata();
						metadata.setSource("Qognify VMS");
						metadata.setPlace(videoSourceName);
						metadata.setMessageId(UUID.randomUUID());
						metadata.setCameraId(videoSourceEntityId);
						metadata.setExternalCameraId(videoSourceEntityId);
						metadata.setResolutionWidth(getResolution().getWidth());
						metadata.setResolutionHeight(getResolution().getHeight());

						// Objects without a class descriptor, or with an empty class type list,
						// are skipped and do not appear in the list at all.
						if (object.getAppearance().getClassDescriptor() != null && !object.getAppearance().getClassDescriptor().getClassTypes().isEmpty()) {
							try {
								// Only the first class type's likelihood is used; if reading it
								// fails, the failure is logged and the record is still added
								// without it.
								metadata.setVmsAssumedLikelihood(object.getAppearance().getClassDescriptor().getClassTypes().get(0).getLikelihood());
							} catch (final Exception ex) {
								getLogger().warn("Could not calculate VMS Assumed Likelihood for " + videoSourceName + ": " + ex.getMessage());
							}

							metadata.setTimestamp(timestamp);
							metadata.setObject(object);
							metadataList.add(metadata);
						}
					}
				}
			}
			// Empty when the document holds no object that passes the class check.
			return metadataList;
		}
		catch (final Exception ex)
		{
			getLogger().warn("Exception while reading metadata for " + getBoschDevice() + (ex.getMessage() != null ? " : " + ex.getMessage() : ""));
		}

		return null;
	}

	@Override
	public void onNetworkError(final int errorCode)
	{
		// Errors that arrive after shutdown has begun are only logged; no restart is attempted.
		if(!isShutdown(CLASSNAME))
		{
			getLogger().error("Network error while reading metadata for " + this);

			/*
			 * An error ocurred that probably made it impossible to continue streaming.
			 * Therefore we will reestablish the connection.
			 */
			if(rtspHandler != null)
			{
				int error = errorCode;
				// The stream is restarted, with a pause of one second after each failed start, until
				// one start returns 0 or shutdown begins. An incoming errorCode of 0 causes no restart.
				while(!isShutdown(CLASSNAME) && error != 0)
				{
					getLogger().info("Will restart metadata stream for " + this);
					// The old handler is stopped before startMetadataStream replaces the
					// rtspHandler field; the loop blocks the thread that reported the error until
					// it ends.
					rtspHandler.shutdown();

					error = startMetadataStream();
					if(error != 0)
					{
						// Example: two failed starts followed by a success give two pauses of 1000
						// ms and three handler shutdowns.
						doDelayBreakedByShutdown(CLASSNAME, 1000L);
					}
				}
			}
		}
		else
		{
			getLogger().info(this + " is already shutting down");
		}
	}

	@Override
	public void sendStatusService(final int errorCode)
	{
		// not needed
	}

	@Override
	public void sendDescribeResponse(final RTSPResponse response)
	{
		// not needed
	}

	@Override
	public void setSsrcfromRtsp(final String ssrc)
	{
		// not needed
	}

	/**
	 * Builds a fixed 32-byte receiver report from the incoming sender report; every byte that is
	 * not set or copied stays zero.
	 */
	private byte[] generateRTCPReceiverReport(final byte[] data) 
    {
        // The input must be at least 14 bytes long, because bytes 4 to 7 and 10 to 13 are copied;
        // a shorter packet throws, and processData catches the exception.
        final byte[] receiverReport = new byte [32]; 
        // Header
        receiverReport[0] = (byte)0x81; 
        receiverReport[1] = (byte)0xC9; 
        receiverReport[2] = 0x00; 
        receiverReport[3] = 0x07; 

        // SSRC von mir selbst
        // The random SSRC is drawn once per reader, so all reports share one receiver SSRC.
        System.arraycopy(receiverSSRC, 0, receiverReport, 4, 4); 

        //SSRC of Server
        System.arraycopy(data, 4, receiverReport, 8, 4); 

        //Last SR
        System.arraycopy(data, 10, receiverReport, 24, 4); 

        return receiverReport;
    }

	@Override
	public void setMikey(final Mikey mikey) throws Exception
	{
		// not needed
	}
	
	/**
	 * The camera is asked only when nothing is cached; if that request fails, the value stays null
	 * and the next call asks again.
	 */
	protected Resolution getResolution() {
		if (resolution == null) {
			resolution = getResolutionFromCamera(); 
		}
		return resolution;
	}
	
	/**
	 * Chooses class, shape, behaviour, vehicle and color capabilities from the firmware major and
	 * minor numbers and the CPP version.
	 */
	private MetadataCapabilities getMetadataCapabilities()
    {
        final MetadataCapabilities metadataCapabilities = new MetadataCapabilities(false);
        metadataCapabilities.setVideoSource(videoSourceEntityId);

        final int firmwareMajor = Integer.parseInt(getBoschDevice().getFirmware().getMajor());
        final int firmwareMinor = Integer.parseInt(getBoschDevice().getFirmware().getMinor());

        // CPP6 is the fallback when reading the version throws; it matches neither CPP branch
        // below, so only the firmware-based class list applies.
        CppVersion cppVersion = CppVersion.CPP6;
        try {
            cppVersion = getBoschDevice().getCppVersion();
        } catch (final Exception ex) {
            getLogger().warn("Error while retrieving CPP version from device. Will asume CPP6 for " + this);
        }
        getLogger().info("CPP Version is: " + cppVersion);

        final String[] objectTypesCpp7 = new String[]{
                "Human", "HumanFace", "Car", "Truck", "Bike"
        };
        final String[] objectTypesCpp14 = new String[]{
                "Human", "HumanFace", "Car", "Truck", "Bike"
        };
        final String[] objectTypesCpp13 = new String[]{
                "Human", "HumanFace", "Car", "Bus", "Truck", "Bike", "Bicycle", "Motorbike"
        };


        // Example: firmware 6.50, 6.60 or any major of 7 or more enables class and shape
        // capabilities, while 6.40 skips this block.
        if(((firmwareMajor > 6) || (firmwareMajor == 6 && firmwareMinor >= 50)))
        {
            final ClassCapabilities classCapabilities = new ClassCapabilities(true);
            classCapabilities.getType().removeAvailableStringValues();
            classCapabilities.getType().addAvailableStringValues(objectTypesCpp7);
            metadataCapabilities.setClassCapabilities(classCapabilities);

            final ShapeCapabilities shapeCapabilities = new ShapeCapabilities(true);
            metadataCapabilities.setShapeCapabilities(shapeCapabilities);
        }

        // From major 7, a CPP14 or CPP13 device gets a new class capability object with its own
        // type list; any other version keeps the list set above.
        if(firmwareMajor >= 7)
        {
            if(cppVersion == CppVersion.CPP14_1 || cppVersion == CppVersion.CPP14_2 || cppVersion == CppVersion.CPP14m)
            {
                final ClassCapabilities classCapabilities = new ClassCapabilities(true);
                classCapabilities.getType().removeAvailableStringValues();
                classCapabilities.getType().addAvailableStringValues(objectTypesCpp14);
                metadataCapabilities.setClassCapabilities(classCapabilities);
            }
            else if(cppVersion == CppVersion.CPP13)
            {
                final ClassCapabilities classCapabilities = new ClassCapabilities(true);
                classCapabilities.getType().removeAvailableStringValues();
                classCapabilities.getType().addAvailableStringValues(objectTypesCpp13);
                metadataCapabilities.setClassCapabilities(classCapabilities);
            }
            // Either test is enough. Example: 7.80 and 8.0 enter this block, but 7.70 does not.
            if(firmwareMajor >= 8 || firmwareMinor >= 80)
            {
                final BehaviourCapabilities behaviourCapabilities = new BehaviourCapabilities(false);

                final Parameter speed = new Parameter();
                speed.setDataType(DataType.FLOAT);
                speed.setName("Speed");
                speed.setPath("Object.Behaviour.Speed");
                behaviourCapabilities.addExtension(speed);

                final VehicleInfoCapabilities vehicleInfoCapabilities = new VehicleInfoCapabilities(true);
                // Brand and model are set to null; only the vehicle type list below is filled.
                vehicleInfoCapabilities.setVehicleBrand(null);
                vehicleInfoCapabilities.setVehicleModel(null);
                final String [] vehicleInfoTypes = new String[] {
                        "Car",
                        "Truck",
                        "Bicycle"
                };
                vehicleInfoCapabilities.getVehicleType().removeAvailableStringValues();
                vehicleInfoCapabilities.getVehicleType().addAvailableStringValues(vehicleInfoTypes);
                metadataCapabilities.setVehicleInfoCapabilities(vehicleInfoCapabilities);

                final Parameter vehicleColor = new Parameter();
                vehicleColor.setDataType(DataType.COLOR);
                vehicleColor.setColorType(ColorDescriptorType.RGB);
                vehicleColor.setName("Color");
                vehicleColor.setPath("Object.Appearance.VehicleInfo.Color.ColorCluster");
                // The vehicle color is set first; for 7.84 or higher, setColorCapabilities is
                // called again below with the appearance color path.
                metadataCapabilities.setColorCapabilities(vehicleColor);

                metadataCapabilities.setBehaviourCapabilities(behaviourCapabilities);

                // Nested inside the block above, so both tests must pass. Example: 7.84 and 8.0
                // pass, 7.82 does not.
                if(firmwareMajor >= 8 || firmwareMinor >= 84)
                {
                    final Parameter color = new Parameter();
                    color.setDataType(DataType.COLOR);
                    color.setColorType(ColorDescriptorType.RGB);
                    color.setName("Color");
                    color.setPath("Object.Appearance.Color");
                    metadataCapabilities.setColorCapabilities(color);
                }
            }
        }


        return metadataCapabilities;
    }

	/**
	 * The camera resolution may change. Reset it.
	 * 
	 */
	void resetResolution() {
		// The next getResolution call, for example from createMetadata for the next document, asks
		// the camera again.
		this.resolution = null;
	}
}
