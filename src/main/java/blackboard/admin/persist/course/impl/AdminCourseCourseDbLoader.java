package blackboard.admin.persist.course.impl;

import blackboard.admin.data.course.AdminCourseCourse;
import blackboard.admin.persist.course.AdminCourseCourseLoader;
import blackboard.admin.persist.course.impl.mapping.AdminCourseCourseLoaderDbMap;
import blackboard.admin.persist.impl.AdminNewBaseDbLoader;
import blackboard.admin.persist.impl.AdminSelectQuery;
import blackboard.base.BbList;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.course.CourseDbLoader;

/**
 * Loads course-to-course relationships from the course_course table, translating between course
 * batch uids and internal course ids in both directions.
 */
public class AdminCourseCourseDbLoader extends AdminNewBaseDbLoader<AdminCourseCourse> implements
        AdminCourseCourseLoader
{

    /**
     * Retrieves a course to course relationship based on parent and child batch uids
     * 
     * @param parentCrsBatchUid
     * @param childCrsBatchUid
     * @throws KeyNotFoundException
     * @throws PersistenceException
     */
    public AdminCourseCourse load(String parentCrsBatchUid, String childCrsBatchUid) throws KeyNotFoundException,
            PersistenceException
    {
        // Both batch uids are resolved to internal course ids first, because the course_course
        // table is queried by ParentCourseId and ChildCourseId, not by batch uid.
        CourseDbLoader courseLoader = CourseDbLoader.Default.getInstance();
        // If either batch uid matches no course, the failure from loadByBatchUid surfaces here,
        // before any course_course query runs.
        Id parentId = courseLoader.loadByBatchUid(parentCrsBatchUid).getId();
        Id childId = courseLoader.loadByBatchUid(childCrsBatchUid).getId();

        AdminSelectQuery query = new AdminSelectQuery(AdminCourseCourseLoaderDbMap.MAP, "course_course");
        query.addWhere("ParentCourseId", parentId);
        query.addWhere("ChildCourseId", childId);
        // Both where clauses must match, so the result is at most the single relationship between
        // this exact parent and child pair.
        return super.loadObject(query, null);
    }

    /**
     * Retrieve a course to course relationship based on a unique internal id
     * 
     * @param id
     * @throws PersistenceException
     * @throws KeyNotFoundException
     */
    public AdminCourseCourse loadById(Id id) throws KeyNotFoundException, PersistenceException
    {
        AdminSelectQuery query = new AdminSelectQuery(AdminCourseCourseLoaderDbMap.MAP, "course_course");
        query.addWhere("id", id);
        // The course_course row holds only internal course ids, so the batch uids are filled in
        // afterwards for callers that work in batch uids.
        AdminCourseCourse adminCC = super.loadObject(query, null);

        CourseDbLoader courseLoader = CourseDbLoader.Default.getInstance();
        // Each course id costs one extra course load, so this method makes three lookups in total.
        String parentBatchUid = courseLoader.loadById(adminCC.getParentCourseId()).getBatchUid();
        String childBatchUid = courseLoader.loadById(adminCC.getChildCourseId()).getBatchUid();
        adminCC.setParentGroupBatchUid(parentBatchUid);
        adminCC.setChildGroupBatchUid(childBatchUid);
        return adminCC;
    }

    /**
     * Loads and returns a list of AdminCourseCourse relationships based upon the passed in AdminCourseCourse data
     * template. The template should have its id, its parent batch uid or its child batch uid set.
     * 
     * @param template
     *            The template that the loader will use to determine which records to return.
     * @return A list AdminCourseCourse relationships, or null if none of these properties is set
     * @throws PersistenceException
     *             If an error occurs while loading or if this loader is not licensed.
     */
    public BbList<AdminCourseCourse> load(AdminCourseCourse template) throws PersistenceException
    {
        // The licensing check runs before any branch, so an unlicensed caller fails even with an
        // empty template.
        super.checkApiLicensing();

        // Priority order is id, then both batch uids, then parent alone, then child alone. Fields
        // set beyond the first matching case are ignored.
        if (template.getId() != null && template.getId().isSet())
        {
            blackboard.base.BbList<AdminCourseCourse> list = new blackboard.base.BbList<AdminCourseCourse>();
            // The returned list always has exactly one element here, because loadById either
            // returns a row or throws.
            list.add(loadById(template.getId()));
            return list;
        }
        else if (template.getParentGroupBatchUid() != null && template.getChildGroupBatchUid() != null)
        {
            blackboard.base.BbList<AdminCourseCourse> list = new blackboard.base.BbList<AdminCourseCourse>();
            list.add(load(template.getParentGroupBatchUid(), template.getChildGroupBatchUid()));
            return list;
        }
        else if (template.getParentGroupBatchUid() != null)
        {
            // Parent-only lookups return every child of that parent, unlike the pair lookup, which
            // returns one row.
            CourseDbLoader courseLoader = CourseDbLoader.Default.getInstance();
            Id parentId = courseLoader.loadByBatchUid(template.getParentGroupBatchUid()).getId();
            AdminSelectQuery query = new AdminSelectQuery(AdminCourseCourseLoaderDbMap.MAP, "course_course");
            query.addWhere("ParentCourseId", parentId);
            return super.loadList(query, null);
        }
        else if (template.getChildGroupBatchUid() != null)
        {
            CourseDbLoader courseLoader = CourseDbLoader.Default.getInstance();
            Id childId = courseLoader.loadByBatchUid(template.getChildGroupBatchUid()).getId();
            AdminSelectQuery query = new AdminSelectQuery(AdminCourseCourseLoaderDbMap.MAP, "course_course");
            query.addWhere("ChildCourseId", childId);
            return super.loadList(query, null);
        }
        // A template with no id and no batch uids yields null rather than an empty list.
        return null;
    }
}
