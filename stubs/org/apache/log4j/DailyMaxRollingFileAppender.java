// Stand-in for the log4j extension of this name.
package org.apache.log4j;

import java.io.File;
import java.io.IOException;
import java.text.ParsePosition;
import java.util.Date;
import java.util.TreeMap;

public class DailyMaxRollingFileAppender extends DailyRollingFileAppender {

    private int maxBackupIndex;

    public void setMaxBackupIndex(int maxBackupIndex) {
        this.maxBackupIndex = maxBackupIndex;
    }

    void rollOver() throws IOException {
        super.rollOver();
        File file = new File(getFile());
        TreeMap<Date, File> backups = new TreeMap<>();
        for (File backup : file.getParentFile().listFiles()) {
            Date date = sdf.parse(backup.getName(), new ParsePosition(file.getName().length()));
            if (date != null && backup.getName().equals(file.getName() + sdf.format(date))) {
                backups.put(date, backup);
            }
        }
        while (backups.size() > maxBackupIndex) {
            backups.pollFirstEntry().getValue().delete();
        }
    }
}
