package io.rong.imlib;

/**
 * Stand-in for the RongCloud IM SDK's RongCommonDefine: the direction of a history read relative
 * to a message (FRONT: older messages, BEHIND: newer ones).
 */
public class RongCommonDefine {
    public enum GetMessageDirection {
        FRONT, BEHIND
    }
}
