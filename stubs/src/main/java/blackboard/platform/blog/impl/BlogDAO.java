// Stand-in for the host platform's blog DAO: only the members that blackboard.admin calls.
package blackboard.platform.blog.impl;

import blackboard.persist.Id;
import blackboard.platform.blog.Blog;

import java.util.ArrayList;
import java.util.List;

/** Plain: no blogs are kept. */
public class BlogDAO
{
    private static final BlogDAO INSTANCE = new BlogDAO();

    public static BlogDAO get()
    {
        return INSTANCE;
    }

    public List<Blog> loadByCourseId(Id courseId, boolean heavy, boolean journal, boolean onlyAvailable)
    {
        return new ArrayList<Blog>();
    }

    public List<String> getLinkRefIds(Id courseId, boolean journal, boolean onlyAvailable)
    {
        return new ArrayList<String>();
    }

    public void updateGradeHandler(String oldHandle, String newHandle, Id courseId)
    {
    }

    public void persist(Blog blog)
    {
    }
}
