package cern.accsoft.commons.tracing.aop.spi.details;

import org.apache.log4j.DailyMaxRollingFileAppender;
import org.apache.log4j.PatternLayout;

public class TracingHourlyRollingFileAppender extends DailyMaxRollingFileAppender {

    public TracingHourlyRollingFileAppender() {
        setName("TracingHourlyRollingFileAppender");
        setFile("tracing/details/request_details.csv");
        // The hour field makes the file roll once per hour, which the 24 * 30 backup count below
        // relies on.
        setDatePattern("'.'yyyyMMddHH");
        // in a month (30d), the amount of log files is 24 * 30
        setMaxBackupIndex(24 * 30);
        setLayout(new HeaderPatternLayout());
        // Opens the file with the settings above, so this call stays last; settings made after it
        // don't reach the open file.
        activateOptions();
    }

    static class HeaderPatternLayout extends PatternLayout {
        HeaderPatternLayout() {
            // Only the message is written, with no timestamp or newline added, so each message
            // must already be one CSV row in the header's column order.
            super("%m");
        }

        /**
         * Written at the top of each new file, so every rolled file starts with the same 12
         * columns.
         */
        public String getHeader() {
            return new StringBuilder()
                    // timestamp (in UTC!)
                    .append("utc_time,")
                    // server application
                    .append("server_application,")
                    // server instance (e.g. hostname, maybe even port)
                    .append("server_host,")
                    // client application
                    .append("client_application,")
                    // client user
                    .append("client_user,")
                    // client location (e.g. hostname, maybe even port)
                    .append("client_location,")
                    // action name (e.g. the method name)
                    .append("action_name,")
                    // elapsed time
                    .append("elapsed_time,")
                    // return result
                    .append("return_result,")
                    // error class
                    .append("error_class,")
                    // error message
                    .append("error_message,")
                    // arguments
                    .append("args\n")
                    .toString();
        }
    }
}
