// Stand-in for an OSID Authorization implementation: authorization.properties in the working
// directory maps a function's Id string to the qualifier's Id string on which it is granted.
package standin.authorization;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import osid.OsidException;
import osid.OsidOwner;
import osid.shared.Id;

public class AuthorizationManager implements osid.authorization.AuthorizationManager {

    public void updateOwner(OsidOwner owner) {
    }

    /** Reads the file on each call; no file or no entry grants nothing. */
    public boolean isUserAuthorized(Id functionId, Id qualifierId) throws OsidException {
        Properties grants = new Properties();
        try (FileInputStream in = new FileInputStream("authorization.properties")) {
            grants.load(in);
        } catch (FileNotFoundException ex) {
            return false;
        } catch (IOException ex) {
            throw new OsidException("Cannot read authorization.properties: " + ex.getMessage());
        }
        // Exact single-qualifier match; OSID authorization also grants through parent qualifiers.
        return qualifierId.getIdString().equals(grants.getProperty(functionId.getIdString()));
    }
}
