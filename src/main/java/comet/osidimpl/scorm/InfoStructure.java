package comet.osidimpl.scorm;

import osid.OsidException;
import osid.authorization.AuthorizationManager;
import osid.dr.DigitalRepositoryException;
import osid.logging.LoggingException;
import osid.logging.WritableLog;
import osid.shared.Id;
import osid.shared.SharedManager;
import osid.sql.Connection;

  /**
   * An InfoStructure represents a defined structure in the repository.  Each InfoRecord created for this
   * Structure masks the schema's notion of an object, complex type, or attribute, and provides access to
   * populate the field values.  Each InfoStructure must have at least one InfoRecord.
   * This implementation does not support schema validation.  Each InfoRecord defines its own records thru
   * each InfoField's InfoPart so two InfoRecords of the same InfoStructure are not necessarily comparable.
   */
public class InfoStructure implements osid.dr.InfoStructure {
  /**
   * Database connection object
   */
  private Connection connection = null;
  /**
   * Object that handles logging
   */
  private WritableLog log = null;
  /**
   * SharedManager object
   */
  private SharedManager sharedManager = null;
  /**
   * AuthorizationManager object
   */
  private AuthorizationManager authorizationManager = null;
  /**
   * this InfoStructure ID object
   */
  private Id id = null;
  /**
   * this InfoStructure ID string
   */
  private String idString = null;

  /**
   * ID string for the maintain function authorization
   */
  private static final String MAINTAIN_FUNCTION_ID_STRING = "69311b7faf0800061f10f2409802470140";

  /**
   * ID string for the view function authorization
   */
  private static final String VIEW_FUNCTION_ID_STRING = "4ab21b7faf0800061f10f2409802470140";

  /**
   * ID string for DR manager DR authorization qualifiers
   */
  private static final String DR_MANAGER_QUALIFIER_ID_STRING = "821fc8b1bf0800061f10f2409802470140";

  //flag to indicate user is already authorized to maintain
  private boolean alreadyAuthorizedToMaintain = true;

  //flag to indicate user is already authorized to view
  private boolean alreadyAuthorizedToView = true;

  //////////////////////////////
  //private methods
  //////////////////////////////

  /**
   * log exceptions and messages into the default logger
   */
  private void log(String entry) throws DigitalRepositoryException {
    // Logging failures are swallowed so they never replace the error being reported.
    if (log != null) {
      try {
       log.appendLog(entry);
      }
      catch (LoggingException lex) {
        //no op
      }
    }
  }

  /**
   * Method to check if user is authorized to maintain this InfoStructure.  Throws DigitalRepositoryException
   * if not authorized.
   */
  private void checkAuthorizationToMaintain() throws DigitalRepositoryException {
    // The flag is only ever set to true, never cleared, so once it is true this method returns
    // without any query.
    if (alreadyAuthorizedToMaintain) { return; }
    try {
      // The Ids are resolved from the fixed strings each time the check actually runs.
      Id functionId = sharedManager.getId(InfoStructure.MAINTAIN_FUNCTION_ID_STRING);
      Id qualifierId = sharedManager.getId(InfoStructure.DR_MANAGER_QUALIFIER_ID_STRING);
      if (!authorizationManager.isUserAuthorized(functionId, qualifierId) ) {
        throw new DigitalRepositoryException("Permission denied ");
      }
    else {
      alreadyAuthorizedToMaintain = true;
    }
    }
    catch (OsidException oex) {
      // Only the log gets the underlying message; the caller sees "Operation failed ".
      log(oex.getMessage());
      throw new DigitalRepositoryException("Operation failed ");
    }
  }

