package com.evroro.dmsmms.interfaces;

import com.evroro.dmsmms.entities.TestExamResponse;

/**
 * Answer clicks in AnswerAdapter.
 */
public interface AnswerInterface {
    /**
     * Carries the answer together with its new ticked state.
     */
    void onAnswerChooseClick(TestExamResponse.TestExam.Exam.Question.Answer answer, boolean isChecked);
    /**
     * Passes only the answer; the receiver reads its state itself, for example through isCheck.
     */
    void onAnswerCheckClick(TestExamResponse.TestExam.Exam.Question.Answer answer);
}
