package com.evroro.dmsmms.interfaces;

import com.evroro.dmsmms.entities.OM_DisplayAnswer;

/**
 * A number entered for a display answer.
 */
public interface NumProductInterface {
    void onNum(OM_DisplayAnswer answer);
}
