/*
 * Callbacks from display survey rows for taking and deleting photos, a bare touch with no
 * arguments, and answer ticks.
 */
package com.evroro.dmsmms.interfaces;

import com.evroro.dmsmms.entities.Image;
import com.evroro.dmsmms.entities.OM_DisplayAnswer;
import com.evroro.dmsmms.entities.OM_DisplayQuest;

/**
 * Display survey question rows.
 */
public interface QuestionInterface {
    void onTakePicture(OM_DisplayQuest question);
    void deleteImage(OM_DisplayQuest question, Image image);
    void onTouch();
    void onAnswerChooseClick(OM_DisplayAnswer answer, boolean isChecked);
    /**
     * A sub-answer comes with its parent question, unlike the top-level choice, which passes only
     * the answer and its new state.
     */
    void onAnswerSubChooseClick(OM_DisplayQuest question, OM_DisplayAnswer answer, boolean isChecked);
}
