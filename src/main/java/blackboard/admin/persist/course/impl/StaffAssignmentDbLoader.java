/*
 * Loads staff assignments from the database with MembershipSelectQuery queries built on
 * StaffAssignmentLoaderDbMap.MAP. A single assignment is found by its course and person batch
 * uids. Template loads build the WHERE clause from the template, then filter the loaded list in
 * memory with the membership filter shared with EnrollmentDbLoader.
 */
package blackboard.admin.persist.course.impl;

import blackboard.admin.data.course.StaffAssignment;
import blackboard.admin.persist.course.StaffAssignmentLoader;
import blackboard.admin.persist.course.impl.mapping.StaffAssignmentLoaderDbMap;
import blackboard.admin.persist.impl.AdminNewBaseDbLoader;
import blackboard.base.BbList;
import blackboard.base.ListFilter;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.util.FilteredList;

import java.util.BitSet;
import java.util.List;

public class StaffAssignmentDbLoader extends AdminNewBaseDbLoader<StaffAssignment> implements StaffAssignmentLoader
{

   public StaffAssignment load(String crsBatchUid, String personBatchUid) throws KeyNotFoundException,
         PersistenceException
   {
      MembershipSelectQuery query = new MembershipSelectQuery(StaffAssignmentLoaderDbMap.MAP);
      // Both batch uids go into the WHERE clause, so loadObject looks for the one assignment
      // pairing that course with that person.
      query.addWhere("GroupBatchUid" , crsBatchUid);
      query.addWhere("PersonBatchUid" , personBatchUid);
      return super.loadObject(query, null);
   }

   public BbList<StaffAssignment> load(StaffAssignment template) throws PersistenceException
   {
      
      // Bits 0, 1 and 2 record whether PersonalInfo, Notes and FavoriteLinks were set on the
      // template; BitSet grows as needed, so setting bit 2 works despite the initial size.
      BitSet filterSet = new BitSet(2);

      // identify the non-lazy loaded fields
      if (template.getBbAttributes().getBbAttribute("PersonalInfo").getIsDirty())
      {
         // Clearing the dirty flag keeps this attribute out of the generated WHERE clause; the
         // filter uses the recorded bit to match on it after loading instead. The template itself
         // is changed by this step.
         template.getBbAttributes().getBbAttribute("PersonalInfo").setIsDirty(false);
         filterSet.set(0);
      }
      if (template.getBbAttributes().getBbAttribute("Notes").getIsDirty())
      {
         template.getBbAttributes().getBbAttribute("Notes").setIsDirty(false);
         filterSet.set(1);
      }
      if (template.getBbAttributes().getBbAttribute("FavoriteLinks").getIsDirty())
      {
         template.getBbAttributes().getBbAttribute("FavoriteLinks").setIsDirty(false);
         filterSet.set(2);
      }
      
      MembershipSelectQuery query = new MembershipSelectQuery(StaffAssignmentLoaderDbMap.MAP);
      initQuery(query);

      // Generates a WHERE clause based on the template
      generateWhereClause(template, query);

      List<StaffAssignment> list = super.loadList(query, null);

      // The filter receives the template and the bit set, so matching on the three cleared
      // attributes happens in memory on the loaded rows.
      ListFilter filter = new EnrollmentDbLoader.MembershipFilter(template, filterSet);
      List<StaffAssignment> result = new FilteredList(list, filter).apply();

      return new BbList<StaffAssignment>(result);
   }
}
