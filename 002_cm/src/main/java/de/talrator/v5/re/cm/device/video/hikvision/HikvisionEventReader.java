/*
 * Opens a server-push HTTP connection to the device's alert stream on its own thread and turns
 * each pushed chunk into alerts for the owning HikvisionDevice. Chunks that begin with FFD8_BYTE
 * are dropped. Chunks starting with "{" are read as JSON temperature-difference events and matched
 * against rules fetched from the device again for every such chunk, so one event can yield several
 * alerts. Any other chunk is unmarshalled as an XML EventNotificationAlert and forwarded only when
 * its state is "active". A nonzero connection status either restarts the reader through init or
 * shuts the handler down, depending on the device's count of active event clients.
 */
package de.talrator.v5.re.cm.device.video.hikvision;

import de.talrator.v5.re.cm.DeviceManagerConstantsIntf;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.EventNotificationAlert;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.EventType;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.IdCap;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.ThermometryAlarmRule;
import de.talrator.v5.shared.net.HttpHandlerImpl;
import de.talrator.v5.shared.net.HttpHandlerIntf;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jose4j.json.JsonUtil;

/**
 * Reads the event stream of a Hikvision device and forwards active alerts to it.
 */
public class HikvisionEventReader implements HttpHandlerIntf, Runnable {
    protected Logger logger = null;
    private NetworkParameter networkParameter;
    /**
     * Each init call creates and starts a fresh thread, and this field keeps only the latest one.
     */
    private Thread myThread;
    /**
     * Set by run on the reader thread and cleared by shutdown.
     */
    private HttpHandlerImpl httpHandler;
    private HikvisionDevice hikvisionDevice;
    /**
     * Stays null until the first JSON chunk arrives, then is replaced before every JSON
     * conversion; the converter reads it through the getter.
     */
    private List<TemperatureAlarmRule> temperatureAlarmRules;

    public HikvisionEventReader() {
        logger = LogManager.getLogger(this.getClass().getName());
    }

    /**
     * @param hikvisionDevice The object that contains all device-specific information needed for connection establishment
     */
    protected void init(HikvisionDevice hikvisionDevice)
            throws ConfigurationException {
        // Both the device and its network parameters must be set before the thread starts, because
        // run reads them.
        this.hikvisionDevice = hikvisionDevice;
        networkParameter = hikvisionDevice.getDeviceCnf().getNetworkParameter();
        myThread = new Thread(this, "EventReader for " + hikvisionDevice.toString());
        myThread.start();
    }

    public List<TemperatureAlarmRule> getTemperatureAlarmRules() {
        return temperatureAlarmRules;
    }


    @Override
    public void deliverContent(byte[] httpServerPushContent) {
        // Only the first two bytes are inspected, so the pushed content must hold at least two
        // bytes.
        byte[] firstTwoBytes = new byte[2];
        System.arraycopy(httpServerPushContent, 0, firstTwoBytes, 0, 2);

        if (Arrays.equals(firstTwoBytes, DeviceManagerConstantsIntf.FFD8_BYTE)) {
            return;
        }

        // Stays null on the JSON path, so the active-state check at the end applies only to XML
        // chunks; JSON alerts are delivered inside the loop instead.
        EventNotificationAlert eventNotificationAlert = null;
        String eventData = new String(httpServerPushContent);
        if (eventData.startsWith("{")) {
            try {
                // Rules are reloaded first because the converter matches against
                // getTemperatureAlarmRules; if loading fails, the whole chunk is skipped and a
                // warning is logged.
                this.temperatureAlarmRules = readTemperatureAlarmRulesFromDevice();
                List<EventNotificationAlert> eventNotificationAlerts = convertDetectionEventDataToEventNotificationAlert(eventData);
                for (EventNotificationAlert alert : eventNotificationAlerts) {
                    hikvisionDevice.deliverEventMessage(alert);
                }
            } catch (Exception ex) {
                logger.warn("Exception while parsing JSON data for " + this, ex);
            }
        } else {
            try {
                // On failure only the message is logged and the alert stays null, so nothing is
                // delivered for this chunk.
                eventNotificationAlert = hikvisionDevice.unmarshalHikvisionObject(EventNotificationAlert.class, httpServerPushContent);
            } catch (Exception ex) {
                logger.warn("Exception while parsing event notification for " + this + ": " + ex.getMessage());
            }
        }

        // Only an alert whose eventState value is exactly "active" is forwarded; alerts with no
        // state or any other state are dropped.
        if ((eventNotificationAlert != null) && (eventNotificationAlert.getEventState() != null)
                && (eventNotificationAlert.getEventState().getValue().equals("active"))) {
            hikvisionDevice.deliverEventMessage(eventNotificationAlert);
        }
    }

    @Override
    public void sendStatusService(int statusCode) {
        // A status of zero is ignored.
        if (statusCode != 0) {
            logger.warn("Network problems for Hikvision Event Reader from " + this);
            // try to reinizialize all if there are other event clients
            if (hikvisionDevice.getNumberOfActiveEventClients() > 0) {
                // Waits, then runs init again, which starts a new thread and opens a new
                // connection.
                reinizialize();
            } else {
                shutdown();
            }
        }
    }

