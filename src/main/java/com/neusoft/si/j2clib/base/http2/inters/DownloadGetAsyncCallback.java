package com.neusoft.si.j2clib.base.http2.inters;

import com.neusoft.si.j2clib.base.http2.entity.DownloadGetResponseEntity;

/**
 * Receives the answer to a download on the main thread.
 */
public interface DownloadGetAsyncCallback {

    void onResponse(String serialNum, DownloadGetResponseEntity entity);
}
