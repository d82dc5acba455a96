package comet.osidimpl.scorm;

import java.util.Vector;

import osid.OsidException;
import osid.authorization.AuthorizationManager;
import osid.dr.DigitalRepositoryException;
import osid.logging.LoggingException;
import osid.logging.WritableLog;
import osid.shared.Id;
import osid.shared.SharedManager;

/**
 * An Asset is one item of the SCORM manifest, with its title and location.
 * Its metadata is held in a single InfoRecord.
 */
public class Asset implements osid.dr.Asset {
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

	//flag to indicate user is already authorized to view
	private boolean alreadyAuthorizedToView = false;

	/**
	 * These are set only by the constructor and are handed unchanged to the InfoRecord.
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
		// A LoggingException is swallowed, so a logging failure never replaces the error being
		// reported.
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
	 * Method to check if user is authorized to view this Asset.  Throws DigitalRepositoryException
	 * if not authorized.
	 */
	private void checkAuthorizationToView() throws DigitalRepositoryException {
		// Only a grant is cached. A denial is asked again on every call, so a grant added later
		// takes effect, but a later withdrawal is not seen by this Asset.
		if (alreadyAuthorizedToView) {
			return;
		}
		try {
			Id functionId1 = sharedManager.getId(Asset.VIEW_FUNCTION_ID_STRING);
			Id functionId2 = sharedManager.getId(Asset.MAINTAIN_FUNCTION_ID_STRING);
			Id qualifierId = sharedManager.getId(Asset.DR_MANAGER_QUALIFIER_ID_STRING);

			//allow user to view either with maintain authorization or view authorization on the hierarchy node
			if ((!authorizationManager.isUserAuthorized(functionId1, qualifierId)) &&
				(!authorizationManager.isUserAuthorized(functionId2, qualifierId))) {
				throw new DigitalRepositoryException("Permission denied ");
			}
			else {
				alreadyAuthorizedToView = true;
			}
		}
		catch (OsidException oex) {
			// The authorization manager's message goes only to the log; the caller sees "Operation
			// failed ".
			log(oex.getMessage());
			throw new DigitalRepositoryException("Operation failed ");
		}
	}

	////////////////////////
	//protected methods
	/////////////////////////
	/**
	 * Construct an Asset object
	 */
	protected Asset(String title, String location, WritableLog log, SharedManager sharedManager, AuthorizationManager authorizationManager) throws DigitalRepositoryException {
		this.title = title;
		this.location = location;

		this.log = log;
		this.sharedManager = sharedManager;
		this.authorizationManager = authorizationManager;
		// Only the three services are checked; title and location may be null.
		if ((log == null) || (sharedManager == null) || (authorizationManager == null)) {
			throw new DigitalRepositoryException("Null argument ");
		}
	}

	/////////////////////////
	//public methods
	////////////////////////

	/**
	 * Returns the title of this Asset.
	 */
	public String getDisplayName() throws DigitalRepositoryException {
		try {
			checkAuthorizationToView();
		}
		catch (DigitalRepositoryException dex) {
			// Rewrapping keeps only the message and drops the original stack trace.
			throw new DigitalRepositoryException(dex.getMessage());
		}
		return title;
	}

	/**
	 * Returns the one InfoRecord of this Asset, holding its title and location.
	 */
	public osid.dr.InfoRecordIterator getInfoRecords() throws DigitalRepositoryException {
		try {
			checkAuthorizationToView();
		}
		catch (DigitalRepositoryException dex) {
			throw new DigitalRepositoryException(dex.getMessage());
		}
		// Each call builds a new InfoRecord, so two calls never share a record object.
		Vector result = new Vector();
		result.addElement(new InfoRecord(title, location, log, sharedManager, authorizationManager));
		return new InfoRecordIterator(result);
	}
}
