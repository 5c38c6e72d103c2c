/*
 * Declares the conversion of staff assignments into DOM elements for a given document, for one
 * assignment or for a list. Default resolves the implementation by TYPE through the XML
 * persistence manager and casts it to this interface.
 */
package blackboard.admin.persist.course;

import blackboard.admin.data.course.IMembership;
import blackboard.admin.data.course.StaffAssignment;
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
 * StaffAssignmentXmlPersister.Default.getInstance().persist(assignment, doc);
 * </pre>
 */
@PublicAPI
public interface StaffAssignmentXmlPersister extends Persister
{
  String TYPE = "StaffAssignmentXmlPersister";

  public Element persist(StaffAssignment assignment, Document parent);
  /**
   * The bounded wildcard lets callers pass a list of any IMembership subtype, and one Element
   * comes back for the whole list.
   */
  public Element persist(List<? extends IMembership> assignment, Document parent);

  static final public class Default
  {
    static public StaffAssignmentXmlPersister getInstance() throws PersistenceException
    {
      BbPersistenceManager pm = PersistenceServiceFactory.getInstance().getXmlPersistenceManager();
      // The lookup name is TYPE, so it must match the registered persister's name; a mismatched
      // type raises ClassCastException here.
      return (StaffAssignmentXmlPersister)pm.getPersister(TYPE);
    }
  }
}
