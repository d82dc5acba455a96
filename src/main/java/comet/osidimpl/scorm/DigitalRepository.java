package comet.osidimpl.scorm;

import java.io.FileInputStream;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Properties;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import osid.OsidException;
import osid.authorization.AuthorizationManager;
import osid.dr.DigitalRepositoryException;
import osid.logging.LoggingException;
import osid.logging.WritableLog;
import osid.shared.Id;
import osid.shared.SharedManager;

/** 
* Digital repository whose assets are read from the SCORM IMS manifest
* named by the <code>xml_file</code> entry of <code>scorm.properties</code>.
*/
public class DigitalRepository implements osid.dr.DigitalRepository {

	private WritableLog log                             = null;
	private SharedManager sharedManager                 = null;
	private AuthorizationManager authorizationManager   = null;
    private Id id                                       = null;
    private String idString                             = null;

    /**
     * The four 34-character strings are Id strings passed to the shared manager; the same string
     * must be used wherever the same function, qualifier or repository is meant.
     */
    private static final String MAINTAIN_FUNCTION_ID_STRING         = "69311b7faf0800061f10f2409802470140";
    private static final String VIEW_FUNCTION_ID_STRING             = "4ab21b7faf0800061f10f2409802470140";
    private static final String DR_MANAGER_QUALIFIER_ID_STRING      = "821fc8b1bf0800061f10f2409802470140";
    /**
     * Title search part Id; it is an empty string.
     */
    private static final String TITLE_SEARCH_PART_ID                = "";
    private static final String digitalRepositoryIdString           = "a476d8b1bf0800061f10f2409802470140";

    /**
     * Manifest path read once from scorm.properties in the constructor; both getAssets and
     * getAssetsBySearch parse this file anew on every call.
     */
    private String scormXMLFile                         = null;
    
    // while these are true the authorization checks are skipped
    private boolean alreadyAuthorizedToMaintain         = false;
    private boolean alreadyAuthorizedToView             = false;

    /**
     * Appends to the log when one is set; a LoggingException is swallowed, so logging never makes
     * a repository call fail.
     */
    private void log (String entry) throws DigitalRepositoryException {
       if (this.log != null) {
            try {
                this.log.appendLog (entry);
            } catch (LoggingException lex) {
            }
        }
    }

    /**
     * Only the asset type ("asset", "ims", "item") is accepted; any other type, however close, is
     * rejected.
     */
    private void checkForKnownAssetTypes (osid.shared.Type type) throws DigitalRepositoryException {
        if (!type.isEqual (new Type ("asset","ims","item"))) {
            throw new DigitalRepositoryException ("Unknown Type ");
        }
    }

    /**
     * Requires the maintain function on the repository manager qualifier. A pass is cached for the
     * life of this object, so a later loss of permission is not seen here.
     */
    private void checkAuthorizationToMaintain () throws DigitalRepositoryException {

        if (this.alreadyAuthorizedToMaintain) {
            return;
        }

        try {
            Id functionId       = this.sharedManager.getId (DigitalRepository.MAINTAIN_FUNCTION_ID_STRING);
            Id qualifierId      = this.sharedManager.getId (DigitalRepository.DR_MANAGER_QUALIFIER_ID_STRING);
            // A denial throws before the flag is set, so a denied caller is checked again on the
            // next call.
            if (!this.authorizationManager.isUserAuthorized (functionId, qualifierId)) {
                throw new DigitalRepositoryException("Permission denied ");
            }
            this.alreadyAuthorizedToMaintain = true;

        } catch (OsidException oex) {
            this.log (oex.getMessage());
            throw new DigitalRepositoryException("Operation failed ");
        }
    }

    /**
     * View is granted by either the view function or the maintain function, so anyone allowed to
     * maintain may also view. A pass is cached like the maintain check.
     */
    private void checkAuthorizationToView () throws DigitalRepositoryException {

        if (this.alreadyAuthorizedToView) {
            return;
        }

        try {
            Id functionId       = this.sharedManager.getId (DigitalRepository.VIEW_FUNCTION_ID_STRING);
            Id functionId2      = this.sharedManager.getId (DigitalRepository.MAINTAIN_FUNCTION_ID_STRING);
            Id qualifierId      = this.sharedManager.getId (DigitalRepository.DR_MANAGER_QUALIFIER_ID_STRING);
            // The maintain query runs only when the view query is refused, since the first false
            // operand short-circuits.
            if ( (!this.authorizationManager.isUserAuthorized (functionId, qualifierId)) &&
                 (!this.authorizationManager.isUserAuthorized (functionId2, qualifierId)) ) {
                throw new DigitalRepositoryException("Permission denied ");
            }
            this.alreadyAuthorizedToView = true;

        } catch (OsidException oex) {
            this.log (oex.getMessage());
            throw new DigitalRepositoryException("Operation failed ");
        }
    }

