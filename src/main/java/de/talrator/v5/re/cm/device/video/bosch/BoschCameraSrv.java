/*
 * Serves a Bosch video source inside the live camera framework: it picks a PTZ control protocol
 * code for each entity type, keeps that control alive with a background watchdog, and creates one
 * video source client per video profile. For MPEG4 and H.264 profiles, client creation first talks
 * to the device through RCP XML requests over HTTP. It sets the configured variant and an encoder
 * operation-mode combination that fits the requested resolutions, then maps the profile to encoder
 * stream 1 or 2. That mapping lives in dynToStream and streamID, which persist across calls and
 * change only under a one-permit semaphore, so the stream a profile gets depends on the profiles
 * assigned before it. Initialisation also checks edge storage readiness with a temporary playback
 * client, and the device's coder list is read once and cached for preset numbers.
 */
package de.talrator.v5.re.cm.device.video.bosch;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.PresetCnf;
import de.talrator.v5.re.cm.device.shared.genericevent.GenericEventTriggerHandler;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.PlaybackVideoSourceClient;
import de.talrator.v5.re.cm.device.shared.videosource.PlaybackVideoSourceClientFactory;
import de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient;
import de.talrator.v5.re.cm.device.video.bosch.jpeg.BoschJPEGVideoSourceClient;
import de.talrator.v5.re.cm.device.video.bosch.mpeg.BoschMPEGVideoSourceClient;
import de.talrator.v5.re.cm.device.video.bosch.rcp.H264EncBaseOperationModeCaps;
import de.talrator.v5.re.cm.device.video.bosch.rcp.OperationModeCombination;
import de.talrator.v5.re.cm.device.video.bosch.rcp.VariantIDDescription;
import de.talrator.v5.re.cm.device.video.bosch.rcp.VariantIDOptionsRsp;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.ConfRcpCoderListXML;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.Direction;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.DptzStaticCapsXML;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.EdgeStorageParameter;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.jdom.Document;
import org.jdom.Element;
import de.talrator.v5.shared.EntityType;

/**
 * Device-setting steps log their failures and carry on; only a failed client init, a semaphore
 * timeout or an unexpected throwable stops client creation.
 */
public class BoschCameraSrv extends LiveCameraSrv
{
    /**
     * One-permit semaphore taken only inside streamAssignment, so concurrent client creations
     * assign streams one at a time instead of racing on dynToStream and streamID.
     */
    protected Semaphore semaphore = new Semaphore(1); 
    /**
     * Upper bound in seconds for tryAcquire in streamAssignment; when it runs out a
     * TalraTorException is thrown rather than blocking indefinitely.
     */
    protected long semaphoreWaitingTimeSeconds = 10;
    
    /**
     * Control built by createCameraControl; the watchdog polls its isShutdown and replaces it with
     * a new one.
     */
    private BoschCameraControl boschCameraControl = null;
    /**
     * Written only by the watchdog, just before it recreates the control.
     */
    private Long entityType = null;
    /**
     * Lets ControlWatchDog.init start at most one thread per instance, even though
     * createCameraControl calls init again each time the watchdog recreates the control.
     */
    private boolean watchDogAlreadyStarted = false;
    
    /**
     * Stream number last chosen by the fallback rules of streamAssignment; it starts at 2 and,
     * once two or more profiles are mapped, is handed unchanged to the next profile.
     */
    private int streamID = 2;
    /**
     * Keys are dynamic video profile IDs written as decimal strings, values are encoder stream 1
     * or 2; it is read and changed only while semaphore is held.
     */
    private Map<String, Integer> dynToStream = new HashMap<String, Integer>();
    /**
     * Plain flag stored and returned through isCaptureModeSet and setCaptureModeSet; no method
     * here reads it for any decision.
     */
    private boolean isCaptureModeSet;
    
    /**
     * One-permit semaphore exposed through setBlockResolutionSetting and
     * releaseBlockResolutionSetting; no method in this class acquires it itself.
     */
    private final Semaphore resolutionCurrentlySet = new Semaphore(1);
    
    /**
     * Coder list read from the device, keyed from 0 by stream number minus one; it stays null
     * until getCoderNumber first runs.
     */
    private Map<Integer, Integer> coders = null;

    /**
     * Runs the inherited initialisation, then asks the device whether edge storage is ready if
     * edge storage is configured and enabled. The error code from super.init is returned
     * unchanged, whatever the check does.
     */
    @Override
    public int init(Vector<PresetCnf> presetList) throws ConfigurationException
    {
        int errorCode = super.init(presetList);

        // check if edge storage is ready
        EdgeStorageParameter edgeStorageParameter = getVideoSourceCnf().getEdgeStorageParameter();

        if (edgeStorageParameter != null && edgeStorageParameter.isEnabled()) {
            try {
                // The playback client exists only for this check; the inner finally shuts it down
                // whether the check succeeds or throws.
                PlaybackVideoSourceClient tempPlaybackClient = 
                    PlaybackVideoSourceClientFactory.createPlaybackVideoSourceClient(
                        getEntityType(), edgeStorageParameter, getCore(), this, getVideoProfileHandler(null), true);
                
                try {
                    ((BoschDevice) getDevice()).checkEdgeStorageReady(this.getVideoSourceCnf().getServerEntryNo(), (BoschPlaybackVideoSourceClient) tempPlaybackClient);
                } finally {
                    tempPlaybackClient.shutdown();
                }
            } catch (TalraTorException ex) { 
                // A failed check is only logged; initialisation still reports the inherited error
                // code.
                logger.error("Failed to check edgestorage status!");
            }
        }
        
        return errorCode;
    }

