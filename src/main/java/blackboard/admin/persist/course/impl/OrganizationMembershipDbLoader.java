/*
 * Reads organization memberships with membership select queries. A lookup by organization and
 * person batch UIDs returns one record. A query-by-example returns a filtered list: it takes three
 * attributes out of the where clause and records which ones were set in a bit set. The resulting
 * rows are then narrowed in memory by EnrollmentDbLoader.MembershipFilter.
 */
package blackboard.admin.persist.course.impl;

import blackboard.admin.data.course.OrganizationMembership;
import blackboard.admin.persist.course.OrganizationMembershipLoader;
import blackboard.admin.persist.course.impl.mapping.OrganizationMembershipLoaderDbMap;
import blackboard.admin.persist.impl.AdminNewBaseDbLoader;
import blackboard.base.BbList;
import blackboard.base.ListFilter;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.util.FilteredList;

import java.util.BitSet;
import java.util.List;

public class OrganizationMembershipDbLoader extends	AdminNewBaseDbLoader<OrganizationMembership> implements
		OrganizationMembershipLoader
{
	/* (non-Javadoc)
	 * @see blackboard.admin.persist.course.OrganizationMembershipLoader#load(java.lang.String, java.lang.String)
	 */
	public OrganizationMembership load(String strOrgBatchUid, String strPersonBatchUid)
		throws KeyNotFoundException, PersistenceException
	{
		// The GroupBatchUid condition takes the organization batch UID and PersonBatchUid takes
		// the user's. The base loader returns a single object.
		MembershipSelectQuery query = new MembershipSelectQuery(OrganizationMembershipLoaderDbMap.MAP);
		query.addWhere("GroupBatchUid", strOrgBatchUid);
		query.addWhere("PersonBatchUid", strPersonBatchUid);

		return super.loadObject(query, null);
	}

	/** (non-Javadoc)
	 * @see blackboard.admin.persist.course.OrganizationMembershipLoader#load(blackboard.admin.data.course.OrganizationMembership)
	 */
	public BbList<OrganizationMembership> load(OrganizationMembership template)
		throws PersistenceException
	{
		// Bit 0 is PersonalInfo, 1 is Notes and 2 is FavoriteLinks. The capacity of 2 is only a
		// hint, and the BitSet grows when bit 2 is set. Clearing each dirty flag changes the
		// caller's template as well.
		BitSet filterSet = new BitSet(2);

		if (template.getBbAttributes().getBbAttribute("PersonalInfo")
			.getIsDirty())
		{
			template.getBbAttributes().getBbAttribute("PersonalInfo")
				.setIsDirty(false);
			filterSet.set(0);
		}

		if (template.getBbAttributes().getBbAttribute("Notes")
			.getIsDirty())
		{
			template.getBbAttributes().getBbAttribute("Notes")
				.setIsDirty(false);
			filterSet.set(1);
		}

		if (template.getBbAttributes().getBbAttribute("FavoriteLinks")
			.getIsDirty())
		{
			template.getBbAttributes().getBbAttribute("FavoriteLinks")
				.setIsDirty(false);
			filterSet.set(2);
		}

		MembershipSelectQuery query = new MembershipSelectQuery(OrganizationMembershipLoaderDbMap.MAP);
		initQuery(query);
		generateWhereClause(template, query);

		// Unchecked cast of the base loader's list, needed to wrap it in a FilteredList.
		List<OrganizationMembership> list = (List<OrganizationMembership>) super.loadList(query, null);

		// Example: a template with only Notes set gives bits {1}. The query matches on the
		// template's other dirty attributes, and the filter then compares Notes against the
		// template.
		ListFilter membershipFilter = new EnrollmentDbLoader.MembershipFilter(template, filterSet);
		List<OrganizationMembership> result = new FilteredList(list, membershipFilter)
			.apply();
		return new BbList<OrganizationMembership>(result);
	}
}
