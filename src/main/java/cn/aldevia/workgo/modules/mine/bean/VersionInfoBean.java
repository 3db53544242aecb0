package cn.aldevia.workgo.modules.mine.bean;

import java.util.List;

/**
 * One page of /fr/version-app/list, newest version first.
 */
public class VersionInfoBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private String version;
        private String versionDesc;
        /** Where the APK of this version is downloaded from. */
        private String path;
        /** 1: the update may not be declined. */
        private int isForce;

        public String getVersion() {
            return version;
        }

        public String getVersionDesc() {
            return versionDesc;
        }

        public String getPath() {
            return path;
        }

        public int getIsForce() {
            return isForce;
        }
    }
}
