package blackboard.admin.cxutil;

import blackboard.platform.contentsystem.manager.ResourceLinkManager;
import blackboard.platform.contentsystem.service.ContentSystemServiceExFactory;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class gathers CS resources by their link status, i.e. a collection of
 * link operations that have been performed as well as the status of the
 * resulting operation.
 */

public class CSResourceStatusMap {
    private final Map<CSResource.CSStatus, List<CSResource>> _csLinkStatusMap;

    /**
     * Constructor
     */
    public CSResourceStatusMap() {
        _csLinkStatusMap = new HashMap<CSResource.CSStatus, List<CSResource>>();
    }

    /**
     * Add a CSResultSet of CS link operations and their status
     * 
     * @see    blackboard.admin.cxutil.CSResultSet
     * @param  resultSet
     */
    public void addCsLinkStatus(CSResultSet resultSet) {
        // Any resources?
        if (resultSet == null || !resultSet.hasLinkStatusData()) {
            return;
        }

        // Look at a CSResultSet and verify it has any resources to report
        // (note that we check for empty in each map since we don't know if
        // the provided input echoed the structure of our map, i.e.,
        // status maps should contain a non-empty list if the status had a specific type)
        Map<CSResource.CSStatus, Map<String, CSResource>> newMap = resultSet.getResultMap();
        for (Map.Entry<CSResource.CSStatus, Map<String, CSResource>> entry : newMap.entrySet()) {
            CSResource.CSStatus status = entry.getKey();
            Map<String, CSResource> resourceMap = entry.getValue();
            // Empty status maps are skipped, so every list stored here is non-empty.
            if (resourceMap == null || resourceMap.isEmpty()) {
                // If input map doesn't contain any resources, skip to next
                continue;
            }

            // Get the master list of resources for this category
            List<CSResource> masterList = _csLinkStatusMap.get(status);
            if (masterList == null) {
                // If there isn't one already, then create one now
                masterList = new ArrayList<CSResource>();
                _csLinkStatusMap.put(status, masterList);
            }

            // Finally, copy the new resources into the master map for this category
            masterList.addAll(resourceMap.values());
        }
    }
    
    /**
     * Get a list of all CS Resources that have a particular status
     * 
     * @param status
     * @return list of CSResources created during this import session
     */
    public List<CSResource> getCsLinkStatusList(CSResource.CSStatus status) {
        // Returns the internal list itself, or null for a status never reported. Changes the
        // caller makes to the list show up here.
        return _csLinkStatusMap.get(status);
    }

    /**
     * Retrieve the status messages of all resources with the given status.
     * 
     * @param status The link status
     * @return List of status messages, or null if there is no entry for the status
     */
    public List<String> getCsLinkStatusMessage(CSResource.CSStatus status) {
        // Null means no resource had this status. Only non-empty lists are stored, so an empty
        // result arises only when every resource is null or yields an empty message.
        if (!_csLinkStatusMap.containsKey(status))
            return null;

        List<String> resourceStatusMessageList = new ArrayList<String>();
        List<CSResource> resourceStatusList = _csLinkStatusMap.get(status);
        
        // Create a message for each error possibility found
        // in the specified set
        if (resourceStatusList != null && !resourceStatusList.isEmpty()) {
            // The bundle is fetched once per call and shared by all messages.
            BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("content_exchange");
            
            for (CSResource resource : resourceStatusList) {
                if (resource == null) continue;

                String message = resource.getStatusMessage(bundle);
                if (StringUtil.notEmpty(message)) {
                    resourceStatusMessageList.add(message);
                }
            }
        }

        return resourceStatusMessageList;
    }

    /**
     * Register all the given resource links with the resource link manager
     * 
     * @param resourceList
     */
    public static void registerLinks(List<CSResource> resourceList) {
        // A null list does nothing.
        if (null == resourceList)
            return;
        ResourceLinkManager docMgr = ContentSystemServiceExFactory.getInstance().getResourceLinkManager();
        for (CSResource link : resourceList) {
            // Each link is registered under the parent id the resource holds now. Result sets must
            // receive their final parent id before this runs.
            docMgr.registerResourceLink(link.getCourseId(), link.getParentId(), link.getXythosId(), link
                    .getStorageType());
        }
    }
}
