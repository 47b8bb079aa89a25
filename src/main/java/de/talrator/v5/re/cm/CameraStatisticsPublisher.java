/*
 * Sends the camera recording statistics as an event once a day. The constructor schedules the
 * instance itself on a private single-thread scheduler, with a first delay of one day and the same
 * fixed delay between runs. Each run fetches the statistics, turns the XML into a
 * CameraRecordingStatistic and back into UTF-8 XML, and sends it through the Core with the DM's
 * entity id. shutdown stops the scheduler.
 */
package de.talrator.v5.re.cm;

import de.talrator.v5.re.cm.shared.RecordingStatistic;
import de.talrator.v5.re.shared.srpc.RspGetCameraRecordingStatistics;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.DefaultSystemTimeProvider;
import de.talrator.v5.shared.EventType;
import de.talrator.v5.shared.SystemTimeProvider;
import de.talrator.v5.shared.configuration.camerarecordingstatistic.CameraRecordingStatistic;
import de.talrator.v5.shared.util.NamedThreadFactory;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Periodically requests the camera recording statistics and publishes them as an event of type
 * <b>CM_EVENTTYPE_CAMERA_RECORDING_STATISTICS</b>. If the statistic xml can't be converted to its object
 * representation, the exception is logged BUT NOT RETHROWN!
 */
public final class CameraStatisticsPublisher implements Runnable {

    
    private final Logger logger;
    /**
     * The only thread that calls run; with a fixed delay, runs never overlap.
     */
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(
            "CameraStatisticsPublisher"));
    private final RecordingStatistic recordingStatistic;
    private final SystemTimeProvider systemTimeProvider;
    private final ConfigurationProvider configurationProvider;
    private final Core core;
    private static final int DEFAULT_CYCLE = 1;
    private static final TimeUnit DEFAULT_UNIT = TimeUnit.DAYS;

    public CameraStatisticsPublisher(final RecordingStatistic recordingStatistic,
            final ConfigurationProvider configurationProvider, Core core) {
        super();
        this.logger = LogManager.getLogger(getClass().getName());
        this.systemTimeProvider = new DefaultSystemTimeProvider();
        this.recordingStatistic = recordingStatistic;
        this.configurationProvider = configurationProvider;
        this.core = core;
        // Scheduling is the last step, so every field is assigned before the first run can start.
        this.scheduler.scheduleWithFixedDelay(this, DEFAULT_CYCLE, DEFAULT_CYCLE, DEFAULT_UNIT);
    }

    @Override
    public void run() {
    	try {
            final RspGetCameraRecordingStatistics response = new RspGetCameraRecordingStatistics(0,
                    "".getBytes());
            
            // The call's return value is not used; the XML is read from the response object passed
            // in.
            recordingStatistic.getCameraRecordingStatistics(response,
                    systemTimeProvider.currentTimeMillis());
            
            CameraRecordingStatistic cameraRecordingStatistic = Basic.unmarshalXML(CameraRecordingStatistic.class,
            		response.getCameraRecordingStatistics());
    		// The payload is the re-marshalled XML, encoded as UTF-8, and -1L is passed as the
    		// third argument.
    		core.sendEvent(EventType.CM_EVENTTYPE_CAMERA_RECORDING_STATISTICS,
                    configurationProvider.getDMConfigurationFromFile().getEntityID(), -1L,
                    Basic.marshalUTF8XML(cameraRecordingStatistic).getBytes(StandardCharsets.UTF_8));
        } catch (final Exception e) {
            // Any failure, including a failed XML conversion, is logged with its message only.
            // Because nothing escapes run, the fixed-delay schedule keeps going; a periodic task
            // that throws is not run again.
            logger.error("Can't send daily camera recording statistics event: Message: " + e.getMessage());
        }
    }

    /**
     * Shutdown the internal scheduler
     */
    public void shutdown() {
        // shutdownNow interrupts a run in progress and drops the pending one.
        this.scheduler.shutdownNow();
    }
}
