/*
 * Attribute keys that OrganizationAssociation uses for the organization, node and parent node ids.
 */
package blackboard.admin.data.institutinalhierarchy;

import blackboard.admin.data.AdminObjectDef;

public abstract interface OrganizationAssociationDef extends AdminObjectDef
{
  public static final String ORGANIZATION_ID = "organizationId";
  public static final String DOMAIN_ID = "domainId";
  public static final String PARENT_DOMAIN_ID = "parentDomainId";
}
