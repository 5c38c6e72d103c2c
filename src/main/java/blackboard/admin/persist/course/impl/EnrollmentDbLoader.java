package blackboard.admin.persist.course.impl;

import blackboard.admin.data.course.Enrollment;
import blackboard.admin.data.course.Membership;
import blackboard.admin.persist.course.EnrollmentLoader;
import blackboard.admin.persist.course.impl.mapping.EnrollmentLoaderDbMap;
import blackboard.admin.persist.impl.AdminNewBaseDbLoader;
import blackboard.base.BbList;
import blackboard.base.ListFilter;
import blackboard.data.BbLink;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.util.FilteredList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.List;
import java.util.Objects;

/**
 * Loads enrollments by course and person batch uid or by a template. As for staff assignments,
 * PersonalInfo, Notes and FavoriteLinks of a template are matched in memory by MembershipFilter.
 */
public class EnrollmentDbLoader extends AdminNewBaseDbLoader<Enrollment> implements EnrollmentLoader
{
   /**
    * Both batch uids must match; crsBatchUid is matched against GroupBatchUid.
    */
   public Enrollment load(String crsBatchUid, String personBatchUid) throws KeyNotFoundException,
         PersistenceException
   {
      MembershipSelectQuery query = new MembershipSelectQuery(EnrollmentLoaderDbMap.MAP);
      query.addWhere("GroupBatchUid", crsBatchUid);
      query.addWhere("PersonBatchUid", personBatchUid);
      return super.loadObject(query, null);
   }

   /**
    * The template passed in is changed: its PersonalInfo, Notes and FavoriteLinks stay clean (not
    * dirty) after the call.
    */
   public BbList<Enrollment> load(Enrollment template) throws PersistenceException
   {
      // Bits 0, 1 and 2 mark PersonalInfo, Notes and FavoriteLinks; their dirty flags are cleared
      // so that they stay out of the where clause.
      BitSet filterSet = new BitSet(3);
      for (int i = 0; i < MembershipFilter.ATTRIBUTES.length; i++)
      {
         if (template.getBbAttributes().getBbAttribute(MembershipFilter.ATTRIBUTES[i]).getIsDirty())
         {
            template.getBbAttributes().getBbAttribute(MembershipFilter.ATTRIBUTES[i]).setIsDirty(false);
            filterSet.set(i);
         }
      }

      MembershipSelectQuery query = new MembershipSelectQuery(EnrollmentLoaderDbMap.MAP);
      initQuery(query);
      generateWhereClause(template, query);

      // The database narrows by the remaining dirty attributes; the filter then checks the cleared
      // ones in memory. With no bits set, every row is kept.
      List<Enrollment> list = super.loadList(query, null);
      List<Enrollment> result = new FilteredList(list, new MembershipFilter(template, filterSet)).apply();
      return new BbList<Enrollment>(result);
   }

   /**
    * Accepts the memberships whose attributes named by the set bits (0 PersonalInfo, 1 Notes,
    * 2 FavoriteLinks) equal the template's; links are compared by name, url and description, and
    * empty links are left out.
    */
   public static class MembershipFilter implements ListFilter
   {
      static final String[] ATTRIBUTES = { "PersonalInfo", "Notes", "FavoriteLinks" };

      private final Membership _template;
      private final BitSet _filterSet;

      public MembershipFilter(Membership template, BitSet filterSet)
      {
         _template = template;
         _filterSet = filterSet;
      }

      public boolean accept(Object item)
      {
         Membership membership = (Membership) item;
         // Bits past the end of ATTRIBUTES are ignored; nextSetBit returns -1 once none remain.
         for (int i = _filterSet.nextSetBit(0); i >= 0 && i < ATTRIBUTES.length; i = _filterSet.nextSetBit(i + 1))
         {
            if (!same(_template.getBbAttributes().getBbAttribute(ATTRIBUTES[i]).getValue(),
                      membership.getBbAttributes().getBbAttribute(ATTRIBUTES[i]).getValue()))
               return false;
         }
         return true;
      }

      private static boolean same(Object a, Object b)
      {
         // Two lists compare as link lists, in order; anything else, including a list against
         // null, goes to Objects.equals.
         if (a instanceof List && b instanceof List)
            return links((List<?>) a).equals(links((List<?>) b));
         return Objects.equals(a, b);
      }

      /** Each link as [name, url, description]; links with none of them set are left out. */
      private static List<List<String>> links(List<?> list)
      {
         List<List<String>> result = new ArrayList<List<String>>();
         for (Object o : list)
         {
            // Every entry must be a BbLink or the cast throws; a null entry is skipped. Order is
            // kept, so the same links in another order do not match.
            BbLink link = (BbLink) o;
            if (link != null && (link.getName() != null || link.getUrl() != null || link.getDescription() != null))
               result.add(Arrays.asList(link.getName(), link.getUrl(), link.getDescription()));
         }
         return result;
      }
   }
}
