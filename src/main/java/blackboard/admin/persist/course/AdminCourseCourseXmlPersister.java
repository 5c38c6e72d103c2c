package blackboard.admin.persist.course;

import blackboard.admin.data.course.AdminCourseCourse;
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
 * A persister for {@link AdminCourseCourse} instances to XML.
 * 
 */
@PublicAPI
public interface AdminCourseCourseXmlPersister extends Persister {
  
  /**
   * Registry key used against the XML persistence manager, not the database one, so it only has to
   * be unique there.
   */
  static final String TYPE = "AdminCourseCourseXmlPersister";
  
  /**
   * Saves a {@link AdminCourseCourse} object to XML.
   * 
   * @param instance object to persist.
   */
  public Element persist(AdminCourseCourse instance, Document document);
  
  /**
   * Saves a list of {@link IMembership} objects to XML.
   * 
   * @param instances objects to persist.
   */
  public Element persist(List<? extends IMembership> instances, Document document);
  
  public static final class Default
  {
    public static AdminCourseCourseXmlPersister getInstance() throws PersistenceException
    {
      // Resolves from the XML persistence manager. Asking the database manager for this TYPE would
      // not return this persister.
      BbPersistenceManager bbPm = PersistenceServiceFactory.getInstance().getXmlPersistenceManager();
      return (AdminCourseCourseXmlPersister)bbPm.getPersister(TYPE);
    }
  }

}
