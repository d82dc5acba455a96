/*
 * Checks the rules beneath the jobs by building the implementation's objects directly. It uses an
 * authorization manager whose grants can change during a test and a log that records its entries
 * in memory. The tests cover configuration and argument errors, the search matching rule, and how
 * manifest items are paired with resources. They also cover the view and maintain checks,
 * including what happens when authorization itself fails. Helpers such as configuration, load,
 * titles and failure come from JobsTest.
 */
package comet.osidimpl.scorm;

import static comet.osidimpl.scorm.JobsTest.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;

import osid.OsidException;
import osid.OsidLoader;
import osid.OsidOwner;
import osid.dr.DigitalRepositoryManager;
import osid.logging.WritableLog;
import osid.shared.Id;
import osid.shared.SharedManager;

/** The rules and error paths that the jobs rest on. */
public class RulesTest {

    /**
     * These equal the view and maintain function Id strings in Asset, so Grants built with them
     * answer that class's checks.
     */
    static final String VIEW = "4ab21b7faf0800061f10f2409802470140";
    static final String MAINTAIN = "69311b7faf0800061f10f2409802470140";

    /** Grants the functions it holds; throws instead while failing is set. */
    static class Grants implements osid.authorization.AuthorizationManager {
        /**
         * The set is mutable, so a test can add a function partway through and watch a denial turn
         * into a grant.
         */
        final Set<String> functions = new HashSet<>();
        boolean failing;

        Grants(String... functions) {
            this.functions.addAll(Arrays.asList(functions));
        }

        public boolean isUserAuthorized(Id functionId, Id qualifierId) throws OsidException {
            // While failing is set, every check throws, so the object under test sees an
            // OsidException instead of a yes or no.
            if (failing) {
                throw new OsidException("authorization unavailable");
            }
            // The qualifier is ignored; only the function's Id string decides.
            return functions.contains(functionId.getIdString());
        }
    }

    static class Log implements WritableLog {
        final List<String> entries = new ArrayList<>();

        public void appendLog(String entry) {
            entries.add(entry);
        }

        public void setFormatType(osid.shared.Type type) {
        }

        public void setPriorityType(osid.shared.Type type) {
        }
    }

    final Log log = new Log();
    final SharedManager shared = new standin.shared.SharedManager();

    DigitalRepository repository(Grants grants) throws Exception {
        // Built directly with the in-memory log, a shared manager and the given grants, with no
        // loader or configuration step.
        return new DigitalRepository(log, shared, grants);
    }

    @Test
    public void configurationErrors() throws Exception {
        DigitalRepositoryManager manager = (DigitalRepositoryManager) OsidLoader.getManager(
            "osid.dr.DigitalRepositoryManager", "comet.osidimpl.scorm", new OsidOwner());
        Map<String, String> configuration = configuration();
        // Dropping one priority key is enough to fail the update. A null map fails differently,
        // with "Operation failed ".
        configuration.remove("loggingPriorityType_keyword");
        assertEquals("Configuration error ", failure(() -> manager.updateConfiguration(configuration)));
        assertEquals("Operation failed ", failure(() -> manager.updateConfiguration(null)));
    }

    @Test
    public void unknownTypesAndIdsAndNullArguments() throws Exception {
        DigitalRepositoryManager manager = load();
        osid.dr.DigitalRepository repository = JobsTest.repository(manager);
        // Type matching is case-sensitive: the advertised keyword is "scorm", so "SCORM" is
        // unknown.
        assertEquals("Unknown Type ", failure(() -> manager.getDigitalRepositoriesByType(new Type("repository", "ims", "SCORM"))));
        assertEquals("Unknown Type ", failure(() -> repository.getAssetsByType(new Type("asset", "ims", "resource"))));
        // An Id that is valid but does not name the repository gives "Unknown Id ".
        assertEquals("Unknown Id ", failure(() -> manager.getDigitalRepository(shared.getId("821fc8b1bf0800061f10f2409802470140"))));
        assertEquals("Null argument ", failure(() -> manager.getDigitalRepository(null)));
        assertEquals("Null argument ", failure(() -> manager.getAssets(null, "Intro", null)));
        assertEquals("Null argument ", failure(() -> repository.getAssetsBySearch(null, null)));
    }

