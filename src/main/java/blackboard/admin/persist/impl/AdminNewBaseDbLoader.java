/*
 * Database loader base that checks the integration API license after the standard init and turns
 * an object's changed attributes into conditions on an AdminSelectQuery.
 */
package blackboard.admin.persist.impl;

import blackboard.base.AppVersion;
import blackboard.data.BbAttribute;
import blackboard.data.BbAttributes;
import blackboard.data.BbObject;
import blackboard.data.user.User;
import blackboard.persist.BbPersistenceManager;
import blackboard.persist.impl.NewBaseDbLoader;
import blackboard.platform.LicenseComponent;
import blackboard.platform.LicenseManagerFactory;
import blackboard.platform.RuntimeBbServiceException;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * NewBaseDbLoader superclass for finding BbObjects in the database for CMS-Admin.
 * 
 */
public class AdminNewBaseDbLoader<E> extends NewBaseDbLoader<E> {
	/**
	 * Constructor
	 */
	public AdminNewBaseDbLoader() {
		super();
	}

	@Override
	public void init(BbPersistenceManager pm, AppVersion appVersion) {
		super.init(pm, appVersion);
		// Same rule as the other admin loaders: a failed license assertion propagates only when
		// the integration APIs are licensed.
		try {
			checkApiLicensing();
		} catch (RuntimeBbServiceException exc) {
			if (LicenseManagerFactory.getInstance().isLicensed(LicenseComponent.INTEGRATION_APIS))
				throw exc;
		}
	}

	protected void checkApiLicensing() {
		LicenseManagerFactory.getInstance().runtimeAssertIsLicensed(LicenseComponent.INTEGRATION_APIS);
	}

	protected void generateWhereClause(BbObject obj, AdminSelectQuery query) {
		BbAttributes bbAttribs = obj.getBbAttributes();
		List<BbAttribute> list = bbAttribs.getBbAttributeList();

		Iterator<BbAttribute> iter = list.iterator();
		while (iter.hasNext()) {
			BbAttribute attrib = iter.next();
			// Only dirty attributes add conditions, so an object with no changed attributes adds
			// nothing to the query.
			if (!attrib.getIsDirty())
				continue;

			// A null value or Gender.UNKNOWN becomes a null condition through addNullWhere.
			if (attrib.getValue() != null && attrib.getValue() != User.Gender.UNKNOWN) {
				// Calendar values become a date-after condition rather than an exact match.
				if (attrib.getValue() instanceof Calendar)
					query.addDateAfterWhere(attrib.getName(), (Calendar) attrib.getValue());
				else {
					String value = attrib.getValue().toString();
					// A value whose text contains % or ? is matched with a like condition, as is
					// any STRING attribute; all other values use addWhere. For example, "Sm%" and
					// a STRING "ABC" both go to addLikeWhere, while an Integer 5 goes to addWhere.
					if (value.contains("%") || value.contains("?"))
						query.addLikeWhere(attrib.getName(), attrib.getValue());
					else if (attrib.getType() == BbAttribute.Type.STRING) {
						if (attrib.getValue() != null)
							query.addLikeWhere(attrib.getName(), attrib.getValue());
						else
							query.addNullWhere(attrib.getName());
					} else
						query.addWhere(attrib.getName(), attrib.getValue());
				}
			} else
				query.addNullWhere(attrib.getName());
		}
	}

}
