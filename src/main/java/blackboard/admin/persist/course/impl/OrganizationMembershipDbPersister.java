/*
 * Writes organization memberships through stored-procedure queries and snapshot sessions of type
 * "ou". The save and update paths first fill missing organization and person batch UIDs by loading
 * the membership by id through OrganizationMembershipDbLoader; insert and remove send the object
 * as given. A batch save that reports no errors is followed by post-enrollment events for the
 * whole list. Only insert passes failures through the constraint check.
 */
package blackboard.admin.persist.course.impl;

import blackboard.admin.data.IAdminObject;
import blackboard.admin.data.course.OrganizationMembership;
import blackboard.admin.persist.course.OrganizationMembershipPersister;
import blackboard.admin.persist.course.impl.mapping.MembershipDeleteDbMap;
import blackboard.admin.persist.course.impl.mapping.OrganizationMembershipDbMap;
import blackboard.admin.persist.course.impl.mapping.OrganizationMembershipInsertDbMap;
import blackboard.admin.persist.impl.AdminInsertProcedureQuery;
import blackboard.admin.persist.impl.AdminRemoveProcedureQuery;
import blackboard.admin.persist.impl.AdminSaveProcedureQuery;
import blackboard.admin.persist.impl.AdminUpdateProcedureQuery;
import blackboard.admin.snapshot.persist.Results;
import blackboard.admin.snapshot.persist.impl.SnapshotDbPersister;
import blackboard.data.ValidationException;
import blackboard.db.ConstraintViolationException;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;

import java.util.Iterator;
import java.util.List;

