// Stand-in for an OSID Logging implementation: a log is a text file of the log's name, in the
// working directory, with one line per entry.
package standin.logging;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import osid.OsidOwner;
import osid.logging.LoggingException;
import osid.logging.WritableLog;
import osid.shared.Type;

public class LoggingManager implements osid.logging.LoggingManager {

    /**
     * Ignores the owner, unlike OSID, where it becomes the manager's current owner.
     */
    public void updateOwner(OsidOwner owner) {
    }

    /** Opens an existing log for appending. */
    public WritableLog getLogForWriting(String logName) throws LoggingException {
        File file = new File(logName);
        if (!file.isFile()) {
            throw new LoggingException("Unknown log " + logName);
        }
        return new FileLog(file);
    }

    public WritableLog createLog(String logName) throws LoggingException {
        File file = new File(logName);
        try {
            if (!file.createNewFile()) {
                throw new LoggingException("Log exists " + logName);
            }
        } catch (IOException ex) {
            throw new LoggingException("Cannot create log " + logName + ": " + ex.getMessage());
        }
        return new FileLog(file);
    }

    private static class FileLog implements WritableLog {
        private final File file;
        private Type formatType;
        private Type priorityType;

        FileLog(File file) {
            this.file = file;
        }

        public void appendLog(String entry) throws LoggingException {
            try (FileWriter writer = new FileWriter(file, true)) {
                writer.write(entry + System.lineSeparator());
            } catch (IOException ex) {
                throw new LoggingException("Cannot write log " + file + ": " + ex.getMessage());
            }
        }

        /**
         * Stored only: appendLog writes the bare entry, unlike OSID, which writes each entry with
         * the current format and priority types.
         */
        public void setFormatType(Type formatType) {
            this.formatType = formatType;
        }

        public void setPriorityType(Type priorityType) {
            this.priorityType = priorityType;
        }
    }
}
