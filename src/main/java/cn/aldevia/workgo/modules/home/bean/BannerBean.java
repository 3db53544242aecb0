/*
 * Gson model for carousel slides. Each row is a picture URL with its link and label, returned
 * exactly as received.
 */
package cn.aldevia.workgo.modules.home.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of /fr/content-carousel/list: {rows:[{picUrl, href, labelName}]}.
 */
public class BannerBean {

    /**
     * Empty by default, so a reply without rows yields zero slides instead of null.
     */
    private List<RowsBean> rows = new ArrayList<>();

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private String picUrl;
        private String href;
        private String labelName;

        public String getPicUrl() {
            return picUrl;
        }

        public String getHref() {
            return href;
        }

        public String getLabelName() {
            return labelName;
        }
    }
}
