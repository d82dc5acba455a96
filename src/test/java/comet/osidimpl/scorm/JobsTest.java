/*
 * Drives the repository implementation end to end, the way a host does. Each test loads the
 * manager through OsidLoader, configures it with the same settings and then works with the single
 * repository it exposes. Shared helpers build the configuration and collect asset titles or field
 * values from iterators. They also turn an expected DigitalRepositoryException into its message,
 * so failures are compared as strings. RulesTest imports these helpers statically, so their
 * signatures are used outside this class.
 */
package comet.osidimpl.scorm;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import osid.OsidLoader;
import osid.OsidOwner;
import osid.dr.Asset;
import osid.dr.AssetIterator;
import osid.dr.DigitalRepository;
import osid.dr.DigitalRepositoryException;
import osid.dr.DigitalRepositoryIterator;
import osid.dr.DigitalRepositoryManager;
import osid.dr.InfoField;
import osid.dr.InfoFieldIterator;
import osid.dr.InfoRecordIterator;
import osid.shared.TypeIterator;

/** One test per job, through OsidLoader and the root's configuration files, as a host runs it. */
public class JobsTest {

    /**
     * Log file path shared by every test. startAndConfigure deletes it first to prove that
     * configuration creates it, and failuresAreLogged reads its last line.
     */
    static final String LOG = "target/test-dr.log";
    /**
     * Titles of the four manifest items, in manifest order. Full listings and empty-string
     * searches are compared against this list.
     */
    static final List<String> TITLES = Arrays.asList(
        "Introduction to SCORM", "Content Packaging", "Run-Time Environment", "Course Summary");

    static Map<String, String> configuration() {
        Map<String, String> configuration = new HashMap<>();
        configuration.put("log_filename", LOG);
        // The same domain, authority and keyword are written for both the format Type and the
        // priority Type, which gives six logging keys plus the file name.
        for (String type : new String[] {"loggingFormatType_", "loggingPriorityType_"}) {
            configuration.put(type + "domain", "logging");
            configuration.put(type + "authority", "test");
            configuration.put(type + "keyword", "plain");
        }
        return configuration;
    }

    static DigitalRepositoryManager load() throws Exception {
        DigitalRepositoryManager manager = (DigitalRepositoryManager) OsidLoader.getManager(
            "osid.dr.DigitalRepositoryManager", "comet.osidimpl.scorm", new OsidOwner());
        manager.updateConfiguration(configuration());
        return manager;
    }

    /**
     * Takes only the first repository; findTheRepository checks that there is exactly one.
     */
    static DigitalRepository repository(DigitalRepositoryManager manager) throws Exception {
        return manager.getDigitalRepositories().next();
    }

    static List<String> titles(AssetIterator assets) throws Exception {
        List<String> titles = new ArrayList<>();
        while (assets.hasNext()) {
            titles.add(assets.next().getDisplayName());
        }
        return titles;
    }

    /** The values of the asset's fields, keyed by their InfoPart's display name. */
    static Map<String, Object> fields(Asset asset) throws Exception {
        Map<String, Object> fields = new HashMap<>();
        InfoRecordIterator records = asset.getInfoRecords();
        while (records.hasNext()) {
            InfoFieldIterator iterator = records.next().getInfoFields();
            while (iterator.hasNext()) {
                InfoField field = iterator.next();
                fields.put(field.getInfoPart().getDisplayName(), field.getValue());
            }
        }
        return fields;
    }

    /**
     * Returns the message of the DigitalRepositoryException that the call throws. Any other
     * exception, or none at all, fails the test with an AssertionError. Messages end with a space,
     * so expected strings such as "Permission denied " keep it.
     */
    static String failure(Call call) {
        try {
            call.run();
        } catch (DigitalRepositoryException ex) {
            return ex.getMessage();
        } catch (Exception ex) {
            throw new AssertionError(ex);
        }
        throw new AssertionError("no DigitalRepositoryException");
    }

    /**
     * Lets lambdas that throw checked exceptions be passed to failure.
     */
    interface Call {
        void run() throws Exception;
    }

    @Test
    public void startAndConfigure() throws Exception {
        // Deleting the log first means the isFile check below can pass only if updateConfiguration
        // created the file.
        new File(LOG).delete();
        OsidOwner owner = new OsidOwner();
        DigitalRepositoryManager manager = (DigitalRepositoryManager) OsidLoader.getManager(
            "osid.dr.DigitalRepositoryManager", "comet.osidimpl.scorm", owner);
        // The loader hands the owner to updateOwner, and the manager must give back that very
        // object.
        assertSame(owner, manager.getOwner());
        manager.updateConfiguration(configuration());
        assertTrue(new File(LOG).isFile());
        assertEquals("ADL SCORM Package", repository(manager).getDisplayName());
    }

    @Test
    public void findTheRepository() throws Exception {
        DigitalRepositoryManager manager = load();
        DigitalRepositoryIterator all = manager.getDigitalRepositories();
        DigitalRepository repository = all.next();
        // The manager exposes one repository, and the one Type it advertises must match that
        // repository. Looking it up by that Type and by its Id must both lead back to it.
        assertFalse(all.hasNext());

        TypeIterator types = manager.getDigitalRepositoryTypes();
        osid.shared.Type advertised = types.next();
        assertFalse(types.hasNext());
        assertTrue(advertised.isEqual(repository.getType()));
        DigitalRepositoryIterator byType = manager.getDigitalRepositoriesByType(advertised);
        assertTrue(byType.next().getId().isEqual(repository.getId()));

        assertEquals("ADL SCORM Package", manager.getDigitalRepository(repository.getId()).getDisplayName());
    }

