/*
 * Drives a pan-tilt-zoom camera by building query URLs and sending them as HTTP GET requests
 * through the device's HTTP handler, keeping the last known pan, tilt and zoom in the shared
 * ptzInfo. init must run first: it reads device parameters, starts a single worker thread and
 * fills ptzInfo. Continuous moves are not sent directly; they go through a one-slot queue that the
 * worker drains, so only the newest speed command reaches the camera. Absolute moves, focus, iris,
 * day/night and preset calls send their request on the caller's thread and return 0 or an error
 * code. shutdown stops the worker before delegating to the superclass.
 */
package de.talrator.v5.re.cm.device.video.axis;

import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.device.shared.ArrayOfCameraPreset.ArrayOfCameraPreset;
import de.talrator.v5.re.cm.configuration.device.shared.ArrayOfCameraPreset.CameraPreset;
import de.talrator.v5.re.cm.device.shared.VideoSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.PresetCnf;
import de.talrator.v5.re.cm.device.video.axis.utils.AxisDeviceParameters;
import de.talrator.v5.re.cm.device.video.axis.utils.AxisPtzConfigQuery;
import de.talrator.v5.re.cm.device.video.axis.utils.AxisPtzControlQuery;
import de.talrator.v5.re.cm.device.video.axis.utils.AxisQuery;
import de.talrator.v5.re.cm.device.video.axis.utils.Query;
import de.talrator.v5.re.cm.shared.PtzInfo;
import de.talrator.v5.re.cm.shared.communication.VideoServiceClientRequestHandler;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.NamedThreadFactory;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.EntityType;

/**
 * The CameraControl wraps calls to the Axis PTZControl using the Axis PTZControl Query Generator.
 * 
 */
public class AxisCameraControl extends CameraControl
{
	/**
	 * This queue contains the AxisPTZControl URls for relative moves of the camera. On overflow always the old value is removed and the new value inserted.
	 */
	private final BlockingQueue<Query> continuousPtzQueue;

	/**
	 * Parameter source read once in init; stays null when the device cannot supply it, and then
	 * the capability flags, device name and zoom limits below are never filled.
	 */
	private AxisDeviceParameters deviceParameters;

	/**
	 * Product name from the device parameters; only used by the focus stop-signal check, where
	 * null counts as a model that needs no stop signal.
	 */
	private String deviceName;

	/**
	 * True only when the device reports continuous focus support as the text "true"
	 * (case-insensitive); otherwise focus changes are sent as relative steps.
	 */
	private boolean canContinuousFocus;

	/**
	 * Same rule as the focus flag, for iris: false selects relative iris steps.
	 */
	private boolean canContinuousIris;

	/**
	 * Single-thread executor running the queue-draining loop; created in init and stopped in
	 * shutdown.
	 */
	private ExecutorService ptzQueueThread;

	/**
	 * Leaves everything empty; the queue gets capacity 1 so it can only ever hold the latest
	 * continuous command.
	 */
	public AxisCameraControl()
	{
		super();
		this.continuousPtzQueue = new ArrayBlockingQueue<>(1);
		this.deviceParameters = null;
		this.deviceName = null;
		this.canContinuousFocus = false;
		this.canContinuousIris = false;
		this.ptzQueueThread = null;
	}

	private AxisDevice getAxisDevice()
	{
		// Casts the service's device, so every caller throws ClassCastException if that device is
		// of another type.
		return (AxisDevice) this.videoSrv.getDevice();
	}

