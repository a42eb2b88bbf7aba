package com.aliyun.aliyunface.api;

import android.content.Context;

/**
 * Stand-in for the Aliyun face SDK's ZIMFacadeBuilder: makes the facade that runs a face check.
 */
public class ZIMFacadeBuilder {

    public static ZIMFacade create(Context context) {
        return new ZIMFacade();
    }
}
