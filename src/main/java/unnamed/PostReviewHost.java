package unnamed;

/** The screen PostReviewPresenter drives: PostReviewPaperActivity. */
public interface PostReviewHost {
}