	/**
	 * @see CameraControl#init(VideoSrv, String, String, int, String, String, Vector)
	 */
	@Override
	public int init(final VideoSrv videoSrv, final String deviceFamily, final String host, final int port, final String user,
			final String password, final Vector<PresetCnf> presetList)
	{
		// The superclass init runs first because it sets videoSrv, which the thread name and all
		// later calls read.
		int errorCode = super.init(videoSrv, deviceFamily, host, port, user, password, presetList);

		try
		{
			this.deviceParameters = ((AxisDevice) videoSrv.getDevice()).getAxisDeviceParameters();
		}
		catch (final TalraTorException ignored)
		{
			// IGNORED
		}

		// Naming the worker after the entity makes its thread identifiable in dumps and logs.
		final String threadName = this.videoSrv.getDevice().getDeviceEntity().getEntityName() + " Continuous PTZ";
		this.ptzQueueThread = Executors.newSingleThreadExecutor(new NamedThreadFactory(threadName));

		this.ptzQueueThread.execute(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					// The 15-second poll timeout lets the loop wake up regularly to re-check
					// isShutdown instead of blocking forever on an empty queue.
					while (!AxisCameraControl.this.isShutdown())
					{
						final Query take = AxisCameraControl.this.continuousPtzQueue.poll(15, TimeUnit.SECONDS);
						if (take != null)
						{
							AxisCameraControl.this.sendCameraCommand(take);
							// After each continuous move the position is re-read into ptzInfo
							// without pushing a status, keeping the cached values close to the
							// camera's.
							AxisCameraControl.this.getAbsolutePosition( /* sendStatus = */false);
						}
					}
				}
				catch (final InterruptedException ex)
				{
					// An interrupt ends the loop; the task resubmits itself unless the executor
					// was shut down, so only shutdownNow really stops the worker.
					if (!AxisCameraControl.this.ptzQueueThread.isShutdown())
					{
						AxisCameraControl.this.ptzQueueThread.execute(this);
					}
				}
			}
		});

		if (this.deviceParameters != null)
		{
			try
			{
				// Boolean.parseBoolean treats null or any text other than "true" as false, so a
				// missing parameter disables continuous mode.
				this.canContinuousFocus = Boolean
					.parseBoolean(this.deviceParameters.getDeviceParameterValue("root.PTZ.Support.S1.ContinuousFocus"));
				this.canContinuousIris = Boolean
					.parseBoolean(this.deviceParameters.getDeviceParameterValue("root.PTZ.Support.S1.ContinuousIris"));
			}
			catch (final TalraTorException ignored)
			{
				// IGNORED
			}
			try
			{
				final String maxZoomString = this.deviceParameters.getDeviceParameterValue("root.PTZ.Limit.L1.MaxZoom");
				// A missing limit yields a maximum zoom of 0; the range is then 0 to that limit,
				// and the current position is read and published right away.
				final int maxAbsoluteZoom = maxZoomString == null ? 0 : Integer.parseInt(maxZoomString);

				this.ptzInfo = new PtzInfo();
				this.ptzInfo.setMinZoom(0);
				this.ptzInfo.setMaxZoom(maxAbsoluteZoom);
				this.getAbsolutePosition( /* sendStatus = */true);
			}
			catch (final TalraTorException ignored)
			{
				// IGNORED
			}
			try
			{
				this.deviceName = this.deviceParameters.getDeviceParameterValue("root.Brand.ProdFullName");
			}
			catch (final TalraTorException ignored)
			{
				// IGNORED
			}
		}

		return errorCode;
	}

	/**
	 * Central send path: notifies the video service, issues the GET, and maps any Throwable to
	 * ERR_CM_UNKNOWN after logging it, so callers only see 0 or that code.
	 */
	private int sendCameraCommand(final Query query)
	{
		try
		{
			if (this.logger.isDebugEnabled())
			{
				this.logger.info("Sending URL=[" + query + "] for " + this);
			}
			this.videoSrv.notifyForCameraControl();
			this.getAxisDevice().getHttpHandler().readGetRequest(query.toString());
			return 0;
		}
		catch (final Throwable ex)
		{
			this.logger.error(ex, ex);
			return DMConstantsIntf.ERR_CM_UNKNOWN;
		}
	}

	/**
	 * Returns null instead of throwing when the configuration has no entry number; the warning
	 * names this control.
	 */
	private Integer getCameraID()
	{
		try
		{
			return this.videoSrv.getVideoSourceCnf().getServerEntryNo();
		}
		catch (final ConfigurationException ex)
		{
			this.logger.warn("[" + ex + "] for " + this);
			return null;
		}
	}

	/**
	 * @see CameraControl#setAbsolutePTZ(VideoServiceClientRequestHandler, Integer, Integer, Integer)
	 */
	@Override
	public int setAbsolutePTZ(final VideoServiceClientRequestHandler sender, final Integer pan, final Integer tilt, final Integer zoom)
	{
		// ptzInfo is updated only after a successful send; an early return on error leaves the
		// cached position untouched.
		int errorCode = 0;
		try
		{
			final int cameraNumber = this.videoSrv.getVideoSourceCnf().getServerEntryNo();
			final Query query = this.getPtzControlQuery().camera(cameraNumber).pan(pan).tilt(tilt).zoom(zoom).speedMax();
			errorCode = this.sendCameraCommand(query);
			if (errorCode != 0)
			{
				return errorCode;
			}

			// A null axis means "not given" in the query, but the cache stores it as 0.
			this.ptzInfo.setPan(pan == null ? 0 : pan.intValue());
			this.ptzInfo.setTilt(tilt == null ? 0 : tilt.intValue());
			this.ptzInfo.setZoom(zoom == null ? 0 : zoom.intValue());
		}
		catch (final Throwable ex)
		{
			this.logger.error(ex + " for " + this, ex);
			errorCode = DMConstantsIntf.ERR_CM_UNKNOWN;
		}
		return errorCode;
	}

	/**
	 * @see CameraControl#setAbsolutePt(VideoServiceClientRequestHandler, Integer, Integer)
	 */
	@Override
	public int setAbsolutePt(final VideoServiceClientRequestHandler sender, final Integer pan, final Integer tilt)
	{
		int errorCode;
		try
		{
			final int cameraNumber = this.videoSrv.getVideoSourceCnf().getServerEntryNo();
			final Query query = this.getPtzControlQuery().camera(cameraNumber).pan(pan).tilt(tilt).speedMax();
			errorCode = this.sendCameraCommand(query);

			if (errorCode == 0)
			{
				// The position is read back first and then pan and tilt are overwritten with the
				// requested values, so the cache keeps the camera's zoom but the commanded pan and
				// tilt.
				this.getAbsolutePosition( /* sendStatus = */false);
				this.ptzInfo.setPan(pan == null ? 0 : pan.intValue());
				this.ptzInfo.setTilt(tilt == null ? 0 : tilt.intValue());
			}
		}
		catch (final Throwable ex)
		{
			this.logger.error(ex + " for " + this, ex);
			errorCode = DMConstantsIntf.ERR_CM_UNKNOWN;
		}
		return errorCode;
	}

	/**
	 * @see CameraControl#setAbsoluteZ(VideoServiceClientRequestHandler, Integer)
	 */
	@Override
	public int setAbsoluteZ(final VideoServiceClientRequestHandler sender, final Integer zoom)
	{
		int errorCode = 0;
		try
		{
			final int cameraNumber = this.videoSrv.getVideoSourceCnf().getServerEntryNo();
			final Query query = this.getPtzControlQuery().camera(cameraNumber).zoom(zoom).speedMax();
			errorCode = this.sendCameraCommand(query);
			if (errorCode != 0)
			{
				return errorCode;
			}
			// Zoom is read back and then overwritten with the requested value; pan and tilt come
			// from the camera's answer.
			this.getAbsolutePosition( /* sendStatus = */false);
			this.ptzInfo.setZoom(zoom == null ? 0 : zoom.intValue());
		}
		catch (final Throwable ex)
		{
			this.logger.error(ex + " for " + this, ex);
			errorCode = DMConstantsIntf.ERR_CM_UNKNOWN;
		}
		return errorCode;
	}

	/**
	 * @see CameraControl#setContinuousPTZ(Integer, Integer, Integer)
	 */
	@Override
	public int setContinuousPTZ(final Integer panSpeed, final Integer tiltSpeed, final Integer zoomSpeed)
	{
		// A null speed keeps the speed stored from the previous call, so each command carries a
		// full set. Example: after (30, 20, 0), a call (50, null, null) sends pan 50, tilt 20,
		// zoom 0.
		if (panSpeed != null)
		{
			this.previousPanSpeed = panSpeed;
		}
		if (tiltSpeed != null)
		{
			this.previousTiltSpeed = tiltSpeed;
		}
		if (zoomSpeed != null)
		{
			this.previousZoomSpeed = zoomSpeed;
		}
		try
		{
			AxisPtzControlQuery query = this.getPtzControlQuery().camera(this.getCameraID());
			// For this entity type only the axes actually given are put in the query; pan and tilt
			// go together, so a new pan speed also resends the stored tilt speed.
			if (this.videoSrv.getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_GEN)
			{
				if (panSpeed != null || tiltSpeed != null)
				{
					query = query.continuousPanTilt(this.previousPanSpeed, this.previousTiltSpeed);
				}
				if (zoomSpeed != null)
				{
					query = query.continuousZoom(this.previousZoomSpeed);
				}
			}
			else
			{
				query = query.continuousPanTilt(this.previousPanSpeed, this.previousTiltSpeed).continuousZoom(this.previousZoomSpeed);
			}
			// Drop-then-offer replaces any command not yet taken by the worker, so a burst of
			// joystick updates collapses to the newest one.
			this.continuousPtzQueue.poll(); //remove old value
			this.continuousPtzQueue.offer(query);
		}
		catch (final Throwable ex)
		{
			this.logger.error(ex + " for " + this, ex);
			return DMConstantsIntf.ERR_CM_UNKNOWN;
		}
		return 0;
	}

	/**
	 * @see CameraControl#setCenterPT(Integer, Integer, int[])
	 */
	@Override
	public int setCenterPT(final Integer xPosition, final Integer yPosition, final int[] resolution)
	{
		try
		{
			// Without a resolution no pixel coordinates can be computed, so the call succeeds
			// without sending anything.
			if (resolution == null)
			{
				return 0;
			}

			// Positions arrive as percentages of the image and are turned into pixels with integer
			// division. Example: 1920x1080, x=50, y=25 gives 960, 270.
			final int absolutX = resolution[0] * xPosition.intValue() / 100;
			final int absolutY = resolution[1] * yPosition.intValue() / 100;
			final int imageRotation = this.videoSrv.getVideoSourceCnf().getImageRotation();
			final Query query = this.getPtzControlQuery().camera(this.getCameraID()).center(absolutX, absolutY).imageRotation(imageRotation)
					.imageWidth(resolution[0]).imageHeight(resolution[1]);
			return this.sendCameraCommand(query);
		}
		catch (final Throwable t)
		{
			this.logger.error(t.getMessage() + " for " + this, t);
			return DMConstantsIntf.ERR_CM_UNKNOWN;
		}
	}

	/**
	 * @see CameraControl#setZoomArea(Integer, Integer, Integer, Integer, int[])
	 */
	@Override
	public int setZoomArea(final Integer xPosition, final Integer yPosition, final Integer width, final Integer height, final int[] resolution)
	{
		try
		{
			// The zoom factor is expressed in percent, so 100 means the current view and 200 means
			// twice the magnification.
			int zoomFactor = 100;
			if (resolution == null)
			{
				return 0;
			}

			final int absolutX = resolution[0] * xPosition.intValue() / 100;
			final int absolutY = resolution[1] * yPosition.intValue() / 100;
			final int absolutWidth = resolution[0] * width.intValue() / 100;
			final int absolutHeigth = resolution[1] * height.intValue() / 100;
			// The area's centre becomes the target point. Example: 1920x1080 with x=25, y=25,
			// w=50, h=50 gives a 960x540 box at 480,270 and a centre at 960,540.
			final int absolutMiddleX = absolutX + absolutWidth / 2;
			final int absolutMiddleY = absolutY + absolutHeigth / 2;
			final float zoomFactorX = (float) resolution[0] / (float) absolutWidth;
			final float zoomFactorY = (float) resolution[1] / (float) absolutHeigth;
			// The smaller of the two ratios is used so the whole box stays in view; in the example
			// both ratios are 2.0, giving 200.
			zoomFactor = zoomFactorX <= zoomFactorY ? (int) (zoomFactor * zoomFactorX) : (int) (zoomFactor * zoomFactorY);

			if (this.logger.isDebugEnabled())
			{
				this.logger.info("Absolute X: " + absolutX + " Absolute Y: " + absolutY);
				this.logger.info("Absolute width: " + absolutWidth + " Absolute height:" + absolutHeigth);
				this.logger.info("Absolute middleX: " + absolutMiddleX + " Absolute middleY:" + absolutMiddleY);
				this.logger.info("zoomFactorX: " + zoomFactorX + " zoomFactorY:" + zoomFactorY);
				this.logger.info("zoomFactor: " + zoomFactor);
			}

			// A negative width or height yields a negative factor, which is clamped to 0.
			if (zoomFactor < 0)
			{
				zoomFactor = 0;
			}
			final int imageRotation = this.videoSrv.getVideoSourceCnf().getImageRotation();
			final Query query = this.getPtzControlQuery().camera(this.getCameraID()).areaZoom(absolutMiddleX, absolutMiddleY, zoomFactor)
					.imageRotation(imageRotation).imageWidth(resolution[0]).imageHeight(resolution[1]);
			return this.sendCameraCommand(query);
		}
		catch (final Throwable t)
		{
			this.logger.error(t.getMessage() + " for " + this, t);
			return DMConstantsIntf.ERR_CM_UNKNOWN;
		}
	}

	/**
	 * @see CameraControl#setAbsoluteIris(Integer)
	 */
	@Override
	public int setAbsoluteIris(final Integer value)
	{
		// The query is built without a camera number, unlike the continuous iris path.
		return this.sendCameraCommand(this.getPtzControlQuery().iris(value));
	}

	/**
	 * @see CameraControl#setContinuousIris(Integer)
	 */
	@Override
	public int setContinuousIris(final Integer value)
	{
		final Integer cameraID = this.getCameraID();
		final AxisPtzControlQuery query = this.getPtzControlQuery().camera(cameraID);
		// Incoming values are divided by 20 with integer division toward zero. Example: 100
		// becomes 5, 19 becomes 0, -45 becomes -2; null means stop (0).
		final Integer val = value != null ? value.intValue() / 20 : Integer.valueOf(0);
		// Devices without continuous iris support get the same value as a one-off relative step.
		if (this.canContinuousIris)
		{
			return this.sendCameraCommand(query.continuousIris(val));
		}

		return this.sendCameraCommand(query.relativeIris(val));
	}

	/**
	 * @see CameraControl#setAutoIris(Boolean)
	 */
	@Override
	public int setAutoIris(final Boolean active)
	{
		// Throws NullPointerException for a null flag, since the Boolean is unboxed.
		final Query query = this.getPtzControlQuery().camera(this.getCameraID()).autoIris(active.booleanValue() ? "on" : "off");
		return this.sendCameraCommand(query);
	}

	/**
	 * @see CameraControl#setAbsoluteFocus(Integer)
	 */
	@Override
	public int setAbsoluteFocus(final Integer value)
	{
		return this.sendCameraCommand(this.getPtzControlQuery().focus(value));
	}

	/**
	 * @see CameraControl#setContinuousFocus(Integer)
	 */
	@Override
	public int setContinuousFocus(final Integer value)
	{
		final int errorCode;
		// Same scaling as iris: value / 20 with integer division, null meaning 0.
		final Integer val = value != null ? value.intValue() / 20 : Integer.valueOf(0);
		// A stop (0) is skipped when autofocus is on and the model needs no explicit stop.
		// Evaluation order matters: the HTTP autofocus query only runs when the value is 0.
		if (val.intValue() == 0 && this.isAutoFocusOn() && !this.isFocusStopSignalNeeded(this.deviceName))
		{
			errorCode = 0;
		}
		else if (this.canContinuousFocus)
		{
			errorCode = this.sendCameraCommand(this.getPtzControlQuery().camera(this.getCameraID()).continuousFocus(val));
		}
		else
		{
			errorCode = this.sendCameraCommand(this.getPtzControlQuery().camera(this.getCameraID()).relativeFocus(val));
		}
		return errorCode;
	}

	/**
	 * Whether the "stop focus" signal has to be sent to the device even when autofocus is enabled.
	 * @param deviceName the name of the device.
	 * @return true for the device models that need the "stop focus" signal
	 */
	protected boolean isFocusStopSignalNeeded(final String deviceName)
	{
		// Protected so subclasses can change the model list; a null name never needs the signal.
		return deviceName != null && (deviceName.contains("P7216") || deviceName.contains("P7214") || deviceName.contains("Q7401") || deviceName
			.contains("Q7411"));
	}

	/**
	 * Asks the camera for its current position report and looks for the autofocus flag,
	 * case-insensitively. Any failure is logged and counts as off, so the stop is then sent.
	 */
	private boolean isAutoFocusOn()
	{
		boolean result = false;
		try
		{
			final String response = this.getAxisDevice().getHttpHandler().readGetRequest(AxisQuery.controlPtz().queryPosition().toString());
			result = response.toUpperCase().contains("AUTOFOCUS=ON");
		}
		catch (final Exception exception)
		{
			this.logger.error("Autofocus check failed because " + exception.getMessage() + " for " +this);
		}

		return result;
	}

	/**
	 * @see CameraControl#setAutoFocus(Boolean)
	 */
	@Override
	public int setAutoFocus(final Boolean active)
	{
		return this.sendCameraCommand(this.getPtzControlQuery().autoFocus(active.booleanValue() ? "on" : "off"));
	}

	/**
	 * @see CameraControl#setZeroLux(Boolean)
	 */
	@Override
	public int setZeroLux(final Boolean active)
	{
		// Devices with image-source day/night support use the parameter update; the others use the
		// IR cut filter command.
		if ((this.getAxisDevice()).isSupportingImageSourceZeroLux(this.getCameraID()))
		{
			return this.setImageSourceZeroLux(active.booleanValue(), false);
		}

		// Zero lux on means the IR cut filter is switched off, hence the inverted value.
		return this.sendCameraCommand(this.getPtzControlQuery().irCutFilter(active.booleanValue() ? "off" : "on"));
	}

	/**
	 * @see CameraControl#setAutoZeroLux(Boolean)
	 */
	@Override
	public int setAutoZeroLux(final Boolean active)
	{
		int errorCode = 0;
		// Only enabling has an effect; false sends nothing and returns 0.
		if (active.booleanValue())
		{
			if ((this.getAxisDevice()).isSupportingImageSourceZeroLux(this.getCameraID()))
			{
				errorCode = this.setImageSourceZeroLux(false, true);
			}
			else
			{
				errorCode = this.sendCameraCommand(this.getPtzControlQuery().irCutFilterAuto());
			}
		}
		return errorCode;
	}

	/**
	 * Set the Axis Camera to the Home Position.
	 * Retrieves the absolute position afterwards and sends it as status.
	 * 
	 * @see CameraControl#setHomePosition()
	 */
	@Override
	public int setHomePosition()
	{
		// The result code comes from the move command alone; the later position read cannot change
		// it.
		final int errorCode = this.sendCameraCommand(this.getPtzControlQuery().camera(this.getCameraID()).moveHome());
		try
		{
			// The 500 ms pause gives the camera time to start moving home before its position is
			// read and published. An interrupt only skips the wait.
			Thread.sleep(500L);
		}
		catch (final InterruptedException ex)
		{
			this.logger.debug("Thread sleep interrupted for " + this);
		}
		this.getAbsolutePosition( /* sendStatus = */true);
		return errorCode;
	}

	/**
	 * Sets a new preset at the given position or overwrites an exiting preset at this position
	 * 
	 * @see CameraControl#addPresetPosition(Vector, Long, String)
	 */
	@Override
	public int addPresetPosition(final Vector<byte[]> result, final Long presetID, final String presetName)
	{
		try
		{
			final String encodedPresetName = this.getEncodedPresetName(presetName);
			// Firmware 4.3 or newer takes the configuration query; older versions keep the control
			// query.
			Query query = this.getPtzControlQuery().camera(this.getCameraID()).setServerPresetName(encodedPresetName);
			if (this.getAxisDevice().getAxisFirmwareVersion().getShortFirmwareVersion().floatValue() >= 4.3)
			{
				query = this.getPtzConfigQuery().camera(this.getCameraID()).setServerPresetName(encodedPresetName);
			}
			// The send result is not checked: the preset is always recorded locally, put into
			// result as bytes, and 0 is returned. Encoding or device lookup failures become a
			// RuntimeException carrying only the message.
			this.sendCameraCommand(query);

			final PresetCnf presetCnf = PresetCnf.createPresetCnf(presetID.longValue(), encodedPresetName);
			this.presetList.addElement(presetCnf);
			result.addElement(presetCnf.getPresetCnf());
			this.logger.info("Adding preset configuration: " + presetCnf);
			return 0;
		}
		catch (final TalraTorException | UnsupportedEncodingException ex)
		{
			throw new RuntimeException(ex.getMessage());
		}
	}

	/**
	 * Sets the camera to the given preset position.
	 * 
	 * @param presetName the name of the preset to which the camera should be moved
	 * @return the error code
	 */
	@Override
	public int setPresetPosition(final String presetName)
	{
		int errorCode;
		try
		{
			final String encodedPresetName = this.getEncodedPresetName(presetName);
			// Only presets known in the local list are sent; others give ERR_CM_UNKNOWN_PRESET
			// without contacting the camera.
			if (this.isPresetExisting(encodedPresetName))
			{
				final Integer cameraID = this.videoSrv.getVideoSourceCnf().getServerEntryNo();
				errorCode = this.sendCameraCommand(this.getPtzControlQuery().camera(cameraID).speedMax().gotoServerPresetName(encodedPresetName));
				// After the goto the position is read and pushed as status to all listeners.
				this.getAbsolutePosition( /* sendStatus = */true);
			}
			else
			{
				errorCode = DMConstantsIntf.ERR_CM_UNKNOWN_PRESET;
			}
		}
		catch (final Exception ex)
		{
			this.logger.error("Setting preset [" + presetName + "] failed for " + this, ex);
			errorCode = DMConstantsIntf.ERR_CM_UNKNOWN;
		}
		return errorCode;
	}

	@Override
	public int removePresetPosition(final String presetName)
	{
		int errorCode;
		try
		{
			final String encodedPresetName = this.getEncodedPresetName(presetName);
			// The local entry is removed before the camera is asked, so the device request only
			// runs for names that were listed.
			if (this.removePresetFromListIfExistent(encodedPresetName))
			{
				Query query = this.getPtzControlQuery().camera(this.getCameraID()).removeServerPresetName(encodedPresetName);
				if (this.getAxisDevice().getAxisFirmwareVersion().getShortFirmwareVersion().floatValue() >= 4.3)
				{
					query = this.getPtzConfigQuery().camera(this.getCameraID()).removeServerPresetName(encodedPresetName);
				}

				errorCode = this.sendCameraCommand(query);
				// A device failure is only logged and reported as success, since the local list
				// has already dropped the preset.
				if (errorCode != 0)
				{
					this.logger.warn("Removing preset [" + encodedPresetName + "] failed with error [" + errorCode + "] for " + this);
					errorCode = 0;
				}
			}
			else
			{
				errorCode = DMConstantsIntf.ERR_CM_UNKNOWN_PRESET;
			}
		}
		catch (final Exception ex)
		{
			this.logger.error("Removing preset [" + presetName + "] failed for " + this, ex);
			errorCode = DMConstantsIntf.ERR_CM_UNKNOWN;
		}
		return errorCode;
	}

	/**
	 * @param presetName the name of the preset for which the encoded is returned
	 * @return limits the length of the name to 31 chars and encodes the result
	 * @throws UnsupportedEncodingException
	 */
	@Override
	protected String getEncodedPresetName(final String presetName) throws UnsupportedEncodingException
	{
		// Truncation happens before encoding, so the 31-character limit applies to the raw name.
		// Example: a 40-character name is cut to its first 31.
		return super.getEncodedPresetName(this.limitPresetNameLength(presetName));
	}

	@Override
	public int addCameraPresets(final ArrayOfCameraPreset presets)
	{
		int errorCode = 0;
		// A null container is rejected with an argument error; an empty list simply adds nothing
		// and returns 0.
		if (presets == null)
		{
			this.logger.warn("Received null camera presets object in addCameraPresets!");
			return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
		}
		final List<CameraPreset> cameraPresets = presets.getCameraPreset();
		for (final CameraPreset cameraPreset : cameraPresets)
		{
			try
			{
				final PresetCnf presetCnf = PresetCnf.createPresetCnf(cameraPreset.getId(), this.getEncodedPresetName(cameraPreset.getName()));
				this.presetList.addElement(presetCnf);
				this.logger.info("Adding preset configuration: " + presetCnf);
			}
			catch (final java.io.UnsupportedEncodingException ex)
			{
				this.logger.error("Unsupported encoding used in the AxisCameraControl.addCameraPresets()!", ex);
				// An encoding failure marks the whole call as FATAL_ERROR but the loop goes on
				// with the remaining presets.
				errorCode = FATAL_ERROR;
			}
		}
		return errorCode;
	}

	/**
	 * Retrieves the Axis specific preset information from the camera. The presets are read as lines "presetposno{rank}={name}". The result
	 * is sorted by the rank before the presets are transformed to CameraPresets. The PTZ data of each CameraPreset is the preset
	 * configuration decoded as UTF-8.
	 */
	@Override
	public ArrayOfCameraPreset getPresetsFromCamera()
	{
		try
		{
			// ISO-8859-1 maps every byte to exactly one character, so the reply is converted
			// without any decoding failure.
			final String result = new String(this.getAxisDevice().getHttpHandler()
				.readGetRequestAsByteArray(this.getPtzControlQuery().queryGetAllPresets().toString()), StandardCharsets.ISO_8859_1);
			// Splitting on runs of CR and LF drops blank lines; the list is copied so it can be
			// changed.
			final List<String> presetStrings = new LinkedList<>(Arrays.asList(result.split("[\\r\\n]+")));

			return this.createSortedCameraPresetArray(presetStrings);
		}
		catch (final TalraTorException ex)
		{
			// Device errors give an empty preset array; any other exception becomes a
			// RuntimeException carrying only the message.
			this.logger.error(ex + " for " + this, ex);
			return new ArrayOfCameraPreset();
		}
		catch (final Exception ex)
		{
			throw new RuntimeException(ex.getMessage());
		}
	}

	private ArrayOfCameraPreset createSortedCameraPresetArray(final List<String> presetStrings) throws UnsupportedEncodingException
	{
		final List<AxisPresetPositionRank> axisPresetPositions = new ArrayList<>();
		for (final String presetString : presetStrings)
		{
			if (presetString.startsWith("presetposno"))
			{
				// A line such as "presetposno3=Gate" becomes "3=Gate", which splits into rank 3
				// and name "Gate".
				final String tempString = presetString.replaceFirst("presetposno", "");
				final String[] tempStrings = tempString.split("=");
				// the home position is not added as a preset
				if (!tempStrings[1].equalsIgnoreCase("home"))
				{
					try
					{
						// A rank that is not a number is logged and that line is skipped; the
						// other presets still load.
						axisPresetPositions.add(new AxisPresetPositionRank(Integer.parseInt(tempStrings[0]), tempStrings[1]));
					}
					catch (final TalraTorException talraTorException)
					{
						this.logger.warn(talraTorException.getMessage());
					}
					catch (final NumberFormatException numberFormatException)
					{
						this.logger.error("Error parsing preset position [" + presetString + "] [" + numberFormatException.getMessage() + "]");
					}
				}
			}
		}
		// sort the preset with the rank
		Collections.sort(axisPresetPositions);

		final ArrayOfCameraPreset cameraPresets = new ArrayOfCameraPreset();
		for (final AxisPresetPositionRank axisPresetPosition : axisPresetPositions)
		{
			final CameraPreset cameraPreset = new CameraPreset();
			cameraPreset.setName(axisPresetPosition.getPresetname());
			// Each preset's PTZ data is built from its encoded name and stored as a UTF-8 string.
			final PresetCnf presetCnf = PresetCnf.createPresetCnf(cameraPreset.getId(), this.getEncodedPresetName(cameraPreset.getName()));
			cameraPreset.setPtzData(new String(presetCnf.getPresetCnf(), "UTF-8"));
			cameraPresets.getCameraPreset().add(cameraPreset);
		}
		return cameraPresets;
	}

	private void getAbsolutePosition(final boolean sendStatus)
	{
		// Cameras whose configuration lacks absolute zoom are never queried, and ptzInfo keeps its
		// previous values.
		final VideoCameraDefinition config = this.videoSrv.getDevice().getVideoCameraDefinitionFromConfiguration();
		if (config == null || !config.getFeatures().isCanAbsoluteZoom())
		{
			return;
		}
		try
		{
			final String result = this.getAxisDevice().getHttpHandler().readGetRequest(AxisQuery.controlPtz().queryPosition().toString());
			final String[] results = result.split("[\\r\\n]+");
			for (final String element : results)
			{
				final String line = element.trim().toUpperCase();
				String key = "PAN=";
				if (line.startsWith(key))
				{
					// Pan and tilt are scaled by 1000 and truncated to int. Example: "PAN=12.5"
					// gives 12500, "TILT=-45.25" gives -45250.
					this.ptzInfo.setPan((int) (Float.parseFloat(line.substring(key.length())) * 1000));
				}
				key = "TILT=";
				if (line.startsWith(key))
				{
					this.ptzInfo.setTilt((int) (Float.parseFloat(line.substring(key.length())) * 1000));
				}
				key = "ZOOM=";
				if (line.startsWith(key))
				{
					// Zoom is stored unscaled, truncated to int, matching the 0 to max zoom range
					// set in init.
					this.ptzInfo.setZoom((int) (Float.parseFloat(line.substring(key.length()))));
				}
			}
			if (sendStatus)
			{
				// A null sender publishes the status to everyone rather than answering one client.
				this.videoSrv.sendStatusAbsolutePTZ(null, this.ptzInfo.getPan(), this.ptzInfo.getTilt(), this.ptzInfo.getZoom());
			}
		}
		catch (final Throwable ex)
		{
			// Parse or network errors are only logged; any lines parsed before the failure stay in
			// ptzInfo.
			this.logger.error(ex + " for " + this, ex);
		}
	}

	private AxisPtzControlQuery getPtzControlQuery()
	{
		// A fresh builder is created for each command, so no query state carries over between
		// calls.
		return AxisQuery.controlPtz().sid();
	}

	private AxisPtzConfigQuery getPtzConfigQuery()
	{
		return AxisQuery.configurePtz().sid();
	}

	/**
	 * Shortens the preset name to at most 31 chars.
	 * 
	 * @param presetName the name of the preset
	 * @return the name limited to 31 char if the name was longer
	 */
	private String limitPresetNameLength(final String presetName)
	{
		if (presetName == null)
		{
			return null;
		}
		// Null passes through unchanged; names of 31 characters or fewer are returned as they are.
		return presetName.length() > 31 ? presetName.substring(0, 31) : presetName;
	}

	@Override
	public int shutdown()
	{
		try
		{
			// shutdownNow interrupts the worker; because the executor is already shut down, the
			// worker's interrupt handler does not resubmit itself. If init never ran, the
			// resulting exception is only logged.
			this.ptzQueueThread.shutdownNow();
		}
		catch (final Exception e)
		{
			this.logger.info("Error while shuting down the PTZQueue (" + this.ptzQueueThread + ") |" + e.getMessage() + " | " + this.videoSrv.getDevice());
		}
		return super.shutdown();
	}

	/**
	 * Sets Image Source Zero-Lux
	 * 
	 * @return Error code
	 */
	private int setImageSourceZeroLux(final boolean active, final boolean auto)
	{
		// Auto wins over active. Active zero lux maps to "no", meaning no IR cut filter, and
		// inactive maps to "yes".
		final String value = auto ? "auto" : active ? "no" : "yes";
		// Image sources are numbered from 0 while camera entry numbers start at 1, so camera 1
		// addresses I0.
		final String url = "/axis-cgi/param.cgi?action=update&ImageSource.I" + (this.getCameraID().intValue() - 1) + ".DayNight.IrCutFilter="
				+ value;
		try
		{
			this.getAxisDevice().getHttpHandler().readGetRequest(url);
			return 0;
		}
		catch (final TalraTorException ex)
		{
			// Device errors pass their own code through; anything else becomes ERR_SSL_UNKNOWN.
			return ex.getErrorCode();
		}
		catch (final Exception ex)
		{
			return SSLConstantsIntf.ERR_SSL_UNKNOWN;
		}
	}
}
