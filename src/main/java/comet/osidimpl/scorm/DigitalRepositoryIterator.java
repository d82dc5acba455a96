/*
 * Hands out the elements of a caller's vector in order through hasNext and next; the index only
 * moves forward, so each iterator passes over the vector once.
 */
package comet.osidimpl.scorm;

import java.util.Vector;

import osid.dr.DigitalRepositoryException;

/** 
* Iterates over a vector of digital repositories.
*/
public class DigitalRepositoryIterator
    implements osid.dr.DigitalRepositoryIterator {

	private Vector vector=new Vector();
    private int i=0;

	
	public DigitalRepositoryIterator (Vector v) 
		throws DigitalRepositoryException {

		// The vector is kept by reference, not copied, so later changes to it show in this
		// iteration.
		vector = v;

	}


	public boolean hasNext() 
		throws DigitalRepositoryException {
		
		return (i<vector.size());
	}


	public osid.dr.DigitalRepository next() 
		throws DigitalRepositoryException {

        if (i < vector.size()) { 
		    // Post-increment returns element i, then advances to the next one.
		    return (osid.dr.DigitalRepository)vector.elementAt(i++);
        }
        else {
            throw new DigitalRepositoryException ("Iterator has no more elements ");
        }
    }
}
