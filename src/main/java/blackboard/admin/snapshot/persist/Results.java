/*
 * Collects per-object failures from a batch operation as a serializable list of Error entries.
 * Each entry pairs the failing object with its first exception and can gather more exceptions
 * later. Callers add entries one at a time or merge in another Results, then read them back by
 * count, by index or through the list itself.
 */
package blackboard.admin.snapshot.persist;

import blackboard.data.BbObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Results implements Serializable
{

  // Private Data
  private final ArrayList<Error> _aList;

  static final long serialVersionUID = -577604791192974418L;

  // Constructors
  public Results()
  {
    super();
    _aList = new ArrayList<Error>();
    return;
  }

  public Results(int size)
  {
    super();
    _aList = new ArrayList<Error>(size);
    return;
  }


  // Public Methods
  public int getErrorCount()
  {
    return _aList.size();
  }

  /**
   * Returns the backing list itself rather than a copy, so any change made through it alters this
   * Results.
   */
  public ArrayList<Error> getList()
  {
    return _aList;
  }

  public Error getError(int pos)
  {
    return _aList.get(pos);
  }

  public void addError(BbObject obj, Exception pe)
  {
    _aList.add(new Error(obj, pe));
  }

  public void addAllResults(Results newResults)
  {
    _aList.addAll(newResults.getList());
  }

  public void addError(Results.Error err)
  {
    _aList.add(err);
  }

  /**
   * <p>Class that encapsulates error information.</p>
   */
  public static class Error implements Serializable
  {
    /**
     * Transient, so after serialization the failing object is gone and getObject returns null,
     * while the embedded text copied at construction survives.
     */
    transient BbObject _obj;
    Exception _exc;
    String _embeddedText;
    List<Exception> _excList = new ArrayList<Exception>();

    // Ensure we don't break the class' interface between JVMs
    private static final long serialVersionUID = 655038315495859336L;

    // Constructors
    public Error()
    {
      // Initialized above
      super();
      return;
    }

    public Error(BbObject obj, Exception exc)
    {
      this();
      _obj = obj;
      // The object's attributes are read here, so a null object fails at this line; the "embed"
      // text is captured now so it survives serialization.
      _embeddedText = _obj.getBbAttributes().getSafeString("embed");
      _exc = exc;
      _excList.add(_exc); //create list with first exc
      return;
    }

    public BbObject getObject()
    {
      return _obj;
    }

    public String getEmbeddedText()
    {
      return _embeddedText;
    }

    public void addException(Exception exc)
    {
      _excList.add(exc);
      return;
    }

    public Exception getException()
    {
      return _exc;
    }

    public List<Exception> getAllExceptions()
    {
      return _excList;
    }
  }

}
