// Stand-in for the host platform's extended data column mapping: only the members that blackboard.admin calls.
package blackboard.persist.impl.mapping;

import blackboard.data.ExtendedData;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.sql.SQLException;
import java.util.Map;
import java.util.Properties;

/** Keeps the values of an ExtendedData as the text of a properties file. */
public class ExtendedDataMapping extends ClobMapping
{
    public ExtendedDataMapping(String strName, String strColumnName, Use insertUse, Use updateUse)
    {
        super(strName, strColumnName, insertUse, updateUse, false);
    }

    @Override
    protected Object fromDb(Object value) throws SQLException
    {
        ExtendedData data = new ExtendedData();
        Object text = super.fromDb(value);
        if (text != null)
        {
            Properties props = new Properties();
            try
            {
                props.load(new StringReader(text.toString()));
            }
            catch (IOException e)
            {
                throw new SQLException(e);
            }
            for (String key : props.stringPropertyNames())
                data.setValue(key, props.getProperty(key));
        }
        return data;
    }

    @Override
    protected Object toDb(Object value)
    {
        if (value == null)
            return null;
        Properties props = new Properties();
        for (Map.Entry<String, String> e : ((ExtendedData) value).getValues().entrySet())
            if (e.getValue() != null)
                props.setProperty(e.getKey(), e.getValue());
        StringWriter out = new StringWriter();
        try
        {
            props.store(out, null);
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
        return out.toString();
    }
}
