// Stand-in for the client of the Polyv video SDK (a video service; not served by any registry).
package com.easefun.polyvsdk;

import com.easefun.polyvsdk.po.PolyvViewerInfo;

/**
 * Holds who is watching.
 */
public class PolyvSDKClient {

    private static final PolyvSDKClient INSTANCE = new PolyvSDKClient();

    private String viewerId;
    private PolyvViewerInfo viewerInfo;

    public static PolyvSDKClient getInstance() {
        return INSTANCE;
    }

    public void setViewerId(String viewerId) {
        this.viewerId = viewerId;
    }

    public void setViewerInfo(PolyvViewerInfo viewerInfo) {
        this.viewerInfo = viewerInfo;
    }
}
