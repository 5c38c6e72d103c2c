/*
 * Loads organizations from a remote server: each method builds a ClientUtility SOAP request,
 * executes it, and unmarshals the string result into Organization objects with ServerUtility using
 * Organization.DATA_TYPE.
 */
package blackboard.admin.persist.course.impl;

import blackboard.admin.data.course.Organization;
import blackboard.admin.persist.course.OrganizationLoader;
import blackboard.admin.persist.course.impl.soap.admincourse.ClientUtility;
import blackboard.admin.persist.course.impl.soap.admincourse.ServerUtility;
import blackboard.admin.persist.impl.AdminLoader;
import blackboard.base.BbList;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.platform.soap.ServerResponse;

import java.util.List;

@Deprecated
public class OrganizationRemoteLoader extends AdminLoader implements OrganizationLoader {

   public Organization load(String batchUid) throws KeyNotFoundException, PersistenceException {
      ClientUtility req = new ClientUtility();

      req.load(batchUid, "OrganizationLoader");

      ServerResponse response = executeSoapCall(req);

      // unmarshall unique object
      @SuppressWarnings("unchecked")
      List<Organization> list = (List<Organization>) ServerUtility.unMarshallObjects((String) response.getResults(),
            Organization.DATA_TYPE);

      // Only the first unmarshalled organization is returned; an empty result list makes get(0)
      // throw IndexOutOfBoundsException.
      return list.get(0);
   }

   // get list
   public BbList<Organization> load(Organization template) throws PersistenceException {
      // check API licensing before continuing.
      super.checkApiLicensing();

      // Unlike the batch-uid load, this template load checks API licensing before sending the
      // request.
      ClientUtility req = new ClientUtility();
      req.load(template);
      ServerResponse response = executeSoapCall(req);
      return (BbList<Organization>) ServerUtility.unMarshallObjects((String) response.getResults(), Organization.DATA_TYPE);
   }

}
