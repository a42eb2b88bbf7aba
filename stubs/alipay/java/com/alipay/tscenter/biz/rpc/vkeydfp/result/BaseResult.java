package com.alipay.tscenter.biz.rpc.vkeydfp.result;

/**
 * Stand-in for the Alipay device-fingerprint SDK's BaseResult. ConfirmOrderActivity only names
 * it as the reply type of one request and reads nothing from it, so it has no members.
 */
public class BaseResult {
}
