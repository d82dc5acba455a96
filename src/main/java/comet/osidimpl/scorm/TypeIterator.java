package comet.osidimpl.scorm;

import java.util.Vector;

import osid.shared.SharedException;

  /**
   * An iteration of Type.
   */
public class TypeIterator implements osid.shared.TypeIterator {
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
  public TypeIterator(Vector vector) throws SharedException {
    // The vector is stored by reference, so later changes to it show up in the iteration. A null
    // vector fails at the first hasNext.
    this.vector = vector;
  }


  /**
   * Returns true if the iteration has more elements. (In other words, returns true if next would
   * return an element rather than throwing an exception.)
   */
  public boolean hasNext() throws SharedException {
    // Only next advances the position, so hasNext can be repeated freely.
    return (i < vector.size());
  }

  /**
   * Returns the next element in the iteration.
   */
  public osid.shared.Type next() throws SharedException {
    if (i < vector.size()) {
      // The index advances before the cast, so an element that is not a Type throws
      // ClassCastException and is skipped on the next call.
      return (osid.shared.Type)vector.elementAt(i++);
    }
    else {
      throw new SharedException("Iterator has no more elements ");
    }
  }
}
