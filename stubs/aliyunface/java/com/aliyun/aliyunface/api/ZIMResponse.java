package com.aliyun.aliyunface.api;

/**
 * Stand-in for the Aliyun face SDK's ZIMResponse: the outcome of a face check; code 1000 means
 * the user went through the check (whether it passed is then asked of the server).
 */
public class ZIMResponse {
    public int code;
}
