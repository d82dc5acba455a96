/*
 * Holds one field value and the InfoPart it belongs to, together with the log, shared and
 * authorization managers it is built with. Calls that change fields go through
 * checkAuthorizationToMaintain, and calls that read through the object go through
 * checkAuthorizationToView. Each check turns the fixed function and qualifier strings into Ids
 * with the shared manager and asks the authorization manager. A success is remembered in a
 * per-instance flag. Failures of a check are written to the log before a
 * DigitalRepositoryException reaches the caller.
 */
package comet.osidimpl.scorm;

import java.io.Serializable;

import osid.OsidException;
import osid.authorization.AuthorizationManager;
import osid.dr.DigitalRepositoryException;
import osid.logging.LoggingException;
import osid.logging.WritableLog;
import osid.shared.Id;
import osid.shared.SharedManager;

/**
 * The InfoField holds a value belonging to an InfoPart.
 */
public class InfoField implements osid.dr.InfoField 
{
    private WritableLog log = null;
    private SharedManager sharedManager = null;
    private AuthorizationManager authorizationManager = null;
    private static final String MAINTAIN_FUNCTION_ID_STRING = "69311b7faf0800061f10f2409802470140";
    private static final String VIEW_FUNCTION_ID_STRING = "4ab21b7faf0800061f10f2409802470140";
    private static final String DR_MANAGER_QUALIFIER_ID_STRING = "821fc8b1bf0800061f10f2409802470140";
    private String displayName = "";
    private String value = "";
    private osid.dr.InfoPart infoPart = null;
    /**
     * Set true only after a successful check and never reset, so each InfoField asks the
     * authorization manager at most once for MAINTAIN. A denial is not remembered, so the next
     * call asks again.
     */
    private boolean alreadyAuthorizedToMaintain = false;
    /**
     * Kept apart from the maintain flag: passing the maintain check does not set this one, so the
     * first view check still queries the manager.
     */
    private boolean alreadyAuthorizedToView = false;
    
    private void log(String entry)
    throws DigitalRepositoryException
    {
       // Logging failures are swallowed so that writing an error entry cannot replace the
       // exception the caller is about to throw. With no log, nothing is written.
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
          // Both checks use this one qualifier, so the answer does not depend on which field or
          // part is being touched.
          Id qualifierId = sharedManager.getId(DR_MANAGER_QUALIFIER_ID_STRING);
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
          // The || short-circuits: when VIEW is granted, the MAINTAIN query is skipped. MAINTAIN
          // alone is also enough to pass this check.
          if (!(authorizationManager.isUserAuthorized(functionId, qualifierId) ||
                authorizationManager.isUserAuthorized(functionId2, qualifierId))) {
             throw new DigitalRepositoryException("Permission denied ");
          }
          alreadyAuthorizedToView = true;
       }
       catch (OsidException oex) {
          log(oex.getMessage());
          throw new DigitalRepositoryException("Operation failed ");
       }
    }

    /**
     * displayName, value and infoPart may be null. Only the log and the two managers are required.
     */
    protected InfoField(String displayName, String value, osid.dr.InfoPart infoPart, WritableLog log, SharedManager sharedManager, AuthorizationManager authorizationManager)
    throws DigitalRepositoryException
    {
        this.displayName = displayName; 
        this.value = value; 
        this.infoPart = infoPart;
        this.log = log;
        this.sharedManager = sharedManager;
        this.authorizationManager = authorizationManager;
        // Fields are assigned before this test. If it throws, the caller never gets the object, so
        // the stored references are never used.
        if ((log == null) || (sharedManager == null) || (authorizationManager == null))
           throw new DigitalRepositoryException("Null argument ");
    }
    
    public Id getId()
    throws DigitalRepositoryException 
    {
        try {
           checkAuthorizationToView();
        }
        catch (DigitalRepositoryException dex) {
           // Only the message is carried into the new exception. The original stack trace and
           // cause are not chained.
           throw new DigitalRepositoryException(dex.getMessage());
        }
        throw new DigitalRepositoryException("Unimplemented method ");
    }
    
    public osid.dr.InfoField createInfoField(Id infoPartId, Serializable value)
    throws DigitalRepositoryException 
    {
        if (infoPartId == null) {
           throw new DigitalRepositoryException("Null argument ");
        }
        try {
           // The authorization check runs before anything else, so a caller without rights gets
           // the check's exception first.
           checkAuthorizationToMaintain();
        }
        catch (DigitalRepositoryException dex) {
           throw new DigitalRepositoryException(dex.getMessage());
        }
        throw new DigitalRepositoryException("Unimplemented method ");
    }
    
    public void deleteInfoField(Id infoFieldId)
    throws DigitalRepositoryException 
    {
        if (infoFieldId == null) {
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
    
    public osid.dr.InfoFieldIterator getInfoFields()
    throws DigitalRepositoryException 
    {
        try {
           checkAuthorizationToView();
        }
        catch (DigitalRepositoryException dex) {
           throw new DigitalRepositoryException(dex.getMessage());
        }
        throw new DigitalRepositoryException("Unimplemented method ");
    }

    public Serializable getValue()
    throws DigitalRepositoryException 
    {
        // Returns the value given to the constructor without going through either authorization
        // check.
        return value;
    }

    public void updateValue(Serializable value)
    throws DigitalRepositoryException 
    {
        try {
           checkAuthorizationToMaintain();
        }
        catch (DigitalRepositoryException dex) {
           throw new DigitalRepositoryException(dex.getMessage());
        }
        throw new DigitalRepositoryException("Unimplemented method ");
    }

    public osid.dr.InfoPart getInfoPart()
    throws DigitalRepositoryException 
    {
        // Returns the InfoPart passed to the constructor, which may be null. No authorization
        // check is made.
        return infoPart;
    }
}
