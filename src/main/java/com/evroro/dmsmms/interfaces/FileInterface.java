package com.evroro.dmsmms.interfaces;

import android.net.Uri;

/**
 * Attached files of a support request.
 */
public interface FileInterface {
    void onFileSelected(Uri uri);
    void onFileDelete(Uri uri);
}
