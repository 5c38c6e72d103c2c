/*
 * Declares how organization memberships are turned into DOM elements built for a given document,
 * either for a single membership or for a list. Default fetches the implementation registered
 * under TYPE from the XML persistence manager, so it is separate from the database persisters
 * looked up the same way.
 */
package blackboard.admin.persist.course;

import blackboard.admin.data.course.IMembership;
import blackboard.admin.data.course.OrganizationMembership;
import blackboard.persist.BbPersistenceManager;
import blackboard.persist.PersistenceException;
import blackboard.persist.Persister;
import blackboard.platform.api.PublicAPI;
import blackboard.platform.persistence.PersistenceServiceFactory;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * To get the desired persister, use the appropriate <i>getInstance</i> method under
 * the Default struct. e.g.
 * 
 * <pre>
 * OrganizationMembershipXmlPersister.Default.getInstance().persist(membership, doc);
 * </pre>
 * @see OrganizationMembership
 */
@PublicAPI
public interface OrganizationMembershipXmlPersister extends Persister
{
  String TYPE = "OrganizationMembershipXmlPersister";

  public Element persist(OrganizationMembership membership, Document parent);
  /**
   * Takes any list of IMembership subtypes, not only OrganizationMembership, and returns a single
   * Element for the whole list.
   */
  public Element persist(List<? extends IMembership> membership, Document parent);

  static final public class Default
  {
    static public OrganizationMembershipXmlPersister getInstance() throws PersistenceException
    {
      BbPersistenceManager pm = PersistenceServiceFactory.getInstance().getXmlPersistenceManager();
      // getPersister is asked by TYPE, and the cast fails with ClassCastException if the
      // registered object has another type.
      return (OrganizationMembershipXmlPersister)pm.getPersister(TYPE);
    }
  }
}
