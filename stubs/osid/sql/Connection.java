// Stand-in for the OSID 1.0 API, written from how comet.osidimpl.scorm uses it.
package osid.sql;

/** Only a parameter's type here. */
public interface Connection {
}