    @Test
    public void searchMatchesCaseSensitiveSubstringsOfStringCriteria() throws Exception {
        DigitalRepository repository = repository(new Grants(VIEW));
        // A non-string criterion matches nothing and lower-case "intro" misses. The empty string
        // is a substring of every title, so it returns all four titles in order.
        assertEquals(new ArrayList<>(), titles(repository.getAssetsBySearch(Integer.valueOf(1), null)));
        assertEquals(new ArrayList<>(), titles(repository.getAssetsBySearch("intro", null)));
        assertEquals(Arrays.asList("Introduction to SCORM"), titles(repository.getAssetsBySearch("SCORM", null)));
        assertEquals(TITLES, titles(repository.getAssetsBySearch("", null)));
    }

    @Test
    public void manifestItemsArePairedWithTheirResources() throws Exception {
        // Item A has no identifierref, so its entry on the open-item stack is -1 and its title
        // "Part" is not kept, while B gets "First". C's second title sits under metadata, not
        // item, so "Other" is ignored. The resources are listed R2 then R1, yet the results follow
        // item order: First with one.html, then Second with two.html.
        File manifest = File.createTempFile("imsmanifest", ".xml");
        manifest.deleteOnExit();
        Files.writeString(manifest.toPath(),
            "<manifest xmlns='http://www.imsproject.org/xsd/imscp_rootv1p1p2'><organizations>"
            + "<organization><title>Course</title>"
            + "<item identifier='A'><title>Part</title>"
            + "<item identifier='B' identifierref='R1'><title>First</title></item></item>"
            + "<item identifier='C' identifierref='R2'><title>Second</title><metadata><title>Other</title></metadata></item>"
            + "</organization></organizations><resources>"
            + "<resource identifier='R2' href='two.html'/><resource identifier='R1' href='one.html'/>"
            + "</resources></manifest>");
        DefaultHandler handler = new DefaultHandler();
        SAXParserFactory.newInstance().newSAXParser().parse(manifest, handler);
        assertEquals(Arrays.asList("First", "Second"), handler.getTitles());
        assertEquals(Arrays.asList("one.html", "two.html"), handler.getLocations());
    }

    @Test
    public void withoutViewEveryViewIsDeniedUntilGranted() throws Exception {
        // An empty grant set denies viewing on every object. Asset remembers only a successful
        // check, so the same objects pass once VIEW is added.
        Grants grants = new Grants();
        DigitalRepository repository = repository(grants);
        Asset asset = new Asset("Title", "a.html", log, shared, grants);
        InfoRecord record = new InfoRecord("Title", "a.html", log, shared, grants);
        assertEquals("Permission denied ", failure(() -> repository.getDisplayName()));
        assertEquals("Permission denied ", failure(() -> asset.getInfoRecords()));
        assertEquals("Permission denied ", failure(() -> record.getInfoFields()));
        assertEquals("Permission denied ", failure(() -> new InfoPart("Title", log, shared, grants).getDescription()));
        // A null log is rejected by the constructor before any authorization is asked.
        assertEquals("Null argument ", failure(() -> new Asset("Title", "a.html", null, shared, grants)));

        grants.functions.add(VIEW);
        assertEquals("ADL SCORM Package", repository.getDisplayName());
        assertEquals("Title", asset.getDisplayName());
    }

    @Test
    public void maintainNeedsMaintainAndAlsoGrantsView() throws Exception {
        Id id = shared.getId("a476d8b1bf0800061f10f2409802470140");
        // View alone does not allow deleting. Maintain passes the check, reaches the unimplemented
        // method and also allows listing.
        assertEquals("Permission denied ", failure(() -> repository(new Grants(VIEW)).deleteAsset(id)));
        assertEquals("Permission denied ",
            failure(() -> new InfoRecord("Title", "a.html", log, shared, new Grants(VIEW)).deleteInfoField(id)));

        DigitalRepository repository = repository(new Grants(MAINTAIN));
        assertEquals("Unimplemented method ", failure(() -> repository.deleteAsset(id)));
        assertEquals(TITLES, titles(repository.getAssets()));
        Grants maintain = new Grants(MAINTAIN);
        assertEquals("Unimplemented method ",
            failure(() -> new InfoField("Title", "x", null, log, shared, maintain).updateValue("y")));
    }

    @Test
    public void aFailingAuthorizationManagerIsLoggedAndFailsTheOperation() throws Exception {
        Grants grants = new Grants();
        // The OsidException's own message goes to the log, and the caller gets only "Operation
        // failed ".
        grants.failing = true;
        assertEquals("Operation failed ", failure(() -> repository(grants).getAssets()));
        assertEquals(Arrays.asList("authorization unavailable"), log.entries);
    }
}
