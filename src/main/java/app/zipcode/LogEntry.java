/*
 * Timestamped log message, created by AppHelper.log and kept in logEntries.
 */
package app.zipcode;

import java.util.Date;

public class LogEntry {
    public Date time;
    public String message;

    public LogEntry(Date time, String message) {
        this.time = time;
        this.message = message;
    }
}
