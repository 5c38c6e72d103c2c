package blackboard.admin.persist.datasource;

import blackboard.admin.data.IAdminObject;
import blackboard.admin.data.course.AdminCourseCourse;
import blackboard.admin.data.course.CourseSite;
import blackboard.admin.data.course.Enrollment;
import blackboard.admin.data.datasource.DataSource;
import blackboard.admin.data.institutinalhierarchy.CourseAssociation;
import blackboard.admin.data.institutinalhierarchy.OrganizationAssociation;
import blackboard.admin.data.institutinalhierarchy.UserAssociation;
import blackboard.admin.data.role.PortalRoleMembership;
import blackboard.data.ValidationException;
import blackboard.persist.DataType;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.platform.api.PublicAPI;
import blackboard.platform.institutionalhierarchy.NodeInternal;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Facade over data sources: lookup, create, modify, delete, and disable or purge of objects by
 * batch UID and timestamp.
 */
@PublicAPI
public interface DataSourceManager {

  /**
   * Retrieves all data source objects
   * @return All data source objects
   * @throws PersistenceException
   */
  List<DataSource> loadAll() throws PersistenceException;

  /**
   * Retrieves data source matching specified batch UID
   * @param batchUid
   * @return data source matching batch UID
   * @throws PersistenceException
   * @throws KeyNotFoundException
   */
  DataSource loadByBatchUid(String batchUid) throws PersistenceException, KeyNotFoundException;


  /**
   * Creates new data source object
   * @param batchUid
   * @param description
   * @return Created data source object
   * @throws PersistenceException
   * @throws ValidationException
   */
  DataSource create(String batchUid, String description) throws PersistenceException, ValidationException;

  /**
   * Saves changes to a data source object
   * @param ds
   * @throws PersistenceException
   * @throws KeyNotFoundException
   * @throws ValidationException
   */
  void modify(DataSource ds) throws PersistenceException, KeyNotFoundException, ValidationException;

  /**
   * Delete data source from the database
   * @param batchUid
   * @throws PersistenceException
   * @throws KeyNotFoundException
   */
  void delete(String batchUid) throws PersistenceException, KeyNotFoundException;

  /**
   * Disables objects not updated since timestamp
   * @param batchUid
   * @param timestamp
   * @throws PersistenceException
   */
  void disableAll(String batchUid, Calendar timestamp) throws PersistenceException;

  /**
   * Disables objects of data type not updated since timestamp
   * @param batchUid
   * @param entity
   * @param timestamp
   * @throws PersistenceException
   */
  void disableEntity(String batchUid, EntityType entity, Calendar timestamp) throws PersistenceException;

  /**
   * Purges object rows older than timestamp
   * @param batchUid
   * @param timestamp
   * @throws PersistenceException
   */
  void purgeAll(String batchUid, Calendar timestamp) throws PersistenceException;

  /**
   * Purges object rows older than timestamp from entity
   * @param batchUid
   * @param entity
   * @param timestamp
   * @throws PersistenceException
   */
  void purgeEntity(String batchUid, EntityType entity, Calendar timestamp) throws PersistenceException;


  /**
   * Snapshot session calls pass through to DataSourcePersister, whose signatures match these.
   */
  void purgeSnapshotSessions() throws PersistenceException;

  String beginSnapshotSession() throws PersistenceException;

  /**
   * The argument is a batch UID here, while the persister names the same parameter a snapshot
   * session id.
   */
  void beginSnapshotSession(String batchUid) throws PersistenceException;

  void endSnapshotSession(String batchUid) throws PersistenceException;

  /**
   * Gets counts for every data type
   * @param batchUid
   * @param rs RowStatus.{DISABLED,ENABLED}
   * @return Map from entity to counts
   * @throws PersistenceException
   */
  Map<EntityType, Long> loadObjectCounts(String batchUid, IAdminObject.RowStatus rs) throws PersistenceException;

