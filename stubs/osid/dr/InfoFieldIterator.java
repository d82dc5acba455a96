// Stand-in for the OSID 1.0 API, written from how comet.osidimpl.scorm uses it.
package osid.dr;

public interface InfoFieldIterator {
    boolean hasNext() throws DigitalRepositoryException;

    InfoField next() throws DigitalRepositoryException;
}
