/*
 * Turns alarm output from a network camera into calls on the hardware motion detection listener.
 * init picks an enable command from the entity type, device type and camera generation. For most
 * models it first sets up tampering, audio detection and a tampering clear over plain HTTP GETs.
 * It then sends the enable command and opens a server-push stream on alarmdata.cgi. The push
 * handler calls deliverContent for each part, which maps active window, VMF, audio and tampering
 * lines to window indices or throttled tampering events. deliverContent reads networkParameter,
 * sonyDevice and tamperingClearUrl, so it relies on init having set them.
 */
package de.talrator.v5.re.cm.device.video.sony;

import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;
import de.talrator.v5.re.cm.device.shared.motiondetection.MotionDetectionHandler;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushContent;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushHandler;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushListenerIntf;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.EntityType;

public class SonyMotionDetectionHandler extends MotionDetectionHandler implements HttpServerPushListenerIntf {
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.sony.SonyMotionDetectionHandler"; //$NON-NLS-1$
	private static final int INTERVAL_IN_SECONDS = 1;
	/**
	 * Starting at Long.MIN_VALUE lets the first tampering alarm pass the 10-second throttle, since
	 * Long.MIN_VALUE + 10000 does not overflow and stays far below any current time.
	 */
	private long lastTamperingEventSent = Long.MIN_VALUE;

	// network parameter
	private NetworkParameter networkParameter = null;
	/**
	 * Created in init and stopped and cleared in shutdown; null means no stream has been opened or
	 * it was shut down.
	 */
	private HttpServerPushHandler httpServerPushHandler = null;
	/**
	 * Path and query of the GET that turns on alarm data output, chosen in init by model group.
	 */
	private String enableString = null;
	/**
	 * Holds the last result of the push handler's init or start, and is what init returns on its
	 * normal path.
	 */
	private int errorCode = 0;
	/**
	 * Passed to evaluateWindow minus one, like the parsed window numbers, so VMF alarms on the
	 * listed device types go to index 4 and audio alarms to index 5.
	 */
	private static final int VMF_WINDOW_NUMBER = 5;
	private static final int AUDIO_WINDOW_NUMBER = 6;

	/**
	 * Body of the most recent GET; only the body of the enable request is checked (null means
	 * failure).
	 */
	private byte[] result;

	private SonyDevice sonyDevice;
	/**
	 * Set only in the second model branch of init: system.cgi for generation 5 and below,
	 * tamper.cgi above it; deliverContent uses it for generation 6 cameras.
	 */
	private String tamperingClearUrl;
	/**
	 * Set after a tampering event is sent and cleared when a later tampering line reports 0.
	 */
	private boolean tamperingStatus = false;

	/**
	 * Constructor.
	 */
	public SonyMotionDetectionHandler() {
		// The logger field is inherited and named after the full class name.
		logger = LogManager.getLogger(CLASS_NAME);
	}

