package comet.osidimpl.scorm;

import java.io.FileInputStream;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import osid.OsidException;
import osid.OsidLoader;
import osid.OsidOwner;
import osid.OsidTransactionManager;
import osid.authorization.AuthorizationManager;
import osid.dr.DigitalRepositoryException;
import osid.logging.LoggingException;
import osid.logging.LoggingManager;
import osid.logging.WritableLog;
import osid.shared.Id;
import osid.shared.SharedManager;
import osid.sql.SqlManager;

/**
 * The DigitalRepositoryManager manages the SCORM repository.
 */
public class DigitalRepositoryManager implements osid.dr.DigitalRepositoryManager, OsidTransactionManager
{
    /**
     * All managers and the log stay null until updateConfiguration succeeds. The authorization
     * checks call sharedManager and authorizationManager directly, so configuration must happen
     * before any View or Maintain operation.
     */
    private SqlManager sqlManager = null;
    private SharedManager sharedManager = null;
    private AuthorizationManager authorizationManager = null;
    private LoggingManager loggingManager = null;
    private WritableLog log = null;
    /**
     * The owner is passed to OsidLoader for every manager loaded in updateConfiguration. Call
     * updateOwner first so those managers receive it; changing it later does not reach managers
     * already loaded.
     */
    private OsidOwner owner = null;
    private Map configuration = null;
    private Properties properties = new Properties();
    
    /** This is the Id of the Authorization.MAINTAIN function */
    private static final String MAINTAIN_FUNCTION_ID_STRING = "69311b7faf0800061f10f2409802470140";
    
    /** This is the Id of the Authorization.VIEW function */
    private static final String VIEW_FUNCTION_ID_STRING = "4ab21b7faf0800061f10f2409802470140";
    
    /** This is the Id of this DigitalRepositoryManager */
    private static final String DR_MANAGER_QUALIFIER_ID_STRING = "821fc8b1bf0800061f10f2409802470140";

    /** This is the Id of the common search Criteria part */
    private static final String TITLE_SEARCH_PART_ID = "";

    /** This is the Id of the digital repository */
    private static final String digitalRepositoryIdString = "a476d8b1bf0800061f10f2409802470140";
    /**
     * Resolved from digitalRepositoryIdString by the SharedManager during updateConfiguration.
     * getDigitalRepository compares against it, so it is null until then.
     */
    private Id digitalRepositoryId = null;
    
    /**
     * Only successful checks are cached, once per manager instance. After a pass the authorization
     * manager is not asked again, so a later change in the user's rights is not seen by this
     * instance. A denied user is checked again on every call.
     */
    private boolean alreadyAuthorizedToMaintain = false;
    private boolean alreadyAuthorizedToView = false;
    
    /**
     * Get the owner of the digital repository.  The owner is used to map the digital
     * repository to the real world. 
     *
     *  @return the owner of the digital repository
     *
     *  @throws DigitalRepositoryException failed
     */
     public OsidOwner getOwner()
     throws DigitalRepositoryException
     {
        return owner;
     }
     
     /**
     * Update the owner of the digital repository.  The owner is used to map the digital
     * repository to the real world. 
     *
     *  @param owner the owner of the digital repository
     *
     *  @throws DigitalRepositoryException failed
     */
     public void updateOwner(OsidOwner owner)
     throws DigitalRepositoryException
     {
        this.owner = owner;
     }
     
