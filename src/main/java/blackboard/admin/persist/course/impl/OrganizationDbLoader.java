/*
 * Reads organization records through select queries built on the organization loader mapping. A
 * lookup by batch UID returns a single object. A query-by-example returns a list whose where
 * conditions come from the example object. Both paths build a CourseSelectQuery over the same map
 * and hand it to the base loader.
 */
package blackboard.admin.persist.course.impl;

import blackboard.admin.data.course.Organization;
import blackboard.admin.persist.course.OrganizationLoader;
import blackboard.admin.persist.course.impl.mapping.OrganizationLoaderDbMap;
import blackboard.admin.persist.impl.AdminNewBaseDbLoader;
import blackboard.base.BbList;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;

public class OrganizationDbLoader extends AdminNewBaseDbLoader<Organization> implements OrganizationLoader
{

	/* (non-Javadoc)
	 * @see blackboard.admin.persist.course.OrganizationLoader#load(java.lang.String)
	 */
	public Organization load(String strOrgBatchUid) throws KeyNotFoundException,
	                                                       PersistenceException
	{
		// Unlike the example-based load, no licensing check runs here, and the only condition is
		// the BatchUid column.
		CourseSelectQuery query = new CourseSelectQuery(OrganizationLoaderDbMap.MAP);
		query.addWhere("BatchUid", strOrgBatchUid);

		return super.loadObject(query, null);
	}

	/* (non-Javadoc)
	 * @see blackboard.admin.persist.course.OrganizationLoader#load(blackboard.admin.data.course.Organization)
	 */
	public BbList<Organization> load(Organization objExample)
			throws PersistenceException
	{
		super.checkApiLicensing();

		CourseSelectQuery query = new CourseSelectQuery(OrganizationLoaderDbMap.MAP);
		// initQuery prepares the query before generateWhereClause adds conditions taken from the
		// example. OrganizationDbPersister relies on this path with an example that carries only
		// an id, and expects one match.
		initQuery(query);

		generateWhereClause(objExample, query);

		return super.loadList(query, null);
	}

}