    /**
     * All three collaborators are required, and scorm.properties is read relative to the working
     * directory. The fields are assigned before the null check, but a null argument still aborts
     * construction with an exception.
     */
    protected DigitalRepository (WritableLog log, SharedManager sharedManager, AuthorizationManager authorizationManager) throws DigitalRepositoryException {

        this.log                  = log;
        this.sharedManager        = sharedManager;
        this.authorizationManager = authorizationManager;

        if (log == null || sharedManager == null || authorizationManager == null) {
            throw new DigitalRepositoryException ("Null argument ");
        }
        try {
            Properties scorm_properties     = new Properties();
            // A missing properties file or read error fails construction; a missing xml_file key
            // does not, leaving scormXMLFile null until the manifest is parsed.
            try (FileInputStream in = new FileInputStream( "scorm.properties")) { scorm_properties.load( in); }
            this.scormXMLFile               = scorm_properties.getProperty("xml_file");
        } catch ( Exception ex) { 
            System.out.println (ex.getMessage());
            throw new DigitalRepositoryException (ex.getMessage());
        }

    }

    /**
    * Gets the display name for this DigitalRepository.
    *
    * @return string
    *
    * @throws osid.dr.DigitalRepositoryException if the view authorization check fails
    *
    */
    public String getDisplayName ()
        throws DigitalRepositoryException {

        // Every accessor rewraps the check's exception with the same message, so callers see only
        // the message text.
        try { this.checkAuthorizationToView(); } catch (DigitalRepositoryException dex) { throw new DigitalRepositoryException (dex.getMessage()); }

        // The display name is fixed; updateDisplayName cannot change it.
        return "ADL SCORM Package";
    }


    /**
    * Updates the display name for this DigitalRepository. Not implemented.
    *
    * @param displayName
    *
    * @throws osid.dr.DigitalRepositoryException if <code>displayName</code> is
    *         <code>null</code>, if the maintain authorization check fails, and
    *         otherwise always, as the method is unimplemented
    *
    */
    public void updateDisplayName (String displayName)
        throws DigitalRepositoryException {

        if (displayName == null) { throw new DigitalRepositoryException ("Null argument "); }

        try { this.checkAuthorizationToMaintain(); } catch (DigitalRepositoryException dex) { throw new DigitalRepositoryException (dex.getMessage()); }

        throw new DigitalRepositoryException("Unimplemented method ");
    }


    /**
    * Gets the description for this DigitalRepository.
    *
    * @return string
    *
    * @throws osid.dr.DigitalRepositoryException if the view authorization check fails
    *
    */
    public String getDescription ()
        throws DigitalRepositoryException {
        
        try { this.checkAuthorizationToView(); } catch (DigitalRepositoryException dex) { throw new DigitalRepositoryException (dex.getMessage()); }

        // The description is always the empty string.
        return "";
    }


    /**
    * Updates the description for this DigitalRepository. Not implemented.
    *
    * @param description
    *
    * @throws osid.dr.DigitalRepositoryException if <code>description</code> is
    *         <code>null</code>, if the maintain authorization check fails, and
    *         otherwise always, as the method is unimplemented
    *
    */
    public void updateDescription (String description)
        throws DigitalRepositoryException {

        if (description == null) { throw new DigitalRepositoryException ("Null argument "); }

        try { this.checkAuthorizationToMaintain(); } catch (DigitalRepositoryException dex) { throw new DigitalRepositoryException (dex.getMessage()); }

        throw new DigitalRepositoryException("Unimplemented method ");
    }

    /**
    * Gets the Id for this DigitalRepository.
    *
    * @return osid.shared.Id
    *
    * @throws osid.dr.DigitalRepositoryException if the view authorization check
    *         fails or the Id cannot be obtained
    *
    */
    public Id getId () throws DigitalRepositoryException {

        try { this.checkAuthorizationToView(); } catch (DigitalRepositoryException dex) { throw new DigitalRepositoryException (dex.getMessage()); }

        try {
            // The same repository Id string is looked up on every call rather than being cached in
            // the id field.
            return this.sharedManager.getId (DigitalRepository.digitalRepositoryIdString);
        } catch (OsidException oex) {
            this.log (oex.getMessage());
            throw new DigitalRepositoryException("Operation failed ");
        }
    }


