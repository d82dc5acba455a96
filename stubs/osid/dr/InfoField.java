// Stand-in for the OSID 1.0 API, written from how comet.osidimpl.scorm uses it.
package osid.dr;

import java.io.Serializable;

import osid.shared.Id;

public interface InfoField {
    Id getId() throws DigitalRepositoryException;

    InfoField createInfoField(Id infoPartId, Serializable value) throws DigitalRepositoryException;

    void deleteInfoField(Id infoFieldId) throws DigitalRepositoryException;

    InfoFieldIterator getInfoFields() throws DigitalRepositoryException;

    Serializable getValue() throws DigitalRepositoryException;

    void updateValue(Serializable value) throws DigitalRepositoryException;

    InfoPart getInfoPart() throws DigitalRepositoryException;
}
