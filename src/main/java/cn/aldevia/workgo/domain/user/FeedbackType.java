package cn.aldevia.workgo.domain.user;

/**
 * One feedback category from /fr/feedback/listType; isSelect is client-side state of the grid.
 */
public class FeedbackType {
    public String typeName;
    public boolean isSelect;
}
