// Stand-in for the OSID 1.0 API, written from how comet.osidimpl.scorm uses it.
package osid.logging;

public class LoggingException extends osid.OsidException {
    public LoggingException(String message) {
        super(message);
    }
}
