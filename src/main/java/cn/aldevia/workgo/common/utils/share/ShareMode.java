/*
 * Holds the settings for one share: target platform, title, description, thumbnail image URL and
 * link, which ShareUtil turns into a web-page share. Each setter returns this, so all fields can
 * be set in one chained expression.
 */
package cn.aldevia.workgo.common.utils.share;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Description: 分享相关对象
 */
public class ShareMode {

    private SHARE_MEDIA platform;
    private String title;
    private String content;
    private String imgUrl;
    private String url;

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public ShareMode setPlatform(int platform) {
        // 0 maps to WEIXIN, 1 to QQ, 2 to SINA and 3 to WEIXIN_CIRCLE; any other code leaves the
        // platform unchanged, which is null if it was never set.
        switch (platform) {
            case 0:
                this.platform = SHARE_MEDIA.WEIXIN;
                break;
            case 1:
                this.platform = SHARE_MEDIA.QQ;
                break;
            case 2:
                this.platform = SHARE_MEDIA.SINA;
                break;
            case 3:
                this.platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
        }
        return this;
    }

    public String getTitle() {
        return title;
    }

    public ShareMode setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getContent() {
        return content;
    }

    public ShareMode setContent(String content) {
        this.content = content;
        return this;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public ShareMode setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public ShareMode setUrl(String url) {
        this.url = url;
        return this;
    }
}