    /**
    * Gets the type of this DigitalRepository.
    *
    * @return osid.shared.Type
    *
    * @throws osid.dr.DigitalRepositoryException if the view authorization check fails
    *
    */
    public osid.shared.Type getType () throws DigitalRepositoryException {

        try { this.checkAuthorizationToView(); } catch (DigitalRepositoryException dex) { throw new DigitalRepositoryException (dex.getMessage()); }
        return new Type ("repository", "ims", "scorm");
    }


    /**
    * Creates a new asset for this DigitalRepository. Not implemented.
    *
    * @param displayName the name for this new asset
    * @param description the description for this new asset
    * @param assetType the type for this new asset
    *
    * @throws osid.dr.DigitalRepositoryException if <code>displayName</code>,
    *          <code>description</code> or <code>assetType</code>
    *          is <code>null</code>, if the maintain authorization check fails,
    *          and otherwise always, as the method is unimplemented
    *
    */
    public osid.dr.Asset createAsset (String displayName, String description, osid.shared.Type assetType)
        throws DigitalRepositoryException {

        if (displayName == null || description == null || assetType == null) { throw new DigitalRepositoryException ("Null argument "); }

        try { this.checkAuthorizationToMaintain(); } catch (DigitalRepositoryException dex) { throw new DigitalRepositoryException (dex.getMessage()); }

        throw new DigitalRepositoryException("Unimplemented method ");
    }


    /**
    * Deletes the asset specified by <code>assetId</code>. Not implemented.
    *
    * @param assetId the <code>Id</code> of the <code>Asset</code> to delete
    *
    * @throws osid.dr.DigitalRepositoryException if <code>assetId</code> is
    *         <code>null</code>, if the maintain authorization check fails, and
    *         otherwise always, as the method is unimplemented
    *
    */
    public void deleteAsset (Id assetId)
        throws DigitalRepositoryException {

        if (assetId == null) { throw new DigitalRepositoryException ("Null argument "); }

        try { this.checkAuthorizationToMaintain(); } catch (DigitalRepositoryException dex) { throw new DigitalRepositoryException (dex.getMessage()); }

        throw new DigitalRepositoryException("Unimplemented method ");
    }


    /**
    * Gets an iterator of all assets listed in the SCORM manifest.
    *
    * @return osid.dr.AssetIterator
    *
    * @throws osid.dr.DigitalRepositoryException if the view authorization check
    *         fails or the manifest cannot be parsed
    *
    */
    public osid.dr.AssetIterator getAssets () throws DigitalRepositoryException {

        try { this.checkAuthorizationToView(); } catch (DigitalRepositoryException dex) { throw new DigitalRepositoryException (dex.getMessage()); }

        // Assets are built in manifest order, one per title.
        Vector result = new Vector();

        try { // parse the manifest for the titles and locations of the scorm packages

                    // Handler that collects title and location vectors while the manifest is
                    // parsed.
                    DefaultHandler handler  = new DefaultHandler();
                    SAXParserFactory factory            = SAXParserFactory.newInstance();
                    // external entities are not resolved while parsing the manifest
                    factory.setFeature ("http://xml.org/sax/features/external-general-entities", false);
                    factory.setFeature ("http://xml.org/sax/features/external-parameter-entities", false);
                    SAXParser saxParser                 = factory.newSAXParser();
                    saxParser.parse( this.scormXMLFile, handler);
                    // Titles and locations are paired by index; locationVector must be at least as
                    // long as titleVector or elementAt throws, which ends up as "Operation
                    // failed".
                    Vector titleVector                  = handler.getTitles();
                    Vector locationVector               = handler.getLocations();
                    int vectorSize                      = titleVector.size();
                    for (int i = 0; i < vectorSize; i++) {
                        String title                    = (String) titleVector.elementAt(i);
                        String location                 = (String) locationVector.elementAt(i);
                        // Unlike getAssetsBySearch, the location is passed without the
                        // content_path_prefix.
                        result.addElement ( new Asset (title, location, this.log, this.sharedManager, this.authorizationManager));
                    }

        } catch (Exception ex) {
            this.log (ex.getMessage());
            throw new DigitalRepositoryException ("Operation failed ");
        }

        return new AssetIterator (result);
    }


