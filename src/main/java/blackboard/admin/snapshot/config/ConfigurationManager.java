package blackboard.admin.snapshot.config;

import blackboard.admin.persist.course.CloneConfig;
import blackboard.admin.snapshot.util.ConversionUtility;
import blackboard.data.course.CourseSettingCXHelper;
import blackboard.platform.cx.component.CxComponent;
import blackboard.platform.cx.component.CxComponentFactory;
import blackboard.platform.dataintegration.mapping.CourseCloneConfig;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.soap.service.BbSoapClientServiceFactory;
import blackboard.xml.XmlUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * This class encapsulates the configuration settings for the application, held in
 * a local copy of the properties it was created with.
 */
public final class ConfigurationManager implements ConfigConstants
	{
		// Symbols:
		private static final String RESOURCE_BUNDLE = "snapshot";
		private static final String DEFAULT_STRING = "(=)";
		/**
		 * The handle of the wiki component.
		 */
		private static final String WIKI_CX_COMPONENT = "bb-wiki";
		/**
		 * The handle of the retention component.
		 */
		private static final String RETENTION_CX_COMPONENT = "bb-retention";

		// Attributes:
		private Properties _settings = null;
		private BbResourceBundle _bundle = null;

		/**
		 * Creates a ConfigurationManager holding a local copy of the given properties.
		 *
		 * @param props - The initial values that will make up the local "shadow" map. May be null or empty.
		 *
		 * @return The new ConfigurationManager.
		 */
		public static ConfigurationManager getInstance(final Properties props)
			{
				return new ConfigurationManager(props);
			}

		/**
		 * Instantiate a CloneConfig object containing the selected settings which will determine what is copied.
		 *
		 * @return The new CloneConfig.
		 */
		public CloneConfig getConfiguration()
			{
				return getCloneConfiguration(_settings);
			}

		/**
		 * Converts the set of passed in properties to a <tt>CloneConfig</tt> object.
		 *
		 * @param props The properties to convert. Must be a non-null Properties object.
		 *
		 * @return The CloneConfig object constructed from these properties.
		 */
		public static CloneConfig getCloneConfiguration(final Properties props)
			{
				final CloneConfig cfg = new CloneConfig();

				// Every area defaults to "Y", so an empty properties set includes all areas.
				for (final AreaSetting setting : AreaSetting.values())
					{
						if (ConversionUtility.getBoolean(getSettingValue(props, setting)))
							{
								cfg.includeArea(setting.getArea());
							}
					}

				// Limited-settings objects are added only when the Settings area itself was
				// switched on above; with Settings off, SettingsLimitedCopy and every per-setting
				// key are ignored. So this block must stay after the area loop.
				if (cfg.isAreaIncluded(AreaSetting.Settings.getArea())
						&& ConversionUtility.getBoolean(getSettingValue(props, GeneralSetting.SettingsLimitedCopy)))
					{
						cfg.includeObject(CloneConfig.Area.SETTING, CourseSettingCXHelper.LIMITED_SETTINGS);
						final List<IncludeSettingObject> settingsObjectIncludes = getCourseSettingCXHelperValues();
						for (final IncludeSettingObject setting : settingsObjectIncludes)
								if (ConversionUtility.getBoolean(getSettingValue(props, setting)))
									{
										cfg.includeObject(CloneConfig.Area.SETTING, setting.getSetting());
									}
					}

				// This flag is applied even when the discussion board area itself was not
				// included.
				if (ConversionUtility.getBoolean(getSettingValue(props, GeneralSetting.ExcludeDiscussionStarterPosts)))
					{
						cfg.includeObject(CloneConfig.Area.DISCUSSION_BOARD, "excludeStarterPosts");
					}

				for (final CxComponentSetting setting : CxComponentSetting.values())
					{
						if (ConversionUtility.getBoolean(getSettingValue(props, setting)))
							{
								cfg.includeCxComponent(setting.getComponentHandle());
							}
					}

				// Dynamic settings cover configurable components that have no CxComponentSetting
				// constant, so no component handle is gathered twice by these two loops.
				for (final DynamicCxComponentSetting setting : getDynamicCxComponentSettings())
					{
						if (ConversionUtility.getBoolean(getSettingValue(props, setting)))
							{
								cfg.includeCxComponent(setting.getComponentHandle());
							}
					}

				if (ConversionUtility.getBoolean(getSettingValue(props, GeneralSetting.ReconcileCopy)))
					{
						cfg.setReconcileFlag(Boolean.TRUE);
					}

				// BatchSize defaults to "0", so a missing key still gives a number to parse.
				cfg.setMaximumTransactionCount(XmlUtil.parseInteger(getSettingValue(props, GeneralSetting.BatchSize)));

				cfg.setRawCsDir(getSettingValue(props, GeneralSetting.ContentSystemPath));

				// ArchiveCSItems defaults to "1" when the key is absent, so the lookup always has
				// a handle to convert.
				cfg.setCloneOptions(CourseCloneConfig.CloneOptions.handleToOption(getSettingValue(props, GeneralSetting.ArchiveCSItems)));

				if (ConversionUtility.getBoolean(getSettingValue(props, GeneralSetting.CourseExactCopy)))
					{
						// An exact copy overrides the per-area choices made above by including
						// every area. Because CourseExactCopy defaults to "Y", a properties set
						// without that key gets an exact copy whatever the individual area keys
						// say.
						cfg.includeArea(CloneConfig.Area.ALL);
						cfg.setCopyType(CloneConfig.CopyType.COPY_EXACT_COURSE);
					}

				// Done:
				return cfg;
			}

		/**
		 * Returns a Map of all settings that can be stored in a properties file. The keys are the property keys and the
		 * values are the default values. This data can be used to output the settings to a file.
		 *
		 * @return The map of all settings.
		 */
		public static Map<String, String> getAllCloneSettings()
			{
				final Map<String, String> allSettings = new HashMap<String, String>();

				// Gather only SnapshotSetting implementations here.
				final Collection<SnapshotSetting> allSettingEnums = new HashSet<SnapshotSetting>();

				allSettingEnums.addAll(Arrays.asList(AreaSetting.values()));
				allSettingEnums.addAll(Arrays.asList(GeneralSetting.values()));
				allSettingEnums.addAll(Arrays.asList(CxComponentSetting.values()));
				allSettingEnums.addAll(getCourseSettingCXHelperValues());
				allSettingEnums.addAll(getDynamicCxComponentSettings());

				for (final SnapshotSetting setting : allSettingEnums)
					{
						// ContentSystemPath has a null default, so its key maps to null in the
						// returned map.
						allSettings.put(setting.getKey(), setting.getDefaultValue());
					}
				return allSettings;
			}

		/**
		 * Gets a <tt>List</tt> of <tt>IncludeSettingObject</tt>s constructed from the possible course setting
		 * inclusions of <tt>CourseSettingCXHelper</tt>, each with a default value of <i>Y</i>.
		 *
		 * @return A <tt>List</tt> of <tt>IncludeSettingObject</tt>s.
		 */
		private static List<IncludeSettingObject> getCourseSettingCXHelperValues()
			{
				final List<IncludeSettingObject> result = new ArrayList<IncludeSettingObject>();
				final List<CourseSettingCXHelper.DisplayVO> inclusions;

				// Get them:
				inclusions = CourseSettingCXHelper.getPossibleInclusions(false);

				// Get values from DisplayVOs into SettingObjects:
				for (final CourseSettingCXHelper.DisplayVO setting : inclusions)
					{
						// Build a single SettingObject from the DisplayVO:
						result.add(new IncludeSettingObject(setting.getSetting(), "Y"));
					}

				// Done:
				return result;
			}

		/**
		 * Returns a list of all dynamic CXComponent settings. These are based on the list of configurable
		 * CxComponentFactory components that have no explicit <tt>CxComponentSetting</tt>.
		 *
		 * @return The current set of dynamic CXComponent settings.
		 */
		private static List<DynamicCxComponentSetting> getDynamicCxComponentSettings()
			{
				final List<DynamicCxComponentSetting> result = new ArrayList<DynamicCxComponentSetting>();

				final Collection<CxComponent> components = CxComponentFactory.getConfigurableCxComponents();
				for (final CxComponent component : components)
					{
						// If we have a CxComponentSetting for this then it's already constructed with explicit settings. Ignore this one.
						final CxComponentSetting setting = CxComponentSetting.findByCxComponent(component);

						if (null != setting)
							{
								continue;
							}

						result.add(new DynamicCxComponentSetting(component.getComponentHandle(), "Y"));
					}

				return result;
			}

		/**
		 * Basic constructor. Uses the given outside properties to instantiate and populate a local copy
		 * which will form the basis of the settings.
		 *
		 * @param props - The initial values that will make up the local "shadow" map.
		 *
		 */
		private ConfigurationManager(final Properties props)
			{
				// Make our own copy:
				if ((props == null) || (props.isEmpty()))
					{
						_settings = new Properties();
					}
				else
					{
						_settings = (Properties)props.clone();
					}

				// Also grab the appropriate resource bundle:
				_bundle = BundleManagerFactory.getInstance().getBundle(RESOURCE_BUNDLE);
			}

		/**
		 * Retrieves the configuration required to perform an operation. The necessity of this setting may be contextual.
		 *
		 * @param key - The name or key corresponding to the desired property to retrieve.
		 *
		 * @return The value of the corresponding property.
		 */
		public String getSetting(final String key)
			{
				// DEFAULT_STRING is returned when the key is absent, so callers can tell a missing
				// key from an empty value by comparing against it.
				return getSetting(key, DEFAULT_STRING);
			}

		/**
		 * Retrieves the configuration required to perform an operation. The necessity of this setting may be contextual.
		 *
		 * @param key          - The name or key corresponding to the desired property to retrieve.
		 * @param defaultValue - A distinctive string that will allow the application to determine if the property was not found.
		 *
		 * @return The value of the corresponding property, or the default value if it is not found.
		 */
		public String getSetting(final String key, final String defaultValue)
			{
				return _settings.getProperty(key, defaultValue);
			}

		/**
		 * Retrieves a numeric configuration required to perform an operation. The necessity of this setting may be contextual.
		 *
		 * @param key - The name or key corresponding to the desired property to retrieve.
		 *
		 * @return The value of the corresponding property, or <i>-1</i> if it is not found.
		 */
		public int getNumericSetting(final String key)
			{
				// A missing key yields -1. A value that is not an integer makes parseInt throw
				// NumberFormatException.
				return Integer.parseInt(_settings.getProperty(key, "-1"));
			}

		/**
		 * Stores a setting in the local copy of the configuration.
		 *
		 * @param key   - The name or key of the property.
		 * @param value - The value to store.
		 */
		public void setSetting(final String key, final String value)
			{
				_settings.setProperty(key, value);
			}

		/**
		 * Asks whether the SOAP client service is available on the server.
		 *
		 * @return True if the SOAP client service could be obtained, otherwise False.
		 */
		public boolean isSOAPEnabled()
			{
				try
					{
						// Only whether obtaining the factory throws is tested here; the returned
						// instance is not used.
						BbSoapClientServiceFactory.getInstance();
						return true;
					}
				catch (final Exception e)
					{
						return false;
					}
			}

		/**
		 * Retrieves a message for the resource bundle.
		 *
		 * @param key    - The message key.
		 * @param params - Zero or more message substitution parameters.
		 *
		 * @return The corresponding message.
		 */
		public String getMessage(final String key, final String... params)
			{
				return _bundle.getString(key, params);
			}

		/**
		 * Retrieves a message from the global locale.
		 *
		 * @param arg - The message key.
		 *
		 * @return The corresponding message for the global locale.
		 */
		public static String getGlobalLocaleExceptionMessage(final String arg)
			{
				// Unlike getMessage, this looks the bundle up on every call, so it can be used
				// without an instance.
				final BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle(RESOURCE_BUNDLE);
				return bundle.getString(arg);
			}


		// Start of the settings accessors.
	/**
	* Gets the delimiter character for the fields in the data
	* files being read.
	* 
	* @return The field delimiter.
	*/
	public char getDelimiter()
	{
		// Only the first character of the value is used. A missing key gives a single space, and
		// an empty value makes charAt(0) throw StringIndexOutOfBoundsException.
		return _settings.getProperty("data.delimeter", " ").charAt(0);
	}

	/**
	* Gets the character to use for escaping characters that
	* are <i>part</i> of the data itself.
	* 
	* @return The escape sequence.
	*/
	public String getEscapeSequence()
	{
		return _settings.getProperty("escape.character", "(!)");
	}

	/**
	* Gets the base path of the content system that is the
	* source of the data.
	* 
	* @return The content system path.
	*/
	public String getCSPath()
	{
		return _settings.getProperty("cs.path", "(!)");
	}

	/**
	* Gets the user's code for content system archival.
	* 
	* @return The archival code.
	*/
	public String getArchiveCSItems()
	{
		// With no default here, a missing key gives null, unlike GeneralSetting.ArchiveCSItems,
		// which falls back to "1".
		return _settings.getProperty("archive.cs.items");
	}

		private static String getSettingValue(final Properties props, final SnapshotSetting setting)
			{
				// A key missing from props falls back to the setting's own default. Passing null
				// props throws a NullPointerException.
				return props.getProperty(setting.getKey(), setting.getDefaultValue());
			}

		/**
		 * Wraps one course setting from CourseSettingCXHelper so it can be read and listed like
		 * the enum settings.
		 */
		private static class IncludeSettingObject implements SnapshotSetting
			{

				private final String _setting;
				private final String _defaultValue;

				public IncludeSettingObject(final String setting, final String defaultValue)
					{
						_setting = setting;
						_defaultValue = defaultValue;
					}

				public String getKey()
					{
						// The key is built from the setting name, so a setting named "x" is read
						// from "course.settings.x.copy". That key does not clash with
						// GeneralSetting's "course.settings.limited.copy" unless a setting is
						// named "limited".
						return "course.settings" + "." + getSetting() + ".copy";
					}

				public String getDefaultValue()
					{
						return _defaultValue;
					}

				public String getSetting()
					{
						return _setting;
					}
			}

		/**
		 * A copy setting for a configurable component that has no CxComponentSetting constant.
		 */
		private static class DynamicCxComponentSetting implements SnapshotSetting
			{

				private final String _componentHandle;
				private final String _defaultValue;

				public DynamicCxComponentSetting(final String componentHandle, final String defaultValue)
					{
						_componentHandle = componentHandle;
						_defaultValue = defaultValue;
					}

				public String getKey()
					{
						// The key is built from the component handle, so a component with the
						// handle "abc" is read from "cxcomponent.abc.copy".
						return "cxcomponent" + "." + _componentHandle + ".copy";
					}

				public String getDefaultValue()
					{
						return _defaultValue;
					}

				public String getComponentHandle()
					{
						return _componentHandle;
					}
			}

		/**
		 * Common view of every setting as a properties key and its default value, used for both
		 * reading and listing settings.
		 */
		private static interface SnapshotSetting
			{
				String getKey();

				String getDefaultValue();
			}

		public static enum GeneralSetting implements SnapshotSetting
			{
				ArchiveCSItems                ( "archive.cs.items"                 ,  "1"   ),
				BatchSize                     ( "snapshot.batch.size"              ,  "0"   ),
				ContentSystemPath             ( "cs.path"                          ,  null  ),
				CourseExactCopy               ( "course.exact.copy"                ,  "Y"   ),
				ReconcileCopy                 ( "reconcile"                        ,  "N"   ),
				SettingsLimitedCopy           ( "course.settings.limited.copy"     ,  "N"   ),
				DeleteContent                 ( "course.delete.content"            ,  "N"   ),
				ExcludeDiscussionStarterPosts ( "discussion.board.topics.exclude"  ,  "N"   );

				private final String _key;
				private final String _defaultValue;

				GeneralSetting(final String key, final String defaultValue)
					{
						_key = key;
						_defaultValue = defaultValue;
					}

				public String getKey()
					{
						return _key;
					}

				public String getDefaultValue()
					{
						return _defaultValue;
					}

			}

		private static enum AreaSetting implements SnapshotSetting
			{
				Alignments             ( "course.alignments.copy"               ,  "Y"  , CloneConfig.Area.STD_ALIGNMENT                   ),
				Announcement           ( "announcements.copy"                   ,  "Y"  , CloneConfig.Area.ANNOUNCEMENT                    ),
				Assessment             ( "assessment.copy"                      ,  "Y"  , CloneConfig.Area.ASSESSMENT                      ),
				AssessmentCartridge    ( "assessment.cartridge.copy"            ,  "Y"  , CloneConfig.Area.ASSESSMENT_CARTRIDGE            ),
				AvailabilityRule       ( "availability.rule.copy"               ,  "Y"  , CloneConfig.Area.AVAILABILITY_RULE               ),
				Blog                   ( "blog.copy"                            ,  "Y"  , CloneConfig.Area.BLOG                            ),
				Calendar               ( "calendar.copy"                        ,  "Y"  , CloneConfig.Area.CALENDAR                        ),
				CategoryMembership     ( "categories.copy"                      ,  "Y"  , CloneConfig.Area.CATEGORY_MEMBERSHIP             ),
				ChatArchive            ( "chat.archive.copy"                    ,  "Y"  , CloneConfig.Area.CHAT_ARCHIVE                    ),
				ChatSession            ( "chat.session.copy"                    ,  "Y"  , CloneConfig.Area.CHAT_SESSION                    ),
				Content                ( "course.content.copy"                  ,  "Y"  , CloneConfig.Area.CONTENT                         ),
				CourseCartridge        ( "course.content.cartridge.copy"        ,  "Y"  , CloneConfig.Area.COURSE_CARTRIDGE                ),
				CourseStatistics       ( "course.statistics.copy"               ,  "Y"  , CloneConfig.Area.COURSE_STATISTICS               ),
				DiscussionBoard        ( "discussion.board.copy"                ,  "Y"  , CloneConfig.Area.DISCUSSION_BOARD                ),
				DiscussionBoardArchive ( "discussion.board.archive.copy"        ,  "Y"  , CloneConfig.Area.DISCUSSION_BOARD_ARCHIVE        ),
				DiscussionCartridge    ( "discussion.board.cartridge.copy"      ,  "Y"  , CloneConfig.Area.DISCUSSION_CARTRIDGE            ),
				DropBox                ( "drop.box.copy"                        ,  "Y"  , CloneConfig.Area.DROP_BOX                        ),
				Glossary               ( "glossary.copy"                        ,  "Y"  , CloneConfig.Area.GLOSSARY                        ),
				Gradebook              ( "gradebook.copy"                       ,  "Y"  , CloneConfig.Area.GRADEBOOK                       ),
				GradebookClear         ( "gradebook.clear"                      ,  "Y"  , CloneConfig.Area.GRADEBOOK_CLEAR                 ),
				Grades                 ( "grades.copy"                          ,  "Y"  , CloneConfig.Area.GRADES                          ),
				Group                  ( "groups.copy"                          ,  "Y"  , CloneConfig.Area.GROUP                           ),
				Journal                ( "journal.copy"                         ,  "Y"  , CloneConfig.Area.JOURNAL                         ),
				Membership             ( "membership.copy"                      ,  "Y"  , CloneConfig.Area.MEMBERSHIP                      ),
				MembershipExact        ( "membership.exact.copy"                ,  "Y"  , CloneConfig.Area.MEMBERSHIP_EXACT                ),
				Rubric                 ( "rubric.copy"                          ,  "Y"  , CloneConfig.Area.RUBRIC                          ),
				Settings               ( "course.settings.copy"                 ,  "Y"  , CloneConfig.Area.SETTING                         ),
				StaffInformation       ( "staff.information.copy"               ,  "Y"  , CloneConfig.Area.STAFF_INFORMATION               ),
				Task                   ( "tasks.copy"                           ,  "Y"  , CloneConfig.Area.TASK                            );

				private final String _key;
				private final String _defaultValue;
				private final CloneConfig.Area _area;

				AreaSetting(final String key, final String defaultValue, final CloneConfig.Area area)
					{
						_key = key;
						_defaultValue = defaultValue;
						_area = area;
					}

				public String getKey()
					{
						return _key;
					}

				public String getDefaultValue()
					{
						return _defaultValue;
					}

				public CloneConfig.Area getArea()
					{
						return _area;
					}

			}

		private static enum CxComponentSetting implements SnapshotSetting
			{
				/**
				 * Each constant's key is its handle followed by ".copy", and the handle is also
				 * what is passed to includeCxComponent.
				 */
				Retention ( RETENTION_CX_COMPONENT + ".copy",  "Y" , RETENTION_CX_COMPONENT ),
				Wiki      ( WIKI_CX_COMPONENT + ".copy"     ,  "Y" , WIKI_CX_COMPONENT      );

				private final String _key;
				private final String _defaultValue;
				private final String _componentHandle;

				CxComponentSetting(final String key, final String defaultValue, final String componentHandle)
					{
						_key = key;
						_defaultValue = defaultValue;
						_componentHandle = componentHandle;
					}

				public String getKey()
					{
						return _key;
					}

				public String getDefaultValue()
					{
						return _defaultValue;
					}

				public String getComponentHandle()
					{
						return _componentHandle;
					}

				/**
				 * Finds a single <tt>CxComponentSetting</tt> enumeration by the given <tt>CxComponent</tt>
				 *
				 * @param component The <tt>CxComponent</tt> to search for.
				 *
				 * @return The enumeration associated with the <tt>CxComponent</tt>
				 *         or <tt>null</tt> if no corresponding one was found.
				 */
				public static CxComponentSetting findByCxComponent(final CxComponent component)
					{
						for (final CxComponentSetting setting : CxComponentSetting.values())
							{
								// The match is by component handle, not by object identity, so any
								// component carrying a handle named by a constant is treated as
								// that constant.
								if (setting.getComponentHandle().equals(component.getComponentHandle()))
									{
										return setting;
									}
							}

						// A null result means the component has no explicit setting and is given a
						// dynamic one.
						return null;
					}

			}
	}
