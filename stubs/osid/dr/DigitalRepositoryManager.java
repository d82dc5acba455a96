// Stand-in for the OSID 1.0 API, written from how comet.osidimpl.scorm uses it.
package osid.dr;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Map;

import osid.OsidOwner;
import osid.shared.CalendarIterator;
import osid.shared.Id;
import osid.shared.Type;
import osid.shared.TypeIterator;

public interface DigitalRepositoryManager {
    OsidOwner getOwner() throws DigitalRepositoryException;

    void updateOwner(OsidOwner owner) throws DigitalRepositoryException;

    void updateConfiguration(Map configuration) throws DigitalRepositoryException;

    void mark() throws DigitalRepositoryException;

    void rollback() throws DigitalRepositoryException;

    void commit() throws DigitalRepositoryException;

    DigitalRepository createDigitalRepository(String displayName, String description, Type digitalRepositoryType) throws DigitalRepositoryException;

    void deleteDigitalRepository(Id digitalRepositoryId) throws DigitalRepositoryException;

    DigitalRepositoryIterator getDigitalRepositories() throws DigitalRepositoryException;

    DigitalRepositoryIterator getDigitalRepositoriesByType(Type digitalRepositoryType) throws DigitalRepositoryException;

    DigitalRepository getDigitalRepository(Id digitalRepositoryId) throws DigitalRepositoryException;

    Asset getAsset(Id assetId) throws DigitalRepositoryException;

    Asset getAssetByDate(Id assetId, Calendar date) throws DigitalRepositoryException;

    CalendarIterator getAssetDates(Id assetId) throws DigitalRepositoryException;

    AssetIterator getAssets(DigitalRepository[] digitalRepositories, Serializable searchCriteria, Type searchType) throws DigitalRepositoryException;

    Id copyAsset(DigitalRepository digitalRepository, Id assetId) throws DigitalRepositoryException;

    TypeIterator getDigitalRepositoryTypes() throws DigitalRepositoryException;

    void osidVersion_1_0() throws DigitalRepositoryException;
}
