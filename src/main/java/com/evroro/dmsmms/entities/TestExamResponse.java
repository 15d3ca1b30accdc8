package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

/**
 * Test-exam answer shape; the code names only the answer type (TestExam.Exam.Question.Answer),
 * listed by AnswerAdapter.
 */
public class TestExamResponse {

    public static class TestExam {

        public static class Exam {

            public static class Question {

                /**
                 * One answer choice; check is whether it is ticked.
                 */
                public static class Answer {

                    @SerializedName("Descr")
                    private String descr;

                    private boolean check;

                    public String getDescr() {
                        return descr;
                    }

                    public boolean isCheck() {
                        return check;
                    }
                }
            }
        }
    }
}
