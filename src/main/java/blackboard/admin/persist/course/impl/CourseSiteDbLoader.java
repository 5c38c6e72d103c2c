/*
 * Loads course sites from course_main through a CourseSelectQuery built on CourseSiteLoaderDbMap.
 * It can load one site by batch uid, or a list of sites matching a template, with
 * generateWhereClause deriving the where clause from the template.
 */
package blackboard.admin.persist.course.impl;

import blackboard.admin.data.course.CourseSite;
import blackboard.admin.persist.course.CourseSiteLoader;
import blackboard.admin.persist.course.impl.mapping.CourseSiteLoaderDbMap;
import blackboard.admin.persist.impl.AdminNewBaseDbLoader;
import blackboard.base.BbList;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;

/**
 * Loads course sites by batch uid or by a template object, as OrganizationDbLoader does for
 * organizations.
 */
public class CourseSiteDbLoader extends AdminNewBaseDbLoader<CourseSite> implements CourseSiteLoader
{
	public CourseSite load(String strCourseBatchUid) throws KeyNotFoundException, PersistenceException
	{
		CourseSelectQuery query = new CourseSelectQuery(CourseSiteLoaderDbMap.MAP);
		query.addWhere("BatchUid", strCourseBatchUid);

		return super.loadObject(query, null);
	}

	public BbList<CourseSite> load(CourseSite objExample) throws PersistenceException
	{
		// Only the template load checks API licensing; the batch uid load goes straight to the
		// query.
		super.checkApiLicensing();

		CourseSelectQuery query = new CourseSelectQuery(CourseSiteLoaderDbMap.MAP);
		// initQuery prepares the query before the template criteria are added, so it must stay
		// ahead of generateWhereClause.
		initQuery(query);
		generateWhereClause(objExample, query);

		return super.loadList(query, null);
	}
}