@Deprecated
public class OrganizationMembershipDbPersister extends SnapshotDbPersister<OrganizationMembership>
	implements OrganizationMembershipPersister
{
	/**
	 * Constraint names checked by _checkForConstraintViolation when an insert fails.
	 */
	String[] CONSTRAINTS = {"COURSE_USERS_PK", "COURSE_USERS_AK1"};

	/* (non-Javadoc)
	 * @see blackboard.admin.persist.course.OrganizationMembershipPersister#createSession(java.lang.String)
	 */
	public String createSession(String strDataSourceBatchUid) throws PersistenceException
	{
		return super._createSession(strDataSourceBatchUid, "ou");
	}

	/* (non-Javadoc)
	 * @see blackboard.admin.persist.course.OrganizationMembershipPersister#createSession(java.lang.String, java.lang.String)
	 */
	public void createSession(String strDataSourceBatchUid, String strSessionID) throws PersistenceException
	{
		super._createSession(strDataSourceBatchUid, "ou", strSessionID);
	}

	/* (non-Javadoc)
	 * @see blackboard.admin.persist.course.OrganizationMembershipPersister#closeSession(java.lang.String)
	 */
	public void closeSession(String strSessionID) throws PersistenceException,
		KeyNotFoundException
	{
		super.closeSession(strSessionID, "ou");
	}

	/**
	 * The cast throws ClassCastException for any type other than OrganizationMembership. The batch
	 * UIDs are resolved before the session save.
	 */
	public void save(IAdminObject objInput, String strSessionID)
	throws PersistenceException,
		KeyNotFoundException,
		ValidationException
	{
		resolveBatchUid((OrganizationMembership) objInput);
		super.save(OrganizationMembershipDbMap.MAP, objInput, strSessionID);
	}

	/* (non-Javadoc)
	 * @see blackboard.admin.persist.course.OrganizationMembershipPersister#save(java.util.List, java.lang.String)
	 */
	public Results save(List<OrganizationMembership> listObjects,
						String strSessionID)
	throws PersistenceException
	{
		// Events are sent only when getErrorCount is zero. A single failed item means no events
		// for any item in the list.
		resolveBatchUid(listObjects);
		Results results = super.save(OrganizationMembershipDbMap.MAP, listObjects, strSessionID);
		if (results.getErrorCount() == 0)
		{
			super.sendPostEnrollmentEvents(listObjects);
		}
		return results;
	}

	/* (non-Javadoc)
	 * @see blackboard.admin.persist.course.OrganizationMembershipPersister#remove(java.util.List)
	 */
	public Results remove(List<OrganizationMembership> listObjects) throws PersistenceException
	{
		return super.remove(MembershipDeleteDbMap.MAP, listObjects);
	}

	/**
	 * Sessionless save: resolve batch UIDs, apply attribute tokens, validate, then run the save
	 * procedure. Failures propagate unchanged.
	 */
	public void save(OrganizationMembership objOM) throws PersistenceException,
		ValidationException
	{
		resolveBatchUid(objOM);
		handleAttributeTokens(objOM);
		objOM.validate();

		AdminSaveProcedureQuery query = new AdminSaveProcedureQuery(OrganizationMembershipDbMap.MAP, objOM);

		super.runQuery(query, null);
	}

	/**
	 * Session save with batch UID resolution. Neither validation nor tokens are called in this
	 * method.
	 */
	public void save(OrganizationMembership objOM, String strSessionId) throws PersistenceException,
		ValidationException
	{
		resolveBatchUid(objOM);
		super.save(OrganizationMembershipDbMap.MAP, objOM, strSessionId);
	}

	/**
	 * Validates, then inserts through the insert map. A PersistenceException goes through the
	 * constraint check.
	 */
	public void insert(OrganizationMembership objOM) throws PersistenceException,
		ConstraintViolationException,
		ValidationException
	{
		objOM.validate();

		AdminInsertProcedureQuery query = new AdminInsertProcedureQuery(
			OrganizationMembershipInsertDbMap.MAP, objOM);

		try
		{
			super.runQuery(query, null);
		}
		catch (PersistenceException exc)
		{
			super._checkForConstraintViolation(exc, CONSTRAINTS);
		}
	}

	/**
	 * Resolves batch UIDs and validates before the update procedure. Failures propagate unchanged.
	 */
	public void update(OrganizationMembership objOM) throws PersistenceException,
		KeyNotFoundException,
		ValidationException
	{
		resolveBatchUid(objOM);
		objOM.validate();

		AdminUpdateProcedureQuery query = new AdminUpdateProcedureQuery(OrganizationMembershipDbMap.MAP,
			objOM);

		super.runQuery(query, null);
	}

	/**
	 * Deletes through the shared membership delete map, using the object as given.
	 */
	public void remove(OrganizationMembership objOM) throws KeyNotFoundException,
		PersistenceException
	{
		AdminRemoveProcedureQuery query = new AdminRemoveProcedureQuery(MembershipDeleteDbMap.MAP, objOM);

		super.runQuery(query, null);
	}

	/**
	 * The lookup is skipped only when both PersonBatchUid and GroupBatchUid are dirty. If just one
	 * was set, the stored values overwrite both. Example: PersonBatchUid set, GroupBatchUid not,
	 * valid id gives a load by id, then both batch UIDs are replaced from the stored membership.
	 */
	private void resolveBatchUid(OrganizationMembership objInput) throws PersistenceException
	{
		if (!(objInput.getBbAttributes().getBbAttribute("PersonBatchUid").getIsDirty() && objInput.getBbAttributes().getBbAttribute("GroupBatchUid").getIsDirty())
			&& _pm.isValidId(objInput.getId()))
		{
			OrganizationMembershipDbLoader loader = (OrganizationMembershipDbLoader) _pm.getLoader("OrganizationMembershipLoader");
			OrganizationMembership objLoadId = new OrganizationMembership();

			//Set the id
			objLoadId.setId(objInput.getId());
			List<OrganizationMembership> list = loader.load(objLoadId);
			//Retrieve the single membership from our list
			OrganizationMembership objOM = getSingleItem(list, objLoadId);
			//Set the returned batchUids on the input object
			objInput.setOrganizationBatchUid(objOM.getOrganizationBatchUid());
			objInput.setPersonBatchUid(objOM.getPersonBatchUid());
		}
	}

	/**
	 * Resolves each membership in list order. An exception leaves the later items unresolved.
	 */
	private void resolveBatchUid(List<OrganizationMembership> listObjects) throws PersistenceException
	{
		Iterator<OrganizationMembership> iter = listObjects.iterator();
		while (iter.hasNext())
		{
			OrganizationMembership obj = iter.next();
			resolveBatchUid(obj);
		}
	}

}
