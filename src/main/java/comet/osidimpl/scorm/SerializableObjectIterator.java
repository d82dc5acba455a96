package comet.osidimpl.scorm;

import java.io.Serializable;
import java.util.Vector;

import osid.shared.SharedException;

  /**
   * An iteration of objects that are instances of a class that extends Serializable.  This iterator
   * is provided to avoid implementing an iteration per OSID-defined object.  Any OSID methods
   * used to access objects from long-term storage of an indeterminate number of them should
   * use this iterator class.
   */
public class SerializableObjectIterator implements osid.shared.SerializableObjectIterator {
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
  public SerializableObjectIterator(Vector vector) throws SharedException {
    // The vector is stored by reference. Later additions or removals change the iteration, and a
    // null vector fails at the first hasNext.
    this.vector = vector;
  }


  /**
   * Returns true if the iteration has more elements. (In other words, returns true if next would
   * return an element rather than throwing an exception.)
   */
  public boolean hasNext() throws SharedException {
    // The position moves only in next, so hasNext has no side effects.
    return (i < vector.size());
  }

  /**
   * Returns the next element in the iteration.
   */
  public Serializable next() throws SharedException {
    if (i < vector.size()) {
      // The index advances before the cast, so an element that is not Serializable throws
      // ClassCastException and the following call moves past it.
      return (Serializable)vector.elementAt(i++);
    }
    else {
      // Running past the end gives a SharedException with this message, not
      // java.util.NoSuchElementException.
      throw new SharedException("Iterator has no more elements ");
    }
  }

}
