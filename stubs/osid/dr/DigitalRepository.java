// Stand-in for the OSID 1.0 API, written from how comet.osidimpl.scorm uses it.
package osid.dr;

import java.io.Serializable;
import java.util.Calendar;

import osid.shared.CalendarIterator;
import osid.shared.Id;
import osid.shared.Type;
import osid.shared.TypeIterator;

public interface DigitalRepository {
    String getDisplayName() throws DigitalRepositoryException;

    void updateDisplayName(String displayName) throws DigitalRepositoryException;

    String getDescription() throws DigitalRepositoryException;

    void updateDescription(String description) throws DigitalRepositoryException;

    Id getId() throws DigitalRepositoryException;

    Type getType() throws DigitalRepositoryException;

    Asset createAsset(String displayName, String description, Type assetType) throws DigitalRepositoryException;

    void deleteAsset(Id assetId) throws DigitalRepositoryException;

    AssetIterator getAssets() throws DigitalRepositoryException;

    AssetIterator getAssetsByType(Type assetType) throws DigitalRepositoryException;

    TypeIterator getAssetTypes() throws DigitalRepositoryException;

    InfoStructureIterator getInfoStructures() throws DigitalRepositoryException;

    InfoStructureIterator getMandatoryInfoStructures(Type assetType) throws DigitalRepositoryException;

    TypeIterator getSearchTypes() throws DigitalRepositoryException;

    TypeIterator getStatusTypes() throws DigitalRepositoryException;

    Type getStatus(Id assetId) throws DigitalRepositoryException;

    boolean validateAsset(Id assetId) throws DigitalRepositoryException;

    void invalidateAsset(Id assetId) throws DigitalRepositoryException;

    Asset getAsset(Id assetId) throws DigitalRepositoryException;

    Asset getAssetByDate(Id assetId, Calendar date) throws DigitalRepositoryException;

    CalendarIterator getAssetDates(Id assetId) throws DigitalRepositoryException;

    AssetIterator getAssetsBySearch(Serializable searchCriteria, Type searchType) throws DigitalRepositoryException;

    Id copyAsset(Asset asset) throws DigitalRepositoryException;
}