    @Override
    public void run() {
        // Set before the handler is built from these parameters in the lines below.
        networkParameter.setSoTimeout(15000);
        try {
            String url = "/ISAPI/Event/notification/alertStream";

            if (hikvisionDevice.isCGIDevice()) {
                // For CGI devices the path becomes "/Event/notification/alertStream".
                url = url.replace("/ISAPI", "");
            }

            this.httpHandler = new HttpHandlerImpl(networkParameter);
            // This reader is passed in as the handler for the pushed content, and the call runs on
            // the reader thread.
            this.httpHandler.readServerPushRequest(url, this);
        } catch (Throwable ex) {
            // Catching Throwable logs even errors, so the thread ends without passing them on.
            logger.error(ex, ex);
        }
    }

    protected void shutdown() {
        // A second call does nothing, because the field has already been cleared.
        if (this.httpHandler != null) {
            this.httpHandler.shutdown();
            this.httpHandler = null;
        }
    }

    private void reinizialize() {
        try {
            // Pauses 500 ms before reconnecting; an interrupt or a configuration failure is only
            // logged.
            Thread.sleep(500);
            init(this.hikvisionDevice);
        } catch (Exception ex) {
            logger.warn("Exception while re-initializing: " + ex.getMessage()
                    + " for " + this);
        }
    }


    protected List<EventNotificationAlert> convertDetectionEventDataToEventNotificationAlert(String eventData)
    {
        // Any failure below is caught and logged, and the alerts collected up to that point are
        // returned.
        List<EventNotificationAlert> eventNotificationAlertList = new ArrayList();
        try {
            Map<String, Object> event = JsonUtil.parseJson(eventData);
            String eventType = (String) event.get("eventType");
            // Events other than TDA yield an empty list; a missing eventType throws and is handled
            // by the outer catch.
            if (!eventType.equalsIgnoreCase("TDA")) {
                return eventNotificationAlertList;
            }

            String eventStateJson = (String) event.get("eventState");
            if (!eventStateJson.equalsIgnoreCase("active")) {
                return eventNotificationAlertList;
            }

            // The cast expects the parser to deliver the integer channel as a Long.
            Long channel = (Long) event.get("channelID");
            // Declared outside the region loop, so a region whose AlarmRuleList does not hold
            // exactly two entries reuses the previous region's pair.
            Long firstAlarmID = Long.MIN_VALUE;
            Long secondAlarmID = Long.MIN_VALUE;

            List detectionRegionList = (List) event.get("DetectionRegionList");
            for (Object detectionRegionListElement : detectionRegionList) {
                Map m = (Map) detectionRegionListElement;
                Object detectionRegionEntry = m.get("DetectionRegionEntry");
                Map detectionRegion = (Map) detectionRegionEntry;
                Map tda = (Map) detectionRegion.get("TDA");
                // Read as a Number so that integral and fractional values from the parser both
                // work.
                Number ruleTemperatureDiff = (Number) tda.get("ruleTemperatureDiff");
                String alarmRule = (String) tda.get("alarmRule");
                String alarmType = (String) tda.get("alarmType");

                List alarmRuleList = (List) detectionRegion.get("AlarmRuleList");
                // The first entry's alarmID is compared with a rule's first region and the second
                // entry's with its second region.
                if (alarmRuleList.size() == 2) {
                    Map firstAlarmMap = (Map) alarmRuleList.get(0);
                    firstAlarmID = (Long) firstAlarmMap.get("alarmID");
                    Map secondAlarmMap = (Map) alarmRuleList.get(1);
                    secondAlarmID = (Long) secondAlarmMap.get("alarmID");
                }


                // Throws for any alarmRule other than "less" or "greater", which ends the whole
                // event through the outer catch.
                TemperatureComparator temperatureComparator = getTemperatureComparator(alarmType, alarmRule);
                // Iterates over the list reloaded in deliverContent just before this call.
                for (TemperatureAlarmRule temperatureAlarmRule : getTemperatureAlarmRules()) {
                    // Every rule matching the region pair, comparator and difference yields its
                    // own alert. The difference is compared after narrowing the device's number to
                    // float, so 2.5 matches a rule value of 2.5f.
                    if ((temperatureAlarmRule.getFirstRegion() == firstAlarmID.intValue()) &&
                            (temperatureAlarmRule.getSecondRegion() == secondAlarmID.intValue()) &&
                            (temperatureAlarmRule.getTemperatureComparator() == temperatureComparator) &&
                            (temperatureAlarmRule.getTemperatureDifference() == ruleTemperatureDiff.floatValue())) {
                        /* This is the alarm - convert it into EventNotificationAlert object */
                        EventNotificationAlert eventNotificationAlert = new EventNotificationAlert();

                        IdCap channelId = new IdCap();
                        // The numeric channel is written as its decimal text, for example 1
                        // becomes "1".
                        channelId.setValue(channel.toString());
                        eventNotificationAlert.setChannelID(channelId);
                        eventNotificationAlert.setEventType(EventType.TDA);

                        EventNotificationAlert.DetectionRegionList detectionRegionListXml = new EventNotificationAlert.DetectionRegionList();
                        EventNotificationAlert.DetectionRegionList.DetectionRegionEntry detectionRegionEntryXml = new EventNotificationAlert.DetectionRegionList.DetectionRegionEntry();
                        IdCap idCap = new IdCap();
                        // The region ID placed in the alert is the matching rule's own id, not a
                        // region ID taken from the event.
                        idCap.setValue(Integer.toString(temperatureAlarmRule.getId()));
                        detectionRegionEntryXml.setRegionID(idCap);
                        detectionRegionListXml.getDetectionRegionEntry().add(detectionRegionEntryXml);
                        eventNotificationAlert.setDetectionRegionList(detectionRegionListXml);

                        EventNotificationAlert.EventState eventState = new EventNotificationAlert.EventState();
                        // Marked active so that consumers treat it like an XML alert that passed
                        // the active check.
                        eventState.setValue("active");
                        eventNotificationAlert.setEventState(eventState);

                        eventNotificationAlertList.add(eventNotificationAlert);
                    }
                }
            }
        } catch (Exception ex) {
            logger.warn("Could not extract supported Temperature Difference Triggers for " + this + " : "+ ex.getMessage());
        }

        return eventNotificationAlertList;
    }

