/*
 * Writes organization records through stored-procedure queries and snapshot sessions. Most public
 * operations start with a licensing check. Before a save or update, an organization known only by
 * id gets its batch UID filled in by loading it through OrganizationDbLoader. After a write
 * succeeds, a pending replacement batch UID is copied onto the object, and cached entries for its
 * id are flushed. Removals first try to archive content through CourseSiteDbPersister, and go on
 * even if that fails. Sessions use the "org" type, and cloning is handed to the course site
 * persister.
 */
package blackboard.admin.persist.course.impl;

import blackboard.admin.data.IAdminObject;
import blackboard.admin.data.course.AdminCourse;
import blackboard.admin.data.course.Organization;
import blackboard.admin.persist.course.CloneConfig;
import blackboard.admin.persist.course.CourseSitePersister;
import blackboard.admin.persist.course.OrganizationPersister;
import blackboard.admin.persist.course.impl.mapping.AdminCourseDeleteDbMap;
import blackboard.admin.persist.course.impl.mapping.AdminCourseInsertDbMap;
import blackboard.admin.persist.course.impl.mapping.AdminCoursePersisterDbMap;
import blackboard.admin.persist.impl.AdminInsertProcedureQuery;
import blackboard.admin.persist.impl.AdminRemoveProcedureQuery;
import blackboard.admin.persist.impl.AdminSaveProcedureQuery;
import blackboard.admin.persist.impl.AdminUpdateProcedureQuery;
import blackboard.admin.snapshot.persist.Results;
import blackboard.admin.snapshot.persist.impl.SnapshotDbPersister;
import blackboard.data.ImmutableException;
import blackboard.data.ValidationException;
import blackboard.db.ConstraintViolationException;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.platform.filesystem.FileSystemException;
import blackboard.platform.log.LogServiceFactory;
import blackboard.util.ExceptionUtil;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

