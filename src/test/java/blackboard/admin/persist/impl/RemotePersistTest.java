/*
 * Exercises the remote loaders and persisters end to end: objects are saved, get ids, are loaded
 * back by batch uid or template, and a missing key must surface as KeyNotFoundException on the
 * calling side. The manager is fetched once in init and shared by every test, and the anonymous
 * AdminPersister is initialised against it so tests can send ClientUtility requests for types with
 * no remote class of their own. Rows that memberships and links refer to by batch uid are written
 * first, either with plain SQL through insert or through a local persister. Batch uids differ
 * between tests.
 */
package blackboard.admin.persist.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blackboard.admin.data.category.OrganizationCategory;
import blackboard.admin.data.course.AdminCourseCourse;
import blackboard.admin.data.course.CourseSite;
import blackboard.admin.data.course.Organization;
import blackboard.admin.data.course.OrganizationMembership;
import blackboard.admin.data.course.StaffAssignment;
import blackboard.admin.data.datasource.DataSource;
import blackboard.admin.data.role.PortalRoleMembership;
import blackboard.admin.data.user.Person;
import blackboard.admin.persist.category.impl.OrganizationCategoryRemotePersister;
import blackboard.admin.persist.course.impl.AdminCourseCourseRemoteLoader;
import blackboard.admin.persist.course.impl.AdminCourseCourseRemotePersister;
import blackboard.admin.persist.course.impl.CourseSiteRemoteLoader;
import blackboard.admin.persist.course.impl.OrganizationMembershipRemoteLoader;
import blackboard.admin.persist.course.impl.OrganizationMembershipRemotePersister;
import blackboard.admin.persist.course.impl.OrganizationRemoteLoader;
import blackboard.admin.persist.course.impl.OrganizationRemotePersister;
import blackboard.admin.persist.course.impl.StaffAssignmentRemoteLoader;
import blackboard.admin.persist.course.impl.StaffAssignmentRemotePersister;
import blackboard.admin.persist.datasource.impl.DataSourceRemoteLoader;
import blackboard.admin.persist.datasource.impl.DataSourceRemotePersister;
import blackboard.admin.persist.user.PersonLoader;
import blackboard.admin.persist.user.PersonPersister;
import blackboard.db.ConnectionManager;
import blackboard.persist.BbPersistenceManager;
import blackboard.persist.KeyNotFoundException;
import blackboard.platform.persistence.PersistenceServiceFactory;

import java.sql.Connection;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The remote (SOAP) loaders and persisters from the manager the platform hands them, through the stand-in
 * SOAP client and the server utilities, on the H2 stand-in. A request with no remote class of its
 * own goes through the same protected calls of this package that the remote classes make.
 */
class RemotePersistTest
{
    /**
     * Set once in init and read by every test; a failure there fails them all.
     */
    private static BbPersistenceManager remote;
    /** Sends the requests that have no remote persister, as the remote persisters do. */
    private static AdminPersister soap = new AdminPersister() {};

    @BeforeAll
    static void init() throws Exception
    {
        // Loaders and persisters taken from this manager are the remote classes cast in the tests
        // below.
        remote = PersistenceServiceFactory.getInstance().getRemotePersistenceManager();
        // soap must be initialised against the remote manager before executeSoapCall or
        // resolveInternalId is used; the second argument is left null.
        soap.init(remote, null);
    }

    /** Rows the project has no persister for. */
    private static void insert(String sql) throws Exception
    {
        // The connection is released in finally, so a failing statement does not keep it.
        Connection con = ConnectionManager.getDefaultConnection();
        try
        {
            con.createStatement().executeUpdate(sql);
        }
        finally
        {
            ConnectionManager.releaseDefaultConnection(con);
        }
    }

    private static Person person(String batchUid)
    {
        Person p = new Person();
        // The batch uid doubles as the user name, and the fixed family name is checked after
        // loading.
        p.setBatchUid(batchUid);
        p.setUserName(batchUid);
        p.setFamilyName("Remote");
        return p;
    }

    @Test
    void persons() throws Exception
    {
        PersonPersister persister = (PersonPersister) remote.getPersister("PersonPersister");
        PersonLoader loader = (PersonLoader) remote.getLoader("PersonLoader");

        Person one = person("j14-p1");
        Person two = person("j14-p2");
        one.setEmailAddress("one@list.remote.test");
        two.setEmailAddress("two@list.remote.test");
        // A list save under a session sets each id on the very objects passed in, as the next two
        // asserts check.
        persister.save(List.of(one, two), "j14-session");
        assertTrue(one.getId().isSet());
        assertTrue(two.getId().isSet());

        // Loading by batch uid must return the same ids that the save assigned.
        assertEquals(one.getId(), loader.load("j14-p1").getId());
        Person loaded = loader.load("j14-p2");
        assertEquals(two.getId(), loaded.getId());
        assertEquals("Remote", loaded.getFamilyName());
        Person template = new Person();
        template.setBatchUid("j14-p1");
        // A template with a batch uid set matches exactly one person.
        List<Person> found = loader.load(template);
        assertEquals(1, found.size());
        assertEquals(one.getId(), found.get(0).getId());
        // a template without batch uid finds by the attributes set alone
        template = new Person();
        // The leading % matches both local parts, so both list addresses come back and no other
        // person matches.
        template.setEmailAddress("%@list.remote.test");
        assertEquals(2, loader.load(template).size());
        // A batch uid with no row raises KeyNotFoundException on the calling side of the remote
        // call.
        assertThrows(KeyNotFoundException.class, () -> loader.load("j14-nobody"));
    }

