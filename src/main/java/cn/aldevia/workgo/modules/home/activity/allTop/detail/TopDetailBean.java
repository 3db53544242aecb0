/*
 * Gson model for one headline's detail page. Every field keeps its raw string, and none has an
 * initial value, so a missing key leaves that field null.
 */
package cn.aldevia.workgo.modules.home.activity.allTop.detail;

/**
 * Reply of /fr/content-headline/detail/{headlineId}; headlineText is HTML.
 */
public class TopDetailBean {

    private String headlineTitle;
    private String headlineSubtitle;
    private String utime;
    private String picUrl;
    /**
     * Render this with an HTML-aware view, because plain setText would show the tags literally.
     */
    private String headlineText;

    public String getHeadlineTitle() {
        return headlineTitle;
    }

    public String getHeadlineSubtitle() {
        return headlineSubtitle;
    }

    public String getUtime() {
        return utime;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getHeadlineText() {
        return headlineText;
    }
}
