package blackboard.admin.snapshot.authority;

import blackboard.admin.data.IAdminObject;
import blackboard.admin.snapshot.SnapshotException;
import blackboard.admin.snapshot.config.ConfigConstants;
import blackboard.admin.snapshot.config.ConfigurationManager;
import blackboard.admin.snapshot.persist.Results;
import blackboard.admin.snapshot.persist.SnapshotPersister;
import blackboard.admin.snapshot.serialize.IParser;
import blackboard.base.BbList;
import blackboard.platform.persistence.PersistenceServiceFactory;

import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Runs one snapshot: the parser reads the feed from the reader and hands each record to this
 * authority; commit() then saves the records through their persisters, in batches of
 * "snapshot.batch.size", and logs the errors of each batch.
 */
@Deprecated
public class Authority
{
    /**
     * What started the run.
     */
    public enum Operation
    {
        MANUAL
    }

    /**
     * The settings of the authority last created in this JVM.
     */
    private static Properties _settings = new Properties();

    private final ConfigurationManager _config;

    protected AuthorityLogger _logger;
    protected IParser _parser;
    protected Reader _reader;
    /**
     * These are records read by the parser and not yet committed.
     */
    protected List<IAdminObject> _adminObjects = new BbList<IAdminObject>();

    /**
     * @param props the snapshot settings; null keeps the current settings (getSettings())
     * @param writer error stream of the logger; may be null
     */
    public Authority(Properties props, Writer writer, IParser parser, Reader reader, Operation operation)
    throws Exception
    {
        if (props != null)
        {
            _settings = props;
        }
        _config = ConfigurationManager.getInstance(_settings);
        _logger = new AuthorityLogger(_config, writer);
        _parser = parser;
        _reader = reader;
    }

    public static Properties getSettings()
    {
        return _settings;
    }

    public ConfigurationManager getConfigurationManager()
    {
        return _config;
    }

    public AuthorityLogger getLogger()
    {
        return _logger;
    }

    /**
     * Called by the parser for each record it has read.
     */
    public void addAdminObject(IAdminObject obj)
    {
        _adminObjects.add(obj);
        _logger.stdOutLogCount(false);
    }

    public void execute() throws SnapshotException
    {
        // commit() runs only after the whole feed is read. If the parser throws a
        // SnapshotException, nothing from the feed is saved.
        _parser.init(this, _reader);
        _parser.execute();
        commit();
    }

    /**
     * Saves the records, grouped by type, through the persister registered as the type's simple
     * name + "Persister", in one session of the data source "data.source.key" (default SYSTEM).
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public void commit() throws SnapshotException
    {
        int batchSize = _config.getNumericSetting(ConfigConstants.CFG_SNAPSHOT_BATCHSIZE);
        String dataSource = _config.getSetting(ConfigConstants.CFG_DATA_PROPERTY_KEY, "SYSTEM");

        // Records are grouped by exact class, so a CourseSite and an Organization go to different
        // persisters. The LinkedHashMap saves the types in the order their first record appeared
        // in the feed.
        Map<Class<?>, List<IAdminObject>> byType = new LinkedHashMap<Class<?>, List<IAdminObject>>();
        for (IAdminObject obj : _adminObjects)
        {
            List<IAdminObject> list = byType.get(obj.getClass());
            if (list == null)
            {
                list = new ArrayList<IAdminObject>();
                byType.put(obj.getClass(), list);
            }
            list.add(obj);
        }
        // The list is replaced before saving. A later commit does not save these records again,
        // even if this one fails part way.
        _adminObjects = new BbList<IAdminObject>();

        for (Map.Entry<Class<?>, List<IAdminObject>> entry : byType.entrySet())
        {
            List<IAdminObject> list = entry.getValue();
            try
            {
                SnapshotPersister persister = (SnapshotPersister) PersistenceServiceFactory.getInstance()
                    .getDbPersistenceManager().getPersister(entry.getKey().getSimpleName() + "Persister");
                String session = persister.createSession(dataSource);
                // A batch size of 0 or less means one batch of the whole list. For example, 250
                // records with size 100 give batches 0-99, 100-199 and 200-249.
                int size = batchSize > 0 ? batchSize : list.size();
                for (int from = 0; from < list.size(); from += size)
                {
                    List<IAdminObject> batch = list.subList(from, Math.min(from + size, list.size()));
                    Results results = persister.save(batch, session);
                    _logger.logErrorsFromCommit(batch, results);
                }
                persister.closeSession(session);
            }
            catch (SnapshotException e)
            {
                throw e;
            }
            catch (Exception e)
            {
                _logger.logError(entry.getKey().getSimpleName(), e);
            }
        }
    }
}
