package com.evroro.dmsmms.interfaces;

/**
 * Outcome of a ProgressSyncDialog run.
 */
public interface SyncInterface {
    void onSyncSuccess();
    void onSyncFail();
}
