package blackboard.admin.persist.course;

import blackboard.admin.data.course.CourseSite;
import blackboard.persist.BbPersistenceManager;
import blackboard.persist.PersistenceException;
import blackboard.persist.Persister;
import blackboard.platform.api.PublicAPI;
import blackboard.platform.persistence.PersistenceServiceFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * To get the desired persister, use the appropriate <em>getInstance</em> method under
 * the Default struct. e.g.
 * 
 * <pre>
 * CourseSiteXmlPersister.Default.getInstance().persist(course, doc);
 * </pre>
 */
@PublicAPI
public interface CourseSiteXmlPersister extends Persister
{
  /**
   * Registration key for the XML persister; it is looked up in the XML persistence manager, not
   * the database one, so the two TYPE namespaces are separate.
   */
  String TYPE = "CourseSiteXmlPersister";

  /**
   * Persists the specified <code>Course Site</code> to an XML document<br>
   * Usage of the XML Persisters
   *
   * <pre>
   * Document doc = XmlUtil.createDoc();
   * CourseSiteXmlPersister.Default.getInstance().persist(course, doc);
   * </pre>
   *
   *
   * @param course
   *          The CourseSite to persist
   * @param parent
   *          The document which the new element should be constructed for
   * @return The root element of the constructed course site data
   */
  public Element persist(CourseSite course, Document parent);

  /**
   * Convenience holder for obtaining the XML persister.
   */
  static final public class Default
  {
    /**
     * Resolved on each call, so callers may keep the result themselves if they persist many sites.
     */
    static public CourseSiteXmlPersister getInstance() throws PersistenceException
    {
      // Uses the XML persistence manager, so this persister writes DOM elements and does not touch
      // the database.
      BbPersistenceManager pm = PersistenceServiceFactory.getInstance().getXmlPersistenceManager();
      // Throws ClassCastException if the object registered under TYPE is of the wrong type.
      return (CourseSiteXmlPersister)pm.getPersister(TYPE);
    }
  }
}