    @Test
    public void describeTheRepository() throws Exception {
        DigitalRepository repository = repository(load());
        assertEquals("ADL SCORM Package", repository.getDisplayName());
        assertEquals("", repository.getDescription());
        // The repository's Id string is fixed, so the same value finds it in any run.
        assertEquals("a476d8b1bf0800061f10f2409802470140", repository.getId().getIdString());
        assertTrue(repository.getType().isEqual(new Type("repository", "ims", "scorm")));
        TypeIterator assetTypes = repository.getAssetTypes();
        assertTrue(assetTypes.next().isEqual(new Type("asset", "ims", "item")));
        assertFalse(assetTypes.hasNext());
        TypeIterator searchTypes = repository.getSearchTypes();
        assertTrue(searchTypes.next().isEqual(new Type("search", "ims", "Title")));
        assertTrue(searchTypes.next().isEqual(new Type("search", "ims", "Keyword")));
        assertFalse(searchTypes.hasNext());
    }

    @Test
    public void listTheAssets() throws Exception {
        DigitalRepository repository = repository(load());
        // Listing all assets and listing by the single asset Type give the same four titles in the
        // same order.
        assertEquals(TITLES, titles(repository.getAssets()));
        assertEquals(TITLES, titles(repository.getAssetsByType(new Type("asset", "ims", "item"))));
        AssetIterator assets = repository.getAssets();
        // Skips the first asset so that the Location field of the second, the packaging item, is
        // checked.
        assets.next();
        assertEquals("packaging/index.html", fields(assets.next()).get("Location"));
    }

    @Test
    public void searchByTitle() throws Exception {
        DigitalRepositoryManager manager = load();
        DigitalRepository repository = repository(manager);
        // Searching one repository for "Intro" matches only the first title.
        AssetIterator found = repository.getAssetsBySearch("Intro", null);
        Asset asset = found.next();
        assertFalse(found.hasNext());
        assertEquals("Introduction to SCORM", asset.getDisplayName());
        assertEquals("sample/intro/index.html", fields(asset).get("Location"));

        // Passing the same repository twice to the manager's search yields its one match twice.
        // Results are joined per repository and duplicates are not removed.
        DigitalRepository[] both = {repository, repository(manager)};
        assertEquals(Arrays.asList("Run-Time Environment", "Run-Time Environment"),
            titles(manager.getAssets(both, "Run", null)));

        // each search closes the files that it opens
        long open = openFiles();
        // The count is taken after earlier searches have already run, so only descriptors left
        // open by these twenty repeated searches would change it.
        for (int i = 0; i < 20; i++) {
            repository.getAssetsBySearch("Intro", null);
        }
        assertEquals(open, openFiles());
    }

    static long openFiles() {
        // The cast needs a platform whose operating system bean is the Unix variant from
        // com.sun.management; elsewhere it throws ClassCastException.
        return ((com.sun.management.UnixOperatingSystemMXBean)
            java.lang.management.ManagementFactory.getOperatingSystemMXBean()).getOpenFileDescriptorCount();
    }

    @Test
    public void readAnAssetsMetadata() throws Exception {
        Asset asset = repository(load()).getAssets().next();
        assertEquals("Introduction to SCORM", asset.getDisplayName());
        Map<String, Object> expected = new HashMap<>();
        expected.put("Title", "Introduction to SCORM");
        expected.put("Location", "intro/index.html");
        expected.put("spec", "intro/index.html");
        assertEquals(expected, fields(asset));
    }

    @Test
    public void viewIsGrantedAndMaintainIsNot() throws Exception {
        // authorization.properties grants VIEW on the manager's qualifier, not MAINTAIN
        DigitalRepositoryManager manager = load();
        DigitalRepository repository = repository(manager);
        assertEquals(4, titles(repository.getAssets()).size());
        // Copying an asset and renaming the repository both need maintain authorization, and both
        // are refused with the same message.
        assertEquals("Permission denied ", failure(() -> manager.copyAsset(repository, repository.getId())));
        assertEquals("Permission denied ", failure(() -> repository.updateDisplayName("new")));
    }

    @Test
    public void failuresAreLogged() throws Exception {
        DigitalRepositoryManager manager = load();
        Map<String, String> configuration = configuration();
        // Without log_filename the update fails, yet the failure is still written as the last line
        // of the log file set up by the earlier configuration.
        configuration.remove("log_filename");
        assertEquals("Configuration error ", failure(() -> manager.updateConfiguration(configuration)));
        List<String> lines = Files.readAllLines(new File(LOG).toPath());
        assertEquals("Configuration error ", lines.get(lines.size() - 1));

        // Loading and configuring a fresh manager must neither truncate the existing log nor add
        // to it, so the file's lines stay unchanged.
        load(); // the next start reuses the log
        assertEquals(lines, Files.readAllLines(new File(LOG).toPath()));
    }

    @Test
    public void unsupportedOperations() throws Exception {
        DigitalRepositoryManager manager = load();
        DigitalRepository repository = repository(manager);
        osid.shared.Id id = repository.getId();
        // mark, rollback and commit return without error, while the calls below fail with the
        // messages shown.
        manager.mark();
        manager.rollback();
        manager.commit();
        assertEquals("Unimplemented method ", failure(() -> manager.getAsset(id)));
        assertEquals("Unimplemented method ", failure(() -> repository.getInfoStructures()));
        assertEquals("Unimplemented method ", failure(() -> repository.getAssets().next().getInfoRecords().next().getId()));
        assertEquals("Null argument ", failure(() -> manager.getAssetDates(null)));
        assertEquals("Null argument ", failure(() -> manager.createDigitalRepository("name", null, repository.getType())));
    }
}