@Deprecated
public class OrganizationDbPersister extends SnapshotDbPersister<Organization> implements
		OrganizationPersister
{
	/**
	 * Constraint names passed to _checkForConstraintViolation after a failed insert, save, update
	 * or key change.
	 */
	String[] CONSTRAINTS = {"COURSE_MAIN_PK", "COURSE_MAIN_AK1", "COURSE_MAIN_AK2", "COURSE_MAIN_AK3"};
	/**
	 * Constraint name that marks an attempt to change the organization id. A failure matching it
	 * is rethrown as ImmutableException.
	 */
	String[] IMMUTABLE = {"immutable"};

	/* (non-Javadoc)
	 * @see blackboard.admin.persist.course.OrganizationPersister#createSession(java.lang.String)
	 */
	public String createSession(String strDataSourceBatchUid)
			throws PersistenceException
	{
		super.checkApiLicensing();

		return super._createSession(strDataSourceBatchUid, "org");
	}

	/**
	 * Creates a session with the given session ID for performing a synchronization.
	 *
	 * @param strDataSourceBatchUid The unique ID of the datasource
	 * @param strSessionID The session ID
	 * @throws PersistenceException
	 */
	public void createSession(String strDataSourceBatchUid, String strSessionID)
			throws PersistenceException
	{
		super.checkApiLicensing();

		super._createSession(strDataSourceBatchUid, "org", strSessionID);
	}

	/* (non-Javadoc)
	 * @see blackboard.admin.persist.course.OrganizationPersister#closeSession(java.lang.String)
	 */
	public void closeSession(String strSessionID)
			throws PersistenceException,
			KeyNotFoundException
	{
		super.checkApiLicensing();

		super.closeSession(strSessionID, "org");
	}

	/**
	 * The cast throws ClassCastException for any other admin object type. Organizations go through
	 * the session save below, with its batch UID lookup and immutable-id check.
	 */
	public void save(IAdminObject objInput, String strSessionID) throws PersistenceException,
			KeyNotFoundException,
			ValidationException
	{
		save((Organization) objInput, strSessionID);
	}

	/* (non-Javadoc)
	 * @see blackboard.admin.persist.course.OrganizationPersister#save(java.util.List, java.lang.String)
	 */
	public Results save(List<Organization> listObjects, String strSessionID)
			throws PersistenceException
	{
		//Resolve ids to batchUids.
		resolveBatchUid(listObjects);
		// Batch UIDs are resolved for every item before the snapshot save, so items given only by
		// id can be matched. The cache is flushed for the whole list whatever the Results report.
		Results res = super.save(AdminCoursePersisterDbMap.PROCESS_INTEGRATION_MAP, listObjects,
				strSessionID);
		flushCacheById(listObjects);
		return res;
	}

	/* (non-Javadoc)
	 * @see blackboard.admin.persist.course.OrganizationPersister#remove(java.util.List)
	 */
	public Results remove(List<Organization> listObjects)
			throws PersistenceException
	{
		super.checkApiLicensing();
		// Archival runs before the delete. Any exception from it is only logged as a warning, so
		// the removal goes ahead even when the content was not archived.
		try
		{
			OrganizationDbPersister.archiveOrganizationContent(listObjects);
		}
		catch (Exception exc)
		{
			LogServiceFactory.getInstance().logWarning("Failure occurred during organization archival", exc);
		}

		Results res = super.remove(AdminCourseDeleteDbMap.MAP, listObjects);
		flushCacheById(listObjects);
		return res;
	}

	/**
	 * Saves one organization outside a session in this order: resolve the batch UID, apply
	 * attribute tokens, validate, run the save procedure. A ValidationException stops the method
	 * before any database call.
	 */
	public void save(Organization objOrg) throws PersistenceException,
			ConstraintViolationException,
			ValidationException
	{
		super.checkApiLicensing();

		//Resolve id to batchUid.
		resolveBatchUid(objOrg);
		handleAttributeTokens(objOrg);
		objOrg.validate();

		AdminSaveProcedureQuery query = new AdminSaveProcedureQuery(AdminCoursePersisterDbMap.MAP,
				objOrg);

		try
		{
			// The replacement batch UID is copied and the cache flushed only if the procedure
			// returned normally.
			super.runQuery(query, null);
			//For a ReplaceKey operation we also need to set the BatchUid.
			resolveReplacementBatchUid(objOrg);
			flushCacheById(objOrg);
		}
		catch (PersistenceException pe)
		{
			// An id-change failure becomes ImmutableException. Any other failure goes through the
			// constraint check against CONSTRAINTS.
			if (ExceptionUtil.isSqlConstraintViolation(pe, IMMUTABLE))
			{
				throw new ImmutableException("Organization id cannot be modified.");
			}
			_checkForConstraintViolation(pe, CONSTRAINTS);
		}
	}

	/**
	 * Session save: the batch UID is resolved and the row is written through the snapshot save. A
	 * failure other than the immutable-id case is rethrown unchanged instead of going through the
	 * constraint check.
	 */
	public void save(Organization objOrg, String strSessionId)
			throws PersistenceException,
			ValidationException
	{
		super.checkApiLicensing();

		//Resolve id to batchUid.
		resolveBatchUid(objOrg);
		try
		{
			super.save(AdminCoursePersisterDbMap.PROCESS_INTEGRATION_MAP, objOrg, strSessionId);
			flushCacheById(objOrg);
		}
		catch (PersistenceException pe)
		{
			if (ExceptionUtil.isSqlConstraintViolation(pe, IMMUTABLE))
			{
				throw new ImmutableException("Organization id cannot be modified.");
			}
			throw pe;
		}
		//For a ReplaceKey operation we also need to set the BatchUid.
		resolveReplacementBatchUid(objOrg);
		// Reached only when the save succeeded. The cache is flushed a second time, after the
		// batch UID may have been replaced.
		flushCacheById(objOrg);
	}

	/**
	 * Inserts through the insert map. There is no batch UID lookup or cache flush here, only
	 * validation, the insert procedure and the constraint check on failure.
	 */
	public void insert(Organization objOrg) throws PersistenceException,
			ConstraintViolationException,
			ValidationException
	{
		super.checkApiLicensing();

		//Perform full validation
		objOrg.validate();

		AdminInsertProcedureQuery query = new AdminInsertProcedureQuery(AdminCourseInsertDbMap.MAP,
				objOrg);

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
	 * Same sequence as the sessionless save, but without attribute tokens and using the update
	 * procedure. changeKey depends on this method to write the replacement key.
	 */
	public void update(Organization objOrg) throws PersistenceException,
			ConstraintViolationException,
			KeyNotFoundException,
			ValidationException
	{
		super.checkApiLicensing();

		//Resolve id to batchUid.
		resolveBatchUid(objOrg);

		//Perform full validation
		objOrg.validate();

		AdminUpdateProcedureQuery query = new AdminUpdateProcedureQuery(AdminCoursePersisterDbMap.MAP,
				objOrg);

		try
		{
			super.runQuery(query, null);
			//For a ReplaceKey operation we also need to set the BatchUid.
			resolveReplacementBatchUid(objOrg);
			flushCacheById(objOrg);
		}
		catch (PersistenceException pe)
		{
			if (ExceptionUtil.isSqlConstraintViolation(pe, IMMUTABLE))
			{
				throw new ImmutableException("Organization id cannot be modified.");
			}
			_checkForConstraintViolation(pe, CONSTRAINTS);
		}
	}

	/**
	 * BatchUid is overwritten only when the ReplacementBatchUid attribute is dirty, so after a key
	 * change the object in memory carries the new key. Otherwise BatchUid stays as it was.
	 */
	private void resolveReplacementBatchUid(Organization objOrg)
	{
		if (objOrg.getBbAttributes().getBbAttribute("ReplacementBatchUid")
				.getIsDirty())
		{
			objOrg.setBatchUid(objOrg.getReplacementBatchUid());
		}
	}

	/**
	 * Archives, then runs the delete procedure. A failing delete throws before the cache flush.
	 * Unlike the other writes, this path has no constraint check.
	 */
	public void remove(Organization objOrg) throws KeyNotFoundException,
			PersistenceException
	{
		super.checkApiLicensing();

		try
		{
			OrganizationDbPersister.archiveOrganizationContent(objOrg);
		}
		catch (Exception exc)
		{
			LogServiceFactory.getInstance().logWarning("Failure occurred during organization archival", exc);
		}
		AdminRemoveProcedureQuery query = new AdminRemoveProcedureQuery(AdminCourseDeleteDbMap.MAP,
				objOrg);

		super.runQuery(query, null);
		flushCacheById(objOrg);
	}

	/**
	 * Stores strNewKey as the replacement batch UID and runs update, which writes it and then
	 * copies it into BatchUid. A PersistenceException escaping update passes through the
	 * constraint check once more.
	 */
	public void changeKey(Organization objOrg, String strNewKey) throws PersistenceException,
			ValidationException,
			ConstraintViolationException,
			KeyNotFoundException

	{
		super.checkApiLicensing();

		objOrg.setReplacementBatchUid(strNewKey);

		try
		{
			update(objOrg);
		}
		catch (PersistenceException exc)
		{
			_checkForConstraintViolation(exc, CONSTRAINTS);
		}
	}

	/* (non-Javadoc)
	 * @see blackboard.admin.persist.course.OrganizationPersister#clone(java.lang.String, java.lang.String, blackboard.admin.persist.course.CloneConfig)
	 */
	public void clone(String strSourceOrgBatchUid, String strTargetOrgBatchUid, CloneConfig objCfg)
			throws PersistenceException,
			KeyNotFoundException
	{
		// The course site persister does the work. Its ConstraintViolationException and
		// ValidationException are wrapped in PersistenceException to fit this method's throws
		// clause.
		CourseSitePersister csp = CourseSitePersister.Default.getInstance();
		try
		{
			csp.clone(strSourceOrgBatchUid, strTargetOrgBatchUid, objCfg);
		}
		catch (ConstraintViolationException |
				ValidationException e)
		{
			throw new PersistenceException(e);
		}
	}

	/**
	 * Both overloads hand archival to CourseSiteDbPersister. The raw List type accepts the
	 * organization lists passed by remove.
	 */
	protected static void archiveOrganizationContent(List listOrganizations)
			throws PersistenceException,
			IOException,
			FileSystemException
	{
		CourseSiteDbPersister.archiveCourseContent(listOrganizations);
	}

	protected static void archiveOrganizationContent(AdminCourse objOrg)
			throws PersistenceException,
			IOException,
			FileSystemException
	{
		CourseSiteDbPersister.archiveCourseContent(objOrg);
	}

	/**
	 * A lookup runs only when BatchUid was not set on the object and the id is valid. A fresh
	 * Organization holding just that id serves as the example for the registered
	 * OrganizationLoader, and getSingleItem picks the match. If BatchUid was set, or the id is
	 * invalid, nothing is loaded.
	 */
	private void resolveBatchUid(Organization objInput) throws PersistenceException
	{
		if (!objInput.getBbAttributes().getBbAttribute("BatchUid").getIsDirty()
			&& _pm.isValidId(objInput.getId()))
		{
			OrganizationDbLoader loader = (OrganizationDbLoader) _pm.getLoader("OrganizationLoader");
			Organization objLoadId = new Organization();

			//Set the id
			objLoadId.setId(objInput.getId());
			List<Organization> list = loader.load(objLoadId);
			//Retrieve the single Org from our list
			Organization objOrg = getSingleItem(list, objLoadId);
			//Set the returned batchUid on the input object
			objInput.setBatchUid(objOrg.getBatchUid());
		}
	}

	/**
	 * Items are resolved one at a time in list order. An exception stops the loop, so only the
	 * items before the failing one have been resolved.
	 */
	private void resolveBatchUid(List<Organization> listObjects) throws PersistenceException
	{
		Iterator<Organization> iter = listObjects.iterator();
		while (iter.hasNext())
		{
			Organization obj = iter.next();
			resolveBatchUid(obj);
		}
	}
}
