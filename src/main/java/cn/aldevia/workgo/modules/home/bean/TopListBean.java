/*
 * Gson model for the home headline list. Rows keep every value as a string, so a reader must parse
 * utime before doing any date arithmetic.
 */
package cn.aldevia.workgo.modules.home.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of /fr/content-headline/list: {rows:[{headlineId, headlineTitle, utime, labelName}]}.
 * Gson fills rows with a mutable ArrayList.
 */
public class TopListBean {

    /**
     * When the reply has no rows key, getRows returns this initial empty list.
     */
    private List<RowsBean> rows = new ArrayList<>();

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * headlineId stays a String here, so callers that need a number must parse it themselves.
     */
    public static class RowsBean {
        private String headlineId;
        private String headlineTitle;
        /**
         * "yyyy-MM-dd HH:mm:ss".
         */
        private String utime;
        private String labelName;

        public String getHeadlineId() {
            return headlineId;
        }

        public String getHeadlineTitle() {
            return headlineTitle;
        }

        public String getUtime() {
            return utime;
        }

        public String getLabelName() {
            return labelName;
        }
    }
}
