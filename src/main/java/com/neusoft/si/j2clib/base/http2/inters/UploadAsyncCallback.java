package com.neusoft.si.j2clib.base.http2.inters;

import com.neusoft.si.j2clib.base.http2.entity.UploadResponseEntity;

/**
 * Receives the answer to an upload on the main thread.
 */
public interface UploadAsyncCallback {

    void onResponse(String serialNum, UploadResponseEntity entity);
}
