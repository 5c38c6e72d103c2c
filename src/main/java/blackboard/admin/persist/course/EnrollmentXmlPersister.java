/*
 * Declares how enrollments are written into an XML DOM document, either one at a time or as a
 * list. A static helper resolves the implementation registered under TYPE from the XML persistence
 * manager rather than the database one.
 */
package blackboard.admin.persist.course;

import blackboard.admin.data.course.Enrollment;
import blackboard.admin.data.course.IMembership;
import blackboard.persist.BbPersistenceManager;
import blackboard.persist.PersistenceException;
import blackboard.persist.Persister;
import blackboard.platform.api.PublicAPI;
import blackboard.platform.persistence.PersistenceServiceFactory;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * To get the desired persister, use the appropriate <em>getInstance</em> method under
 * the Default struct. e.g.
 * 
 * <pre>
 * EnrollmentXmlPersister.Default.getInstance().persist(enrollment, doc);
 * </pre>
 * 
 */
@PublicAPI
public interface EnrollmentXmlPersister extends Persister
{
  String TYPE = "EnrollmentXmlPersister";

  public Element persist(Enrollment enrollment, Document parent);
  /**
   * The wildcard accepts a list of any IMembership subtype, and the return type gives one Element
   * for the whole list.
   */
  public Element persist(List<? extends IMembership> enrollment, Document parent);

  static final public class Default
  {
    static public EnrollmentXmlPersister getInstance() throws PersistenceException
    {
      BbPersistenceManager pm = PersistenceServiceFactory.getInstance().getXmlPersistenceManager();
      // The cast throws ClassCastException if the object registered under TYPE does not implement
      // this interface.
      return (EnrollmentXmlPersister)pm.getPersister(TYPE);
    }
  }
}
