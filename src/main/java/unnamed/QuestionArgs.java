package unnamed;

/** The question and allocation a question fragment shows. */
public class QuestionArgs {
    public final long questionId;
    public final long upaId;

    public QuestionArgs(long questionId, long upaId) {
        this.questionId = questionId;
        this.upaId = upaId;
    }
}
