/*
 * Models one question-bank item parsed by Gson, together with the answer the student picks. The
 * server supplies the question text or image, the option count, the difficulty and the answer key.
 * selectedAnswer is filled in later through setSelectedAnswer. Nothing here compares
 * selectedAnswer with answerNo.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuestionBankQuestion {
    @Expose
    @SerializedName(value = "QuestionBankQuestionID")
    public int questionBankQuestionId;
    /**
     * The number of options, as an int; a missing key leaves it at 0.
     */
    @Expose
    @SerializedName(value = "NoOfOptions")
    public int noOfOptions;
    @Expose
    @SerializedName(value = "TopicExerciseID")
    public int topicExerciseId;
    @Expose
    @SerializedName(value = "ExerciseNo")
    public int exerciseNo;
    @Expose
    @SerializedName(value = "QuestionText")
    public String questionText;
    @Expose
    @SerializedName(value = "QuestionImage")
    public String questionImage;
    /**
     * The answer key is a string, not an int, so any comparison with selectedAnswer needs equals
     * rather than ==.
     */
    @Expose
    @SerializedName(value = "AnswerNo")
    public String answerNo;
    @Expose
    @SerializedName(value = "DifficultyLevel")
    public int difficultyLevel;
    public String selectedAnswer;

    public String getAnswerNo() {
        return answerNo;
    }

    /**
     * Stores whatever string is passed. Passing null clears an earlier choice.
     */
    public void setSelectedAnswer(String selectedAnswer) {
        this.selectedAnswer = selectedAnswer;
    }

    public int getDifficultyLevel() {
        return difficultyLevel;
    }

    /**
     * @return The topicExerciseId
     */
    public int getTopicExerciseId() {
        return topicExerciseId;
    }

    /**
     * @return The exerciseNo
     */
    public int getExerciseNo() {
        return exerciseNo;
    }

    /**
     * @return The noOfOptions
     */
    public int getNoOfOptions() {
        return noOfOptions;
    }

    /**
     * @return The questionBankQuestionId
     */
    public int getQuestionBankQuestionId() {
        return questionBankQuestionId;
    }

    /**
     * @return The questionImage
     */
    public String getQuestionImage() {
        return questionImage;
    }

    /**
     * @return The questionText
     */
    public String getQuestionText() {
        return questionText;
    }

    /**
     * @return The selectedAnswer
     */
    public String getSelectedAnswer() {
        return selectedAnswer;
    }

}
