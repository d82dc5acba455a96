// Stand-in for the OSID 1.0 API, written from how comet.osidimpl.scorm uses it.
package osid.shared;

/** A Type is named by its domain, authority and keyword; the description is not compared. */
public abstract class Type {
    private final String domain;
    private final String authority;
    private final String keyword;

    protected Type(String domain, String authority, String keyword) {
        this.domain = domain;
        this.authority = authority;
        this.keyword = keyword;
    }

    /**
     * Description is dropped; the OSID Type keeps it for getDescription.
     */
    protected Type(String domain, String authority, String keyword, String description) {
        this(domain, authority, keyword);
    }

    public boolean isEqual(Type type) {
        return type != null && java.util.Objects.equals(domain, type.getDomain())
            && java.util.Objects.equals(authority, type.getAuthority())
            && java.util.Objects.equals(keyword, type.getKeyword());
    }

    public String getDomain() {
        return domain;
    }

    public String getAuthority() {
        return authority;
    }

    public String getKeyword() {
        return keyword;
    }
}
