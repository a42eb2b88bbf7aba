/*
 * Update-check reply whose data holds the newest build's version code, the forcing threshold and
 * the download address, all read-only through getters.
 */
package cn.cy.ychat.android.pojo;

/**
 * Latest app version; below enableMinVersionCode the update is forced.
 */
public class ResultUpdate extends ResultBase {
    private UpdateInfo data;

    public UpdateInfo getData() {
        return data;
    }

    public static class UpdateInfo {
        private int versionCode;
        private int enableMinVersionCode;
        private String appUrl;

        public int getVersionCode() {
            return versionCode;
        }

        public int getEnableMinVersionCode() {
            return enableMinVersionCode;
        }

        public String getAppUrl() {
            return appUrl;
        }
    }
}
