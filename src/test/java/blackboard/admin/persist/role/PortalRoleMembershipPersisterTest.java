/*
 * Saves, loads and removes portal role memberships for one person in two roles. Setup runs once: a
 * person is saved through PersonPersister, and the two roles are inserted straight into
 * portal_roles over JDBC. The test then loads by person and role batch uids and by a template
 * object with a % pattern. It also checks that after removal, a load of that pair throws
 * KeyNotFoundException.
 */
package blackboard.admin.persist.role;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blackboard.admin.data.role.PortalRoleMembership;
import blackboard.admin.data.user.Person;
import blackboard.admin.persist.user.PersonPersister;
import blackboard.db.ConnectionManager;
import blackboard.persist.KeyNotFoundException;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Portal role memberships saved, loaded and removed through PortalRoleMembershipPersister and
 * PortalRoleMembershipLoader on the H2 stand-in.
 */
class PortalRoleMembershipPersisterTest
{
  @BeforeAll
  static void personsAndRoles() throws Exception
  {
    Person p = new Person();
    p.setBatchUid("j11-person");
    p.setUserName("j11-person");
    PersonPersister.Default.getInstance().save(p);

    // the portal roles have no persister in the project
    Connection con = ConnectionManager.getDefaultConnection();
    // One prepared insert is reused for both role batch uids; batch_uid is the only column filled.
    try (PreparedStatement st = con.prepareStatement("INSERT INTO portal_roles (batch_uid) VALUES (?)"))
    {
      for (String uid : new String[] { "j11-staff", "j11-alumni" })
      {
        st.setString(1, uid);
        st.executeUpdate();
      }
    }
    finally
    {
      // The connection is released in finally even when an insert fails.
      ConnectionManager.releaseDefaultConnection(con);
    }
  }

  /**
   * Builds a membership with only the person and role batch uids set, the only fields these tests
   * give before save, remove or load.
   */
  private static PortalRoleMembership membership(String person, String role)
  {
    PortalRoleMembership m = new PortalRoleMembership();
    m.setPersonBatchUid(person);
    m.setPortalRoleBatchUid(role);
    return m;
  }

  @Test
  void membershipsAreSavedLoadedAndRemoved() throws Exception
  {
    PortalRoleMembershipPersister persister = PortalRoleMembershipPersister.Default.getInstance();
    PortalRoleMembershipLoader loader = PortalRoleMembershipLoader.Default.getInstance();

    PortalRoleMembership saved = membership("j11-person", "j11-staff");
    persister.save(saved);
    // save fills in the id on the object passed to it.
    assertTrue(saved.getId().isSet());
    persister.save(membership("j11-person", "j11-alumni"));

    PortalRoleMembership loaded = loader.load("j11-person", "j11-staff");
    assertEquals(saved.getId(), loaded.getId());
    assertEquals("j11-staff", loaded.getPortalRoleBatchUid());
    // No data source was given, so the loaded membership reports SYSTEM.
    assertEquals("SYSTEM", loaded.getDataSourceBatchUid());

    PortalRoleMembership template = new PortalRoleMembership();
    template.setPersonBatchUid("j11-person");
    // A template with only the person set matches both memberships.
    assertEquals(2, loader.load(template).size());
    // Adding the pattern j11-a% narrows the match to roles starting with j11-a, so j11-alumni is
    // the first result.
    template.setPortalRoleBatchUid("j11-a%");
    assertEquals("j11-alumni", loader.load(template).get(0).getPortalRoleBatchUid());

    // remove is given a fresh object with the same two batch uids, not the saved instance.
    persister.remove(membership("j11-person", "j11-staff"));
    assertThrows(KeyNotFoundException.class, () -> loader.load("j11-person", "j11-staff"));
  }
}