     /**
     * Update the counfiguration parameters of the Digital Repository Manager.
     * 
     * The configuration is formatted as name-value pairs and holds the log file name and
     * the logging format and priority types.  The Shared, Logging and Authorization
     * implementations are read from osid_registry.properties.
     *
     *  @param configuration the configuration for the operation of the Digital Repository
     *
     *  @throws DigitalRepositoryException configuration failed
     */
     public void updateConfiguration(Map configuration)
     throws DigitalRepositoryException
     {
        // The map is stored before anything is validated, so it stays set even if this method then
        // throws.
        this.configuration = configuration;
        try {
           // setup a logger
           // Load the Logging Manager
           String sharedImplementation = null;
           String loggingImplementation = null;
           String authorizationImplementation = null;
           String logFilename = null;
           String loggingFormatTypeDomain = null;
           String loggingFormatTypeAuthority = null;
           String loggingFormatTypeKeyword = null;
           String loggingPriorityTypeDomain = null;
           String loggingPriorityTypeAuthority = null;
           String loggingPriorityTypeKeyword = null;
           
           Properties osid_registry_properties = new Properties();
           // The file name is relative to the process working directory. If the file is missing,
           // opening it throws an IOException, which the catch below reports as "Operation failed ".
           try (FileInputStream in = new FileInputStream("osid_registry.properties")) { osid_registry_properties.load(in); }
           sharedImplementation = osid_registry_properties.getProperty("Shared_Implementation");
           loggingImplementation = osid_registry_properties.getProperty("Logging_Implementation");
           authorizationImplementation = osid_registry_properties.getProperty("Authorization_Implementation");
           
           // A null map or a non-String value makes these lines throw. Either way the caller sees
           // "Operation failed ", not "Configuration error ".
           logFilename = (String)configuration.get("log_filename");
           loggingFormatTypeDomain = (String)configuration.get("loggingFormatType_domain");
           loggingFormatTypeAuthority = (String)configuration.get("loggingFormatType_authority");
           loggingFormatTypeKeyword = (String)configuration.get("loggingFormatType_keyword");
           loggingPriorityTypeDomain = (String)configuration.get("loggingPriorityType_domain");
           loggingPriorityTypeAuthority = (String)configuration.get("loggingPriorityType_authority");
           loggingPriorityTypeKeyword = (String)configuration.get("loggingPriorityType_keyword");
          
           // All seven logging keys are required. This check runs before any manager is loaded, so
           // on a first call the log is still null and this error goes unrecorded.
           if ((logFilename == null) ||
               (loggingFormatTypeDomain == null) ||
               (loggingFormatTypeAuthority == null) ||
               (loggingFormatTypeKeyword == null) ||
               (loggingPriorityTypeDomain == null) ||
               (loggingPriorityTypeAuthority == null) ||
               (loggingPriorityTypeKeyword == null)) {
               throw new DigitalRepositoryException("Configuration error ");
           }
           
           // The logging manager is loaded first so the later configuration errors can be written
           // to the log.
           loggingManager = (LoggingManager)OsidLoader.getManager("osid.logging.LoggingManager", loggingImplementation, owner);
           try {
              // An existing log with this name is reused. If it cannot be opened for writing, a
              // new log is created under the same name.
              log = loggingManager.getLogForWriting(logFilename);
           } catch (LoggingException lex) {
              log = loggingManager.createLog(logFilename);
           }
           log.setFormatType(new Type(loggingFormatTypeDomain, loggingFormatTypeAuthority, loggingFormatTypeKeyword, ""));
           log.setPriorityType(new Type(loggingPriorityTypeDomain, loggingPriorityTypeAuthority, loggingPriorityTypeKeyword, ""));

           // These checks run after the log exists, so the specific cause is recorded even though
           // the thrown message stays generic.
           if (sharedImplementation == null) {
              log("no Shared Implementation configuration");
              throw new DigitalRepositoryException("Configuration error ");
           }
           if (authorizationImplementation == null) {
              log("no Authorization Implementation configuration");
              throw new DigitalRepositoryException("Configuration error ");
           }
           sharedManager = (SharedManager)OsidLoader.getManager("osid.shared.SharedManager", sharedImplementation, owner);
           // The repository Id is resolved as soon as the SharedManager is available.
           // getDigitalRepository depends on it.
           digitalRepositoryId = sharedManager.getId(digitalRepositoryIdString);
           // Load the Authorization Manager
           authorizationManager = (AuthorizationManager)OsidLoader.getManager("osid.authorization.AuthorizationManager", authorizationImplementation, owner);
        }
        catch (Exception oex) {
           // Every failure is logged, if a log exists, and then rethrown. A
           // DigitalRepositoryException keeps its message. Anything else, such as an IO, cast or
           // loader failure, becomes "Operation failed ".
           log(oex.getMessage());
           if (oex instanceof DigitalRepositoryException)
              throw new DigitalRepositoryException(oex.getMessage());
           else
              throw new DigitalRepositoryException("Operation failed ");
        }
     }

