package com.evroro.dmsmms.interfaces;

import com.evroro.dmsmms.entities.Notification;

/**
 * Notice rows: open or delete.
 */
public interface NotifyRecyclerInterface {
    void notifySelected(Notification notification);
    void delete(Notification notification);
}
