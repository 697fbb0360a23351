/*
 * Checks that the appender writes a header and then the logged rows to request_details.csv,
 * renames a file last modified in an earlier hour with that hour's stamp, and keeps at most a
 * month of hourly backups.
 */
package cern.accsoft.commons.tracing.aop.spi.details;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import org.apache.log4j.Logger;
import org.junit.Test;

public class TracingHourlyRollingFileAppenderTest {

    private final SimpleDateFormat hours = new SimpleDateFormat("yyyyMMddHH");
    private final File dir = new File("tracing/details");

    /**
     * JUnit makes a new instance for each test, so each test starts with an empty directory.
     */
    public TracingHourlyRollingFileAppenderTest() {
        dir.mkdirs();
        for (File old : dir.listFiles()) {
            old.delete();
        }
    }

    @Test
    public void recordsRows() throws Exception {
        Logger logger = Logger.getLogger(getClass());
        // The logger is shared across tests, so this stops earlier appenders from writing the rows
        // twice.
        logger.removeAllAppenders();
        logger.addAppender(new TracingHourlyRollingFileAppender());
        logger.info("a,b\n");
        logger.info("c,d\n");
        assertEquals("utc_time,server_application,server_host,client_application,client_user,client_location,"
                + "action_name,elapsed_time,return_result,error_class,error_message,args\na,b\nc,d\n",
                Files.readString(file("").toPath()));
    }

    @Test
    public void rollsHourly() throws Exception {
        file("").createNewFile();
        file("").setLastModified(0);
        recordsRows();
        assertTrue(file("." + hours.format(0)).exists());
    }

    @Test
    public void keepsMonth() throws Exception {
        for (long hour = 1; hour < 24 * 30 + 3; hour++) {
            file("." + hours.format(-hour * 3600000)).createNewFile();
        }
        file(".1969010100.old").createNewFile();
        rollsHourly();
        // Backups for hours 0 to 722 number 723, and keeping 720 removes the oldest three; the 720
        // kept, the current file and the .old file give 722.
        assertEquals(24 * 30 + 2, dir.list().length);
        assertFalse(file("." + hours.format(-24 * 30 * 3600000L)).exists());
        assertTrue(file(".1969010100.old").exists());
    }

    private File file(String suffix) {
        return new File(dir, "request_details.csv" + suffix);
    }
}
