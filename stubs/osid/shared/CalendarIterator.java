// Stand-in for the OSID 1.0 API, written from how comet.osidimpl.scorm uses it.
package osid.shared;

/** Only a return type here. */
public interface CalendarIterator {
}
