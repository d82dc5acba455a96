// Stand-in for the OSID 1.0 API, written from how comet.osidimpl.scorm uses it.
package osid.shared;

public class SharedException extends osid.OsidException {
    public SharedException(String message) {
        super(message);
    }
}
