/*
 * Checks that SeedingMessageLogger returns a message's localized text with its arguments filled in
 * and also logs it. A temporary Handler collects the formatted log messages and is removed in
 * finally.
 */
package oracle.wsm.seeding.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

import org.junit.jupiter.api.Test;

class SeedingMessageLoggerTest {

    @Test
    void returnsAndLogsLocalizedTextWithArguments() {
        List<String> logged = new ArrayList<>();
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                // formatMessage fills the record's parameters into its localized pattern.
                logged.add(new SimpleFormatter().formatMessage(record));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        SeedingMessageLogger.getLogger().addHandler(handler);
        try {
            String text = SeedingMessageLogger.severeArtifactUpdateInvalidPropertyValue("releaseId", "wsm/seed.jar");
            assertEquals("WSM-26308: \"releaseId\" property cannot be empty in the wsm-artifact.properties file"
                         + " of the artifiact jar \"wsm/seed.jar\".", text);
            // The logged text is the returned text without its "WSM-26308: " prefix.
            assertEquals(List.of(text.substring("WSM-26308: ".length())), logged);
        } finally {
            SeedingMessageLogger.getLogger().removeHandler(handler);
        }
    }
}