	/**
	 * Initializes this handler.
	 * 
	 * @param sonyHardwareMotionDetection The hardware motiondetection
	 * @return Error code. [<code>0</code> = success, &lt; <code>0</code> = error].
	 */
	@Override
	public int init(HardwareMotionDetection<? extends MotionDetectionHandler> sonyHardwareMotionDetection) {
		listener = sonyHardwareMotionDetection;
		// A null argument returns the missing-argument error before any device access.
		if (sonyHardwareMotionDetection == null) {
			return SSLConstantsIntf.ERR_SSL_MISSING_MANDATORY_ARG;
		} else {
			// The video service's device must be a SonyDevice here, otherwise the cast throws
			// ClassCastException.
			sonyDevice = (SonyDevice) listener.getVideoSrv().getDevice();
			long entityType = listener.getVideoSrv().getEntityType();

			// There are 3 different parts. 1 allows md only, 2 allows md, audio and tampering,
			// 3 enables the alarm data of a multi channel device
			if (entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_CS10 || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_CS11 || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_DF40P || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_DF70P
					|| entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_SNC_P1 || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_SNC_P5 || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_RZ25P) {
				// First group only turns on motion alarm data; init skips tampering and audio
				// setup for it.
				enableString = "/command/motiondetection.cgi?MdAlarmData=on";
			} else if (entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_CM120 || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_CS50P || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_DF50P || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_DF80P
					|| entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_DM110 || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_DM160 || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_RX550P || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_CS20
					|| entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_DS10 || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_DS60 || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_RZ50P || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_RS4xP_8xP
					|| entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_xH120 || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_xH140 || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_xH160 || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_xH180
					|| entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_CH210 || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_xH240 || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_xH280 || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_RH124_164
					|| entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_RS4xP_8xP || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_xH220 || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_xH110 || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_xH260
					|| entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_Ex520 || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_Ex521 || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_Ex550 || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_Ex580
					|| entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_EB520_EM520_EM521 || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_SNC_HM662
					|| listener.getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_EP104_154
					|| listener.getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_EX101
					|| listener.getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_EX104
					|| listener.getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_EX154
					|| sonyDevice.getSonyGeneration() > 5) {

				// The setup GETs below need the network parameter now; they run with a 3000 ms
				// socket timeout and ignoreSoTimeout true, and a read failure returns the
				// invalid-config error.
				try {
					networkParameter = listener.getVideoSrv().getDevice().getDeviceCnf().getNetworkParameter();
					networkParameter.setSoTimeout(3000);
					networkParameter.setIgnoreSoTimeout(true);
				} catch (Exception e) {
					logger.error("Error while reading network parameter for " + listener.getVideoSrv(), e);
					return SSLConstantsIntf.ERR_SSL_CNF_VALUE_INVALID;
				}

				// Audiodetection enable
				enableString = "/command/system.cgi?AlarmData=on";
				// Sent only to cameras of generation 5 and below.
				String enableAudio = "/command/audiodetection.cgi?ADFunc=on";
				// An InterruptedException or TalraTorException in these setup steps ends them
				// early with no error code; init still goes on to send enableString.
				try {

					// enable tampering if needed
					boolean isEnableTampering = false;
					try {
						// If the flag can't be read, the error is logged and tampering is switched
						// off.
						isEnableTampering = listener.getVideoSrv().getVideoSourceCnf().isEnableTampering();
					} catch (ConfigurationException ex) {
						logger.error("Error evaluating tampering flag for " + this);
					}

					// For example, with the flag true this is
					// "/command/system.cgi?TamperingFunc=on".
					String enableTampering = "/command/system.cgi?TamperingFunc=" + (isEnableTampering ? "on" : "off");

					tamperingClearUrl = "/command/system.cgi?TamperingStatusClear=on";
					// Generation is compared as greater than 5, so generation 6 and later switch
					// both the function and the clear command to tamper.cgi.
					if (sonyDevice.getSonyGeneration() > 5) {
						// generation 6 cameras use tamper.cgi
						enableTampering = "/command/tamper.cgi?TamperingFunc=" + (isEnableTampering ? "on" : "off");

						tamperingClearUrl = "/command/tamper.cgi?TamperingStatusClear=on";
					}

					// The response body is not used; the following inquiry body goes into result
					// but is overwritten by later requests.
					NetworkHelper.readGetRequest(networkParameter, enableTampering, Integer.MAX_VALUE, false, null, true);

					result = NetworkHelper.readGetRequest(networkParameter, "/command/inquiry.cgi?inqjs=system", Integer.MAX_VALUE,
							true);

					if (sonyDevice.getSonyGeneration() < 6) {

						NetworkHelper.readGetRequest(networkParameter, enableAudio, Integer.MAX_VALUE, false, null, true);

						result = NetworkHelper.readGetRequest(networkParameter, "/command/inquiry.cgi?inqjs=audiodetection",
								Integer.MAX_VALUE, true);
					}

					// wait a bit before clearing the tampering status
					Thread.sleep(3000);

					// clear tampering status if possible
					NetworkHelper.readGetRequest(networkParameter, tamperingClearUrl, Integer.MAX_VALUE, false, null, true);
					result = NetworkHelper.readGetRequest(networkParameter, "/command/inquiry.cgi?inqjs=system",
							Integer.MAX_VALUE, true);
				} catch (InterruptedException e) {
					// nothing
				} catch (TalraTorException e) {
					// nothing
				}
			} else if (listener.getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_V704) {
				// V704 servers turn on four alarm data inputs in one request; later a ChannelNo
				// picks the one for this source.
				enableString = "/command/system.cgi?AdAlarmData1=on&AdAlarmData2=on&AdAlarmData3=on&AdAlarmData4=on";
			} else {
				// Unlisted types return not-implemented before any request is sent.
				logger.warn("MOTION DETECTION NOT SUPPORTED for this type.");
				logger.warn("Given Type is: " + entityType);
				return SSLConstantsIntf.ERR_SSL_NOT_IMPLEMENTED_YET;
			}
		}
		// Every supported branch gets here and rereads the network parameter, so the first group
		// and V704 also get the 3000 ms timeout with ignoreSoTimeout true.
		try {
			if (listener == null) {
				return SSLConstantsIntf.ERR_SSL_CNF_VALUE_INVALID;
			} else {
				networkParameter = listener.getVideoSrv().getDevice().getDeviceCnf().getNetworkParameter();
				networkParameter.setSoTimeout(3000);
				networkParameter.setIgnoreSoTimeout(true);
			}

		} catch (Exception e) {
			logger.error("Error while reading network parameter for " + listener.getVideoSrv(), e);
			return SSLConstantsIntf.ERR_SSL_CNF_VALUE_INVALID;
		}

		try {
			// Any exception returns FATAL_ERROR, and a null body returns the missing-argument
			// error, so no stream is opened unless the enable request answered.
			result = NetworkHelper.readGetRequest(networkParameter, enableString, Integer.MIN_VALUE, false, null, true);
		} catch (Exception ex) {
			logger.error(ex.getMessage() + " for " + listener.getVideoSrv(), ex);
			return FATAL_ERROR;
		}
		if (result == null) {
			return SSLConstantsIntf.ERR_SSL_MISSING_MANDATORY_ARG;
		}
		// With INTERVAL_IN_SECONDS of 1 this is "/command/alarmdata.cgi?interval=1"; for V704 with
		// server entry 2 it becomes "...interval=1&ChannelNo=2".
		String url = "/command/alarmdata.cgi?interval=" + SonyMotionDetectionHandler.INTERVAL_IN_SECONDS;
		if (listener.getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_V704) {
			try {
				url += "&ChannelNo=" + listener.getVideoSrv().getVideoSourceCnf().getServerEntryNo();
			} catch (Exception e) {
				logger.error("Error while reading channel no for " + listener.getVideoSrv(), e);
				return SSLConstantsIntf.ERR_SSL_CNF_VALUE_INVALID;
			}
		}

		try {
			// 1000 ms plus 5000 ms gives a 6000 ms socket timeout, and ignoreSoTimeout goes back
			// to false for the stream.
			networkParameter.setSoTimeout((int) (TimeUnit.SECONDS.toMillis(SonyMotionDetectionHandler.INTERVAL_IN_SECONDS)
					+ TimeUnit.SECONDS.toMillis(5)));
			networkParameter.setIgnoreSoTimeout(false);
			// timeout for serverpush get + interval, permits a response every
			// interval seconds
			httpServerPushHandler = new HttpServerPushHandler();
			// init must succeed before startServerPush; a nonzero code from either is logged and
			// returned at once.
			if ((errorCode = httpServerPushHandler.init(this, networkParameter, url)) != 0) {
				logger.error("Error [" + errorCode + "] with " + httpServerPushHandler);
				return errorCode;
			} else if ((errorCode = httpServerPushHandler.startServerPush(true)) != 0) {
				logger.error("Error [" + errorCode + "] while starting serverpush for " + this);
				return errorCode;
			}
		} catch (Throwable ex) {
			logger.error("Requesting serverpush from " + listener.getVideoSrv().getDevice() + " failed", ex);
			errorCode = DMConstantsIntf.ERR_CM_ARG_INVALID;
		}
		// 0 on success, since errorCode then holds the result of startServerPush.
		return errorCode;
	}

