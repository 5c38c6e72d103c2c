/*
 * Reads data source records and counts the admin objects each data source owns. Lookups by batch
 * UID run a SimpleSelectQuery over DataSourceDbMap, and every data source loaded is put into
 * DataSourceCache. A count resolves the DataType to a table name with getDbTableName and resolves
 * the batch UID to the data source id. It then runs a raw select count(*) filtered by data_src_pk1
 * and, for some types, row_status. The three bulk count methods walk DataSourceManager.EntityType
 * in declaration order and call loadAdminObjectCount per entity, treating the types in
 * NON_ROW_STATUS_ENTITY_DATA_TYPES specially.
 */
package blackboard.admin.persist.datasource.impl;

import blackboard.admin.data.IAdminObject;
import blackboard.admin.data.category.CourseCategory;
import blackboard.admin.data.category.CourseCategoryMembership;
import blackboard.admin.data.category.OrganizationCategory;
import blackboard.admin.data.category.OrganizationCategoryMembership;
import blackboard.admin.data.course.AdminCourseCourse;
import blackboard.admin.data.course.CourseSite;
import blackboard.admin.data.course.Enrollment;
import blackboard.admin.data.course.Organization;
import blackboard.admin.data.course.OrganizationMembership;
import blackboard.admin.data.course.StaffAssignment;
import blackboard.admin.data.datasource.DataSource;
import blackboard.admin.data.datasource.DataSourceObjectCount;
import blackboard.admin.data.institutinalhierarchy.CourseAssociation;
import blackboard.admin.data.institutinalhierarchy.InstitutionalHierarchyNode;
import blackboard.admin.data.institutinalhierarchy.OrganizationAssociation;
import blackboard.admin.data.institutinalhierarchy.UserAssociation;
import blackboard.admin.data.role.PortalRoleMembership;
import blackboard.admin.data.user.ObserverAssociation;
import blackboard.admin.data.user.Person;
import blackboard.admin.persist.datasource.DataSourceLoader;
import blackboard.admin.persist.datasource.DataSourceManager;
import blackboard.admin.persist.datasource.impl.mapping.DataSourceDbMap;
import blackboard.admin.persist.impl.AdminNewBaseDbLoader;
import blackboard.base.BbList;
import blackboard.db.ConnectionNotAvailableException;
import blackboard.db.DbUtil;
import blackboard.persist.DataType;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.datasource.impl.DataSourceCache;
import blackboard.persist.impl.Bb5Util;
import blackboard.persist.impl.SimpleSelectQuery;
import blackboard.persist.impl.mapping.Mapping;
import blackboard.platform.term.Term;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

public class DataSourceDbLoader extends AdminNewBaseDbLoader<DataSource> implements DataSourceLoader {

  /**
   * Table names that getDbTableName returns and that are spliced straight into the count SQL. Each
   * table therefore needs a data_src_pk1 column, and also row_status unless its type is in
   * NON_ROW_STATUS_ENTITY_DATA_TYPES. The strings equal the table names in
   * DataSourceManager.EntityType.
   */
  private static final String GROUP = "course_main";
  private static final String MEMBERSHIP = "course_users";
  private static final String PERSON = "users";
  private static final String COURSE_CATEGORIES = "gateway_categories";
  private static final String ORGANIZATION_CATEGORIES = "community_categories";
  private static final String COURSE_CATEGORY_MEMBERSHIP = "gateway_course_categories";
  private static final String ORGANIZATION_CATEGORY_MEMBERSHIP= "community_course_categories";
  private static final String PORTAL_ROLE_MEMBERSHIP = "user_roles";
  private static final String OBSERVER_ASSOCIATION = "observer_user";
  private static final String COURSE_COURSE = "course_course";
  private static final String TERM = "term";
  private static final String NODE = "mi_node";
  private static final String USER_ASSOCIATION = "domain_user_coll";
  private static final String COURSE_ASSOCIATION = "domain_course_coll";
  private static final String ORGANIZATION_ASSOCIATION = "domain_organization_coll";

