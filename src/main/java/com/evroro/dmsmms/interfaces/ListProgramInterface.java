package com.evroro.dmsmms.interfaces;

import com.evroro.dmsmms.entities.OM_Display;

/**
 * A display programme picked from the list.
 */
public interface ListProgramInterface {
    void onProgram(OM_Display item);
}
