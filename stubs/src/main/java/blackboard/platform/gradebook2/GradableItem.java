// Stand-in for the host platform's grade column: only the members that blackboard.admin calls.
package blackboard.platform.gradebook2;

import blackboard.persist.DataType;
import blackboard.persist.Id;

/** Plain: values that nothing reads back are not kept. */
public class GradableItem
{
    public static final DataType DATA_TYPE = new DataType(GradableItem.class);

    private Id _id = Id.UNSET_ID;
    private String _title;
    private String _displayTitle;
    private double _points;
    private Double _toolComputedPoints;
    private String _scoreProviderHandle;
    private String _linkId;
    private int _gradingDecimalPlaces;
    private Id _categoryId;
    private boolean _delegatedGrading;

    /**
     * This class has no setter for the id, so it stays UNSET_ID even after
     * GradableItemDAO.persist, which here does nothing; the platform's grade column gets its id
     * when it is saved.
     */
    public Id getId()
    {
        return _id;
    }

    public void setCourseId(Id courseId)
    {
    }

    public String getTitle()
    {
        return _title;
    }

    public void setTitle(String title)
    {
        _title = title;
    }

    public String getDisplayTitle()
    {
        return _displayTitle;
    }

    public void setDisplayTitle(String displayTitle)
    {
        _displayTitle = displayTitle;
    }

    public double getPoints()
    {
        return _points;
    }

    public void setPoints(double points)
    {
        _points = points;
    }

    public Double getToolComputedPoints()
    {
        return _toolComputedPoints;
    }

    public void setToolComputedPoints(Double toolComputedPoints)
    {
        _toolComputedPoints = toolComputedPoints;
    }

    public String getScoreProviderHandle()
    {
        return _scoreProviderHandle;
    }

    public void setScoreProviderHandle(String scoreProviderHandle)
    {
        _scoreProviderHandle = scoreProviderHandle;
    }

    public void setGradingSchemaId(Id gradingSchemaId)
    {
    }

    public void setUserCreatedColumn(boolean userCreatedColumn)
    {
    }

    public String getLinkId()
    {
        return _linkId;
    }

    public void setLinkId(String linkId)
    {
        _linkId = linkId;
    }

    public int getGradingDecimalPlaces()
    {
        return _gradingDecimalPlaces;
    }

    public void setGradingDecimalPlaces(int gradingDecimalPlaces)
    {
        _gradingDecimalPlaces = gradingDecimalPlaces;
    }

    public Id getCategoryId()
    {
        return _categoryId;
    }

    public void setCategoryId(Id categoryId)
    {
        _categoryId = categoryId;
    }

    public boolean isDelegatedGrading()
    {
        return _delegatedGrading;
    }

    public void addDelegatedGrader(DelegatedGrader grader, boolean persist)
    {
    }
}