    private List<TemperatureAlarmRule> readTemperatureAlarmRulesFromDevice() throws Exception {
        // Always reads thermal channel 2, thermometry region 1.
        ThermometryAlarmRule thermometryAlarmRule = this.hikvisionDevice.getHikvisionObject(ThermometryAlarmRule.class, "/ISAPI/Thermal/channels/2/thermometry/1/alarmRules");
        List<TemperatureAlarmRule> temperatureAlarmRuleList = new ArrayList<>();
        // Returns an empty list when the device reply or its comparison list is null.
        if ((thermometryAlarmRule != null) &&
                (thermometryAlarmRule.getTemperatureDifferenceComparisonList() != null)) {
            ThermometryAlarmRule.TemperatureDifferenceComparisonList temperatureDifferenceComparisonList =
                    thermometryAlarmRule.getTemperatureDifferenceComparisonList();
            List<ThermometryAlarmRule.TemperatureDifferenceComparisonList.TemperatureDifferenceComparison> temperatureDifferenceComparisons =
                    temperatureDifferenceComparisonList.getTemperatureDifferenceComparison();
            for (ThermometryAlarmRule.TemperatureDifferenceComparisonList.TemperatureDifferenceComparison temperatureDifferenceComparison : temperatureDifferenceComparisons) {
                TemperatureAlarmRule temperatureAlarmRule = new TemperatureAlarmRule();
                temperatureAlarmRule.setId(temperatureDifferenceComparison.getId().intValue());
                temperatureAlarmRule.setFirstRegion(temperatureDifferenceComparison.getRuleID1().intValue());
                temperatureAlarmRule.setSecondRegion(temperatureDifferenceComparison.getRuleID2().intValue());
                temperatureAlarmRule.setTemperatureDifference(temperatureDifferenceComparison.getTemperatureDifference());
                String rule = temperatureDifferenceComparison.getRule();
                // Maps the device's rule string to a comparator through its capability name.
                TemperatureComparator temperatureComparator = TemperatureComparator.getByCapabilityName(rule);
                temperatureAlarmRule.setTemperatureComparator(temperatureComparator);
                temperatureAlarmRuleList.add(temperatureAlarmRule);
            }
        }
        return temperatureAlarmRuleList;
    }

    protected TemperatureComparator getTemperatureComparator(String alarmType, String alarmRule) throws TalraTorException {
        // The match is case-sensitive: "Less" also fails, with error code -20036.
        if ((alarmRule == null) || !(alarmRule.equals("less") || alarmRule.equals("greater"))) {
            throw new TalraTorException(-20036, "Temperature Difference Alarm Capability Data not valid");
        }

        // A null or empty type counts as a plain difference, so ("", "greater") gives
        // diffTempGreater and ("MaxTemperature", "less") gives highestLess.
        if ((alarmType == null) || alarmType.isEmpty() || alarmType.equalsIgnoreCase("DiffTemperature")) {
            if (alarmRule.equals("less")) {
                return TemperatureComparator.diffTempLess;
            } else {
                return TemperatureComparator.diffTempGreater;
            }
        } else if (alarmType.equalsIgnoreCase("MinTemperature")) {
            if (alarmRule.equals("less")) {
                return TemperatureComparator.lowestLess;
            } else {
                return TemperatureComparator.lowestGreater;
            }
        } else if (alarmType.equalsIgnoreCase("MaxTemperature")) {
            if (alarmRule.equals("less")) {
                return TemperatureComparator.highestLess;
            } else {
                return TemperatureComparator.highestGreater;
            }
        } else {
            // Any unrecognized type falls through to the average comparators.
            if (alarmRule.equals("less")) {
                return TemperatureComparator.averageLess;
            } else {
                return TemperatureComparator.averageGreater;
            }
        }
    }


}
