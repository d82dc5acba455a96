/*
 * Hands out the assets of a Vector in index order through a cursor that only moves forward. A next
 * call past the end throws DigitalRepositoryException rather than returning null.
 */
package comet.osidimpl.scorm;

import java.util.Vector;

import osid.dr.DigitalRepositoryException;

/** 
* Iterates over a vector of assets.
*/
public class AssetIterator
    implements osid.dr.AssetIterator {

	private Vector vector=new Vector();
    private int i=0;

	
	public AssetIterator (Vector v) 
		throws DigitalRepositoryException {

		// Keeps the caller's Vector itself, not a copy.
		vector = v;

	}


	public boolean hasNext() 
		throws DigitalRepositoryException {
		
		return (i<vector.size());
	}


	public osid.dr.Asset next() 
		throws DigitalRepositoryException {

        if (i < vector.size()) { 
		    return (osid.dr.Asset)vector.elementAt(i++);
        }
        else {
            throw new DigitalRepositoryException ("Iterator has no more elements ");
        }
    }
}
