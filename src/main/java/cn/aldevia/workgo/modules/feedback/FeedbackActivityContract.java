package cn.aldevia.workgo.modules.feedback;

import android.graphics.Bitmap;

/**
 * 反馈页面 contract.
 */
public interface FeedbackActivityContract {

    interface View {
        /** Adds a picked picture (decoded bitmap and its file path) to the pictures grid. */
        void setAddPic(Bitmap bitmap, String imagePath);
    }

    interface Presenter {
        /** Checks the form, uploads the pictures one by one, then submits the feedback. */
        void commit();

        /** Loads the feedback types into the type grid. */
        void getFeedbackTypeList();
    }
}
