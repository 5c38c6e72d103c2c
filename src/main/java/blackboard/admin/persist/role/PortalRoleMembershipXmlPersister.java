/*
 * Declares a persister that writes a portal role membership into an XML DOM element, plus a lookup
 * for the registered implementation.
 */
package blackboard.admin.persist.role;

import blackboard.admin.data.role.PortalRoleMembership;
import blackboard.persist.BbPersistenceManager;
import blackboard.persist.PersistenceException;
import blackboard.persist.Persister;
import blackboard.platform.persistence.PersistenceServiceFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public interface PortalRoleMembershipXmlPersister extends Persister
{
  public static final String TYPE = "PortalRoleMembershipXmlPersister";

  public Element persist(PortalRoleMembership dataObject, Document doc);
  
  public final static class Default
  {
    /**
     * Asks the XML persistence manager for the persister registered under TYPE and casts it. If a
     * different type is registered under that name, the cast fails with ClassCastException.
     */
    public static PortalRoleMembershipXmlPersister getInstance() throws PersistenceException
    {
      BbPersistenceManager pm = PersistenceServiceFactory.getInstance().getXmlPersistenceManager();
      return (PortalRoleMembershipXmlPersister) pm.getPersister(PortalRoleMembershipXmlPersister.TYPE);
    }
  }
}
