// Stand-in for the viewer info of the Polyv video SDK (a video service; not served by any registry).
package com.easefun.polyvsdk.po;

/**
 * The viewer's id and name.
 */
public class PolyvViewerInfo {

    private final String viewerId;
    private final String viewerName;
    private final String viewerAvatar;

    public PolyvViewerInfo(String viewerId, String viewerName, String viewerAvatar) {
        this.viewerId = viewerId;
        this.viewerName = viewerName;
        this.viewerAvatar = viewerAvatar;
    }
}
