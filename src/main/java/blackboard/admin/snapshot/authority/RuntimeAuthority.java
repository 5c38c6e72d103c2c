package blackboard.admin.snapshot.authority;

import blackboard.admin.snapshot.SnapshotException;
import blackboard.admin.snapshot.serialize.IParser;
import blackboard.admin.snapshot.serialize.XmlParser;

import java.io.Reader;
import java.util.List;
import java.util.Properties;

/**
 * Runtime authority is provided here.  
 * 
 * @deprecated
 */
@Deprecated
public class RuntimeAuthority extends Authority
{

    ///////////////////////////////////////////////////////////////////////////
    //  CONSTRUCTORS

    /**
     * Public Authority constructor to be instantiated by user class.
     *
     * @param operation Required: indicates current operation state.
     * @param props Required: holds tracking of config file information.
     * @param reader Required: file stream used for input either via file or else.
     *
     * @throws Exception
     */
    public RuntimeAuthority(Properties props, Reader reader, Operation operation)
    throws Exception
    {
        // Uses XmlParser when no parser is given.
        this(props, reader, new XmlParser(), operation);
    }

    /**
     * Public Authority constructor to be instantiated 
     * by user class.
     *
     * @param props Required: holds tracking of config file information.
     * @param reader Required: file stream used for input either via file or other.
     * @param parser Required: defines how to process the document. Default without 
     * being passed explicitly is XmlParser.
     * @param operation Required: indicates current operation state.
     *
     * @throws Exception
     */
    public RuntimeAuthority(Properties props, Reader reader, IParser parser, Operation operation)
    throws Exception
    {
        // The logger is assigned after super because it needs the configuration manager. It gets a
        // null writer.
        super(props, null, parser, reader, operation);
        //we need a runtime implementation for the logging
        _logger = new RuntimeAuthorityLogger(getConfigurationManager(), null);
    }

    /**
     * Nothing is committed. Parsed objects stay in memory for getObjectList.
     */
    @Override
    public void commit(){}
  
    /**
     * The parser must be initialised with this authority and the reader before execute.
     */
    @Override
    public void execute() throws SnapshotException
    {
    	// init parser first!
        _parser.init(this, _reader);
        _parser.execute();
    }

    /**
     * Returns the field itself, so callers see and share the same list.
     */
    public List<?> getObjectList()
    {
      return _adminObjects;
    }
}
