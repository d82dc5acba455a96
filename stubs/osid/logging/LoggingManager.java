// Stand-in for the OSID 1.0 API, written from how comet.osidimpl.scorm uses it.
package osid.logging;

public interface LoggingManager {
    WritableLog getLogForWriting(String logName) throws LoggingException;

    WritableLog createLog(String logName) throws LoggingException;
}