    /**
    * Gets an iterator of all assets associated with this DigitalRepository
    * and of the given <code>Type</code>. Only the item asset type is known,
    * so this returns all assets.
    *
    * @param assetType a type for an asset stored in this DigitalRepository
    *
    * @return osid.dr.AssetIterator
    *
    * @throws osid.dr.DigitalRepositoryException if <code>assetType</code> is
    *         <code>null</code> or unknown, if the view authorization check fails
    *         or the manifest cannot be parsed
    *
    */
    public osid.dr.AssetIterator getAssetsByType (osid.shared.Type assetType)
        throws DigitalRepositoryException {

        if (assetType == null) { throw new DigitalRepositoryException ("Null argument "); }

        // The type check runs before authorization, so an unknown type is reported even to callers
        // without view rights.
        try { this.checkForKnownAssetTypes (assetType); this.checkAuthorizationToView(); } catch (DigitalRepositoryException dex) { throw new DigitalRepositoryException (dex.getMessage()); }

        // getAssets repeats the view check, which passes at once from the cached flag.
        return getAssets();
    }


    /**
    * Gets an iterator of all types of assets associated with this
    * DigitalRepository.
    *
    * @return osid.shared.TypeIterator
    *
    * @throws osid.dr.DigitalRepositoryException if the view authorization check
    *         fails or the iterator cannot be built
    *
    */
    public osid.shared.TypeIterator getAssetTypes ()
        throws DigitalRepositoryException {

        try { this.checkAuthorizationToView(); } catch (DigitalRepositoryException dex) { throw new DigitalRepositoryException (dex.getMessage()); }

        Vector vector = new Vector ();
        // The sole asset type reported matches the one checkForKnownAssetTypes accepts.
        try { vector.addElement (new Type ("asset","ims","item")); return new TypeIterator (vector); } catch (Exception ex) { this.log (ex.getMessage()); throw new DigitalRepositoryException ("Operation failed "); }
    }


    /**
    * Gets an iterator of all information structures associated with
    * this DigitalRepository. Not implemented.
    *
    * @return osid.dr.InfoStructureIterator
    *
    * @throws osid.dr.DigitalRepositoryException if the view authorization check
    *         fails, and otherwise always, as the method is unimplemented
    *
    */
    public osid.dr.InfoStructureIterator getInfoStructures ()
        throws DigitalRepositoryException {

        try { this.checkAuthorizationToView(); } catch (DigitalRepositoryException dex) { throw new DigitalRepositoryException (dex.getMessage()); }

        throw new DigitalRepositoryException("Unimplemented method ");
    }


    /**
    * Gets an iterator of all mandatory information structures for assets
    * of the given type. Not implemented.
    *
    * @param assetType
    *
    * @throws osid.dr.DigitalRepositoryException if <code>assetType</code> is
    *         unknown, if the view authorization check fails, and otherwise
    *         always, as the method is unimplemented
    *
    */
    public osid.dr.InfoStructureIterator getMandatoryInfoStructures (osid.shared.Type assetType)
        throws DigitalRepositoryException {

        // A null assetType is not caught separately here and reaches checkForKnownAssetTypes as
        // is.
        try { this.checkForKnownAssetTypes (assetType); this.checkAuthorizationToView(); } catch (DigitalRepositoryException dex) { throw new DigitalRepositoryException (dex.getMessage()); }

        throw new DigitalRepositoryException("Unimplemented method ");
    }


    /**
    * Gets an iterator of the types of searches available.
    *
    * @return osid.shared.TypeIterator
    *
    * @throws osid.dr.DigitalRepositoryException if the view authorization check
    *         fails or the iterator cannot be built
    *
    */
    public osid.shared.TypeIterator getSearchTypes ()
        throws DigitalRepositoryException {

        try { this.checkAuthorizationToView(); } catch (DigitalRepositoryException dex) { throw new DigitalRepositoryException (dex.getMessage()); }

        Vector vector = new Vector ();
        try {
            // Both search types are advertised, but getAssetsBySearch ignores the type and always
            // matches on title.
            vector.addElement (new Type ("search","ims","Title"));
            vector.addElement (new Type ("search","ims","Keyword"));
            return new TypeIterator (vector);
        } catch (Exception ex) { this.log (ex.getMessage()); throw new DigitalRepositoryException ("Operation failed "); }
    }


