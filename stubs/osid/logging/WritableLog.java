// Stand-in for the OSID 1.0 API, written from how comet.osidimpl.scorm uses it.
package osid.logging;

import osid.shared.Type;

public interface WritableLog {
    void appendLog(String entry) throws LoggingException;

    void setFormatType(Type formatType) throws LoggingException;

    void setPriorityType(Type priorityType) throws LoggingException;
}
