package comet.osidimpl.scorm;

  /**
   * A Type is used to access the providers of this service.
   */
public class Type extends osid.shared.Type {

  /**
   * constructor
   */
  protected Type (String domain, String authority, String keyword) {
    // The constructors are protected, so only this package and subclasses can create a Type.
    super(domain, authority, keyword);
  }

  /**
   * Same as above, but also passes a description.
   */
  protected Type(String domain, String authority, String keyword, String description) {
    super(domain, authority, keyword, description);
  }

}
