/*
 * Loads organization memberships over SOAP instead of the database. Each method fills a
 * ClientUtility request, runs it with executeSoapCall, and unmarshals the string result into
 * OrganizationMembership objects using their data type.
 */
package blackboard.admin.persist.course.impl;

import blackboard.admin.data.course.OrganizationMembership;
import blackboard.admin.persist.course.OrganizationMembershipLoader;
import blackboard.admin.persist.course.impl.soap.membership.ClientUtility;
import blackboard.admin.persist.course.impl.soap.membership.ServerUtility;
import blackboard.admin.persist.impl.AdminLoader;
import blackboard.base.BbList;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.platform.soap.ServerResponse;

import java.util.List;

@Deprecated
public class OrganizationMembershipRemoteLoader extends AdminLoader implements OrganizationMembershipLoader
{

	/**
	 * @see blackboard.admin.persist.course.OrganizationMembershipLoader#load(java.lang.String, java.lang.String) 
	 */
	public OrganizationMembership load(String strCrsBatchUid, String strUsrBatchUid)
	throws KeyNotFoundException, PersistenceException
	{
		ClientUtility req = new ClientUtility();
		// The loader name tells the server which loader answers this request.
		req.load(strCrsBatchUid, strUsrBatchUid, "OrganizationMembershipLoader");

		ServerResponse response = executeSoapCall(req);
		List<OrganizationMembership> bList = (List<OrganizationMembership>) ServerUtility.unMarshallObjects((String) response.getResults(), OrganizationMembership.DATA_TYPE);
		// Returns the first unmarshalled item. An empty result makes get(0) throw
		// IndexOutOfBoundsException.
		return bList.get(0);
	}
	
	/**
	 * @see blackboard.admin.persist.course.OrganizationMembershipLoader#load(OrganizationMembership) 
	 */
	public BbList<OrganizationMembership> load(OrganizationMembership objOM) throws PersistenceException 
	{
		ClientUtility req = new ClientUtility();
		req.load(objOM);
		
		ServerResponse response = executeSoapCall(req);
		// The cast expects unmarshalObjects to return a BbList. Any other List type throws
		// ClassCastException here.
		return (BbList<OrganizationMembership>) ServerUtility.unMarshallObjects((String) response.getResults(), OrganizationMembership.DATA_TYPE);
	}

}