  /**
   * {@inheritDoc}
   */
  @Override
  public DataSource loadByBatchUid(String batchUid) throws PersistenceException
  {
    SimpleSelectQuery query = new SimpleSelectQuery(DataSourceDbMap.MAP);
    query.addWhere("BatchUid",batchUid);
    // Whatever loadObject returns is put into DataSourceCache on every call, not only on the first
    // load.
    DataSource ds = super.loadObject(query, null);
    DataSourceCache.getInstance().putDataSourceInCache(ds);
    return ds;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public DataSource loadDefault() throws PersistenceException, KeyNotFoundException
  {
    // The default data source is the one whose batch UID is the literal SYSTEM. Because it goes
    // through loadByBatchUid, it is cached too.
    return loadByBatchUid("SYSTEM");
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public BbList<DataSource> loadAll() throws PersistenceException
  {
    // The licensing check runs here and in the count methods, but not in loadByBatchUid or
    // loadDefault.
    super.checkApiLicensing();
    SimpleSelectQuery query = new SimpleSelectQuery(DataSourceDbMap.MAP);
    // The query has no where clause, so every data source row is loaded and each one is cached.
    BbList<DataSource> dsList = super.loadList(query, null);
    for( DataSource ds : dsList ) {
      DataSourceCache.getInstance().putDataSourceInCache(ds);
    }
    return dsList;
  }

  /**
   * @see blackboard.admin.persist.datasource.DataSourceLoader#loadAdminObjectCount(java.lang.String, blackboard.persist.DataType, blackboard.admin.data.IAdminObject.RowStatus)
   */
  @Override
  public DataSourceObjectCount loadAdminObjectCount(String dataSourceBatchUid, DataType dataType,
      IAdminObject.RowStatus rowStatus)
      throws PersistenceException, KeyNotFoundException
  {
    super.checkApiLicensing();

    Connection con = null;
    PreparedStatement stmt = null;
    ResultSet rst = null;
    DataSourceObjectCount dCount;
    // The table is resolved before anything else, so an unrecognised DataType fails with
    // KeyNotFoundException before a query or connection is attempted. The data source lookup
    // supplies the id bound to data_src_pk1.
    String tableName = getDbTableName(dataType);
    DataSource ds = loadByBatchUid(dataSourceBatchUid);
    List<DataType> nonRowStatusEntityDataTypes = Arrays.asList(DataSourceManager.NON_ROW_STATUS_ENTITY_DATA_TYPES);

    StringBuilder query = new StringBuilder();
    // Types in NON_ROW_STATUS_ENTITY_DATA_TYPES are never filtered by row_status, even when a
    // status is given, and a null rowStatus drops the filter for every type. For example, Person
    // with DISABLED builds "select count(*) from users where data_src_pk1 = ? and row_status = ?".
    boolean isNonRowStatusDataType = nonRowStatusEntityDataTypes.contains(dataType);
    query.append("select count(*) from ");
    query.append(tableName);
    query.append(" where data_src_pk1 = ? ");

    if (!isNonRowStatusDataType && rowStatus != null)
    {
      query.append("and row_status = ?");
    }

    try
    {
      con = _bbDatabase.getConnectionManager().getConnection();
      stmt = con.prepareStatement(query.toString());
      // Parameter 1 is always the data source id.
      Bb5Util.setId(stmt, 1, ds.getId());
      // This condition must stay identical to the one that appended the row_status clause,
      // otherwise the second placeholder is missing or left unbound.
      if (!isNonRowStatusDataType && rowStatus != null)
      {
        Mapping map = DataSourceDbMap.MAP.getMapping("RowStatus");
        // The enum is converted to its column value through the RowStatus mapping of
        // DataSourceDbMap and bound as parameter 2.
        map.marshall(_pm.getContainer(), stmt, 2, rowStatus);
      }

      rst = stmt.executeQuery();
      dCount = unmarshall(rst, tableName);
    }
    catch (SQLException | ConnectionNotAvailableException sqe)
    {
      // Both SQL failures and an unavailable connection reach the caller as PersistenceException.
      throw new PersistenceException(sqe);
    }
    finally
    {
      // The result set, the statement and the connection are closed or released in the finally
      // block, so they are let go whether the count succeeds or throws.
      DbUtil.close(rst);
      DbUtil.close(stmt);
      _bbDatabase.getConnectionManager().releaseConnection(con);
    }
    return dCount;
  }

  /**
   * Tests equality against each supported DataType in turn and returns the first match. Some types
   * share a table: course sites and organizations both map to course_main, and enrollments,
   * organization memberships and staff assignments all map to course_users. The count query adds
   * no other filter, so a count for one of these types covers every row of that table for the data
   * source. Any other type raises KeyNotFoundException.
   */
  protected static String getDbTableName(DataType dataType) throws KeyNotFoundException
  {
    String value = null;
    if (dataType.equals(CourseSite.DATA_TYPE))
    {
      value = GROUP;
    }
    else if (dataType.equals(Organization.DATA_TYPE))
    {
      value = GROUP;
    }
    else if (dataType.equals(OrganizationMembership.DATA_TYPE))
    {
      value = MEMBERSHIP;
    }
    else if (dataType.equals(Enrollment.DATA_TYPE))
    {
      value = MEMBERSHIP;
    }

    else if (dataType.equals(StaffAssignment.DATA_TYPE))
    {
      value = MEMBERSHIP;
    }
    else if (dataType.equals(Person.DATA_TYPE))
    {
      value = PERSON;
    }
    else if (dataType.equals(CourseCategory.DATA_TYPE))
    {
      value = COURSE_CATEGORIES;
    }
    else if (dataType.equals(OrganizationCategory.DATA_TYPE))
    {
      value = ORGANIZATION_CATEGORIES;
    }
    else if (dataType.equals(CourseCategoryMembership.DATA_TYPE))
    {
      value = COURSE_CATEGORY_MEMBERSHIP;
    }
    else if (dataType.equals(OrganizationCategoryMembership.DATA_TYPE))
    {
      value = ORGANIZATION_CATEGORY_MEMBERSHIP;
    }
    else if (dataType.equals(PortalRoleMembership.DATA_TYPE))
    {
      value = PORTAL_ROLE_MEMBERSHIP;
    }
    else if (dataType.equals(ObserverAssociation.DATA_TYPE))
    {
      value = OBSERVER_ASSOCIATION;
    }
    else if (dataType.equals(AdminCourseCourse.DATA_TYPE))
    {
      value = COURSE_COURSE;
    }
    else if (dataType.equals(Term.DATA_TYPE))
    {
      value = TERM;
    }
    else if (dataType.equals(InstitutionalHierarchyNode.DATA_TYPE))
    {
      value = NODE;
    }
    else if (dataType.equals(UserAssociation.DATA_TYPE))
    {
      value = USER_ASSOCIATION;
    }
    else if (dataType.equals(CourseAssociation.DATA_TYPE))
    {
      value = COURSE_ASSOCIATION;
    }
    else if (dataType.equals(OrganizationAssociation.DATA_TYPE))
    {
      value = ORGANIZATION_ASSOCIATION;
    }
    else
    {
      // This exception propagates unchanged through loadAdminObjectCount and the bulk loaders that
      // call it.
      throw new KeyNotFoundException("Data type not recognized: " + dataType);
    }
    return value;
  }

  /**
   * @throws PersistenceException
   * @throws KeyNotFoundException
   * @see blackboard.admin.persist.datasource.DataSourceLoader#loadAllAdminObjectCounts(String, IAdminObject.RowStatus)
   */
  @Override
  public BbList<DataSourceObjectCount> loadAllAdminObjectCounts(String dataSourceBatchUid,
      IAdminObject.RowStatus rowStatus)
      throws PersistenceException, KeyNotFoundException
  {
    super.checkApiLicensing();

    BbList<DataSourceObjectCount> list = new BbList<DataSourceObjectCount>();
    List<DataType> nonRowStatusEntityDataTypes = Arrays.asList(DataSourceManager.NON_ROW_STATUS_ENTITY_DATA_TYPES);

    // Produces exactly one entry per EntityType, in declaration order. For types listed in
    // NON_ROW_STATUS_ENTITY_DATA_TYPES, any non-null status other than ENABLED gets a zero entry
    // built without a query. Null or ENABLED falls through to a real count, which ignores status
    // for those types. For example, DISABLED for UserAssociation yields count 0 with table
    // domain_user_coll.
    for (DataSourceManager.EntityType element : DataSourceManager.EntityType.values())
    {
      // non row status objects are only counted when the status is null or enabled; otherwise they count as zero.
      if (!(IAdminObject.RowStatus.ENABLED == rowStatus) && null != rowStatus && nonRowStatusEntityDataTypes.contains(element
          .getDataType()))
      {
        DataSourceObjectCount dsoc = new DataSourceObjectCount();
        dsoc.setObjectCount(0L);
        // The table name is set so that zero entries carry the same table label as queried ones.
        dsoc.setObjectDataTable(element.getTableName());
        list.add(dsoc);
      }
      else
      {
        // Each call repeats the licensing check and the batch UID lookup, so one bulk call runs
        // one data source load and one count query per queried entity.
        list.add(loadAdminObjectCount(dataSourceBatchUid, element.getDataType(), rowStatus));
      }
    }

    return list;
  }

  /**
   * A count(*) query is expected to return one row. If none comes back, the returned object has
   * neither a count nor a table set.
   */
  private DataSourceObjectCount unmarshall(ResultSet rst, String tableName) throws SQLException
  {
    DataSourceObjectCount dCount = new DataSourceObjectCount();
    if (rst.next())
    {
      dCount.setObjectCount(Long.valueOf(rst.getLong(1)));
      dCount.setObjectDataTable(tableName);
    }
    return dCount;
  }

  /**
   * @see blackboard.admin.persist.datasource.DataSourceLoader#loadAllAdminObjectCountsForDisable(java.lang.String)
   */
  @Override
  public BbList<DataSourceObjectCount> loadAllAdminObjectCountsForDisable(String dataSourceBatchUid)
      throws PersistenceException, KeyNotFoundException
  {
    super.checkApiLicensing();

    BbList<DataSourceObjectCount> list = new BbList<DataSourceObjectCount>();
    List<DataType> nonRowStatusEntityDataTypes = Arrays.asList(DataSourceManager.NON_ROW_STATUS_ENTITY_DATA_TYPES);

    // Counts only ENABLED rows of the types that carry row_status. Types in
    // NON_ROW_STATUS_ENTITY_DATA_TYPES get no entry at all, so this list can be shorter than
    // EntityType.values() and its positions do not line up with the enum order.
    for (DataSourceManager.EntityType element : DataSourceManager.EntityType.values())
    {
      // for disable
      if (!nonRowStatusEntityDataTypes.contains(element.getDataType()))
      {
        list.add(loadAdminObjectCount(dataSourceBatchUid, element.getDataType(), IAdminObject.RowStatus.ENABLED));
      }
    }

    return list;
  }

  /**
   * @see blackboard.admin.persist.datasource.DataSourceLoader#loadAllAdminObjectCountsForPurge(java.lang.String)
   */
  @Override
  public BbList<DataSourceObjectCount> loadAllAdminObjectCountsForPurge(String dataSourceBatchUid)
      throws PersistenceException, KeyNotFoundException
  {
    super.checkApiLicensing();

    BbList<DataSourceObjectCount> list = new BbList<DataSourceObjectCount>();
    List<DataType> nonRowStatusEntityDataTypes = Arrays.asList(DataSourceManager.NON_ROW_STATUS_ENTITY_DATA_TYPES);

    // Every EntityType gets an entry. Types with row_status count their DISABLED rows; the others
    // count all of the data source's rows, because passing null drops the row_status filter.
    for (DataSourceManager.EntityType element : DataSourceManager.EntityType.values())
    {
      // for purge
      if (!nonRowStatusEntityDataTypes.contains(element.getDataType()))
      {
        list.add(loadAdminObjectCount(dataSourceBatchUid, element.getDataType(), IAdminObject.RowStatus.DISABLED));
      }
      else
      {
        list.add(loadAdminObjectCount(dataSourceBatchUid, element.getDataType(), null));
      }
    }

    return list;
  }
}
