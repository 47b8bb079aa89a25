package de.talrator.v5.re.cm.device.video.canon2;

import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.device.shared.VideoServer;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifCore;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifDevice;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifException;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

/**
 * Canon device which is accessed via ONVIF. Provides the lazily created
 * [OnvifCore] and the event handler of this device.
 */
public final class Canon2Device extends VideoServer {

    private static final String CLASS_NAME = "de.talrator.v5.re.cm.canon2.Canon2Device";

    private volatile OnvifCore canon2Core = null;
    private Canon2EventHandler canon2EventHandler = null;

    /**
     * Lock guarding the one-time creation of canon2Core.
     */
    private final Object SEMAPHORE = new Object();

    public Canon2Device() {
    }

    // ----------------------------------------------------------
    /**
     * This device supports digital IO.
     *
     * @return always true
     */
    @Override
    protected boolean isSupportingIO() {
        return true;
    }

    @Override
    protected IOHandler createIOHandler() {
        return new Canon2IoHandler();
    }

    /**
     * Returns the [OnvifCore] of this device, creating and initializing it on
     * first use.
     *
     * @return the [OnvifCore], or null if no network parameters are configured
     * or the configuration could not be read
     */
    public OnvifCore getOnvifCore() throws TalraTorException {
        // Fast path without the lock. The check is repeated inside the lock so that concurrent
        // first callers create only one core.
        if (canon2Core != null) {
            return canon2Core;
        } else {
            synchronized (SEMAPHORE) {
                try {
                    if (canon2Core != null) {
                        return canon2Core;
                    } else {
                        NetworkParameter networkParameter = getDeviceCnf().getNetworkParameter();
                        if (networkParameter == null) {
                            // Returns null here because canon2Core is still unset. A later call
                            // tries again.
                            return canon2Core;
                        } else {
                            // canon2Core is assigned only after a successful init. On an
                            // OnvifException the core is shut down and not assigned, so a later
                            // call tries again.
                            OnvifCore core = new OnvifCore();

                            String user = null;
                            // getUserPWD holds the user at index 0 and the password at index 1. A
                            // missing entry stays null.
                            if (networkParameter.getUserPWD() != null && networkParameter.getUserPWD()[0] != null) {
                                user = networkParameter.getUserPWD()[0];
                            }

                            String password = null;
                            if (networkParameter.getUserPWD() != null && networkParameter.getUserPWD()[1] != null) {
                                password = networkParameter.getUserPWD()[1];
                            }

                            boolean useDigest = false;
                            // Digest authentication is used only when both user and password are
                            // present.
                            if (user != null && password != null) {
                                useDigest = true;
                            }

                            String encryption = "PasswordDigest";

                            OnvifDevice onvifDevice = new OnvifDevice(getDeviceEntity().getEntityName(), networkParameter, user, password,
                                    encryption, useDigest);

                            try {
                                core.init(onvifDevice, logger.isDebugEnabled());
                            } catch (OnvifException ex) {
                                core.shutdown();
                                throw new TalraTorException(ex.getErrorCode(), ex.getCause().getMessage());
                            }
                            canon2Core = core;
                            return canon2Core;
                        }
                    }
                } catch (ConfigurationException ex) {
                    logger.error("Problems while initializing ONVIF Core", ex);
                    // An unreadable configuration yields null instead of an exception.
                    return null;
                }
            }
        }
    }

    public Canon2EventHandler getGenericOnvifEventHandler() {
        // The handler is created once and stored only after init with a core succeeded. Otherwise
        // an uninitialized handler is returned and a later call tries again.
        synchronized (SEMAPHORE) {
            if (this.canon2EventHandler == null) {
                Canon2EventHandler handler = new Canon2EventHandler();
                try {
                    OnvifCore core = getOnvifCore();
                    if (core == null) {
                        return handler;
                    }
                    handler.init(core, this);
                    this.canon2EventHandler = handler;
                } catch (TalraTorException ex) {
                    logger.warn("GenericOnvifEventHandler could not be initialized", ex);
                    return handler;
                }
            }

            return this.canon2EventHandler;
        }
    }

    @Override
    public int shutdown() {
        // The event thread is stopped before the device shuts down. Clearing the reference makes a
        // later getGenericOnvifEventHandler create a fresh handler.
        if (this.canon2EventHandler != null) {
            this.canon2EventHandler.shutdown();
            this.canon2EventHandler = null;
        }

        return super.shutdown();
    }

    // ---------------------------------------------------------- 
    /**
     * Return the DeviceDefinition of this [RootEntity].
     *
     * Not provided for this device, always returns null.
     *
     * @return null
     */
    @Override
    protected DeviceDefinition getDeviceDefinitionFromDevice(String signature, String manufacturer, String name, String comments) throws TalraTorException {
        return null;
    }

    // ---------------------------------------------------------- 
    /**
     * Return the VideoCameraDefinition of "this" VideoServer.
     *
     * Not provided for this device, always returns null.
     *
     * @return null
     */
    @Override
    protected VideoCameraDefinition getVideoCameraDefinitionFromDevice() throws TalraTorException {
        return null;
    }
}
