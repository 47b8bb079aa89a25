package de.talrator.v5.re.cm.device.video.videofile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Drains a stream of an external process on its own daemon thread and logs each line, so that the
 * process cannot stall on a full pipe.
 */
class InputStreamLogger extends Thread {
    private static final Logger LOGGER = LogManager.getLogger(InputStreamLogger.class);
    private final InputStream stream;

    InputStreamLogger(InputStream stream) {
        super("InputStreamLogger");
        setDaemon(true);
        this.stream = stream;
    }

    @Override
    public void run() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                LOGGER.debug(line);
            }
        } catch (IOException exception) {
            LOGGER.debug("Stream closed: " + exception.getMessage());
        }
    }
}
