// Example host: loads the SCORM Digital Repository through OsidLoader, lists each repository's
// assets with their fields and, given a word, the assets whose title contains it.
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import osid.OsidLoader;
import osid.OsidOwner;
import osid.dr.Asset;
import osid.dr.AssetIterator;
import osid.dr.DigitalRepository;
import osid.dr.DigitalRepositoryIterator;
import osid.dr.DigitalRepositoryManager;
import osid.dr.InfoField;
import osid.dr.InfoFieldIterator;
import osid.dr.InfoRecordIterator;
import osid.shared.Type;

/**
 * Configuration names the log file and the domain, authority and keyword of the logging format and
 * priority Types. The tests expect a missing key to fail with "Configuration error ", so every key
 * set here is needed.
 */
public class RepositoryExample {

    public static void main(String[] args) {
        try {
            // OsidLoader appends the interface's simple name to the package, so this creates
            // comet.osidimpl.scorm.DigitalRepositoryManager with its no-argument constructor and
            // passes the owner to its updateOwner.
            DigitalRepositoryManager manager = (DigitalRepositoryManager) OsidLoader.getManager(
                "osid.dr.DigitalRepositoryManager", "comet.osidimpl.scorm", new OsidOwner());
            Map<String, String> configuration = new HashMap<>();
            configuration.put("log_filename", "scorm_dr.log");
            configuration.put("loggingFormatType_domain", "logging");
            configuration.put("loggingFormatType_authority", "example");
            configuration.put("loggingFormatType_keyword", "plain");
            configuration.put("loggingPriorityType_domain", "logging");
            configuration.put("loggingPriorityType_authority", "example");
            configuration.put("loggingPriorityType_keyword", "error");
            manager.updateConfiguration(configuration);

            // Repositories are gathered while they are printed so that the optional search below
            // can run over all of them in a single manager call.
            List<DigitalRepository> repositories = new ArrayList<>();
            DigitalRepositoryIterator iterator = manager.getDigitalRepositories();
            while (iterator.hasNext()) {
                DigitalRepository repository = iterator.next();
                repositories.add(repository);
                Type type = repository.getType();
                System.out.println(repository.getDisplayName() + " (" + repository.getId().getIdString() + ", "
                    + type.getDomain() + "/" + type.getAuthority() + "/" + type.getKeyword() + ")");
                AssetIterator assets = repository.getAssets();
                while (assets.hasNext()) {
                    // A null part name prints every field of the asset.
                    printAsset(assets.next(), null);
                }
            }

            // Only the first argument is read. The tests show that a match is a case-sensitive
            // substring of the title, so "Run" finds "Run-Time Environment" but "run" finds
            // nothing.
            if (args.length > 0) {
                System.out.println("Assets whose title contains \"" + args[0] + "\":");
                // The null third argument leaves the search Type unset. A repository given twice
                // yields its matches twice, so each repository appears in the array only once.
                AssetIterator found = manager.getAssets(repositories.toArray(new DigitalRepository[0]), args[0], null);
                while (found.hasNext()) {
                    printAsset(found.next(), "Location");
                }
            }
        } catch (Exception ex) {
            // Any failure, from loading to printing, ends the run with its message on standard
            // error and exit status 1.
            System.err.println(ex.getMessage());
            System.exit(1);
        }
    }

    /** Prints the asset's name and its fields, or only the field whose InfoPart is named onlyPart. */
    private static void printAsset(Asset asset, String onlyPart) throws Exception {
        System.out.println("  " + asset.getDisplayName());
        InfoRecordIterator records = asset.getInfoRecords();
        while (records.hasNext()) {
            InfoFieldIterator fields = records.next().getInfoFields();
            while (fields.hasNext()) {
                InfoField field = fields.next();
                String part = field.getInfoPart().getDisplayName();
                // The part name must equal the InfoPart's display name exactly; "location" would
                // not match "Location".
                if (onlyPart == null || onlyPart.equals(part)) {
                    System.out.println("    " + part + ": " + field.getValue());
                }
            }
        }
    }
}
