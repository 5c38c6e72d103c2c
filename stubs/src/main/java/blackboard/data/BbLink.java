// Stand-in for the host platform's link record (attributes Name, Url, Description): only the members that blackboard.admin calls.
package blackboard.data;

public class BbLink extends BbObject
{
    private static final long serialVersionUID = 1L;

    public BbLink()
    {
        _bbAttributes.setString("Name", null);
        _bbAttributes.setString("Url", null);
        _bbAttributes.setString("Description", null);
        _bbAttributes.reset();
    }

    public BbLink(String name, String url, String description)
    {
        this();
        setName(name);
        setUrl(url);
        setDescription(description);
    }

    public String getName()
    {
        return _bbAttributes.getString("Name");
    }

    public void setName(String name)
    {
        _bbAttributes.setString("Name", name);
    }

    public String getUrl()
    {
        return _bbAttributes.getString("Url");
    }

    public void setUrl(String url)
    {
        _bbAttributes.setString("Url", url);
    }

    public String getDescription()
    {
        return _bbAttributes.getString("Description");
    }

    public void setDescription(String description)
    {
        _bbAttributes.setString("Description", description);
    }
}
