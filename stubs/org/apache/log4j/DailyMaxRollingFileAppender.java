// Stand-in for the log4j extension DailyMaxRollingFileAppender, which no served package holds.
package org.apache.log4j;

import java.io.File;
import java.io.IOException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TreeMap;

/** A DailyRollingFileAppender that keeps at most maxBackupIndex rolled files, deleting the oldest. */
public class DailyMaxRollingFileAppender extends DailyRollingFileAppender {

    private int maxBackupIndex = 1;

    public void setMaxBackupIndex(int maxBackupIndex) {
        this.maxBackupIndex = maxBackupIndex;
    }

    void rollOver() throws IOException {
        super.rollOver();
        File file = new File(getFile()).getAbsoluteFile();
        SimpleDateFormat format = new SimpleDateFormat(getDatePattern());
        TreeMap<Date, File> backups = new TreeMap<>();
        for (File backup : file.getParentFile().listFiles()) {
            Date date = format.parse(backup.getName(), new ParsePosition(file.getName().length()));
            if (date != null && backup.getName().equals(file.getName() + format.format(date))) {
                backups.put(date, backup);
            }
        }
        while (backups.size() > maxBackupIndex) {
            backups.pollFirstEntry().getValue().delete();
        }
    }
}