     /**
      * Logging never fails the caller. A null log is skipped and LoggingException is swallowed, so
      * this body never actually throws.
      */
     private void log(String entry)
     throws DigitalRepositoryException
     {
        try {
           if (log != null) {
              log.appendLog(entry);
           }
        }
        catch (LoggingException lex) {
        }
     }

    /**
     * Check if the current user is authorized to maintain.  Maintain is required for creating, updating and deleting any component. 
     *
     * @throws DigitalRepositoryException not authorized or authorization fails due to an unexpected failure.
     */
    private void checkAuthorizationToMaintain()
    throws DigitalRepositoryException
    {
       if (alreadyAuthorizedToMaintain) {
          return;
       }
       try {
          // check if the user is authorized to maintain
          Id functionId = sharedManager.getId(MAINTAIN_FUNCTION_ID_STRING);
          Id qualifierId = sharedManager.getId(DR_MANAGER_QUALIFIER_ID_STRING);
          // Maintain needs the MAINTAIN function on the manager qualifier. VIEW alone does not
          // grant it.
          if (!authorizationManager.isUserAuthorized(functionId, qualifierId)) {
             throw new DigitalRepositoryException("Permission denied ");
          }
          alreadyAuthorizedToMaintain = true;
       }
       catch (OsidException oex) {
          log(oex.getMessage());
          throw new DigitalRepositoryException("Operation failed ");
       }
    }

    /**
     * Check if the current user is authorized to view.  View includes MAINTAIN. 
     *
     * @throws DigitalRepositoryException not authorized or authorization fails due to an unexpected failure.
     */
    private void checkAuthorizationToView()
    throws DigitalRepositoryException
    {
       if (alreadyAuthorizedToView) {
          return;
       }
       try {
          // check if the user is authorized to view
          Id functionId = sharedManager.getId(VIEW_FUNCTION_ID_STRING);
          Id functionId2 = sharedManager.getId(MAINTAIN_FUNCTION_ID_STRING);
          Id qualifierId = sharedManager.getId(DR_MANAGER_QUALIFIER_ID_STRING);
          // Either function is enough. Because of ||, MAINTAIN is queried only when VIEW is
          // denied, although its Id is resolved either way.
          if (!(authorizationManager.isUserAuthorized(functionId, qualifierId) ||
                authorizationManager.isUserAuthorized(functionId2, qualifierId))) {
             throw new DigitalRepositoryException("Permission denied ");
          }
          // Passing the Maintain check does not set this flag, so the first View check still
          // queries the authorization manager.
          alreadyAuthorizedToView = true;
       }
       catch (OsidException oex) {
          log(oex.getMessage());
          throw new DigitalRepositoryException("Operation failed ");
       }
    }

    /**
     * Checks if passed Type is a known digital repository Type
     *
     * @param type the Type to be checked
     * 
     * @throws DigitalRepositoryException if the type is unknown
     */
    private void checkForKnownDRTypes(osid.shared.Type type) throws DigitalRepositoryException {
       // Comparison uses isEqual, not ==, so any Type with matching fields passes. Exactly one
       // repository Type is accepted.
       if (type.isEqual(new Type("repository", "ims", "scorm"))) 
          return;
       else {
          throw new DigitalRepositoryException("Unknown Type ");
       }
    }

    /**
     * Checks if passed Type is a known asset Type
     *
     * @param type the Type to be checked
     * 
     * @throws DigitalRepositoryException if the type is unknown
     */
    private void checkForKnownAssetTypes(osid.shared.Type type) throws DigitalRepositoryException {
       // Exactly one asset Type is accepted; any other fails with "Unknown Type ".
       if (type.isEqual(new Type("asset", "ims", "item"))) 
          return;
       else {
          throw new DigitalRepositoryException("Unknown Type ");
       }
    }

    /**
     * Mark a transaction boundary.  Transactions are not supported; this does nothing.
     *
     * @throws DigitalRepositoryException failed.
     */
    public void mark() 
    throws DigitalRepositoryException {

    }

