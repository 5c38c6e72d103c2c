/*
 * Base for loaders that keep the persistence manager and version given at init, check the
 * integration API license, and send SOAP requests, turning any failure into a persistence
 * exception.
 */
package blackboard.admin.persist.impl;

import blackboard.admin.persist.impl.soap.IClientUtility;
import blackboard.base.AppVersion;
import blackboard.base.NestedException;
import blackboard.persist.BbPersistenceManager;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.Loader;
import blackboard.persist.PersistenceException;
import blackboard.platform.LicenseComponent;
import blackboard.platform.LicenseManagerFactory;
import blackboard.platform.RuntimeBbServiceException;
import blackboard.platform.soap.ServerResponse;
import blackboard.platform.soap.service.BbSoapClientService;
import blackboard.platform.soap.service.BbSoapClientServiceFactory;

public abstract class AdminLoader implements Loader {
	protected static final String DOES_NOT_EXIST = "does not exist";

	protected BbPersistenceManager _pm = null;
	protected AppVersion _appVersion = null;

	/* (non-Javadoc)
	 * @see blackboard.persist.Loader#init(blackboard.persist.BbPersistenceManager, blackboard.base.AppVersion)
	 */
	public void init(BbPersistenceManager pm, AppVersion appVersion) {
		_pm = pm;
		_appVersion = appVersion;
		// A failed license assertion is rethrown only if the integration APIs report as licensed;
		// otherwise it is swallowed and init completes.
		try {
			checkApiLicensing();
		} catch (RuntimeBbServiceException exc) {
			if (LicenseManagerFactory.getInstance().isLicensed(LicenseComponent.INTEGRATION_APIS))
				throw exc;
		}
	}

	/* (non-Javadoc)
	 * @see blackboard.persist.Loader#getAppVersion()
	 */
	public AppVersion getAppVersion() {
		return _appVersion;
	}

	protected void checkApiLicensing() {
		LicenseManagerFactory.getInstance().runtimeAssertIsLicensed(LicenseComponent.INTEGRATION_APIS);
	}

	protected ServerResponse executeSoapCall(IClientUtility request) throws PersistenceException {
		BbSoapClientService service = BbSoapClientServiceFactory.getInstance();
		try {
			// A NestedException whose full message trace contains "does not exist" becomes a
			// KeyNotFoundException. Every other failure, nested or not, is wrapped in a
			// PersistenceException.
			return service.processRequest(null, request);
		} catch (NestedException e) {
			String message = e.getFullMessageTrace();
			if (message.contains(DOES_NOT_EXIST))
				throw new KeyNotFoundException(message);
			throw new PersistenceException(e);
		} catch (Exception e) {
			throw new PersistenceException(e);
		}
	}
}
