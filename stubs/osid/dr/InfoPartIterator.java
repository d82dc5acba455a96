// Stand-in for the OSID 1.0 API, written from how comet.osidimpl.scorm uses it.
package osid.dr;

public interface InfoPartIterator {
    boolean hasNext() throws DigitalRepositoryException;

    InfoPart next() throws DigitalRepositoryException;
}