	/**
	 * Shuts down this handler.
	 * 
	 * @return Error code. [<code>0</code> = success].
	 */
	@Override
	public int shutdown() {
		// When startShutdown returns true, this returns 0 without stopping the stream or calling
		// super.shutdown.
		if (startShutdown(SonyMotionDetectionHandler.CLASS_NAME)) {
			return 0;
		}

		// The stream is stopped and cleared before the superclass shutdown.
		if (httpServerPushHandler != null) {
			httpServerPushHandler.shutdown();
			httpServerPushHandler = null;
		}

		super.shutdown(); // sets indicator
		return 0;
	}

	@Override
	public final boolean isShutdown() {
		return isShutdown(SonyMotionDetectionHandler.CLASS_NAME);
	}

	@Override
	public void sendStatusService(int statusCode) {
		// Status codes are ignored after shutdown; otherwise only a nonzero code notifies the
		// listener.
		if (isShutdown(SonyMotionDetectionHandler.CLASS_NAME)) {
			return;
		}
		if (statusCode != 0) {
			listener.notifyForNetworkProblems();
		}
	}

	@Override
	public void notifyForNetworkProblems() {
		// Sends a nonzero code, so the listener hears of the problem unless the handler is shut
		// down.
		this.sendStatusService(DMConstantsIntf.ERR_CM_NO_VALID_SERVERPUSHSTREAM);
	}

