package comet.osidimpl.scorm;

import osid.OsidException;
import osid.authorization.AuthorizationManager;
import osid.dr.DigitalRepositoryException;
import osid.logging.LoggingException;
import osid.logging.WritableLog;
import osid.shared.Id;
import osid.shared.SharedManager;

  /**
   * An InfoPart contains defined InfoFields thru an InfoStructure.
   * An InfoPart is associated to a InfoRecord thru a InfoField.
   */
public class InfoPart implements osid.dr.InfoPart {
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
   * this InfoPart ID object
   */
  private Id id = null;
  /**
   * this InfoPart ID string
   */
  private String idString = null;
  /**
   * this InfoPart display name
   */
  private String displayName = null;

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
  private boolean alreadyAuthorizedToMaintain = false;

  //flag to indicate user is already authorized to view
  private boolean alreadyAuthorizedToView = false;

  //////////////////////////////
  //private methods
  //////////////////////////////

  /**
   * log exceptions and messages into the default logger
   */
  private void log(String entry) throws DigitalRepositoryException {
    // The log is checked for null and logging failures are swallowed, so a failed log write never
    // replaces the error that was being reported.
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
   * Method to check if user is authorized to maintain this InfoPart.  Throws DigitalRepositoryException
   * if not authorized.
   */
  private void checkAuthorizationToMaintain() throws DigitalRepositoryException {
    // A passed check is cached for the life of this object, so later calls skip the authorization
    // manager and a permission removed later is not seen here.
    if (alreadyAuthorizedToMaintain) { return; }
    try {
      // The function and qualifier Ids are resolved from the fixed strings each time the check
      // actually runs.
      Id functionId = sharedManager.getId(InfoPart.MAINTAIN_FUNCTION_ID_STRING);
      Id qualifierId = sharedManager.getId(InfoPart.DR_MANAGER_QUALIFIER_ID_STRING);
      if (!authorizationManager.isUserAuthorized(functionId, qualifierId) ) {
        throw new DigitalRepositoryException("Permission denied ");
      }
    else {
      // The flag is set only after a grant, so a denied caller is checked again on every call.
      alreadyAuthorizedToMaintain = true;
    }
    }
    catch (OsidException oex) {
      // The underlying message goes only to the log; the caller gets a generic message.
      log(oex.getMessage());
      throw new DigitalRepositoryException("Operation failed ");
    }
  }

  /**
   * Method to check if user is authorized to view this InfoPart.  Throws DigitalRepositoryException
   * if not authorized.
   */
  private void checkAuthorizationToView() throws DigitalRepositoryException {
    // Like the maintain check, a cached grant returns without asking the authorization manager.
    if (alreadyAuthorizedToView) { return; }
    try {
      Id functionId1 = sharedManager.getId(InfoPart.VIEW_FUNCTION_ID_STRING);
      Id functionId2 = sharedManager.getId(InfoPart.MAINTAIN_FUNCTION_ID_STRING);
      // All three Ids are resolved before either query, so a lookup failure ends the check even
      // when one function would have been granted.
      Id qualifierId = sharedManager.getId(InfoPart.DR_MANAGER_QUALIFIER_ID_STRING);

      //allow user to view either with maintain authorization or view authorization on the hierarchy node
      if ((!authorizationManager.isUserAuthorized(functionId1, qualifierId) ) &&
          (!authorizationManager.isUserAuthorized(functionId2, qualifierId))) {
        throw new DigitalRepositoryException("Permission denied ");
      }
      else {
        // View is granted if the user holds either the view or the maintain function on the same
        // qualifier, so maintain rights imply view rights.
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
   * Construct for this InfoPart object
   */
  protected InfoPart(String displayName, WritableLog log, SharedManager sharedManager, AuthorizationManager authorizationManager) throws DigitalRepositoryException {
    // The fields are assigned before the null check, but a thrown exception means the object never
    // reaches the caller. displayName itself is not checked and may be null.
    this.displayName = displayName;
	this.log = log;
    this.sharedManager = sharedManager;
    this.authorizationManager = authorizationManager;
    if ((log == null) || (sharedManager == null) || (authorizationManager == null)) {
      throw new DigitalRepositoryException("Null argument ");
    }
  }

  ////////////////////////////////
  //public methods per specification
  ////////////////////////////////

  /**
   * Gets a display name for this object.
   */
  public String getDisplayName() throws DigitalRepositoryException {
    // No authorization check runs here, unlike the other getters, so any holder of this object can
    // read the name.
    return this.displayName;
  }

  /**
   * Gets a description of this object.
   */
  public String getDescription() throws DigitalRepositoryException {
    try {
      checkAuthorizationToView();
    }
    catch (DigitalRepositoryException dex) {
      // Rethrowing keeps only the message, so "Permission denied " and "Operation failed " reach
      // the caller but the original stack trace does not.
      throw new DigitalRepositoryException(dex.getMessage());
    }
    throw new DigitalRepositoryException("Unimplemented method ");
  }


  /**
   * Gets the unique Id for this InfoPart
   */
  public Id getId() throws DigitalRepositoryException {
    try {
      checkAuthorizationToView();
    }
    catch (DigitalRepositoryException dex) {
      throw new DigitalRepositoryException(dex.getMessage());
    }
    throw new DigitalRepositoryException("Unimplemented method ");
  }

  /**
   * Returns the InfoParts contained in this InfoPart in a InfoPartIterator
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
   * Gets the InfoStructure for this InfoPart
   */
  public osid.dr.InfoStructure getInfoStructure() throws DigitalRepositoryException {
    try {
      checkAuthorizationToView();
    }
    catch (DigitalRepositoryException dex) {
      throw new DigitalRepositoryException(dex.getMessage());
    }
    throw new DigitalRepositoryException("Unimplemented method ");
  }

  /**
   * Checks if this InfoPart is mandatory
   */
  public boolean isMandatory() throws DigitalRepositoryException {
    try {
      checkAuthorizationToView();
    }
    catch (DigitalRepositoryException dex) {
      throw new DigitalRepositoryException(dex.getMessage());
    }
    throw new DigitalRepositoryException("Unimplemented method ");
  }

  /**
   * Checks if this InfoPart gets populated by the DR
   */
  public boolean isPopulatedByDR() throws DigitalRepositoryException {
    try {
      checkAuthorizationToView();
    }
    catch (DigitalRepositoryException dex) {
      throw new DigitalRepositoryException(dex.getMessage());
    }
    throw new DigitalRepositoryException("Unimplemented method ");
  }

  /**
   * Checks if this InfoPart gets repeated
   */
  public boolean isRepeatable() throws DigitalRepositoryException {
    try {
      checkAuthorizationToView();
    }
    catch (DigitalRepositoryException dex) {
      throw new DigitalRepositoryException(dex.getMessage());
    }
    throw new DigitalRepositoryException("Unimplemented method ");
  }

  /**
   * Checks if InfoField is valid
   */
  public boolean validateInfoField(osid.dr.InfoField infoField) throws DigitalRepositoryException {
    //no validation in this implementation
    return true;
  }

}
