package comet.osidimpl.scorm;

import java.io.Serializable;
import java.util.Vector;

import osid.OsidException;
import osid.authorization.AuthorizationManager;
import osid.dr.DigitalRepositoryException;
import osid.logging.LoggingException;
import osid.logging.WritableLog;
import osid.shared.Id;
import osid.shared.SharedManager;

/**
 * An InfoRecord represents an object in the repository.
 * It has a unique id.
 * It has an InfoStructure.
 * It is associated to each InfoPart defined in the InfoStructure thru InfoFields.
 */
public class InfoRecord implements osid.dr.InfoRecord {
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
	 * this InfoRecord ID object
	 */
	private Id id = null;
	/**
	 * this InfoRecord ID string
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
	private boolean alreadyAuthorizedToMaintain = false;

	//flag to indicate user is already authorized to view
	private boolean alreadyAuthorizedToView = false;

	/**
	 * These defaults are replaced in the constructor by the given values, which may be null.
	 */
	private String title = "";
	private String location = "";

	//////////////////////////////
	//private methods
	//////////////////////////////

	/**
	 * log exceptions and messages into the default logger
	 */
	private void log(String entry) throws DigitalRepositoryException {
		// Logging failures are swallowed so they never hide the error being reported.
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
	 * Method to check if user is authorized to maintain this InfoRecord.  Throws DigitalRepositoryException
	 * if not authorized.
	 */
	private void checkAuthorizationToMaintain() throws DigitalRepositoryException {
		// A passed check is cached for this record's lifetime; later calls skip the authorization
		// manager.
		if (alreadyAuthorizedToMaintain) {
			return;
		}
		try {
			Id functionId = sharedManager.getId(InfoRecord.MAINTAIN_FUNCTION_ID_STRING);
			Id qualifierId = sharedManager.getId(InfoRecord.DR_MANAGER_QUALIFIER_ID_STRING);
			if (!authorizationManager.isUserAuthorized(functionId, qualifierId)) {
				throw new DigitalRepositoryException("Permission denied ");
			}
			else {
				// The flag is set only after a grant, so a denial is checked again on the next
				// call.
				alreadyAuthorizedToMaintain = true;
			}
		}
		catch (OsidException oex) {
			// The detailed message goes only to the log; the caller sees "Operation failed ".
			log(oex.getMessage());
			throw new DigitalRepositoryException("Operation failed ");
		}
	}

	/**
	 * Method to check if user is authorized to view this InfoRecord.  Throws DigitalRepositoryException
	 * if not authorized.
	 */
	private void checkAuthorizationToView() throws DigitalRepositoryException {
		if (alreadyAuthorizedToView) {
			return;
		}
		try {
			Id functionId1 = sharedManager.getId(InfoRecord.VIEW_FUNCTION_ID_STRING);
			Id functionId2 = sharedManager.getId(InfoRecord.MAINTAIN_FUNCTION_ID_STRING);
			// All three Ids are resolved before querying, so a lookup failure ends the check even
			// if one function would be granted.
			Id qualifierId = sharedManager.getId(InfoRecord.DR_MANAGER_QUALIFIER_ID_STRING);

			//allow user to view either with maintain authorization or view authorization on the hierarchy node
			if ((!authorizationManager.isUserAuthorized(functionId1, qualifierId)) &&
				(!authorizationManager.isUserAuthorized(functionId2, qualifierId))) {
				throw new DigitalRepositoryException("Permission denied ");
			}
			else {
				// Either the view or the maintain function on the same qualifier grants view, so
				// maintain rights imply view rights.
				alreadyAuthorizedToView = true;
			}
		}
		catch (OsidException oex) {
			log(oex.getMessage());
			throw new DigitalRepositoryException("Operation failed ");
		}
	}

	////////////////////////
	//protected methods
	/////////////////////////
	/**
	 * Construct an InfoRecord object
	 */
	protected InfoRecord(String title, String location, WritableLog log, SharedManager sharedManager, AuthorizationManager authorizationManager) throws DigitalRepositoryException {
		// Title and location are not validated; only the log and the two managers are required to
		// be non-null.
		this.title = title;
		this.location = location;

		this.log = log;
		this.sharedManager = sharedManager;
		this.authorizationManager = authorizationManager;
		if ((log == null) || (sharedManager == null) || (authorizationManager == null)) {
			throw new DigitalRepositoryException("Null argument ");
		}
	}

	/////////////////////////
	//public methods
	////////////////////////

	/**
	 * Returns the Id of this InfoRecord.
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
	 * Creates an InfoField associated to a particular InfoPart Id and sets the actual value of the field
	 * based on the InfoPart generated datatype.
	 */
	public osid.dr.InfoField createInfoField(Id infoPartId, Serializable value) throws DigitalRepositoryException {
		// The null argument is rejected before authorization runs, so even an unauthorized caller
		// gets "Null argument " here.
		if (infoPartId == null) {
			throw new DigitalRepositoryException("Null argument ");
		}
		try {
			// Creating or deleting fields needs the maintain function, not just view.
			checkAuthorizationToMaintain();
		}
		catch (DigitalRepositoryException dex) {
			throw new DigitalRepositoryException(dex.getMessage());
		}
		throw new DigitalRepositoryException("Unimplemented method ");
	}

	/**
	 * Deletes an InfoField.
	 */
	public void deleteInfoField(Id infoFieldId) throws DigitalRepositoryException {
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

	/**
	 * Returns the InfoFields contain in this InfoRecord.
	 */
	public osid.dr.InfoFieldIterator getInfoFields() throws DigitalRepositoryException {
		try {
			checkAuthorizationToView();
		}
		catch (DigitalRepositoryException dex) {
			throw new DigitalRepositoryException(dex.getMessage());
		}

		// Each call builds new InfoPart and field objects, so two calls never return the same
		// instances.
		Vector result = new Vector();
		osid.dr.InfoPart ip = null;

		try {
			// Fields are added in a fixed order (Title, Location, spec), and iteration returns
			// them in that order.
			ip = new InfoPart("Title",
			log, sharedManager,
			authorizationManager);
			result.addElement(new InfoField(
				"Title",
				title,  ip,
				log, sharedManager,
				authorizationManager));

			ip = new InfoPart(
				"Location", log, sharedManager,
				authorizationManager);
			result.addElement(new InfoField(
				"Location",
				location,  ip,
				log, sharedManager,
				authorizationManager));

			ip = new InfoPart(
				"spec", log, sharedManager,
				authorizationManager);
			result.addElement(new InfoField(
				"spec",
				location,  ip,
				log, sharedManager,
				authorizationManager));

			// The iterator holds the only reference to this vector, so no other code can change it
			// during iteration.
			return new InfoFieldIterator(result);

		}
		catch (DigitalRepositoryException dex) {
			// Rethrowing keeps only the message of whichever constructor failed.
			throw new DigitalRepositoryException(dex.getMessage());
		}
	}

	/**
	 * Checks whether this InfoRecord is for a multi-valued InfoStructure.
	 */
	public boolean isMultivalued() throws DigitalRepositoryException {
		try {
			checkAuthorizationToView();
		}
		catch (DigitalRepositoryException dex) {
			throw new DigitalRepositoryException(dex.getMessage());
		}
		throw new DigitalRepositoryException("Unimplemented method ");
	}

	/**
	 * Gets the InfoStructure associated to this InfoRecord.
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

}
