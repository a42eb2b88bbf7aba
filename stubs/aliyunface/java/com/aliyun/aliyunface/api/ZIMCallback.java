package com.aliyun.aliyunface.api;

/**
 * Stand-in for the Aliyun face SDK's ZIMCallback: receives the outcome of a face check. The
 * returned boolean is not used by the stand-in.
 */
public interface ZIMCallback {
    boolean response(ZIMResponse response);
}
