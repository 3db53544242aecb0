/*
 * Pairs a share target constant with its display label and drawable resource. The constructor
 * routes through setType, so both derived fields are filled as soon as the object exists.
 */
package cn.aldevia.workgo.domain.h5;

import android.support.annotation.DrawableRes;
import android.support.annotation.IntDef;

import cn.aldevia.workgo.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ShareInfo {
    /**
     * Source-only annotation that lets lint restrict ints passed as a share type to the four
     * constants below.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TYPE_WECHAT, TYPE_QQ, TYPE_WEIBO, TYPE_WECHAT_FRIENDS})
    public @interface ShareType {
    }

    /**
     * 微信
     */
    public static final int TYPE_WECHAT = 0;

    /**
     * QQ
     */
    public static final int TYPE_QQ = 1;

    /**
     * 新浪微博
     */
    public static final int TYPE_WEIBO = 2;

    /**
     * 微信朋友圈
     */
    public static final int TYPE_WECHAT_FRIENDS = 3;

    @ShareType
    private int type;
    private String platform;

    @DrawableRes
    private int platformDrawableResId;

    public ShareInfo(@ShareType int type) {
        setType(type);
    }

    public void setType(@ShareType int type) {
        this.type = type;
        // Each known type sets the label and the icon together. An unknown value only updates type
        // and leaves platform and icon as they were, which for a fresh object means null and 0.
        switch (type) {
            case TYPE_QQ:
                platform = "QQ";
                platformDrawableResId = R.drawable.share_qq;
                break;
            case TYPE_WECHAT:
                platform = "微信";
                platformDrawableResId = R.drawable.share_wecat;
                break;
            case TYPE_WECHAT_FRIENDS:
                platform = "朋友圈";
                platformDrawableResId = R.drawable.share_circie;
                break;
            case TYPE_WEIBO:
                platform = "微博";
                platformDrawableResId = R.drawable.share_weibo;
                break;
            default:
                break;
        }
    }

    public String getPlatform() {
        return platform;
    }

    public int getPlatformDrawableResId() {
        return platformDrawableResId;
    }
}
