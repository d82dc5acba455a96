// Stand-in for the OSID 1.0 API, written from how comet.osidimpl.scorm uses it.
package osid.dr;

import osid.shared.Id;

public interface InfoStructure {
    String getDisplayName() throws DigitalRepositoryException;

    String getDescription() throws DigitalRepositoryException;

    String getFormat() throws DigitalRepositoryException;

    Id getId() throws DigitalRepositoryException;

    InfoPartIterator getInfoParts() throws DigitalRepositoryException;

    String getSchema() throws DigitalRepositoryException;

    boolean validateInfoRecord(InfoRecord infoRecord) throws DigitalRepositoryException;
}
