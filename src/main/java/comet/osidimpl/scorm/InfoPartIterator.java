package comet.osidimpl.scorm;

import java.util.Vector;

import osid.dr.DigitalRepositoryException;

  /**
   * An iteration of InfoParts.
   */
public class InfoPartIterator implements osid.dr.InfoPartIterator {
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
  public InfoPartIterator(Vector vector) throws DigitalRepositoryException {
    // The vector is stored by reference. Elements added to or removed from it later change what
    // the iteration returns, and a null vector fails at the first hasNext.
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
  public osid.dr.InfoPart next() throws DigitalRepositoryException {
    if (i < vector.size()) {
      // Post-increment returns the current element, then advances. With two elements, calls return
      // indexes 0 and 1, and a third call throws.
      return (osid.dr.InfoPart)vector.elementAt(i++);
    }
    else {
      throw new DigitalRepositoryException("Iterator has no more elements ");
    }
  }
}
