// Stand-in for the OSID 1.0 API, written from how comet.osidimpl.scorm uses it.
package osid;

/** The host's owner, handed to every manager that OsidLoader creates. */
public class OsidOwner {
}
