/*
 * Carries one answered exam question from JSON, pairing the submitted answer with the correct one,
 * the marks and an explanation. The checked flag is local state that is set through setChecked and
 * read through isChecked.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExamAnswer {

    public boolean checked;

    @Expose
    @SerializedName(value = "QuestionText")
    public String questionText;
    @Expose
    @SerializedName(value = "QuestionImage")
    public String questionImage;
    /**
     * Both answers are plain strings, and nothing in this class compares them.
     */
    @Expose
    @SerializedName(value = "SubmittedAnswer")
    public String submittedAnswer;
    @Expose
    @SerializedName(value = "CorrectAnswer")
    public String correctAnswer;
    @Expose
    @SerializedName(value = "Marks")
    public double marks;
    @Expose
    @SerializedName(value = "AnswerExplanation")
    public String answerExplanation;

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getAnswerExplanation() {
        return answerExplanation;
    }

    public String getSubmittedAnswer() {
        return submittedAnswer;
    }

    public double getMarks() {
        return marks;
    }

    public String getQuestionImage() {
        return questionImage;
    }


    public String getQuestionText() {
        return questionText;
    }

    public boolean isChecked() {
        return checked;
    }
}
