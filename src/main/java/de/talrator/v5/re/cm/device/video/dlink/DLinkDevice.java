/*
 * Adds D-Link specific parts to the video server. After base initialization it loads the camera's
 * basic settings into a property handler. It then starts a thread that follows the notification
 * stream, with the IO handler registered as its listener. Shutdown runs the base shutdown, stops
 * that thread and drops the property handler, so the next initialization builds both again.
 */
package de.talrator.v5.re.cm.device.video.dlink;

import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.device.shared.VideoServer;
import de.talrator.v5.shared.util.TalraTorException;

public class DLinkDevice extends VideoServer
{
    private DLinkCameraPropertyHandler cameraPropertyHandler;
    private DLinkCameraPropertyChangedHandler cameraPropertyChangedHandler;

    @Override
    public int initializeDevice(long nSrvType)
    {
        // A failed base initialization is returned to the caller before the steps below run.
        int errorCode = super.initializeDevice(nSrvType);
        if(errorCode != 0)
            return errorCode;

        try
        {
            // Created once and kept across calls. It is assigned only after the load succeeds,
            // so a later call retries this block if the load throws.
            if(cameraPropertyHandler == null)
            {
                DLinkCameraPropertyHandler propertyHandler = new DLinkCameraPropertyHandler(getDeviceCnf());
                propertyHandler.setDebug(false);
                propertyHandler.load(DLinkCameraPropertyHandler.CATEGORY.BASIC_SETTINGS);
                cameraPropertyHandler = propertyHandler;
            }

            // The thread reads its starting values through getCameraPropertyHandler, so it is
            // started only after the handler above exists. A thread that has ended cannot be
            // restarted, so a new one is made.
            if(cameraPropertyChangedHandler == null || !cameraPropertyChangedHandler.isAlive())
            {
                cameraPropertyChangedHandler = new DLinkCameraPropertyChangedHandler(this);
                cameraPropertyChangedHandler.setDebug(false);
                // The IO handler receives changed notification values for the prefixes it
                // registers.
                cameraPropertyChangedHandler.register(getIOHandler());
                cameraPropertyChangedHandler.start();
            }
        }
        catch(TalraTorException se)
        {
            logger.error("TalraTorException in DLinkDevice.initializeDevice!", se);
            // The exception's code is returned instead of 0, and no thread is started in this call
            // if the load threw.
            errorCode = se.getErrorCode();
        }

        return errorCode;
    }

    public DLinkCameraPropertyChangedHandler getCameraPropertyChangedHandler()
    {
        return cameraPropertyChangedHandler;
    }

    public DLinkCameraPropertyHandler getCameraPropertyHandler()
    {
        return cameraPropertyHandler;
    }

    @Override
    protected DLinkIOHandler createIOHandler()
    {
        return new DLinkIOHandler();
    }

    @Override
    public DLinkIOHandler getIOHandler()
    {
        // The cast relies on the IO handler being the one built by createIOHandler.
        return (DLinkIOHandler) super.getIOHandler();
    }

    @Override
    protected boolean isSupportingIO()
    {
        return true;
    }

    @Override
    protected DeviceDefinition getDeviceDefinitionFromDevice(String signature, String manufacturer, String name, String comments) throws TalraTorException
    {
        return null;
    }

    @Override
    protected VideoCameraDefinition getVideoCameraDefinitionFromDevice() throws TalraTorException
    {
        return null;
    }

    @Override
    public int shutdown()
    {
        int errorCode = super.shutdown();

        if(cameraPropertyChangedHandler != null)
            cameraPropertyChangedHandler.shutdown();

        // Dropping the handler makes the next initializeDevice create and load a new one.
        if(cameraPropertyHandler != null)
            cameraPropertyHandler = null;

        return errorCode;
    }
}
