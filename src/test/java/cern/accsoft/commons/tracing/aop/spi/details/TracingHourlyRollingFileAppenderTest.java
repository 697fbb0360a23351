package cern.accsoft.commons.tracing.aop.spi.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import org.apache.log4j.Logger;
import org.junit.Before;
import org.junit.Test;

public class TracingHourlyRollingFileAppenderTest {

    private static final String HEADER = "utc_time,server_application,server_host,client_application,"
            + "client_user,client_location,action_name,elapsed_time,return_result,error_class,error_message,args\n";

    private final File dir = new File("tracing/details");
    private final File file = new File(dir, "request_details.csv");
    private final SimpleDateFormat hours = new SimpleDateFormat("yyyyMMddHH");

    @Before
    public void clean() {
        dir.mkdirs();
        for (File old : dir.listFiles()) {
            old.delete();
        }
    }

    @Test
    public void recordsRowsUnderHeader() throws Exception {
        log("a,b\n", "c,d\n");
        assertEquals(HEADER + "a,b\nc,d\n", read(file));
    }

    @Test
    public void rollsFileOfEarlierHour() throws Exception {
        Files.write(file.toPath(), "old\n".getBytes());
        file.setLastModified(hours.parse("2026010110").getTime());
        log("new\n");
        assertTrue(read(new File(dir, "request_details.csv.2026010110")).startsWith("old\n"));
        assertEquals(HEADER + "new\n", read(file));
    }

    @Test
    public void keepsMonthOfRolledFilesOldestGone() throws Exception {
        long start = hours.parse("2020010100").getTime();
        for (int hour = 0; hour < 24 * 30 + 2; hour++) {
            new File(dir, "request_details.csv." + hours.format(start + hour * 3600000L)).createNewFile();
        }
        new File(dir, "request_details.csv.2019010100.old").createNewFile();
        file.createNewFile();
        file.setLastModified(hours.parse("2020020100").getTime());
        log("new\n");
        assertEquals(24 * 30, dir.list((parent, name) -> name.matches(".*\\.\\d{10}")).length);
        assertFalse(new File(dir, "request_details.csv.2020010102").exists());
        assertTrue(new File(dir, "request_details.csv.2020010103").exists());
        assertTrue(new File(dir, "request_details.csv.2019010100.old").exists());
    }

    private void log(String... rows) {
        TracingHourlyRollingFileAppender appender = new TracingHourlyRollingFileAppender();
        Logger logger = Logger.getLogger(getClass());
        logger.addAppender(appender);
        for (String row : rows) {
            logger.info(row);
        }
        logger.removeAppender(appender);
        appender.close();
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }
}
