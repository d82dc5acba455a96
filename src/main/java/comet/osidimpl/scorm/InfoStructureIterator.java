package comet.osidimpl.scorm;

import java.util.Vector;

import osid.dr.DigitalRepositoryException;

  /**
   * An iteration of InfoStructures.
   */
public class InfoStructureIterator implements osid.dr.InfoStructureIterator {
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
  public InfoStructureIterator(Vector vector) throws DigitalRepositoryException {
    // The vector is stored by reference, so later changes to it change what the iteration returns.
    // A null vector fails at the first hasNext.
    this.vector = vector;
  }


  /**
   * Returns true if the iteration has more elements. (In other words, returns true if next would
   * return an element rather than throwing an exception.)
   */
  public boolean hasNext() throws DigitalRepositoryException {
    // The position moves only in next, so hasNext can be called any number of times.
    return (i < vector.size());
  }

  /**
   * Returns the next element in the iteration.
   */
  public osid.dr.InfoStructure next() throws DigitalRepositoryException {
    if (i < vector.size()) {
      // The index advances before the cast, so an element that is not an InfoStructure throws
      // ClassCastException and is skipped on the next call.
      return (osid.dr.InfoStructure)vector.elementAt(i++);
    }
    else {
      throw new DigitalRepositoryException("Iterator has no more elements ");
    }
  }
}