    /**
     * Roll back to the most recent MARK.  Transactions are not supported; this does nothing.
     *
     * @throws DigitalRepositoryException failed.
     */
    public void rollback() 
    throws DigitalRepositoryException {

    }
     
    /**
     * Commit the current transaction.  Transactions are not supported; this does nothing.
     *
     * @throws DigitalRepositoryException failed.
     */
    public void commit() 
    throws DigitalRepositoryException {

    }
    
    /**
     * Create a new digital repository with display name, description and a type.
     * 
     * @param displayName a String that the user could use to refer to the digital repository (MANDATORY)
     * @param description a String that further describes the digital repository (MANDATORY)
     * @param digitalRepositoryType a Type describing the digital repository (MANDATORY)
     * 
     * @return the new digital repository
     * 
     * @throws DigitalRepositoryException if the operation cannot be
     * performed.
     */
    public osid.dr.DigitalRepository createDigitalRepository(String displayName, String description, osid.shared.Type digitalRepositoryType)
    throws DigitalRepositoryException 
    {
        // verify the parameters
        if ((displayName == null || description == null || digitalRepositoryType == null)) {
           throw new DigitalRepositoryException("Null argument ");
        }
        throw new DigitalRepositoryException("Unimplemented method ");
    }
    
    /**
     * Delete the digital repository with the given Id.
     * 
     * @param digitalRepositoryId the id of the digital repository to be deleted (MANDATORY)
     * 
     * @throws DigitalRepositoryException if the operation cannot be
     * performed.
     */
    public void deleteDigitalRepository(Id digitalRepositoryId)
    throws DigitalRepositoryException 
    {
        if (digitalRepositoryId == null) {
           throw new DigitalRepositoryException("Null argument ");
        }
        throw new DigitalRepositoryException("Unimplemented method ");
    }

    /**
     * Get an iterator over all the digital repositories which the user is allowed to see.
     * 
     * This method will only work if at least one of Authorization.VIEW or Authorization.MAINTAIN is available
     * to the user.
     * 
     * @return iterator of DigitalRepository's which the current user can VIEW or MAINTAIN (MANDATORY)
     * 
     * @throws DigitalRepositoryException if the operation cannot be
     * performed.
     */
    public osid.dr.DigitalRepositoryIterator getDigitalRepositories()
    throws DigitalRepositoryException 
    {
        // Rethrowing a new exception keeps the message but drops the original stack trace. The
        // same pattern is used in every public method below.
        try {
           checkAuthorizationToView();
        }
        catch (DigitalRepositoryException dex) {
           throw new DigitalRepositoryException(dex.getMessage());
        }
        Vector result = new Vector();
        // This manager serves a single repository, so the iterator always holds exactly one
        // element and is never empty. Each call builds a new DigitalRepository instance.
        result.addElement(new DigitalRepository(log, sharedManager, authorizationManager));
        return new DigitalRepositoryIterator(result);
    }
    
    /**
     * Get an iterator over all the digital repositories of a given type which the user is allowed to see.
     * 
     * This method will only work if at least one of Authorization.VIEW or Authorization.MAINTAIN is available
     * to the user.
     * 
     * @param digitalRepositoryType the Type of all the digital repositories to be delivered (MANDATORY)
     * 
     * @return iterator of DigitalRepository's which the current user can VIEW or MAINTAIN (MANDATORY)
     * 
     * @throws DigitalRepositoryException if the operation cannot be
     * performed.
     */
    public osid.dr.DigitalRepositoryIterator getDigitalRepositoriesByType(osid.shared.Type digitalRepositoryType)
    throws DigitalRepositoryException 
    {
        // The null check comes before authorization, so a null argument is reported even to a user
        // without View rights.
        if (digitalRepositoryType == null) {
           throw new DigitalRepositoryException("Null argument ");
        }
        try {
           checkAuthorizationToView();
           // Authorization is checked before the Type, so an unauthorized caller gets "Permission
           // denied " even for an unknown Type.
           checkForKnownDRTypes(digitalRepositoryType);
        }
        catch (DigitalRepositoryException dex) {
           throw new DigitalRepositoryException(dex.getMessage());
        }
        Vector result = new Vector();
        try {
           result.addElement(new DigitalRepository(log, sharedManager, authorizationManager));
           return new DigitalRepositoryIterator(result);
        }
        catch (Exception ex) {
           throw new DigitalRepositoryException(ex.getMessage());
        }
    }   
    
