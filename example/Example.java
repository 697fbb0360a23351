/*
 * Logs each command-line argument as a newline-terminated row through a
 * TracingHourlyRollingFileAppender attached to this class's logger.
 */
import cern.accsoft.commons.tracing.aop.spi.details.TracingHourlyRollingFileAppender;
import org.apache.log4j.Logger;

public class Example {

    public static void main(String[] rows) {
        Logger logger = Logger.getLogger(Example.class);
        logger.addAppender(new TracingHourlyRollingFileAppender());
        for (String row : rows) {
            logger.info(row + "\n");
        }
    }
}
