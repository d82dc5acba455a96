// Stand-in for the OSID 1.0 API, written from how comet.osidimpl.scorm uses it.
package osid.dr;

public interface AssetIterator {
    boolean hasNext() throws DigitalRepositoryException;

    Asset next() throws DigitalRepositoryException;
}
