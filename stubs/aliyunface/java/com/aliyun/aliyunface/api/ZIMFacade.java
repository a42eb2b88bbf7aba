package com.aliyun.aliyunface.api;

import android.content.Context;
import android.os.Build;

/**
 * Stand-in for the Aliyun face SDK's ZIMFacade. Face verification needs a camera and the face
 * service, neither of which is here: verify answers at once with the code in the Java system
 * property "aliyunface.code", by default 1000 (the user went through the check). Whether the
 * check passed is decided afterwards by the app's server for the certifyId.
 */
public class ZIMFacade {

    ZIMFacade() {
    }

    /** Describes this device for the server that issues the certifyId. */
    public static String getMetaInfos(Context context) {
        return "{\"deviceType\":\"android\",\"osVersion\":\"" + Build.VERSION.RELEASE
                + "\",\"deviceModel\":\"" + Build.MODEL + "\"}";
    }

    public void verify(String certifyId, boolean useMsgBox, ZIMCallback callback) {
        ZIMResponse response = new ZIMResponse();
        response.code = Integer.getInteger("aliyunface.code", 1000);
        callback.response(response);
    }
}
