/*
 * Gson model for one page of headlines. Each RowsBean returns its raw strings, utime included,
 * without parsing them.
 */
package cn.aldevia.workgo.modules.home.activity.allTop;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of /fr/content-headline/list: {rows:[{headlineId, headlineTitle, summary, picUrl, utime}]}.
 */
public class AllTopBean {

    /**
     * Starts empty, so a page without a rows key reads as zero headlines instead of throwing
     * NullPointerException.
     */
    private List<RowsBean> rows = new ArrayList<>();

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private String headlineId;
        private String headlineTitle;
        private String summary;
        private String picUrl;
        private String utime;

        public String getHeadlineId() {
            return headlineId;
        }

        public String getHeadlineTitle() {
            return headlineTitle;
        }

        public String getSummary() {
            return summary;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getUtime() {
            return utime;
        }
    }
}
