package blackboard.admin.snapshot.serialize;

import blackboard.admin.data.IAdminObject;
import blackboard.admin.snapshot.SnapshotException;
import blackboard.admin.snapshot.authority.Authority;
import blackboard.admin.snapshot.config.ConfigurationManager;
import blackboard.admin.snapshot.config.MsgConstants;
import blackboard.admin.snapshot.util.ConversionUtility;
import blackboard.data.ValidationException;
import blackboard.platform.LicenseComponent;
import blackboard.platform.LicenseManagerFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.BitSet;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Base of the delimited parsers: the first line is a header of column labels, every further line
 * one record split on the configured delimiter ("data.delimeter"). A column whose position is set
 * in the override mask is a controlled field: its attribute is flagged not dirty, so it is not
 * saved. Each record keeps its source line in the attribute "embed", which errors report.
 */
@Deprecated
public abstract class Parser implements IParser
{
    public static final String EMBED = "embed";

    protected Authority _authority;
    protected Reader _reader;
    protected ConversionUtility _conversionUtil = new ConversionUtility();
    /**
     * One bit per mapping position. A set bit marks a controlled field, which is mapped with
     * isDirty false.
     */
    protected BitSet _overrides = new BitSet();
    protected LinkedList<String> _posMapping;
    protected LinkedList<String> _legacyPosMapping;

    public void init(Authority authority, Reader reader)
    {
        _authority = authority;
        _reader = reader;
    }

    /**
     * Checks the licence of the integration APIs, then parses.
     */
    public void execute() throws SnapshotException
    {
        checkApiLicensing();
        parse();
    }

    public void checkApiLicensing()
    {
        LicenseManagerFactory.getInstance().runtimeAssertIsLicensed(LicenseComponent.INTEGRATION_APIS);
    }

    /**
     * Checks the header, then turns each non-blank line into a record for the authority. A line
     * whose mapping fails is logged with its text and skipped; the logger stops the run past
     * max.error.count.
     */
    protected void parse() throws SnapshotException
    {
        ConfigurationManager config = _authority.getConfigurationManager();
        BufferedReader in = new BufferedReader(_reader);
        // Both run before the header is read, because getPosition and the override check depend on
        // them.
        parameterMappingInitialization();
        controlMaskInitialization();
        try
        {
            String header = in.readLine();
            // An empty input, with no header line, is reported the same way as a header lacking
            // required fields.
            if (header == null || !validateHeaderForRequiredFields(header))
                throw new SnapshotException(config.getMessage(MsgConstants.MSG_PARSER_REQUIRED));
            String[] labels = split(header);
            // positions[i] is the mapping position of header column i, or -1 for an empty label or
            // one in neither list.
            int[] positions = new int[labels.length];
            for (int i = 0; i < labels.length; i++)
            {
                String label = labels[i].trim();
                if (!validateHeaderLabel(label))
                    throw new SnapshotException(config.getMessage(MsgConstants.MSG_PARSER_LABEL, label));
                positions[i] = getPosition(label);
            }

            String line;
            while ((line = in.readLine()) != null)
            {
                // Blank or whitespace-only lines make no record.
                if (isTagEmpty(line))
                    continue;
                IAdminObject obj = getObjectInstance();
                // This is set before the fields are mapped, so an object logged after a mapping
                // failure still carries its line.
                obj.getBbAttributes().setString(EMBED, line);
                try
                {
                    String[] fields = split(line);
                    // Fields past the header are ignored. A short line leaves its missing columns
                    // unset.
                    for (int i = 0; i < fields.length && i < positions.length; i++)
                    {
                        if (positions[i] >= 0)
                            handleAttributeMapping(obj, positions[i], fields[i], !_overrides.get(positions[i]));
                    }
                }
                catch (Exception e)
                {
                    _authority.getLogger().logError(obj, line, e);
                    continue;
                }
                _authority.addAdminObject(obj);
            }
        }
        catch (IOException e)
        {
            throw new SnapshotException(config.getMessage(MsgConstants.MSG_IO_ERROR) + " " + e.getMessage());
        }
    }

    /**
     * A label of the legacy list takes its legacy position; any other its position in the
     * current list. An empty label maps to no column.
     */
    private int getPosition(String label)
    {
        if (label.length() == 0)
            return -1;
        List<String> legacy = getLegacyPositionMapping();
        // The legacy list is checked first, so a label present in both lists takes its legacy
        // position.
        int pos = legacy == null ? -1 : legacy.indexOf(label);
        return pos >= 0 ? pos : getPositionMapping().indexOf(label);
    }

    private String[] split(String line)
    {
        char delimiter = _authority.getConfigurationManager().getDelimiter();
        // Pattern.quote makes delimiters such as "|" or "." literal. The limit -1 keeps trailing
        // empty fields, so with "," as delimiter "a,b,," gives 4 fields and positions stay aligned
        // with the header.
        return line.split(Pattern.quote(String.valueOf(delimiter)), -1);
    }

    /**
     * The value trimmed and cut to maxLen characters (-1: no limit). The dirty flag is the one
     * the caller then sets on the attribute.
     */
    protected String formatString(boolean isDirty, String value, int maxLen)
    {
        if (value == null)
            return null;
        String s = value.trim();
        // For example, " abcdef " with maxLen 3 gives "abc", and maxLen 0 gives "". isDirty is not
        // used here.
        return (maxLen > -1 && s.length() > maxLen) ? s.substring(0, maxLen) : s;
    }

    protected boolean isTagEmpty(String value)
    {
        return value == null || value.trim().length() == 0;
    }

    protected List<String> getLegacyPositionMapping()
    {
        return _legacyPosMapping;
    }

    protected List<String> getPositionMapping()
    {
        return _posMapping;
    }

    protected abstract String[] getBbListing();

    protected abstract IAdminObject getObjectInstance();

    protected abstract void handleAttributeMapping(IAdminObject obj, int pos, String value, boolean isDirty)
        throws ValidationException;

    protected abstract void parameterMappingInitialization() throws SnapshotException;

    protected abstract void controlMaskInitialization() throws SnapshotException;

    protected abstract boolean validateHeaderForRequiredFields(String header);

    protected abstract boolean validateHeaderLabel(String label);
}
