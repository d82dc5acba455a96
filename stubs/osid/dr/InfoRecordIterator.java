// Stand-in for the OSID 1.0 API, written from how comet.osidimpl.scorm uses it.
package osid.dr;

public interface InfoRecordIterator {
    boolean hasNext() throws DigitalRepositoryException;

    InfoRecord next() throws DigitalRepositoryException;
}