	@Override
	public void deliverContent(HttpServerPushContent httpServerPushContent) {
		// "OdWin", "MdWin" and "AdWin" are each 5 characters, so the window number starts right
		// after the prefix.
		final int SPECIFIER_LENGTH = 5;
		byte[] contentData = httpServerPushContent.getContentBody();

		// A part with no body is ignored.
		if (contentData != null) {
			int windowNumber;
			int value;
			// Each CRLF-separated line is a "name=value" pair, decoded with the platform default
			// charset.
			String[] windows = new String(contentData).split("\r\n");
			if (windows.length < 1) {
				logger.error("Wrong content format. Discarding for " + listener.getVideoSrv());
			} else {
				for (String window : windows) {
					// For example "MdWin3=1": substring(5, 6) is "3" and the value is 1, so
					// evaluateWindow(2) is called; a value of 0 calls nothing.
					if (window.contains("OdWin") || window.contains("MdWin") || window.contains("AdWin")) {
						try {
							windowNumber = Integer.parseInt(window.substring(SPECIFIER_LENGTH, window.indexOf('=')));
							value = Integer.parseInt(window.substring(window.indexOf('=') + 1));
							if (value != 0) {
								if (listener != null) {
									listener.evaluateWindow(windowNumber - 1);
								}
							}
						} catch (NumberFormatException nfe) {
							logger.error("Error while converting number for " + listener.getVideoSrv());
							return;
						}
					}

					// generation 6: tampering alerts at most every 10 seconds, vmf windows
					if (sonyDevice.getSonyGeneration() > 5) {
						if (window.toLowerCase().contains("tampering")) {
							try {
								if (listener.getVideoSrv().getVideoSourceCnf().isEnableTampering()) {
									value = Integer.parseInt(window.substring(window.indexOf('=') + 1));
									// Throttle: after an event at time t, a tampering line at
									// t+4000 is ignored and one at t+10001 sends a new event.
									if (value != 0 && System.currentTimeMillis() > lastTamperingEventSent + 10000) {
										lastTamperingEventSent = System.currentTimeMillis();
										// reset tampering flag
										try {
											// The clear request runs before the event; if it
											// fails, the error is logged and the event is still
											// sent.
											result = NetworkHelper.readGetRequest(networkParameter, tamperingClearUrl,
													Integer.MAX_VALUE, false, null, true);
										} catch (TalraTorException ex) {
											logger.error("Exception occured while resetting tampering flag for " + this + ": "
													+ ex.getMessage());
										}

										((LiveCameraSrv) listener.getVideoSrv()).evaluateTampering();
										// The video service is cast to LiveCameraSrv before
										// evaluateTampering, and the tampering event goes out
										// through the core.
										listener.getVideoSrv().getCore().sendTamperingEvent(listener.getVideoSrv());
										tamperingStatus = true;
									} else if (value == 0 && tamperingStatus) {
										tamperingStatus = false;
									}
								}
							} catch (ConfigurationException ce) {
								logger.error("Error evaluating tampering flag for " + this);
							}
						}

						if (window.toLowerCase().contains("vmf")) {
							// For example "VMF2_1=1" lowercases and splits into "vmf2_1" and "1":
							// the underscore at index 4 gives "2", so evaluateWindow(5) is called;
							// "vmf3=1" with no underscore gives evaluateWindow(6).
							String[] parts = window.toLowerCase().split("=");
							if (parts.length == 2) {
								int i = parts[0].indexOf('_');

								String svmfNumber = (i >= 0) ? parts[0].substring("vmf".length(), i)
										: parts[0].substring("vmf".length());

								try {
									int vmfNumber = Integer.parseInt(svmfNumber);
									int vmfActive = Integer.parseInt(parts[1]);
									if (vmfActive != 0) {
										if (listener != null) {
											listener.evaluateWindow(3 + vmfNumber);
										}
									}
								} catch (NumberFormatException ex) {
									logger.error("Can't parse MD: No valid content found (" + window + ") for " + this);
								}
							} else {
								logger.error("Can't parse MD: No valid content found (" + window + ") for " + this);
							}
						}
					}
					// For these device types, VMF and audio lines map to fixed indices, and
					// tampering is throttled the same way; a generation 6 camera of one of these
					// types runs both this block and the one above on the same line.
					if (listener.getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_xH120
							|| listener.getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_xH140
							|| listener.getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_xH160
							|| listener.getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_xH180
							|| listener.getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_CH210
							|| listener.getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_xH240
							|| listener.getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_xH280
							|| listener.getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_RH124_164
							|| listener.getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_RS4xP_8xP
							|| listener.getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_EX101
							|| listener.getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_EX104
							|| listener.getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_EX154
							|| listener.getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_xH220
							|| listener.getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_xH110
							|| listener.getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_xH260
							|| listener.getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_Ex520
							|| listener.getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_Ex521
							|| listener.getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_Ex550
							|| listener.getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_Ex580
							|| listener.getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_EB520_EM520_EM521) {

						try {

							if (window.toLowerCase().contains("vmf")) {
								// Any line containing "vmf" triggers window index 4 whatever its
								// number; a NumberFormatException here or in the audio branch ends
								// delivery for the whole part.
								value = Integer.parseInt(window.substring(window.indexOf('=') + 1));
								if (value != 0) {
									listener.evaluateWindow(SonyMotionDetectionHandler.VMF_WINDOW_NUMBER - 1);
								}
							}
							if (window.toLowerCase().contains("tampering")) {
								try {
									if (listener.getVideoSrv().getVideoSourceCnf().isEnableTampering()) {
										value = Integer.parseInt(window.substring(window.indexOf('=') + 1));
										if (value != 0 && System.currentTimeMillis() > lastTamperingEventSent + 10000) {
											lastTamperingEventSent = System.currentTimeMillis();
											// reset tampering flag
											try {
												// This block always clears through system.cgi and
												// does not use tamperingClearUrl.
												result = NetworkHelper.readGetRequest(networkParameter,
														"/command/system.cgi?TamperingStatusClear=on", Integer.MAX_VALUE, false, null,
														true);
											} catch (TalraTorException ex) {
												logger.error("Exception occured while resetting tampering flag for " + this + ": "
														+ ex.getMessage());
											}

											((LiveCameraSrv) listener.getVideoSrv()).evaluateTampering();
											listener.getVideoSrv().getCore().sendTamperingEvent(listener.getVideoSrv());
											tamperingStatus = true;
										} else if (value == 0 && tamperingStatus) {
											tamperingStatus = false;
										}
									}
								} catch (ConfigurationException ce) {
									logger.error("Error evaluating tampering flag for " + this);
								}
							}
							// Any active line containing "audio" triggers window index 5.
							if (window.toLowerCase().contains("audio")) {
								value = Integer.parseInt(window.substring(window.indexOf('=') + 1));
								if (value != 0) {
									if (listener != null) {
										listener.evaluateWindow(SonyMotionDetectionHandler.AUDIO_WINDOW_NUMBER - 1);
									}
								}
							}
						} catch (NumberFormatException nfe) {
							logger.error("Error while converting number for " + listener.getVideoSrv());
							return;
						}
					}
				}
			}
		}
	}
}