    /**
    * Gets an iterator of all status types for this DigitalRepository.
    * Not implemented.
    *
    * @return osid.shared.TypeIterator
    *
    * @throws osid.dr.DigitalRepositoryException if the view authorization check
    *         fails, and otherwise always, as the method is unimplemented
    *
    */
    public osid.shared.TypeIterator getStatusTypes ()
        throws DigitalRepositoryException {

        try { this.checkAuthorizationToView(); } catch (DigitalRepositoryException dex) { throw new DigitalRepositoryException (dex.getMessage()); }

        throw new DigitalRepositoryException("Unimplemented method ");
    }


    /**
    * Gets status of asset. Not implemented.
    *
    * @param assetId  Id of the asset
    *
    * @return osid.shared.Type
    *
    * @throws osid.dr.DigitalRepositoryException if the view authorization check
    *         fails, and otherwise always, as the method is unimplemented
    *
    */
    public osid.shared.Type getStatus(Id assetId)
        throws DigitalRepositoryException {

        try { this.checkAuthorizationToView(); } catch (DigitalRepositoryException dex) { throw new DigitalRepositoryException (dex.getMessage()); }

        throw new DigitalRepositoryException("Unimplemented method ");
    }


    /**
    * Validates an asset. Not implemented.
    *
    * @param assetId Id of the asset to be validated
    *
    * @return boolean
    *
    * @throws osid.dr.DigitalRepositoryException if <code>assetId</code> is
    *         <code>null</code>, if the maintain authorization check fails, and
    *         otherwise always, as the method is unimplemented
    *
    */
    public boolean validateAsset(Id assetId)
        throws DigitalRepositoryException {

        if (assetId == null) { throw new DigitalRepositoryException ("Null argument "); }

        try { this.checkAuthorizationToMaintain(); } catch (DigitalRepositoryException dex) { throw new DigitalRepositoryException (dex.getMessage()); }

        throw new DigitalRepositoryException("Unimplemented method ");
    }


    /**
    * Invalidates an asset. Not implemented.
    *
    * @param assetId asset Id
    *
    * @throws osid.dr.DigitalRepositoryException if <code>assetId</code> is
    *         <code>null</code>, if the maintain authorization check fails, and
    *         otherwise always, as the method is unimplemented
    *
    */
    public void invalidateAsset(Id assetId)
        throws DigitalRepositoryException {

        if (assetId == null) { throw new DigitalRepositoryException ("Null argument "); }

        try { this.checkAuthorizationToMaintain(); } catch (DigitalRepositoryException dex) { throw new DigitalRepositoryException (dex.getMessage()); }

        throw new DigitalRepositoryException("Unimplemented method ");
    }


    /**
    * Gets the asset specified by <code>assetId</code>. Not implemented.
    *
    * @param assetId the <code>Id</code> of the <code>Asset</code> to get
    *
    * @return osid.dr.Asset
    *
    * @throws osid.dr.DigitalRepositoryException if <code>assetId</code> is
    *         <code>null</code>, if the view authorization check fails, and
    *         otherwise always, as the method is unimplemented
    *
    */
    public osid.dr.Asset getAsset (Id assetId)
        throws DigitalRepositoryException {

        if (assetId == null) { throw new DigitalRepositoryException ("Null argument "); }

        try { this.checkAuthorizationToView(); } catch (DigitalRepositoryException dex) { throw new DigitalRepositoryException (dex.getMessage()); }

        throw new DigitalRepositoryException("Unimplemented method ");
    }


    /**
    * Gets the asset specified by <code>assetId</code> and at the given time.
    * Not implemented.
    *
    * @param assetId asset Id
    * @param date date/time of the asset
    *
    * @return osid.dr.Asset
    *
    * @throws osid.dr.DigitalRepositoryException if <code>assetId</code> or
    *         <code>date</code> is <code>null</code>, if the view authorization
    *         check fails, and otherwise always, as the method is unimplemented
    *
    */
    public osid.dr.Asset getAssetByDate (Id assetId, Calendar date)
        throws DigitalRepositoryException {

        if (assetId == null || date == null) { throw new DigitalRepositoryException ("Null argument "); }

        try { this.checkAuthorizationToView(); } catch (DigitalRepositoryException dex) { throw new DigitalRepositoryException (dex.getMessage()); }

        throw new DigitalRepositoryException("Unimplemented method ");
    }