    /**
     * Blocks until the permit is free. The semaphore is not reentrant, so a second call on the
     * same thread without a release in between blocks until another thread releases it.
     */
    public void setBlockResolutionSetting() throws InterruptedException
    {
        resolutionCurrentlySet.acquire();
    }
    
    /**
     * Must be paired with exactly one setBlockResolutionSetting, because a release without an
     * acquire raises the permit count above one and lets two holders in at once.
     */
    public void releaseBlockResolutionSetting()
    {
        resolutionCurrentlySet.release();
    }
    
    /**
     * Packs the coder number above the low byte and the stream number into the low byte: stream 2
     * whose coder is 3 gives (3 << 8) + 2 = 770.
     */
    int getProfilePreset(int streamNumber) throws ConfigurationException, Exception
    {
        int coderID = streamNumber;
        return (getCoderNumber(streamNumber) << 8) + coderID;
    }

    /**
     * Stream numbers are 1-based while the cached map is keyed from 0, hence streamNumber - 1. The
     * first call sends one READ request for this source's server entry, and every later call only
     * uses the cache.
     */
    int getCoderNumber(int streamNumber) throws ConfigurationException, Exception
    {
        // the coder list is read from the device once and cached
        if (coders == null)
        {
            ConfRcpCoderListXML confRcpCoderListXml = new ConfRcpCoderListXML();
            confRcpCoderListXml.setNum(this.getVideoSourceCnf().getServerEntryNo());
            confRcpCoderListXml.send((BoschDevice) getDevice(), Direction.READ);

            coders = confRcpCoderListXml.getCoders();
        }
        
        return this.coders.get(streamNumber-1);
    }

    /**
     * Picks the protocol code from the entity type, initialises the control with this service's
     * presets and starts the watchdog. A null entity type returns null without creating a control
     * or starting the watchdog.
     */
    @Override
    public CameraControl createCameraControl(Long entityType)
    {
        if (entityType != null)
        {
            // The listed dome and MIC models always get protocol code 3, which the log names
            // BiCom, without asking the device.
            if (entityType.longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_BOSCH_VG4_AUTODOME ||
                entityType.longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_BOSCH_VG4_AUTODOME_XF ||
                entityType.longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_BOSCH_VG5_AUTODOME_700 ||
                entityType.longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_BOSCH_VG5_815 ||
                entityType.longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_BOSCH_VJR_811 ||
                entityType.longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_BOSCH_VJR_801 ||
                entityType.longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_BOSCH_VEZ_211 ||
                entityType.longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_BOSCH_VG5_70xx ||
                entityType.longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_BOSCH_VG5_72xx ||
                entityType.longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_BOSCH_MIC_7130_XXX ||
                entityType.longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_BOSCH_MIC_7230_XXX)
            {
                logger.info("BiCom protocol will be used for: "+ this);
                this.boschCameraControl = new BoschCameraControl(3);
            }
            else if (entityType.longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_BOSCH_AUTODOME)
            {
                logger.info("AutoDome protocol will be used for: "+ this);
                this.boschCameraControl = new BoschCameraControl(1);
            }
            else if (entityType.longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_BOSCH_GENERIC || entityType.longValue() == 210555L)
            {
                // ask the device whether BiCom is supported
                DptzStaticCapsXML dptzStaticCaps = new DptzStaticCapsXML();
                try
                {
                    dptzStaticCaps.send((BoschDevice) this.device, Direction.READ);
                    boolean bicomAvailable = dptzStaticCaps.supportsBicom(this.getVideoSourceCnf().getServerEntryNo());
                    if (bicomAvailable)
                    {
                        logger.info("BiCom protocol will be used for: "+ this);
                        this.boschCameraControl = new BoschCameraControl(3);
                    }
                    else
                    {
                        logger.info("Pelco-D protocol will be used for: "+ this);
                        this.boschCameraControl = new BoschCameraControl(2);
                    }
                }
                catch (Exception ex)
                {
                    logger.warn("Exception while reading Bicom-Capability for : "+ this + " : "+ ex.getMessage());
                    logger.info("PELCO-D protocol will be used for : "+ this);
                    this.boschCameraControl = new BoschCameraControl(2);
                }
            }
            else
            {
                // all other devices use Pelco-D
                logger.info("Pelco-D protocol will be used for: "+ this);
                this.boschCameraControl = new BoschCameraControl(2);
            }

            // Runs on every call, including calls from the watchdog, so a recreated control also
            // gets the current preset list.
            this.boschCameraControl.init(getCore(), getDevice(), this, this.presetList);
            // A new watchdog object is built each time, but only the first call per service
            // instance starts a thread.
            new ControlWatchDog().init();
            return this.boschCameraControl;
        }
        return null;
    }

