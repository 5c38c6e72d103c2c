/*
 * Declares lookups for course sites, either by a string key or by an example object that yields a
 * list, and a static helper that fetches the implementation registered under TYPE from the
 * database persistence manager.
 */
package blackboard.admin.persist.course;

import blackboard.admin.data.course.CourseSite;
import blackboard.base.BbList;
import blackboard.persist.BbPersistenceManager;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.Loader;
import blackboard.persist.PersistenceException;
import blackboard.platform.api.PublicAPI;
import blackboard.platform.persistence.PersistenceServiceFactory;

@PublicAPI
public interface CourseSiteLoader extends Loader
{
  /**
   * Default passes this name to getLoader, so it must match the name the loader implementation is
   * registered under.
   */
  String TYPE = "CourseSiteLoader";

  public CourseSite load(String key) throws KeyNotFoundException, PersistenceException;
  public BbList<CourseSite> load(CourseSite example) throws PersistenceException;
  
  static final public class Default
  {
    static public CourseSiteLoader getInstance() throws PersistenceException
    {
      BbPersistenceManager pm = PersistenceServiceFactory.getInstance().getDbPersistenceManager();
      // The cast throws ClassCastException if the object registered under TYPE does not implement
      // this interface.
      return (CourseSiteLoader)pm.getLoader(TYPE);
    }
  }
}
