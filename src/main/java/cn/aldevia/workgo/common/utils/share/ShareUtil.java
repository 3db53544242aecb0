/*
 * Starts a share as soon as it is constructed. The link, title, thumbnail URL and text from the
 * ShareMode are packed into a UMWeb page and sent through a ShareAction to the chosen platform.
 * Results come back through the shareListener field. Only success is passed on to the caller's
 * ShareListener; errors and cancellation are logged and shown to the user in a dialog instead.
 */
package cn.aldevia.workgo.common.utils.share;

import android.app.Activity;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.common.utils.LogUtil;
import cn.aldevia.workgo.common.widget.AppDialog;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Description: 分享工具类
 */

public class ShareUtil {

    private Activity activity;
    private ShareListener listener;

    public ShareUtil(Activity activity, ShareMode mode, ShareListener listener) {
        this.activity = activity;
        this.listener = listener;

        /* 开启分享 */
        UMWeb umWeb = new UMWeb(mode.getUrl());
        umWeb.setTitle(mode.getTitle());
        umWeb.setThumb(new UMImage(activity, mode.getImgUrl()));
        umWeb.setDescription(mode.getContent());

        // shareListener is set by a field initializer, which Java runs before the constructor
        // body, so it is already non-null when it is passed to setCallback here.
        new ShareAction(activity)
                .setPlatform(mode.getPlatform())
                .withMedia(umWeb)
                .setCallback(shareListener)
                .share();
    }

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            if (listener != null) listener.onShareSuccess();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            LogUtil.e("分享失败:" + throwable.getMessage());
            AppDialog.doubleTextOneButton(activity, activity.getString(R.string.alert),
                    "分享失败").show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            LogUtil.e("分享取消了!");
            AppDialog.doubleTextOneButton(activity, activity.getString(R.string.alert),
                    "分享取消了").show();
        }
    };

    public interface ShareListener {
        void onShareSuccess();
    }
}
