package com.evroro.dmsmms.interfaces;

import com.evroro.dmsmms.entities.Document;

/**
 * A guide document picked from the list.
 */
public interface GuideDocumentInterface {
    void onSelected(Document document);
}
