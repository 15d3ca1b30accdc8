package com.evroro.dmsmms.interfaces;

import com.evroro.dmsmms.entities.DisplayProgram;

/**
 * A display programme level picked.
 */
public interface LevelInterface {
    void onLevel(DisplayProgram displayProgram);
}
