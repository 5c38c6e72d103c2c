// Stand-in for the host platform's formatted text: only the members that blackboard.admin calls.
package blackboard.base;

import java.io.Serializable;

public class FormattedText implements Serializable
{
    public enum Type
    {
        HTML
    }

    private static final long serialVersionUID = 1L;
    private final String _text;
    private final Type _type;

    public FormattedText(String text, Type type)
    {
        _text = text;
        _type = type;
    }

    public String getText()
    {
        return _text;
    }

    public Type getType()
    {
        return _type;
    }
}
