// Stand-in for the OSID 1.0 API, written from how comet.osidimpl.scorm uses it.
package osid;

/** Creates an OSID implementation by its interface and package name. */
public class OsidLoader {

    /**
     * Loads implementationPackage + "." + the interface's simple name, checks that it implements
     * osidInterfaceName, creates it with its no-argument constructor and calls its updateOwner.
     */
    public static Object getManager(String osidInterfaceName, String implementationPackage, OsidOwner owner)
        throws OsidException {
        if (osidInterfaceName == null || implementationPackage == null) {
            throw new OsidException("OsidLoader: null interface or implementation package");
        }
        String className = implementationPackage + "."
            + osidInterfaceName.substring(osidInterfaceName.lastIndexOf('.') + 1);
        try {
            Class<?> osidInterface = Class.forName(osidInterfaceName);
            Class<?> implementation = Class.forName(className);
            if (!osidInterface.isAssignableFrom(implementation)) {
                throw new OsidException("OsidLoader: " + className + " does not implement " + osidInterfaceName);
            }
            Object manager = implementation.getDeclaredConstructor().newInstance();
            implementation.getMethod("updateOwner", OsidOwner.class).invoke(manager, owner);
            return manager;
        } catch (OsidException oex) {
            throw oex;
        } catch (ReflectiveOperationException | LinkageError ex) {
            Throwable cause = (ex.getCause() != null) ? ex.getCause() : ex;
            throw new OsidException("OsidLoader: cannot load " + className + ": " + cause);
        }
    }
}