    /**
     * Chooses and initialises the client for one video profile. For MPEG4 and H.264 it first
     * aligns the device's variant and encoder mode combination with the configured resolutions,
     * then assigns the profile an encoder stream.
     */
    @Override
    public VideoSourceClient createVideoSourceClient(Core core, VideoProfileHandler listener) throws TalraTorException
    {
        VideoSourceClient videoSourceClient = null;
        List<String> requestedDisplayResolution = null;
        // Stays null unless a capability entry matches; streamAssignment then falls back to its
        // rules based only on resolution strings.
        OperationModeCombination combinationToSet = null;
        try
        {
            long deviceType = this.getDevice().getDeviceType();
            
            // For the generic MPEG type and one extra numeric type, none of the variant,
            // capability or stream steps run; the RTSP client is initialised directly.
            if(deviceType == EntityType.ENT_ENTITYTYPE_BOSCH_MPEG_VS_GENERIC || deviceType == 200657L) 
            {
                // these device types are served via RTSP
                videoSourceClient = new BoschVideoSourceClientRTSP();
            }
            else 
            {
                // Variant handling reads the variants on offer, reads the current one, and writes
                // the variant for the configured capture mode resolution if it differs. Every
                // failure here, including parse errors and missing XML children, is caught below
                // and logged at info level.
                try 
                {
                    // fetch variant ID, if available
                    Document tempDocument = ((BoschDevice) this.getDevice()).getHttpResponseAsXml("/rcp.xml?command=0x0bb6&type=P_OCTET&direction=READ&protocol=TCP&num="+listener.getVideoSourceParameter().getServerEntryNo()); 
                    Element rootNode = tempDocument.getRootElement();
                    // Each RCP XML reply has either an err child, which is only logged, or a value
                    // child under result.
                    if (rootNode.getChild("result").getChild("err") != null)
                    {
                        logger.warn("Error while requesting variantID: "+rootNode.getChild("result").getChild("err").getText());
                    }
                    else if (rootNode.getChild("result").getChild("str") != null)
                    {
                        String variantAsString = rootNode.getChild("result").getChild("str").getText().trim();
                        // Strips all whitespace, inner spaces and line breaks included, so the hex
                        // text decodes as one contiguous byte string.
                        variantAsString = variantAsString.replaceAll("\\s", "");
                        VariantIDOptionsRsp variantIDOptionsRsp = new VariantIDOptionsRsp();
                        variantIDOptionsRsp.deserializeBody(Basic.hexStringToByteArray(variantAsString));
                        
                        List<VariantIDDescription> variants = variantIDOptionsRsp.getVariants();
                        if (!variants.isEmpty())
                        {
                            logger.info("Found variants: "+variants);

                            // read the currently set variant
                            tempDocument = ((BoschDevice) this.getDevice()).getHttpResponseAsXml("/rcp.xml?command=0x0bb2&type=T_DWORD&direction=READ&protocol=TCP&num="+listener.getVideoSourceParameter().getServerEntryNo()); // !!! Be aware of the T_DWORD !!!
                            rootNode = tempDocument.getRootElement();
                            if (rootNode.getChild("result").getChild("err") != null)
                            {
                                logger.warn("Error while requesting variantID: "+rootNode.getChild("result").getChild("err").getText());
                            }
                            else if (rootNode.getChild("result").getChild("dec") != null)
                            {
                                // The dec child holds the current variant ID as a decimal number,
                                // which is looked up to get its description.
                                VariantIDDescription currentSetVariant = variantIDOptionsRsp.getVariant(Long.parseLong(rootNode.getChild("result").getChild("dec").getTextTrim()));
                                logger.info("Currently set Variant '"+currentSetVariant+"' for "+ this);
                                // Exact string comparison between the configured capture mode
                                // resolution and the variant description; only a mismatch leads to
                                // a write.
                                if (this.getDevice().getDeviceCnf().getCaptureMode().getResolution().equals(currentSetVariant.getVariantIDDescription()))
                                {
                                    logger.info("Correct VariantID already set for "+ this);
                                }
                                else
                                {
                                    // Looks the configured resolution up by description; a null
                                    // result means the device offers no such variant, and nothing
                                    // is written.
                                    VariantIDDescription newVariant = variantIDOptionsRsp.getVariant(this.getDevice().getDeviceCnf().getCaptureMode().getResolution());
                                    if (newVariant == null)
                                    {
                                        logger.error("Requested Variant '"+this.getDevice().getDeviceCnf().getCaptureMode().getResolution()+"' not available on device. Available Variants: "+variantIDOptionsRsp.getVariants() +" for "+ this);
                                    }
                                    else
                                    {
                                        StringBuilder info = new StringBuilder("\r\n");
                                        info.append("=============================================");
                                        info.append("\r\n");
                                        info.append("VariantID '"+newVariant+"' will be set for "+ this);
                                        info.append("\r\n");
                                        info.append("THIS WILL CAUSE A REBOOT INITIALIZED BY THE DEVICE!");
                                        info.append("\r\n");
                                        info.append("=============================================");
                                        logger.info(info);

                                        // Writes the new variant's ID as payload. The banner above
                                        // warns that the device reboots after this, yet the method
                                        // still goes on to build the client.
                                        tempDocument = ((BoschDevice) this.getDevice()).getHttpResponseAsXml("/rcp.xml?command=0x0bb2&type=T_DWORD&direction=WRITE&payload="+newVariant.getVariantID()+"&protocol=TCP&num="+listener.getVideoSourceParameter().getServerEntryNo()); // !!! Be aware of the T_DWORD !!!
                                        rootNode = tempDocument.getRootElement();
                                        if (rootNode.getChild("result").getChild("err") != null)
                                        {
                                            logger.warn("Error while setting variantID: "+rootNode.getChild("result").getChild("err").getText());
                                        }
                                    }
                                }
                            }
                        }
                        else 
                        {
                            logger.info("Device doesn't support variants for "+ this);
                        }
                    }
                } 
                catch (Exception e) 
                {
                    logger.info("VariantID command not applied successfull. Maybe unknown on older products.");
                }
                
                // Only MPEG4 and H.264 profiles go through the capability search and get a stream
                // assigned here.
                if ((listener.getVideoSourceParameter().getMediaCodec() == Codec.MPEG4) || (listener.getVideoSourceParameter().getMediaCodec() == Codec.H264))
                {
                    videoSourceClient = new BoschMPEGVideoSourceClient();

                    try
                    {
                        // read out capabilities of device
                        Document tempDocument = ((BoschDevice) this.getDevice()).getHttpResponseAsXml("/rcp.xml?command=0x0af9&type=P_OCTET&direction=READ&protocol=TCP&num="+listener.getVideoSourceParameter().getServerEntryNo());
                        Element rootNode = tempDocument.getRootElement();
                        // A reply without a str child throws here and skips the whole capability
                        // search through the catch below, leaving combinationToSet null.
                        String caps = rootNode.getChild("result").getChild("str").getText().trim();
                        caps = caps.replaceAll("\\s", "");
                        byte[] capsAsBytes = Basic.hexStringToByteArray(caps);
                        H264EncBaseOperationModeCaps rsp = new H264EncBaseOperationModeCaps();
                        rsp.deserializeBody(capsAsBytes);
                        if (logger.isDebugEnabled())
                        {
                            rsp.printCapabilities();
                        }
                        // list all display resolutions
                        requestedDisplayResolution = new ArrayList<String>();
                        // Collects the resolutions of every MPEG4 and H.264 profile of this
                        // source, the basic profile first and then the additional ones in their
                        // order.
                        if ((this.getBasicVideoProfileHandler().getVideoSourceParameter().getMediaCodec() == Codec.MPEG4) || (this.getBasicVideoProfileHandler().getVideoSourceParameter().getMediaCodec() == Codec.H264))
                        {
                            requestedDisplayResolution.add(this.getBasicVideoProfileHandler().getVideoSourceParameter().getDisplayResolution());
                        }
                        for (VideoProfileHandler add : this.getAdditionalVideoProfileHandler())
                        {
                            if ((add.getVideoSourceParameter().getMediaCodec() == Codec.MPEG4) || (add.getVideoSourceParameter().getMediaCodec() == Codec.H264))
                            {
                                requestedDisplayResolution.add(add.getVideoSourceParameter().getDisplayResolution());
                            }
                        }
                        logger.info("Streaming combination should be found for: "+requestedDisplayResolution+ " for "+ this);

                        String[] requestedDisplayResolutionArray = requestedDisplayResolution.toArray(new String[requestedDisplayResolution.size()]);

                        // Each entry is one candidate: a one-element array for a single stream, or
                        // a pair holding a mode for the first and for the second requested
                        // resolution.
                        List<EncoderOperationMode[]> operationModePermutations = new ArrayList<EncoderOperationMode[]>();
                        // analyse requested display resolution and compare it with capabilities from camera
                        List<EncoderOperationMode> firstList = findOperationMode(requestedDisplayResolutionArray[0]);
                        if (requestedDisplayResolutionArray.length > 1)
                        {
                            List<EncoderOperationMode> secondList = findOperationMode(requestedDisplayResolutionArray[1]);

                            // permutate both possible operation modes
                            for (EncoderOperationMode firstListMode : firstList)
                            {
                                for (EncoderOperationMode secondListMode : secondList)
                                {
                                    operationModePermutations.add(new EncoderOperationMode[] { firstListMode, secondListMode });
                                }
                            }
                            if (logger.isDebugEnabled())
                            {
                                for (EncoderOperationMode[] tmp : operationModePermutations)
                                {
                                    logger.info("Permutation: "+tmp[0]+"   -   "+tmp[1]);
                                }
                            }
                        }
                        else
                        {
                            for (EncoderOperationMode firstListMode : firstList)
                            {
                                operationModePermutations.add(new EncoderOperationMode[] { firstListMode });
                            }
                        }


                        // Candidates are taken from the front, so modes listed earlier by
                        // findOperationMode take priority; the loop stops at the first capability
                        // entry that matches.
                        while (combinationToSet == null && operationModePermutations.size() > 0)
                        {
                            EncoderOperationMode[] requestedOperationMode = operationModePermutations.remove(0);
                            // streaming combination
                            if (requestedOperationMode.length == 2)
                            {
                                // Builds the 8-byte key the capability entries are compared with:
                                // the first mode's 4-byte tag followed by the second mode's tag.
                                byte[] combination_1_2 = new byte[8];
                                System.arraycopy(Basic.int4ToByteArray(requestedOperationMode[0].getOperationTag()), 0, combination_1_2, 0, 4); 
                                System.arraycopy(Basic.int4ToByteArray(requestedOperationMode[1].getOperationTag()), 0, combination_1_2, 4, 4);
                                // inverted combination
                                byte[] combination_2_1 = new byte[8];
                                System.arraycopy(Basic.int4ToByteArray(requestedOperationMode[1].getOperationTag()), 0, combination_2_1, 0, 4); 
                                System.arraycopy(Basic.int4ToByteArray(requestedOperationMode[0].getOperationTag()), 0, combination_2_1, 4, 4);

                                // compare possible combinations
                                for (OperationModeCombination combination : rsp.getCapabilities())
                                {
                                    if (Arrays.equals(combination.getCombinationAsByteArray(), combination_1_2))
                                    {
                                        logger.info("Found possible multistreaming "+combination);
                                        combinationToSet = combination;
                                        break;
                                    }
                                }
                                // check for inverted combination
                                if (combinationToSet == null)
                                {
                                    // Reached only when no entry matched in the requested order,
                                    // so a device listing both orders gets the requested one.
                                    for (OperationModeCombination combination : rsp.getCapabilities())
                                    {
                                        if (Arrays.equals(combination.getCombinationAsByteArray(), combination_2_1))
                                        {
                                            logger.info("Found possible multistreaming "+combination);
                                            combinationToSet = combination;
                                            break;
                                        }
                                    }
                                }
                            }
                            // single streaming
                            else if (requestedOperationMode.length == 1)
                            {
                                // For a single stream, a mode is accepted first where it is the
                                // first entry of a combination and only then where it is the
                                // second, so the chosen combination may hold the requested mode in
                                // either slot.
                                for (OperationModeCombination combination : rsp.getCapabilities())
                                {
                                    if (combination.getCombination()[0] == requestedOperationMode[0])
                                    {
                                        logger.info("Found possible singleStreaming "+combination);
                                        combinationToSet = combination;
                                        break;
                                    }
                                }
                                if (combinationToSet == null)
                                {
                                    for (OperationModeCombination combination : rsp.getCapabilities())
                                    {
                                        if (combination.getCombination()[1] == requestedOperationMode[0])
                                        {
                                            logger.info("Found possible singleStreaming "+combination);
                                            combinationToSet = combination;
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        // Without a match the device's encoder settings are left as they are.
                        if (combinationToSet == null)
                        {
                            logger.error("NO MATCHING stream combination found for "+ this);
                            logger.error("Go on without changing stream settings.");
                        }
                        else
                        {
                            // read out currently set encoder capability
                            tempDocument = ((BoschDevice) this.getDevice()).getHttpResponseAsXml("/rcp.xml?command=0x0ad3&type=P_OCTET&direction=READ&protocol=TCP&num="+listener.getVideoSourceParameter().getServerEntryNo());
                            rootNode = tempDocument.getRootElement();
                            String currentlySetMode = rootNode.getChild("result").getChild("str").getText().trim();
                            currentlySetMode = currentlySetMode.replaceAll("\\s", "");
                            // The current setting is read back as hex and compared byte for byte
                            // with the chosen combination, so an unchanged setting is not written
                            // again.
                            byte[] currentlySetModeAsBytes = Basic.hexStringToByteArray(currentlySetMode);
                            
                            if (Arrays.equals(currentlySetModeAsBytes, combinationToSet.getCombinationAsByteArray()))
                            {
                                // no need to set combination again
                                logger.info("Requested encoder combination already set. Don't set again for "+ this);
                            }
                            else
                            {
                                logger.info("Combination to set: "+combinationToSet);
                                // The request is logged before it is sent; the reply to the write
                                // is not inspected.
                                logger.info("/rcp.xml?command=0x0ad3&type=P_OCTET&direction=WRITE&protocol=TCP&num="+listener.getVideoSourceParameter().getServerEntryNo()+"&payload=0x"+Basic.byteArrayToHexString(combinationToSet.getCombinationAsByteArray()));
                                ((BoschDevice) this.getDevice()).getHttpResponseAsXml("/rcp.xml?command=0x0ad3&type=P_OCTET&direction=WRITE&protocol=TCP&num="+listener.getVideoSourceParameter().getServerEntryNo()+"&payload=0x"+Basic.byteArrayToHexString(combinationToSet.getCombinationAsByteArray()));
                            }
                        }
                    }
                    catch (Exception ex)
                    {
                        // Any failure in the capability search lands here, a failed write
                        // included. A stream is still assigned afterwards, with combinationToSet
                        // possibly null and requestedDisplayResolution null or partly filled, both
                        // of which streamAssignment accepts.
                        logger.warn("Command for reading out H.264 capabilities seems to be unknown on this device. Go on without.");
                    }
                    
                    ((BoschMPEGVideoSourceClient) videoSourceClient).setStreamID(streamAssignment(listener.getDynamicVideoProfileID(), listener.getVideoSourceParameter().getDisplayResolution(), requestedDisplayResolution, combinationToSet)); 
                }
                else
                {
                    // For other codecs the device decides between single JPEG images and an MPEG
                    // client; no stream assignment is made here.
                    BoschDevice boschDevice = (BoschDevice) this.getDevice(); 
                    videoSourceClient = boschDevice.useSingleJpegImages() ? new BoschJPEGVideoSourceClient() : new BoschMPEGVideoSourceClient();
                }
            }
            
            int errorCode;
            // A non-zero init code shuts the half-built client down and is rethrown as a
            // TalraTorException with the same code, which the first catch passes on unchanged.
            if ((errorCode = videoSourceClient.init(core, this, listener)) != 0)
            {
                videoSourceClient.shutdown();
                videoSourceClient = null;
                logger.error("Initializing [VideoSourceClient] for "+ this +" failed with error ["+errorCode+"] :-(");
                throw new TalraTorException(errorCode, "Initializing [VideoSourceClient] for "+ this +" failed with error ["+errorCode+"]");
            }
            return videoSourceClient;
        }
        catch (TalraTorException talratorEx)
        {
            // TalraTorExceptions, including the init failure and a semaphore timeout, are passed on
            // unchanged.
            throw talratorEx;
        }
        catch (Throwable ex)
        {
            // Any other throwable, for example a runtime error in the steps above, shuts down a
            // client that was already created and is wrapped with ERR_SSL_UNKNOWN.
            if (videoSourceClient != null)
            {
                videoSourceClient.shutdown();
                videoSourceClient = null;
            }
            logger.error(ex, ex);
            logger.error("Creating [VideoSourceClient] for "+ this +" failed :-(");
            throw new TalraTorException(ERR_SSL_UNKNOWN, "Creating [VideoSourceClient] for "+ this +" failed");
        }
    }

    /**
     * Formats credentials as plus, user, colon, password, plus, with a null part written as empty:
     * a user name with a null password gives "+name:+". Missing parameters, a missing credentials
     * array or an array whose length is not two give the fixed default.
     */
    public static String createPassphrase(NetworkParameter networkParameter)
    {
        String passphrase = "+service:+";
        if (networkParameter != null && networkParameter.getUserPWD() != null && networkParameter.getUserPWD().length == 2)
        {
            passphrase = "+" + (networkParameter.getUserPWD()[0] == null ? "" : networkParameter.getUserPWD()[0]) + ":" + (networkParameter.getUserPWD()[1] == null ? "" : networkParameter.getUserPWD()[1]) + "+";
        }
        return passphrase;
    }
    
    /**
     * Always throws ERR_SSL_NOT_IMPLEMENTED_YET; no snapshot is produced.
     */
    @Override
    public ContentFrame getJpegSnapshot(Integer[] nResolution) throws TalraTorException
    {
        throw new TalraTorException(ERR_SSL_NOT_IMPLEMENTED_YET, "NOT YET IMPLEMENTED :-(");
    }

    public boolean isCaptureModeSet()
    {
        return isCaptureModeSet;
    }

    public void setCaptureModeSet(boolean isSet)
    {
        this.isCaptureModeSet = isSet;
    }

    /**
     * Maps a configured display resolution to candidate encoder modes. The checks run in a fixed
     * order and the first that fires returns, so a string containing both "720p" and "1080p"
     * counts as 720p.
     */
    protected List<EncoderOperationMode> findOperationMode(final String _displayResolution)
    {
        List<EncoderOperationMode> result = new ArrayList<EncoderOperationMode>();
        try
        {
            // matching all modes with 720P resolution
            if (_displayResolution.contains("720p") || _displayResolution.contains("1280x720"))
            {
                result.addAll(EncoderOperationMode.getListOfMatchingModes("720P"));
                return result;
            }
            
            // matching all modes with 1080P resolution
            if (_displayResolution.contains("1080p") || _displayResolution.contains("1920x1080"))
            {
                result.addAll(EncoderOperationMode.getListOfMatchingModes("1080P"));
                return result;
            }
            
            // matching one mode for 5MP cameras 
            if (_displayResolution.contains("5MP"))
            {
                result.add(EncoderOperationMode.BOSCH_OPERATION_MODE_H264_MP_HD_5MP);
                return result;
            }

            // matching all modes matching the resolution pattern specified by the user
            if (_displayResolution.matches("\\d{3}x\\d{4}") || _displayResolution.matches("\\d{4}x\\d{3}") || _displayResolution.matches("\\d{4}x\\d{4}"))
            {
                // Width and height of three or four digits, but not both three, become a lookup
                // key with an underscore: "2048x1536" gives "2048_1536". String.matches needs the
                // whole string to fit, so text around the digits, as in "2048x1536p", falls
                // through.
                String displayResolutionAdapted = _displayResolution.replace("x", "_");
                result.addAll(EncoderOperationMode.getListOfMatchingModes(displayResolutionAdapted));
                return result;
            }

            // matching a few modes for an SD resolution
            if (_displayResolution.matches("\\d{3}x\\d{3}"))
            {
                // Three-by-three digits such as "704x576" use the key "704_576" and always add the
                // SD mode as the last candidate, so this case never returns an empty list.
                String displayResolutionAdapted = _displayResolution.replace("x", "_");
                result.addAll(EncoderOperationMode.getListOfMatchingModes(displayResolutionAdapted));
                result.add(EncoderOperationMode.BOSCH_OPERATION_MODE_H264_MP_SD);
                return result;
            }
            
            // if everything else fails, use a (hopefully) supported default
            result.add(EncoderOperationMode.BOSCH_OPERATION_MODE_H264_MP_SD);
            // Anything not recognised above, such as "CIF", gets only the SD mode.
            return result;
        }
        catch (Exception ex)
        {
            // A null resolution throws on the first contains call and ends here with an empty
            // list.
            logger.warn("Could not read display resolution for "+ this);
            return result;
        }
    }

    /**
     * Returns true only when some other requested resolution maps to a mode with a higher sorting
     * order than this stream's; a null resolution always gives false.
     */
    protected boolean isHigherResolutionRequested(final String _displayResolution, final List<String> _requestedDisplayResolution)
    {
        // remove the display resolution of our current stream, the rest are the display resolutions of the other streams
        List<String> requestedDisplayResolutionClone = new ArrayList<String>();
        if (_requestedDisplayResolution != null)
        {
        	requestedDisplayResolutionClone.addAll(_requestedDisplayResolution);
        }
        // List.remove drops only the first equal entry, so a second stream with the same
        // resolution stays in the copy; it then has the same sorting order and does not count as
        // higher.
        requestedDisplayResolutionClone.remove(_displayResolution); 
        
        if (_displayResolution != null)
        {
            // first check our current stream and get it's sorting order
            int sortingOrder = 0;
            // There is no break, so when the resolution strings of several modes occur in the
            // display resolution, the last one in enum order decides. A resolution matching no
            // mode keeps order 0, so any matched other stream counts as higher.
            for (EncoderOperationMode encoderMode : EncoderOperationMode.values())
            {
                if (!encoderMode.getResolution().isEmpty())
                {
                    if (_displayResolution.contains(encoderMode.getResolution()))
                    {
                        sortingOrder = encoderMode.getSortingOrder();
                    }
                }
            }
            
            // now check all other streams for the maximum resolution
            int maxRequestedSortingOrder = 0;
            // Keeps the highest sorting order over every mode whose resolution occurs in any other
            // stream's string.
            for (String requested : requestedDisplayResolutionClone)
            {
                for (EncoderOperationMode encoderMode : EncoderOperationMode.values())
                {
                    if (requested.contains(encoderMode.getResolution()))
                    {
                        if (encoderMode.getSortingOrder() > maxRequestedSortingOrder)
                        {
                            maxRequestedSortingOrder = encoderMode.getSortingOrder();
                        }
                    }
                }
            }
            
            // now determine if the requested stream has a lower sorting order than the maximum resolution of all requsted streams
            return (sortingOrder < maxRequestedSortingOrder);
        }
        else
        {
            return false;
        }
    }

    
    /**
     * Assigns the profile to encoder stream 1 or 2 and records it in dynToStream; everything runs
     * while the semaphore is held.
     */
    protected int streamAssignment(int dynamicVideoProfileID, String displayResolution, List<String> requestedDisplayResolution, final OperationModeCombination combinationToSet) throws NullPointerException,
            InterruptedException, TalraTorException
    {
        // Waits at most semaphoreWaitingTimeSeconds; on timeout nothing is changed and the
        // TalraTorException reaches the caller of createVideoSourceClient.
        if (!semaphore.tryAcquire(this.semaphoreWaitingTimeSeconds, TimeUnit.SECONDS))
        {
            logger.warn("Cannot aquire [semaphore] for "+ this);
            throw new TalraTorException(ERR_SSL_UNKNOWN, "Initializing [VideoSourceClient] for "+ this +" failed with cause impossible to acquire semaphore.");
        }

        try
        {
            // Removing the old entry first means a profile created again is assigned afresh, and
            // its old stream no longer counts as taken.
            this.dynToStream.remove("" + dynamicVideoProfileID);
            // normalize display resolution to our predefined resolutions 
            if (displayResolution.contains("720p") || displayResolution.contains("720P"))
            {
                // 720p or 1080p in either case anywhere in the string is replaced by the fixed
                // mode's resolution text, so it can be compared with the resolutions of the
                // combination's modes below.
                displayResolution = EncoderOperationMode.BOSCH_OPERATION_MODE_H264_MP_FIXED_720P.getResolution(); 
            }
            if (displayResolution.contains("1080p") || displayResolution.contains("1080P"))
            {
                displayResolution = EncoderOperationMode.BOSCH_OPERATION_MODE_H264_MP_FIXED_1080P.getResolution();
            }
            
            boolean setNewStyle = false;
            // The profile gets the stream whose slot in the chosen combination has its resolution,
            // ignoring case: slot 0 gives stream 1 only while no profile holds stream 1, otherwise
            // slot 1 gives stream 2. With slots A and B and two profiles both asking for A, the
            // first gets 1 and the second falls through to the fallback rules.
            if (combinationToSet != null)
            {
                if (combinationToSet.getCombination()[0].getResolution().equalsIgnoreCase(displayResolution) && 
                        !this.dynToStream.containsValue(1))
                {
                    this.dynToStream.put("" + dynamicVideoProfileID, 1);
                    setNewStyle = true;
                }
                if (combinationToSet.getCombination()[1].getResolution().equalsIgnoreCase(displayResolution) && !setNewStyle)
                {
                    this.dynToStream.put("" + dynamicVideoProfileID, 2);
                    setNewStyle = true;
                }
            }

            // Fallback rules, used when no combination was chosen or no slot matched.
            if (!setNewStyle)
            {
                // For the first profile, a four-digit width with a three- or four-digit height
                // anywhere in the string gets stream 1, or stream 2 if another requested stream is
                // higher. Anything else, such as "704x576", gets stream 2, or stream 1 on the
                // VIPX16XF_E device type.
                if (this.dynToStream.isEmpty())
                {
                    // possibly previous firmware based on the hi/lo paradigm.
                    // try to maximise the number of different streams from which this type of device can work with. 
                    // the highest is always connected to stream1. reduce the resolution with increasing stream ids.
                    if (displayResolution.matches(".*\\d{4}x\\d{3,4}.*"))
                    {
                        // first check, if there may be another HD stream with a higher resolution than this one and assign it to stream 2, if this is true
                        if (isHigherResolutionRequested(displayResolution, requestedDisplayResolution))
                        {
                            logger.info("Set HD stream 2 cause another HD stream has higher resolution.");
                            this.streamID = 2;
                        }
                        else
                        {
                            this.streamID = 1;
                        }
                    }
                    else
                    {
                        this.streamID = 2;
                        if (getDeviceType() == EntityType.ENT_ENTITYTYPE_BOSCH_MPEG_VS_VIPX16XF_E) this.streamID = 1;
                    }
                }
                else if (this.dynToStream.size() == 1)
                {
                    // With one profile already mapped, the new one takes the other stream: 1 if
                    // the existing one is on 2, and 2 otherwise.
                    this.streamID = 2;
                    for (Integer value : this.dynToStream.values())
                    {
                        if (value.intValue() == 2) this.streamID = 1;
                    }
                }

                // With two or more profiles already mapped, neither branch above runs and the new
                // profile gets the streamID left by the last fallback assignment.
                this.dynToStream.put("" + dynamicVideoProfileID, this.streamID);
            }
            // Returns the recorded stream; the finally releases the semaphore on every path,
            // exceptions included.
            return this.dynToStream.get("" + dynamicVideoProfileID);
        }
        finally
        {
            this.semaphore.release();
        }
    }

	/**
	 * Device type lookup used by the fallback rules of streamAssignment, kept in an overridable
	 * method.
	 */
	protected long getDeviceType()
	{
        return this.device.getDeviceType();
    }

	/**
	 * Each call builds a new Bosch trigger handler bound to this service.
	 */
	@Override
    protected GenericEventTriggerHandler createNewGenericEventTriggerHandler()
    {
        return new BoschTriggerHandler(this);
    }
    
    /**
     * Builds and starts the audio output server from the device's network parameters. A
     * ConfigurationException is logged and null is returned; other exceptions propagate.
     */
    @Override
    protected BoschAudioOutServer createAudioOutServer()
    {
        try
        {
            BoschAudioOutServer boschAudioOutServer = new BoschAudioOutServer(this.device.getDeviceCnf().getNetworkParameter(), (BoschDevice) this.device);
            boschAudioOutServer.init();
            return boschAudioOutServer;
        }
        catch (ConfigurationException ex)
        {
            logger.warn("Exception whilte starting Bosch Audio Out Server for "+ this);
        }
        return null;
    }
    
    
    /**
     * Recreates the camera control whenever it has been shut down.
     */
    private class ControlWatchDog implements Runnable
    {
        /**
         * Only the first call per service starts a thread; later calls made for recreated controls
         * do nothing.
         */
        public void init()
        {
            if (!watchDogAlreadyStarted)
            {
                watchDogAlreadyStarted = true;
                new Thread(this, toString()).start();
            }
        }

        @Override
        public void run()
        {
            // Polls every 300 ms until the service is shut down; an interrupt only cuts one sleep
            // short and does not end the loop.
            while (!isShutdown())
            {
                try
                {
                    Thread.sleep(300);
                }
                catch (InterruptedException e)
                {
                }
                
                if (boschCameraControl.isShutdown())
                {
                    // Re-reads the entity type on each recreation. If it is null,
                    // createCameraControl returns null, boschCameraControl keeps the shut-down
                    // instance and the next poll tries again.
                    entityType = getEntityType();
                    cameraControl = createCameraControl(entityType);
                }
            }
        }
    }
}
