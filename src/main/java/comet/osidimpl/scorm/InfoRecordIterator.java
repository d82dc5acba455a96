package comet.osidimpl.scorm;

import java.util.Vector;

import osid.dr.DigitalRepositoryException;

/**
 * An iteration of InfoRecords.
 */
public class InfoRecordIterator implements osid.dr.InfoRecordIterator {
	/**
	 * the storage of the iteration vector
	 */
	private Vector vector = new Vector();
	/**
	 * iterator for the elements in vector
	 */
	private int i = 0;

	/**
	 * constructor
	 */
	public InfoRecordIterator(Vector vector) throws DigitalRepositoryException {
		// The vector is stored by reference, so later changes to it show up in the iteration. A
		// null vector fails at the first hasNext.
		this.vector = vector;
	}


	public boolean hasNext() throws DigitalRepositoryException {
		// Only next advances the position, so repeated hasNext calls are harmless.
		return (i < vector.size());
	}

	public osid.dr.InfoRecord next() throws DigitalRepositoryException {
		if (i < vector.size()) {
			// The index advances before the cast, so a non-record element throws
			// ClassCastException and is skipped on the next call.
			return (osid.dr.InfoRecord)vector.elementAt(i++);
		}
		else {
			throw new DigitalRepositoryException("Iterator has no more elements ");
		}
	}
}
