package io.rong.imkit.manager;

/**
 * Stand-in for the RongCloud IM SDK's IUnReadMessageObserver: told the total unread count of the
 * conversation types it watches whenever it changes.
 */
public interface IUnReadMessageObserver {
    void onCountChanged(int count);
}
