package cn.aldevia.workgo.common.manager;

import cn.aldevia.workgo.domain.user.FeedbackType;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the feedback types last fetched from /fr/feedback/listType for the app's lifetime.
 */
public class FeedbackManager {
    private static final FeedbackManager instance = new FeedbackManager();

    private List<FeedbackType> feedbackTypes = new ArrayList<>();

    public static FeedbackManager getInstance() {
        return instance;
    }

    private FeedbackManager() {
    }

    /**
     * Replaces the cached types; null clears them.
     */
    public synchronized void saveFeedbackType(List<FeedbackType> list) {
        feedbackTypes = list == null ? new ArrayList<FeedbackType>() : new ArrayList<>(list);
    }

    /**
     * The cached types, empty when none were saved.
     */
    public synchronized List<FeedbackType> getFeedbackType() {
        return feedbackTypes;
    }
}
