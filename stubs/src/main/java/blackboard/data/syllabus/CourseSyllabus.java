// Stand-in for the host platform's course syllabus: only the members that blackboard.admin calls.
package blackboard.data.syllabus;

import blackboard.base.FormattedText;

public class CourseSyllabus
{
    private FormattedText _description;
    private FormattedText _learningObjectives;
    private FormattedText _requiredMaterials;

    public FormattedText getDescription()
    {
        return _description;
    }

    public void setDescription(FormattedText description)
    {
        _description = description;
    }

    public FormattedText getLearningObjectives()
    {
        return _learningObjectives;
    }

    public void setLearningObjectives(FormattedText learningObjectives)
    {
        _learningObjectives = learningObjectives;
    }

    public FormattedText getRequiredMaterials()
    {
        return _requiredMaterials;
    }

    public void setRequiredMaterials(FormattedText requiredMaterials)
    {
        _requiredMaterials = requiredMaterials;
    }
}
