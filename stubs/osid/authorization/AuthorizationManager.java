// Stand-in for the OSID 1.0 API, written from how comet.osidimpl.scorm uses it.
package osid.authorization;

import osid.OsidException;
import osid.shared.Id;

public interface AuthorizationManager {
    boolean isUserAuthorized(Id functionId, Id qualifierId) throws OsidException;
}