    /**
     * Get the digital repository with the given Id.
     * 
     * This method will only work if at least one of Authorization.VIEW or Authorization.MAINTAIN is available
     * to the user.
     * 
     * @param digitalRepositoryId the id of the digital repository to be delivered (MANDATORY)
     * 
     * @return a digital repository which current user can VIEW or MAINTAIN
     * 
     * @throws DigitalRepositoryException if the operation cannot be
     * performed.
     */
    public osid.dr.DigitalRepository getDigitalRepository(Id digitalRepositoryId)
    throws DigitalRepositoryException 
    {
        if (digitalRepositoryId == null) {
           throw new DigitalRepositoryException("Null argument ");
        }
        try {
           checkAuthorizationToView();
        }
        catch (DigitalRepositoryException dex) {
           throw new DigitalRepositoryException(dex.getMessage());
        }
        try {
           // Only the configured repository Id matches. Any other Id falls through to "Unknown Id
           // ".
           if (digitalRepositoryId.isEqual(this.digitalRepositoryId))
              return new DigitalRepository(log, sharedManager, authorizationManager);
        }
        catch (Exception ex) {
           // Failures inside isEqual are logged and replaced with a generic message.
           log(ex.getMessage());
           throw new DigitalRepositoryException("Operation failed ");
        }
        throw new DigitalRepositoryException("Unknown Id ");
    }   

    /**
     * Get the Asset with the given Id in its latest version.
     * 
     * This method will only work if at least one of Authorization.VIEW or Authorization.MAINTAIN is available
     * to the user.
     * 
     * @param assetId the Id of the asset
     * 
     * @return an asset
     * 
     * @throws DigitalRepositoryException if the operation cannot be
     * performed.
     */
    public osid.dr.Asset getAsset(Id assetId)
    throws DigitalRepositoryException 
    {
        if (assetId == null) {
           throw new DigitalRepositoryException("Null argument ");
        }
        try {
           checkAuthorizationToView();
        }
        catch (DigitalRepositoryException dex) {
           throw new DigitalRepositoryException(dex.getMessage());
        }
        throw new DigitalRepositoryException("Unimplemented method ");
    }   

    /**
     * Get the Asset with the given Id and date.
     * 
     * This method will only work if at least one of Authorization.VIEW or Authorization.MAINTAIN is available
     * to the user.
     * 
     * @param assetId the Id of the asset
     * @param date the Calendar date
     * 
     * @return an asset
     * 
     * @throws DigitalRepositoryException if the operation cannot be
     * performed.
     */
    public osid.dr.Asset getAssetByDate(Id assetId, Calendar date)
    throws DigitalRepositoryException 
    {
        if ((assetId == null) || (date == null)) {
           throw new DigitalRepositoryException("Null argument ");
        }
        try {
           checkAuthorizationToView();
        }
        catch (DigitalRepositoryException dex) {
           throw new DigitalRepositoryException(dex.getMessage());
        }
        throw new DigitalRepositoryException("Unimplemented method ");
    }   

    /**
     * Get the Date of all versions of a particular id of Asset available.
     * 
     * This method will only work if at least one of Authorization.VIEW or Authorization.MAINTAIN is available
     * to the user.
     * 
     * @param assetId the Id of the asset
     * 
     * @return Asset dates available, iterator over java.util.Calendar dates
     * 
     * @throws DigitalRepositoryException if the operation cannot be
     * performed.
     */
    public osid.shared.CalendarIterator getAssetDates(Id assetId)
    throws DigitalRepositoryException 
    {
        if (assetId == null) {
           throw new DigitalRepositoryException("Null argument ");
        }
        try {
           checkAuthorizationToView();
        }
        catch (DigitalRepositoryException dex) {
           throw new DigitalRepositoryException(dex.getMessage());
        }
        throw new DigitalRepositoryException("Unimplemented method ");
    }
    
