package blackboard.admin.snapshot.config;

import blackboard.admin.persist.course.CloneConfig;
import blackboard.data.BbAttributes;
import blackboard.util.CollectionUtils;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * This class encapsulates requirements to override certain clone configuration settings that should
 * only be used during Snapshot-driven clone operations.   Overridden values are saved to the
 * passed attributes.  Values are applied to the clone config during Snapshot clone operations.
 *
 */
public class OverriddenSnapshotSettingsHelper
  {
    /**
     * Only read by the restore method; the settings overrides swap in a copied map, so this field
     * keeps pointing at whatever map the config held at construction.
     */
    private CloneConfig _cloneConfig;
    private final Map<CloneConfig.Area, Set<String>> _originalConfigIncludedObjectsMap;

    public OverriddenSnapshotSettingsHelper(CloneConfig cloneConfig)
    {
      _cloneConfig = cloneConfig;
      /*
       * We need to keep the original configuration settings intact since this configurator is reused for every course that is cloned.
       */
      _originalConfigIncludedObjectsMap = cloneConfig.getIncludeObjectMap();
    }

    /**
     * Applies overrides saved on the attributes to the shared clone config and removes them from
     * the attributes, so a second call with the same attributes changes nothing. A missing or
     * empty override map leaves the config untouched.
     */
    public void updateCloneConfigWithOverriddenSettings(BbAttributes bbAttributes)
    {
      EnumMap<OverriddenSetting, Object> overriddenValuesLookup = OverriddenSettingLookup.getExistingOverriddenValuesMap(bbAttributes);
      if (overriddenValuesLookup != null && overriddenValuesLookup.size() > 0)
      {
        // Must run before the discussion override: it swaps in a copy of the include map so the
        // add and remove below change the copy, not the original that
        // restoreOriginalSnapshotSettings puts back.
        overrideConfigIncludedObjectsMap();
        overrideExcludeDiscussionStarterPostsSetting(overriddenValuesLookup);
        // Cleared only after the overrides have been applied; an exception in either step leaves
        // the saved values in place.
        OverriddenSettingLookup.clearOverriddenValuesMap(bbAttributes);
      }
    }

    /**
     * Saves a new value for the passed overridden setting to the passed attributes
     */
    public static void saveOverriddenBooleanSetting(BbAttributes bbAttributes, OverriddenSetting overriddenConfigurationSetting, boolean value)
    {
      // Creates and stores the map on the attributes if absent, so later values for other settings
      // go into the same map.
      EnumMap<OverriddenSetting, Object> overriddenValuesMap = OverriddenSettingLookup.getOverriddenValuesMap(bbAttributes);
      overriddenValuesMap.put(overriddenConfigurationSetting, value);
    }

    public boolean hasOverriddenConfiguration(BbAttributes bbAttributes)
    {
      EnumMap<OverriddenSetting, Object> overriddenValuesMap = OverriddenSettingLookup.getExistingOverriddenValuesMap(bbAttributes);
      // True only when a map exists and holds at least one value; an empty stored map counts as no
      // override.
      return overriddenValuesMap != null && overriddenValuesMap.size() > 0;
    }

    /**
     * Since we're overriding the CloneConfig, it is reused for cloning each course in the Snapshot so we must restore the original included objects map
     * after the cloning operation is complete
     */
    public void restoreOriginalSnapshotSettings()
    {
      // Only puts back the map reference saved at construction; call it after every overridden
      // clone so the next course starts from the original settings.
      _cloneConfig.setIncludeObjectMap(_originalConfigIncludedObjectsMap);
    }

    private void overrideExcludeDiscussionStarterPostsSetting(EnumMap<OverriddenSetting, Object> overriddenValuesMap)
    {
      // A value saved under this key is expected to be a Boolean; anything else fails this cast.
      Boolean excludeDiscussionStarterPosts = (Boolean)overriddenValuesMap.get(OverriddenSetting.excludeDiscussionStarterPosts);
      // No saved value means the included objects for the discussion board stay as they were.
      if (excludeDiscussionStarterPosts != null)
      {
        if (Boolean.valueOf(excludeDiscussionStarterPosts))
        {
          addSetting(CloneConfig.Area.DISCUSSION_BOARD, "excludeStarterPosts");
        }
        else
        {
          removeSetting(CloneConfig.Area.DISCUSSION_BOARD, "excludeStarterPosts");
        }
      }
    }

    private void overrideConfigIncludedObjectsMap()
    {
      Map<CloneConfig.Area, Set<String>> overridenIncludeObjectMap = new HashMap<CloneConfig.Area, Set<String>>();
      // The per-area sets are copied too, so adding or removing a setting leaves the original
      // map's sets as they were.
      for (Map.Entry<CloneConfig.Area, Set<String>> entry : _cloneConfig.getIncludeObjectMap().entrySet())
        overridenIncludeObjectMap.put(entry.getKey(), new HashSet<String>(entry.getValue()));
      _cloneConfig.setIncludeObjectMap(overridenIncludeObjectMap);
    }

    private void removeSetting(CloneConfig.Area area, String settingName)
    {
      Set<String> strings = _cloneConfig.getIncludedObjects(area);
      // A null or empty set has nothing to remove, so the call is skipped.
      if (CollectionUtils.notEmpty(strings))
      {
        strings.remove(settingName);
      }
    }

    private void addSetting(CloneConfig.Area area, String settingName)
    {
      _cloneConfig.includeObject(area, settingName);
    }

    private static class OverriddenSettingLookup
    {
      private static final String SNAPSHOT_OVERRIDDEN_VALUES_MAP_KEY = "snapshotOverriddenValuesMap";

      public static EnumMap<OverriddenSetting, Object> getExistingOverriddenValuesMap(BbAttributes bbAttributes)
      {
        EnumMap<OverriddenSetting, Object> overriddenValuesMap = (EnumMap<OverriddenSetting, Object>)bbAttributes.getObject(SNAPSHOT_OVERRIDDEN_VALUES_MAP_KEY);
        return overriddenValuesMap;
      }

      public static EnumMap<OverriddenSetting, Object> getOverriddenValuesMap(BbAttributes bbAttributes)
      {
        EnumMap<OverriddenSetting, Object> overriddenValuesMap = getExistingOverriddenValuesMap(bbAttributes);
        if (overriddenValuesMap == null)
        {
          overriddenValuesMap = new EnumMap<OverriddenSetting, Object>(OverriddenSetting.class);
          saveOverriddenValuesMap(bbAttributes, overriddenValuesMap);
        }
        return overriddenValuesMap;
      }

      public static void saveOverriddenValuesMap(BbAttributes bbAttributes, EnumMap<OverriddenSetting, Object> overriddenValuesMap)
      {
        bbAttributes.setObject(SNAPSHOT_OVERRIDDEN_VALUES_MAP_KEY, overriddenValuesMap);
      }

      public static void clearOverriddenValuesMap(BbAttributes bbAttributes)
      {
        bbAttributes.removeBbAttribute(SNAPSHOT_OVERRIDDEN_VALUES_MAP_KEY);
      }
    }
  }