    @Test
    void organizationCategories() throws Exception
    {
        OrganizationCategoryRemotePersister persister = (OrganizationCategoryRemotePersister) remote.getPersister("OrganizationCategoryPersister");
        OrganizationCategory cat = new OrganizationCategory();
        cat.setBatchUid("j14-cc");
        cat.setTitle("Clubs");
        // Saved under a session, then read back by a ClientUtility request rather than a remote
        // loader.
        persister.save(cat, "j14-session");
        assertTrue(cat.getId().isSet());

        blackboard.admin.persist.category.impl.soap.admincategory.ClientUtility req =
            new blackboard.admin.persist.category.impl.soap.admincategory.ClientUtility();
        // load only records the request in req; nothing is sent until executeSoapCall.
        req.load("j14-cc", "OrganizationCategoryLoader");
        // The results come back as a serialized string, which the server utility's
        // unMarshallObjects turns into the loaded categories.
        List<?> loaded = blackboard.admin.persist.category.impl.soap.admincategory.ServerUtility
            .unMarshallObjects((String) soap.executeSoapCall(req).getResults());
        assertEquals(cat.getId(), ((OrganizationCategory) loaded.get(0)).getId());
        assertEquals("Clubs", ((OrganizationCategory) loaded.get(0)).getTitle());
        // Calling load again replaces the recorded request, and the server's KeyNotFoundException
        // reaches the caller from executeSoapCall.
        req.load("j14-none", "OrganizationCategoryLoader");
        assertThrows(KeyNotFoundException.class, () -> soap.executeSoapCall(req));
    }

    @Test
    void portalRoleMemberships() throws Exception
    {
        // The person and role rows must exist before the membership refers to them by batch uid.
        PersonPersister.Default.getInstance().save(person("j14-p3"));
        insert("INSERT INTO portal_roles (batch_uid) VALUES ('j14-role')");
        PortalRoleMembership m = new PortalRoleMembership();
        m.setPersonBatchUid("j14-p3");
        m.setPortalRoleBatchUid("j14-role");
        blackboard.admin.persist.role.impl.soap.portalrolemembership.ClientUtility req =
            new blackboard.admin.persist.role.impl.soap.portalrolemembership.ClientUtility();
        req.save(m, "j14-session");
        // resolveInternalId copies the ids found under this key in the results onto m, as the next
        // assert checks.
        soap.resolveInternalId(List.of(m), soap.executeSoapCall(req), "portalrolemembership.id.list");
        assertTrue(m.getId().isSet());

        // The membership is found by person batch uid first, then role batch uid.
        req.load("j14-p3", "j14-role");
        List<PortalRoleMembership> loaded = blackboard.admin.persist.role.impl.soap.portalrolemembership.ServerUtility
            .unMarshallObjects((String) soap.executeSoapCall(req).getResults());
        assertEquals(m.getId(), loaded.get(0).getId());
        // An unknown role batch uid raises KeyNotFoundException through the call.
        req.load("j14-p3", "j14-none");
        assertThrows(KeyNotFoundException.class, () -> soap.executeSoapCall(req));
    }

    @Test
    void courseSitesAndOrganizations() throws Exception
    {
        // course sites have no remote persister: the request the organization persister sends
        CourseSite site = new CourseSite();
        site.setBatchUid("j14-cs");
        site.setCourseId("j14-cs");
        site.setTitle("Remote course");
        blackboard.admin.persist.course.impl.soap.admincourse.ClientUtility req =
            new blackboard.admin.persist.course.impl.soap.admincourse.ClientUtility();
        req.save(site, "j14-session");
        // The key matches ID_LIST of the admincourse ServerUtility, under which its session save
        // files the ids.
        soap.resolveInternalId(List.of(site), soap.executeSoapCall(req), "admincourse.id.list");
        assertTrue(site.getId().isSet());
        // The course site is read back through the remote loader, although it has no remote
        // persister.
        CourseSiteRemoteLoader sites = (CourseSiteRemoteLoader) remote.getLoader("CourseSiteLoader");
        assertEquals(site.getId(), sites.load("j14-cs").getId());
        assertThrows(KeyNotFoundException.class, () -> sites.load("j14-none"));

        OrganizationRemotePersister persister = (OrganizationRemotePersister) remote.getPersister("OrganizationPersister");
        OrganizationRemoteLoader loader = (OrganizationRemoteLoader) remote.getLoader("OrganizationLoader");
        Organization org = new Organization();
        org.setBatchUid("j14-org");
        org.setOrganizationId("j14-org");
        org.setTitle("Remote club");
        // Organizations do have a remote persister, so a list save sets the id directly.
        persister.save(List.of(org), "j14-session");
        assertTrue(org.getId().isSet());
        Organization loaded = loader.load("j14-org");
        assertEquals(org.getId(), loaded.getId());
        assertEquals("Remote club", loaded.getTitle());
        assertThrows(KeyNotFoundException.class, () -> loader.load("j14-none"));
    }