    /**
     * Get an iterator over all the Assets in the given digital repositories matching the search
     * criteria.
     * 
     * This method will only work if at least one of Authorization.VIEW or Authorization.MAINTAIN is available
     * to the user.
     * 
     * @param digitalRepositories an array of the DigitalRepository's to search (MANDATORY)
     * @param searchCriteria the search criteria to be used (MANDATORY)
     * @param searchType the type of the search being performed
     * 
     * @return a Asset's which match search criteria (MANDATORY)
     * 
     * @throws DigitalRepositoryException if the operation cannot be
     * performed.
     */
    public osid.dr.AssetIterator getAssets(osid.dr.DigitalRepository digitalRepositories[], Serializable searchCriteria, osid.shared.Type searchType)
    throws DigitalRepositoryException 
    {
        // searchType is not checked and is passed through unchanged to each repository. An empty
        // array yields an empty iterator.
        if ((digitalRepositories == null) || (searchCriteria == null)) {
           throw new DigitalRepositoryException("Null argument ");
        }
        try {
           checkAuthorizationToView();
        }
        catch (DigitalRepositoryException dex) {
           throw new DigitalRepositoryException(dex.getMessage());
        }
        Vector result = new Vector();
        try {
           // Results are concatenated in array order, with no de-duplication. An asset returned by
           // two repositories appears twice. If any repository or array element fails, everything
           // collected so far is discarded and the whole call fails.
           for (int i = 0, length = digitalRepositories.length; i < length; i++) {
              osid.dr.AssetIterator assetIterator = digitalRepositories[i].getAssetsBySearch(searchCriteria, searchType);
              while (assetIterator.hasNext()) {
                 result.addElement(assetIterator.next());
              }
           }
        }
        catch (Exception ex) {
           log(ex.getMessage());
           throw new DigitalRepositoryException("Operation failed ");
        }
        return new AssetIterator(result);
    }
   
    /**
     * Copy an Asset into a DigitalRepository.
     * 
     * This method will only work if MAINTAIN is available to the user.
     * 
     * @param digitalRepository the digital repository to copy to
     * @param assetId the Id of the asset to be copied
     * 
     * @return the Id of the new asset in the digital repository (MANDATORY)
     * 
     * @throws DigitalRepositoryException if the operation cannot be
     * performed.
     */
    public Id copyAsset(osid.dr.DigitalRepository digitalRepository, Id assetId)
    throws DigitalRepositoryException 
    {
        if ((digitalRepository == null) || (assetId == null)) {
           throw new DigitalRepositoryException("Null argument ");
        }
        try {
           checkAuthorizationToMaintain();
        }
        catch (DigitalRepositoryException dex) {
           throw new DigitalRepositoryException(dex.getMessage());
        }
        throw new DigitalRepositoryException("Unimplemented method ");
    }
    
    /**
     * Get an iterator over all the DigitalRepository Types
     * available from this DigitalRepositoryManager.  Useful for 
     * determining the DRs available in a DigitalRepositoryManager.
     * 
     * This method will only work if at least one of Authorization.VIEW or Authorization.MAINTAIN is available
     * to the user.
     * 
     * @return a list of all DigitalRepository Type's available from
     * the DigitalRepositoryManager (MANDATORY)
     * 
     * @throws DigitalRepositoryException if the operation cannot be
     * performed.
     */
    public osid.shared.TypeIterator getDigitalRepositoryTypes()
    throws DigitalRepositoryException 
    {
        try {
           checkAuthorizationToView();
        }
        catch (DigitalRepositoryException dex) {
           throw new DigitalRepositoryException(dex.getMessage());
        }
        try {
           Vector result = new Vector();
           result.addElement(new Type("repository", "ims", "scorm"));
           return new TypeIterator(result);
        }
        catch (OsidException oex) {
           log(oex.getMessage());
           throw new DigitalRepositoryException("Operation failed ");
        }
    }
    
    /**
     * This method has no body, and calling it has no effect.
     */
    public void osidVersion_1_0()
    throws DigitalRepositoryException 
    {
    }
}
