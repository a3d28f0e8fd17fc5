package unnamed;

/** The match-the-following question the answer rows belong to (MatchQuestionFragment). */
public interface MatchQuestionView {
}
