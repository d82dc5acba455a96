// Stand-in for an OSID Shared implementation: an Id is the string it was made from.
package standin.shared;

import osid.OsidOwner;
import osid.shared.Id;
import osid.shared.SharedException;

public class SharedManager implements osid.shared.SharedManager {

    /**
     * Ignores the owner, unlike OSID, where it becomes the manager's current owner.
     */
    public void updateOwner(OsidOwner owner) {
    }

    public Id getId(String idString) throws SharedException {
        if (idString == null) {
            throw new SharedException("Null argument ");
        }
        return new StringId(idString);
    }

    private static class StringId implements Id {
        private final String idString;

        StringId(String idString) {
            this.idString = idString;
        }

        public boolean isEqual(Id id) throws SharedException {
            return id != null && idString.equals(id.getIdString());
        }

        public String getIdString() {
            return idString;
        }
    }
}