  /**
   * Method to check if user is authorized to view this InfoStructure.  Throws DigitalRepositoryException
   * if not authorized.
   */
  private void checkAuthorizationToView() throws DigitalRepositoryException {
    if (alreadyAuthorizedToView) { return; }
    try {
      // View passes with either the view or the maintain function on the same qualifier. All three
      // Ids are resolved before either query.
      Id functionId1 = sharedManager.getId(InfoStructure.VIEW_FUNCTION_ID_STRING);
      Id functionId2 = sharedManager.getId(InfoStructure.MAINTAIN_FUNCTION_ID_STRING);
      Id qualifierId = sharedManager.getId(InfoStructure.DR_MANAGER_QUALIFIER_ID_STRING);

      //allow user to view either with maintain authorization or view authorization on the hierarchy node
      if ((!authorizationManager.isUserAuthorized(functionId1, qualifierId) ) &&
          (!authorizationManager.isUserAuthorized(functionId2, qualifierId))) {
        throw new DigitalRepositoryException("Permission denied ");
      }
      else {
        // The flag is set only after a grant, so a denial is checked again on the next call.
        alreadyAuthorizedToView = true;
      }
    }
    catch (OsidException oex) {
      log(oex.getMessage());
      throw new DigitalRepositoryException("Operation failed ");
    }
  }

  /////////////////////////////
  //protected methods
  /////////////////////////////

  /**
   * Construct an InfoStructure object
   */
  protected InfoStructure(Id id, String idString, Connection connection, WritableLog log, SharedManager sharedManager, AuthorizationManager authorizationManager) throws DigitalRepositoryException {
  }

  ////////////////////////////
  //public methods per specification
  ////////////////////////////

  /**
   * Gets a display name for the InfoStructure.
   */
  public String getDisplayName() throws DigitalRepositoryException {
    try {
      checkAuthorizationToView();
    }
    catch (DigitalRepositoryException dex) {
      // Rethrowing keeps only the message, not the original stack trace.
      throw new DigitalRepositoryException(dex.getMessage());
    }
    throw new DigitalRepositoryException("Unimplemented method ");
  }

  /**
   * Gets a description of the InfoStructure.
   */
  public String getDescription() throws DigitalRepositoryException {
    try {
      checkAuthorizationToView();
    }
    catch (DigitalRepositoryException dex) {
      throw new DigitalRepositoryException(dex.getMessage());
    }
    throw new DigitalRepositoryException("Unimplemented method ");
  }

  /**
   * Gets the format associated to this InfoStructure
   */
  public String getFormat() throws DigitalRepositoryException {
    try {
      checkAuthorizationToView();
    }
    catch (DigitalRepositoryException dex) {
      throw new DigitalRepositoryException(dex.getMessage());
    }
    throw new DigitalRepositoryException("Unimplemented method ");
  }

  /**
   * Returns the Id of this InfoStructure.
   */
  public osid.shared.Id getId() throws DigitalRepositoryException {
    try {
      checkAuthorizationToView();
    }
    catch (DigitalRepositoryException dex) {
      throw new DigitalRepositoryException(dex.getMessage());
    }
    throw new DigitalRepositoryException("Unimplemented method ");
  }

  /**
   * Returns the InfoParts contained in this InfoStructure encapsulating the schema.
   */
  public osid.dr.InfoPartIterator getInfoParts() throws DigitalRepositoryException {
    try {
      checkAuthorizationToView();
    }
    catch (DigitalRepositoryException dex) {
      throw new DigitalRepositoryException(dex.getMessage());
    }
    throw new DigitalRepositoryException("Unimplemented method ");
  }

  /**
   * Returns a string maintained by the DR of the schema or null if the DR does not maintain the schema.
   */
  public String getSchema() throws DigitalRepositoryException {
    try {
      checkAuthorizationToView();
    }
    catch (DigitalRepositoryException dex) {
      throw new DigitalRepositoryException(dex.getMessage());
    }
    throw new DigitalRepositoryException("Unimplemented method ");
  }

  /**
   * Validates an InfoRecord of this InfoStructure type according to its schema, without adding it to the DR.
   */
  public boolean validateInfoRecord(osid.dr.InfoRecord infoRecord) throws DigitalRepositoryException {
    throw new DigitalRepositoryException("Unimplemented method ");
  }

}
