// Stand-in for the OSID 1.0 API, written from how comet.osidimpl.scorm uses it.
package osid.shared;

public interface Id {
    boolean isEqual(Id id) throws SharedException;

    String getIdString() throws SharedException;
}
