// Stand-in for the OSID 1.0 API, written from how comet.osidimpl.scorm uses it.
package osid.dr;

/**
 * Not an OsidException: the project's authorization checks throw "Permission denied " inside a
 * catch of OsidException, and that message must reach the caller.
 */
public class DigitalRepositoryException extends Exception {
    public DigitalRepositoryException(String message) {
        super(message);
    }
}
