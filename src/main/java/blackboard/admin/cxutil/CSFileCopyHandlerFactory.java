/*
 * Supplies one shared CSFileCopyHandler, built by reflection from a fixed implementation class
 * name when getInstance first triggers loading of the nested holder class; if construction fails,
 * the error is logged and getInstance keeps returning null.
 */
package blackboard.admin.cxutil;

import blackboard.platform.log.LogServiceFactory;

public class CSFileCopyHandlerFactory {
    public static CSFileCopyHandler getInstance() {
        return CSFileCopyHandlerHolder.INSTANCE;
    }
    
    private static class CSFileCopyHandlerHolder {

        public static final String CLASSNAME = "blackboard.cms.cxutil.CSFileCopyHandlerImpl";

        public static final CSFileCopyHandler INSTANCE = createHandler();
        

        private static CSFileCopyHandler createHandler() {
            CSFileCopyHandler handler = null;
            try {
                handler = (CSFileCopyHandler)Class.forName(CLASSNAME).newInstance();
            } catch (Exception e) {
                LogServiceFactory.getInstance().logError("Error creating new instance of " + CLASSNAME, e);
            }
            return handler;
        }
    }
}
