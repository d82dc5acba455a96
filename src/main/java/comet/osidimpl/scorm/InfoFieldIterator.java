/*
 * Walks a Vector of InfoField objects in index order, using a cursor that only next advances.
 * hasNext and next both read the Vector's size at the time of the call.
 */
package comet.osidimpl.scorm;

import java.util.Vector;

import osid.dr.DigitalRepositoryException;

/**
 * The InfoFieldIterator allows access to an iterator over
 * InfoField.
 */
public class InfoFieldIterator implements osid.dr.InfoFieldIterator 
{
    private Vector vector = new Vector();
    private int i = 0;
    
    public InfoFieldIterator(Vector vector)
    throws DigitalRepositoryException
    {
        // The caller's Vector is kept, not copied, so elements added later are still returned. A
        // null Vector makes hasNext and next throw NullPointerException.
        this.vector = vector;
    }
    
    public boolean hasNext()
    throws DigitalRepositoryException
    {
        return (i < vector.size());
    }
    
    public osid.dr.InfoField next()
    throws DigitalRepositoryException 
    {
        if (i >= vector.size()) {
            // i++ is evaluated before the cast, so the cursor advances even if an element is not
            // an InfoField. With two elements, next returns elements 0 and 1, and the third call
            // throws.
            throw (new DigitalRepositoryException("Iterator has no more elements "));
        }
        // return the current element and advance
        return ((osid.dr.InfoField)vector.elementAt(i++));
    }
}