    /**
    * Gets dates available for retrieving. Not implemented.
    *
    * @param assetId asset Id
    *
    * @return osid.shared.CalendarIterator
    *
    * @throws osid.dr.DigitalRepositoryException if <code>assetId</code> is
    *         <code>null</code>, if the view authorization check fails, and
    *         otherwise always, as the method is unimplemented
    *
    */
    public osid.shared.CalendarIterator getAssetDates (Id assetId)
        throws DigitalRepositoryException {

        if (assetId == null) { throw new DigitalRepositoryException ("Null argument "); }

        try { this.checkAuthorizationToView(); } catch (DigitalRepositoryException dex) { throw new DigitalRepositoryException (dex.getMessage()); }

        throw new DigitalRepositoryException("Unimplemented method ");
    }


    /**
    * Searches the manifest for assets whose title contains the given string.
    * The search type is ignored, and criteria that are not strings match nothing.
    *
    * @param searchCriteria the information with which to conduct the search
    * @param searchType a <code>Type</code> specifying the search type
    *
    * @return osid.dr.AssetIterator
    *
    * @throws osid.dr.DigitalRepositoryException if <code>searchCriteria</code>
    *         is <code>null</code>, if the view authorization check fails or
    *         the search fails
    *
    */
    public osid.dr.AssetIterator getAssetsBySearch (Serializable searchCriteria, osid.shared.Type searchType)
        throws DigitalRepositoryException {

        if (searchCriteria == null) { throw new DigitalRepositoryException ("Null argument "); }

        try { this.checkAuthorizationToView(); } catch (DigitalRepositoryException dex) { throw new DigitalRepositoryException (dex.getMessage()); }
        Vector result = new Vector();

        // searchType may be null, since it is never read.
        try { System.out.println ("starting to search DR assets by parsing IMS Manifest XML...");

                // Non-string criteria skip the parse and return an empty iterator.
                if (searchCriteria instanceof String) {

                    String searchString = (String) searchCriteria;

                    DefaultHandler handler  = new DefaultHandler();
                    SAXParserFactory factory            = SAXParserFactory.newInstance();
                    // external entities are not resolved while parsing the manifest
                    factory.setFeature ("http://xml.org/sax/features/external-general-entities", false);
                    factory.setFeature ("http://xml.org/sax/features/external-parameter-entities", false);
                    SAXParser saxParser                 = factory.newSAXParser();
                    saxParser.parse( this.scormXMLFile, handler);
                    System.out.println ("parsing of Manifest XML complete");
                    // The properties file is reread on each search, so content_path_prefix changes
                    // take effect without a new repository; a missing key means no prefix.
                    Properties scorm_properties     = new Properties();
                    try (FileInputStream in = new FileInputStream( "scorm.properties")) { scorm_properties.load( in); }
                    String path                     = scorm_properties.getProperty ("content_path_prefix");
                    if (path == null) path          = "";

                    Vector titleVector                  = handler.getTitles();
                    Vector locationVector               = handler.getLocations();
                    int vectorSize                      = titleVector.size();
                    for (int i = 0; i < vectorSize; i++) {
                        String title                    = (String) titleVector.elementAt(i);
                        String location                 = (String) locationVector.elementAt(i);
                        // Case-sensitive substring match; an empty search string matches every
                        // title. For example "Intro" matches "Intro to SCORM" but not "intro".
                        if (title.indexOf(searchString) != -1) {  // find title for SCORM match
                            System.out.println ("creating an asset for a match for " + title + " " + path + location);
                            // The asset location is the prefix joined directly to the manifest
                            // location, with no separator added: prefix "content/" and location
                            // "a.html" give "content/a.html".
                            result.addElement (new Asset (title, path + location, this.log, this.sharedManager, this.authorizationManager));
                        }
                    }

                }
        } catch (Exception ex) { this.log (ex.getMessage()); throw new DigitalRepositoryException ("Operation failed "); }

        return new AssetIterator (result);
    }


    /**
    * Makes a copy of an asset in the same repository. Not implemented.
    *
    * @param asset the asset to be copied
    *
    * @return osid.shared.Id
    *
    * @throws osid.dr.DigitalRepositoryException if <code>asset</code> is
    *         <code>null</code>, if the maintain authorization check fails, and
    *         otherwise always, as the method is unimplemented
    *
    */
    public Id copyAsset(osid.dr.Asset asset)
        throws DigitalRepositoryException {

        if (asset == null) { throw new DigitalRepositoryException ("Null argument "); }

        try { this.checkAuthorizationToMaintain(); } catch (DigitalRepositoryException dex) { throw new DigitalRepositoryException (dex.getMessage()); }

        throw new DigitalRepositoryException("Unimplemented method ");
    }
}