  /**
   * Counts for the disable view; the loader counts only ENABLED rows and omits entities without a
   * row status.
   */
  Map<EntityType, Long> loadObjectCountsForDisable(String batchUid) throws PersistenceException;

  /**
   * Counts for the purge view; the loader counts DISABLED rows, and all rows for entities without
   * a row status.
   */
  Map<EntityType, Long> loadObjectCountsForPurge(String batchUid) throws PersistenceException;

  /**
   * Each constant pairs an admin data type with the table that stores it; the loaders iterate
   * values() in declaration order, so reordering changes the order of count lists.
   */
  public enum EntityType {
    /**
     * Table names here must match the constants in DataSourceDbLoader.getDbTableName, or counts
     * and lookups disagree.
     */
    Person(blackboard.admin.data.user.Person.DATA_TYPE,
        "users"), Membership(Enrollment.DATA_TYPE, "course_users"),

    /**
     * CourseOrg maps to course_main, which holds both courses and organizations, so one count
     * covers both.
     */
    CourseOrg(CourseSite.DATA_TYPE, "course_main"), CourseCategory(
        blackboard.admin.data.category.CourseCategory.DATA_TYPE,
        "gateway_categories"), CourseCategoryMembership(
            blackboard.admin.data.category.CourseCategoryMembership.DATA_TYPE,
            "gateway_course_categories"), CourseCourse(
                AdminCourseCourse.DATA_TYPE, "course_course"),

    OrganizationCategory(blackboard.admin.data.category.OrganizationCategory.DATA_TYPE,
        "community_categories"), OrganizationCategoryMembership(blackboard.admin.data.category.OrganizationCategoryMembership.DATA_TYPE,
            "community_course_categories"),

    InstitutionRoleMembership(PortalRoleMembership.DATA_TYPE, "user_roles"), ObserverAssociation(blackboard.admin.data.user.ObserverAssociation.DATA_TYPE,
        "observer_user"),

    /**
     * The last four entries have no row_status column; their data types are in
     * NON_ROW_STATUS_ENTITY_DATA_TYPES.
     */
    Term(blackboard.platform.term.Term.DATA_TYPE, "term"), InstitutionalHierarchyNode(blackboard.admin.data.institutinalhierarchy.InstitutionalHierarchyNode.DATA_TYPE,
        "mi_node"), UserAssociation(blackboard.admin.data.institutinalhierarchy.UserAssociation.DATA_TYPE,
            "domain_user_coll"), CourseAssociation(blackboard.admin.data.institutinalhierarchy.CourseAssociation.DATA_TYPE,
                "domain_course_coll"), OrganizationAssociation(
                    blackboard.admin.data.institutinalhierarchy.OrganizationAssociation.DATA_TYPE,
                    "domain_organization_coll");

    private DataType _dataType;
    private String _tableName;

    EntityType(DataType dataType, String tableName) {
      _dataType = dataType;
      _tableName = tableName;
    }

    public DataType getDataType() {
      return _dataType;
    }

    public String getTableName() {
      return _tableName;
    }

    /**
     * Case-insensitive linear search; "USERS" and "users" both give Person.
     */
    public static EntityType fromTableName(String tableName)
        throws IllegalArgumentException {
      for (EntityType e : EntityType.values()) {
        if (e.getTableName().equalsIgnoreCase(tableName)) return e;
      }
      // Unknown or null names end here, since equalsIgnoreCase(null) is false.
      throw new IllegalArgumentException("Associated element not found in enum: "
          + tableName);
    }

  }

  /**
   * Data types whose tables have no row_status column; count queries skip the row_status filter
   * for them. NodeInternal.DATA_TYPE stands for the hierarchy-node entry and must equal its data
   * type for contains() to match.
   */
  static final DataType[] NON_ROW_STATUS_ENTITY_DATA_TYPES = new DataType[] {
      NodeInternal.DATA_TYPE, UserAssociation.DATA_TYPE,
      CourseAssociation.DATA_TYPE, OrganizationAssociation.DATA_TYPE };
}