    @Test
    void organizationMembershipsAndStaffAssignments() throws Exception
    {
        PersonPersister.Default.getInstance().save(person("j14-p4"));
        // Both the course site and the organization are plain course_main rows tied to the SYSTEM
        // data source; the memberships below refer to them by batch uid.
        insert("INSERT INTO course_main (batch_uid, data_src_pk1) SELECT 'j14-c4', pk1 FROM data_source WHERE batch_uid = 'SYSTEM'");
        insert("INSERT INTO course_main (batch_uid, data_src_pk1) SELECT 'j14-o4', pk1 FROM data_source WHERE batch_uid = 'SYSTEM'");

        OrganizationMembershipRemotePersister members = (OrganizationMembershipRemotePersister) remote.getPersister("OrganizationMembershipPersister");
        OrganizationMembershipRemoteLoader memberLoader = (OrganizationMembershipRemoteLoader) remote.getLoader("OrganizationMembershipLoader");
        OrganizationMembership om = new OrganizationMembership();
        om.setOrganizationBatchUid("j14-o4");
        om.setPersonBatchUid("j14-p4");
        // Saved without a session, while the staff assignment below uses one; both paths set the
        // id.
        members.save(om);
        assertTrue(om.getId().isSet());
        assertEquals(om.getId(), memberLoader.load("j14-o4", "j14-p4").getId());
        assertThrows(KeyNotFoundException.class, () -> memberLoader.load("j14-o4", "j14-none"));

        StaffAssignmentRemotePersister staff = (StaffAssignmentRemotePersister) remote.getPersister("StaffAssignmentPersister");
        StaffAssignmentRemoteLoader staffLoader = (StaffAssignmentRemoteLoader) remote.getLoader("StaffAssignmentLoader");
        StaffAssignment sa = new StaffAssignment();
        sa.setCourseSiteBatchUid("j14-c4");
        sa.setPersonBatchUid("j14-p4");
        staff.save(sa, "j14-session");
        assertTrue(sa.getId().isSet());
        assertEquals(sa.getId(), staffLoader.load("j14-c4", "j14-p4").getId());
        StaffAssignment template = new StaffAssignment();
        template.setCourseSiteBatchUid("j14-c4");
        // A template holding only the course site batch uid finds the one assignment made here.
        List<StaffAssignment> found = staffLoader.load(template);
        assertEquals(1, found.size());
        assertEquals(sa.getId(), found.get(0).getId());
        // A missing course site batch uid, with a real person, still raises KeyNotFoundException.
        assertThrows(KeyNotFoundException.class, () -> staffLoader.load("j14-none", "j14-p4"));
    }

    @Test
    void courseToCourseLinks() throws Exception
    {
        // Parent and child must exist as course_main rows before the link naming them is saved.
        insert("INSERT INTO course_main (batch_uid, data_src_pk1) SELECT 'j14-parent', pk1 FROM data_source WHERE batch_uid = 'SYSTEM'");
        insert("INSERT INTO course_main (batch_uid, data_src_pk1) SELECT 'j14-child', pk1 FROM data_source WHERE batch_uid = 'SYSTEM'");
        AdminCourseCourseRemotePersister persister = (AdminCourseCourseRemotePersister) remote.getPersister("AdminCourseCoursePersister");
        AdminCourseCourseRemoteLoader loader = (AdminCourseCourseRemoteLoader) remote.getLoader("AdminCourseCourseLoader");
        AdminCourseCourse link = new AdminCourseCourse();
        link.setParentBatchUid("j14-parent");
        link.setChildBatchUid("j14-child");
        persister.save(link);
        assertTrue(link.getId().isSet());
        // The link is loaded by parent and child batch uids together.
        assertEquals(link.getId(), loader.load("j14-parent", "j14-child").getId());
        assertThrows(KeyNotFoundException.class, () -> loader.load("j14-parent", "j14-none"));
    }

    @Test
    void dataSources() throws Exception
    {
        DataSourceRemotePersister persister = (DataSourceRemotePersister) remote.getPersister("DataSourcePersister");
        DataSourceRemoteLoader loader = (DataSourceRemoteLoader) remote.getLoader("DataSourceLoader");
        DataSource ds = new DataSource();
        ds.setBatchUid("j14-ds");
        // The é checks that non-ASCII text survives the remote calls unchanged.
        ds.setDescription("Remote feed for the caf\u00e9");
        // Nothing from create is checked; the id is only checked on the loaded copy.
        persister.create(ds);

        DataSource loaded = loader.loadByBatchUid("j14-ds");
        assertTrue(loaded.getId().isSet());
        assertEquals("Remote feed for the caf\u00e9", loaded.getDescription());
        // an instance method of the server utility
        persister.endSnapshotSession(persister.beginSnapshotSession());
        assertThrows(KeyNotFoundException.class, () -> loader.loadByBatchUid("j14-none"));
    }
}
