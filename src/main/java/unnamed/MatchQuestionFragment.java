/*
 * Shows a match-the-following question as one draggable list and turns the user's arrangement into
 * the JSON stored as the answer. The shared state is leftItems: its first half holds left-side
 * items and its second half holds right-side items, so row i pairs with row half+i. The drag
 * adapter renders that list directly, and getLabel reads it back into an array of left_id/right_id
 * objects. onCreate reads the question and allocation ids, then onViewCreated builds the views,
 * loads the pairs and the allocation row, and either shuffles a fresh question or restores marked
 * answers. restoreAnswersFromJson rebuilds the saved order for further editing, while
 * restoreSavedAnswers also grades it, tags items with a status, shows feedback and fills the
 * correct-answer list; preferences and the host activity's class decide which path runs and which
 * host flag or media callback is used.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.orm.SugarRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.assessment.AssessmentActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.assessment.AssessmentActivityChromium;
import com.drametro.mobile.mobius_enterprise.app_lms.assessment.postReviewPaper.PostReviewPaperActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.MatchPair;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.UserPaperAllocated;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchQuestionFragment extends BaseSyncFragment implements Labeled, MatchQuestionView, MediaButtonsAdapter.MediaClickListener {

    /**
     * Set only when a fresh question is built, to twice the number of pairs (one left and one
     * right item per pair); being static, it is shared by every instance of this fragment.
     */
    public static int totalItemCount;
    public Activity hostActivity;
    public ItemTouchHelper dragHelper;
    public String hostActivityName;
    public long userPaperAllocatedId;

    /**
     * Right-side saved items whose pairId matches a left saved item, collected in left-row order
     * when a graded answer is wrong; each one yields one entry of correctAnswerItems.
     */
    public List<MatchItem> matchedItems;
    public AnswerOptionAdapter dragAdapter;
    public List<MatchItem> correctAnswerItems;
    /**
     * Backing list of the drag adapter, holding both sides despite the name: left items first,
     * right items after, so a list of 2n items pairs row i with row n+i.
     */
    public List<MatchItem> leftItems;
    /**
     * leftItemsSaved, rightItemsSaved, leftPairIds and rightPairIds are scratch lists for grading
     * in restoreSavedAnswers, which clears them on entry; onViewCreated creates them before any
     * restore runs.
     */
    public List<MatchItem> leftItemsSaved;
    public List<MatchItem> rightItemsSaved;

    public CorrectAnswersAdapter correctAnswerAdapter;
    public ClockWrapper questionModel;

    public List<MediaItem> mediaItems;
    public MediaButtonsAdapter mediaAdapter;
    public RecyclerView.LayoutManager mediaLayoutManager;
    public RobotoTextView mediaTextView;
    public RecyclerView mediaRecycler;
    public RecyclerView correctAnswersRecycler;
    public View answerContainerView;
    public RobotoTextView answerToastView;
    public RobotoTextView saveButton;
    public List<MatchPair> matchPairs;

    public ArrayList<Long> leftPairIds;
    public ArrayList<Long> rightPairIds;

    /**
     * Filled from string array resources in onViewCreated; one entry is picked at random for the
     * feedback toast after grading.
     */
    public String[] correctToastMessages;
    public String[] wrongToastMessages;


    /**
     * Rebuilds leftItems from a stored answer without grading it, so the user sees and can keep
     * editing the saved arrangement. Each JSON object must carry left_id and right_id, and for
     * each object the first MatchPair whose id matches, ignoring case, supplies the item. All left
     * items are appended first and all right items after, which reproduces the half-and-half
     * layout getLabel reads; leftItems is not cleared first.
     */
    public final void restoreAnswersFromJson(List<MatchPair> matchPairs, String markedAnswers) {
        try {
            JSONArray jsonArr = new JSONArray(markedAnswers);
            MatchItem matchItem;
            String.valueOf(jsonArr);
            for (int i = 0; i < jsonArr.length(); i++) {
                JSONObject jsonObj = jsonArr.getJSONObject(i);
                String id = jsonObj.getString("left_id");

                for (MatchPair key : matchPairs) {
                    if (key.leftId.equalsIgnoreCase(id)) {
                        matchItem = new MatchItem();
                        matchItem.key = key.leftId;
                        matchItem.answer = key.answerLeft;
                        matchItem.isRight = false;
                        matchItem.pairId = key.getId();
                        // Left items pass 1 as the last argument to the PaperSync media lookups
                        // and right items pass 2; every item built in this class follows that
                        // pairing.
                        matchItem.hasMedia = PaperSync.hasMultimedia(matchItem.pairId, 3, 1);
                        matchItem.mediaItems = mediaItems = PaperSync.getPaperMedia(matchItem.pairId, 3, 1);
                        leftItems.add(matchItem);
                        break;
                    }
                }
            }

            // A second pass over the same array appends the right side, so three saved rows leave
            // leftItems as L1, L2, L3, R1, R2, R3.
            for (int i = 0; i < jsonArr.length(); i++) {
                JSONObject jsonObj = jsonArr.getJSONObject(i);
                String id = jsonObj.getString("right_id");

                for (MatchPair key : matchPairs) {
                    if (key.rightId.equalsIgnoreCase(id)) {
                        matchItem = new MatchItem();
                        matchItem.key = key.rightId;
                        matchItem.answer = key.answerRight;
                        matchItem.isRight = true;
                        matchItem.pairId = key.getId();
                        matchItem.hasMedia = PaperSync.hasMultimedia(matchItem.pairId, 3, 2);
                        matchItem.mediaItems = mediaItems = PaperSync.getPaperMedia(matchItem.pairId, 3, 2);
                        leftItems.add(matchItem);
                        break;
                    }
                }
            }

            // Reached only when every object parsed; a missing key or malformed text jumps to the
            // handlers, leaving any items already appended but not announced to the adapter.
            dragAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
    }

    /**
     * Restores a stored answer in graded form: it rebuilds the same left-then-right layout and
     * checks whether every row pairs a left and right id from the same MatchPair. It tags each
     * item with a status and hides the save button, and for a wrong answer it also fills
     * correctAnswerItems with the expected right answer for each row. Unlike
     * restoreAnswersFromJson, the inner loops do not stop at the first match, so every MatchPair
     * whose id matches contributes an item.
     */
    public final void restoreSavedAnswers(List<MatchPair> matchPairs, String markedAnswers) {
        // Every working list is emptied first so repeated calls do not stack items; these lists
        // must already exist, which onViewCreated ensures before calling here.
        leftItems.clear();
        leftItemsSaved.clear();
        rightItemsSaved.clear();
        leftPairIds.clear();
        rightPairIds.clear();
        matchedItems.clear();
        correctAnswerItems.clear();

        try {
            JSONArray jsonArr = new JSONArray(markedAnswers);
            MatchItem matchItem;
            String.valueOf(jsonArr);

            // Records, in saved row order, the MatchPair id behind each left_id; rows are later
            // compared position by position with the right side.
            for (int i = 0; i < jsonArr.length(); i++) {
                JSONObject jsonObj = jsonArr.getJSONObject(i);
                String id = jsonObj.getString("left_id");

                for (MatchPair key : matchPairs) {
                    if (key.leftId.equalsIgnoreCase(id)) {
                        matchItem = new MatchItem();
                        matchItem.key = key.leftId;
                        matchItem.answer = key.answerLeft;
                        matchItem.isRight = false;
                        matchItem.pairId = key.getId();
                        matchItem.hasMedia = PaperSync.hasMultimedia(matchItem.pairId, 3, 1);
                        matchItem.mediaItems = mediaItems = PaperSync.getPaperMedia(matchItem.pairId, 3, 1);
                        leftPairIds.add(key.getId());
                        leftItemsSaved.add(matchItem);
                    }
                }

                leftItemsSaved.toString();
            }

            // Same walk for right_id, producing rightPairIds in the same row order as leftPairIds.
            for (int i = 0; i < jsonArr.length(); i++) {
                JSONObject jsonObj = jsonArr.getJSONObject(i);
                String id = jsonObj.getString("right_id");

                for (MatchPair key : matchPairs) {
                    if (key.rightId.equalsIgnoreCase(id)) {
                        matchItem = new MatchItem();
                        matchItem.key = key.rightId;
                        matchItem.answer = key.answerRight;
                        matchItem.isRight = true;
                        matchItem.pairId = key.getId();
                        matchItem.hasMedia = PaperSync.hasMultimedia(matchItem.pairId, 3, 2);
                        matchItem.mediaItems = mediaItems = PaperSync.getPaperMedia(matchItem.pairId, 3, 2);
                        rightItemsSaved.add(matchItem);
                        rightPairIds.add(key.getId());
                    }
                }
                rightItemsSaved.toString();
            }

            leftItemsSaved.toString();
            rightItemsSaved.toString();
            leftPairIds.toString();
            rightPairIds.toString();

            // The answer is correct when left and right sides were placed in the same pair order
            boolean markedCorrect = leftPairIds.equals(rightPairIds);

            // Example: saved rows whose left ids come from pairs 10 and 11 give leftPairIds [10,
            // 11]; if the right ids were placed as pair 11 then pair 10, rightPairIds is [11, 10]
            // and the answer counts as wrong.
            if (markedCorrect) {
                String.valueOf(markedCorrect);
                try {
                    for (int i = 0; i < jsonArr.length(); i++) {
                        JSONObject jsonObj = jsonArr.getJSONObject(i);
                        String id = jsonObj.getString("left_id");

                        for (MatchPair key : matchPairs) {
                            if (key.leftId.equalsIgnoreCase(id)) {
                                matchItem = new MatchItem();
                                // Status 0 is set on left items in both outcomes; right items get
                                // 1 here for a correct answer and 2 in the wrong-answer branch,
                                // and the adapter receives these statuses through leftItems.
                                matchItem.status = 0;
                                matchItem.key = key.leftId;
                                matchItem.answer = key.answerLeft;
                                matchItem.isRight = false;
                                matchItem.pairId = key.getId();
                                matchItem.hasMedia = PaperSync.hasMultimedia(matchItem.pairId, 3, 1);
                                matchItem.mediaItems = mediaItems = PaperSync.getPaperMedia(matchItem.pairId, 3, 1);
                                leftItems.add(matchItem);
                            }
                        }

                        leftItemsSaved.toString();
                    }

                    for (int i = 0; i < jsonArr.length(); i++) {
                        JSONObject jsonObj = jsonArr.getJSONObject(i);
                        String id = jsonObj.getString("right_id");

                        for (MatchPair key : this.matchPairs
                        ) {
                            if (key.rightId.equalsIgnoreCase(id)) {
                                matchItem = new MatchItem();
                                matchItem.key = key.rightId;
                                matchItem.answer = key.answerRight;
                                matchItem.isRight = true;
                                matchItem.pairId = key.getId();
                                matchItem.status = 1;
                                matchItem.hasMedia = PaperSync.hasMultimedia(matchItem.pairId, 3, 2);
                                matchItem.mediaItems = mediaItems = PaperSync.getPaperMedia(matchItem.pairId, 3, 2);
                                leftItems.add(matchItem);
                            }
                        }
                    }

                    // The feedback toast appears only when the ATTEMPTED_QUESTION_STATUS
                    // preference equals "1", ignoring case; otherwise the graded list is shown
                    // without a message.
                    if (LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS") != null
                            && LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS").equalsIgnoreCase(String.valueOf(1))) {
                        answerToastView.setVisibility(View.VISIBLE);
                        Random random = new Random();
                        // nextInt needs a positive bound, so an empty resource array throws here;
                        // the inner handler prints it and the remaining view updates of this
                        // branch are skipped.
                        String randomMessage = correctToastMessages[random.nextInt(correctToastMessages.length)];
                        answerToastView.setText(randomMessage);
                    }
                    dragAdapter.notifyDataSetChanged();
                    answerContainerView.setVisibility(View.VISIBLE);
                    saveButton.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                String.valueOf(markedCorrect);

                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject jsonObj = jsonArr.getJSONObject(i);
                    String id = jsonObj.getString("left_id");

                    for (MatchPair key : matchPairs
                    ) {

                        if (key.leftId.equalsIgnoreCase(id)) {
                            matchItem = new MatchItem();
                            matchItem.status = 0;
                            matchItem.key = key.leftId;
                            matchItem.answer = key.answerLeft;
                            matchItem.isRight = false;
                            matchItem.pairId = key.getId();
                            matchItem.hasMedia = PaperSync.hasMultimedia(matchItem.pairId, 3, 1);
                            matchItem.mediaItems = mediaItems = PaperSync.getPaperMedia(matchItem.pairId, 3, 1);
                            leftItems.add(matchItem);
                        }
                    }

                    leftItemsSaved.toString();
                }

                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject jsonObj = jsonArr.getJSONObject(i);
                    String id = jsonObj.getString("right_id");

                    for (MatchPair key : matchPairs
                    ) {
                        if (key.rightId.equalsIgnoreCase(id)) {
                            matchItem = new MatchItem();
                            matchItem.key = key.rightId;
                            matchItem.answer = key.answerRight;
                            matchItem.isRight = true;
                            matchItem.pairId = key.getId();
                            // Right items of a wrong answer are tagged 2, in contrast to 1 in the
                            // correct branch.
                            matchItem.status = 2;
                            matchItem.hasMedia = PaperSync.hasMultimedia(matchItem.pairId, 3, 2);
                            matchItem.mediaItems = mediaItems = PaperSync.getPaperMedia(matchItem.pairId, 3, 2);
                            leftItems.add(matchItem);
                        }
                    }
                }


                if (LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS") != null
                        && LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS").equalsIgnoreCase(String.valueOf(1))) {
                    answerToastView.setVisibility(View.VISIBLE);
                    Random random = new Random();
                    // Unlike the correct branch, an exception here reaches the outer handler,
                    // which also skips the matching and correct-answer steps below.
                    String randomMessage = wrongToastMessages[random.nextInt(wrongToastMessages.length)];
                    answerToastView.setText(randomMessage);
                }

                dragAdapter.notifyDataSetChanged();
                answerContainerView.setVisibility(View.VISIBLE);
                saveButton.setVisibility(View.GONE);

                // Joins the saved sides by pairId, so matchedItems lists, for each left row in
                // order, the right item that belongs with it. Example: left rows from pairs 10 and
                // 11 with right rows from pairs 11 and 10 give matchedItems ordered pair 10, then
                // pair 11.
                for (MatchItem leftItem : leftItemsSaved) {
                    for (MatchItem rightItem : rightItemsSaved) {
                        if (leftItem.pairId == rightItem.pairId) {
                            matchedItems.add(rightItem);
                        }
                    }
                }

                correctAnswersRecycler.setVisibility(View.VISIBLE);
                // Each matched pair is looked up again in matchPairs to build a fresh right-side
                // item with status 1, so correctAnswerItems holds the expected right answer beside
                // each left row.
                for (MatchItem matchedItem : matchedItems) {
                    long pairId = matchedItem.pairId;

                    for (MatchPair key : matchPairs
                    ) {
                        if (pairId == key.getId()) {
                            MatchItem correctItem = new MatchItem();
                            correctItem.key = key.rightId;
                            correctItem.answer = key.answerRight;
                            correctItem.isRight = true;
                            correctItem.pairId = key.getId();
                            correctItem.status = 1;
                            correctItem.hasMedia = PaperSync.hasMultimedia(correctItem.pairId, 3, 2);
                            correctItem.mediaItems = mediaItems = PaperSync.getPaperMedia(correctItem.pairId, 3, 2);
                            correctAnswerItems.add(correctItem);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after the try as well as after a caught parse failure, so the adapter reflects
        // whatever leftItems holds at that point.
        dragAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        syncStarted = true;
        super.onCreate(savedInstanceState);
        // Without arguments, leftItems, correctAnswerItems and questionModel stay null while
        // onViewCreated and getLabel read them, so the fragment needs question_id and upa_id
        // arguments.
        if (getArguments() == null) return;
        leftItems = new ArrayList<>();
        correctAnswerItems = new ArrayList<>();
        long questionId = getArguments().getLong("question_id");
        userPaperAllocatedId = getArguments().getLong("upa_id");
        // The question id is kept only through questionModel; onViewCreated reads it back as
        // questionModel.clock.questionId to query the pairs.
        questionModel = new ClockWrapper(questionId);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Inflated without attaching to the container, since the fragment manager adds the
            // view itself; if inflation throws, null is returned, the fragment has no view and
            // onViewCreated is not called.
            return inflater.inflate(R.layout.fragment_mtf, container, false);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String getLabel() {
        // Produces the stored answer format that both restore methods read: an array of objects
        // with left_id and right_id, one per row, or null for an empty list. Example: six items
        // give half 3, so the rows pair item 0 with 3, 1 with 4 and 2 with 5; with an odd count
        // the last item is dropped by the integer division.
        List<MatchItem> items = leftItems;
        String label;
        if (items.isEmpty()) {
            label = null;
        } else {
            // The first half holds the left items, the second half the right items in matching order
            JSONArray jsonArr = new JSONArray();
            int half = items.size() / 2;
            for (int i = 0; i < half; i++) {
                String leftKey = items.get(i).key;
                String rightKey = items.get(half + i).key;
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("left_id", leftKey);
                    jsonObj.put("right_id", rightKey);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArr.put(jsonObj);
            }
            label = jsonArr.toString();
        }
        return label;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hostActivity = getActivity();

        if (hostActivity != null) {
            hostActivityName = hostActivity.getClass().getSimpleName();
        }

        // requireNonNull throws if the fragment is no longer attached; the casts further down also
        // rely on hostActivity having been set above.
        FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);

        // The adapter is given the leftItems list itself, so later changes to that list followed
        // by notifyDataSetChanged are what it displays; it reports back to this fragment as its
        // listener.
        dragAdapter = new AnswerOptionAdapter(activity, leftItems, this);
        dragAdapter.itemListener = this;
        RecyclerView draggableRecyclerView = view.findViewById(R.id.draggableRecycleView);
        draggableRecyclerView.setHasFixedSize(true);

        draggableRecyclerView.setAdapter(dragAdapter);
        draggableRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        draggableRecyclerView.setNestedScrollingEnabled(false);

        // Setup Drag and Drop options
        SwipeElevationCallback callback = new SwipeElevationCallback(dragAdapter);
        dragHelper = new ItemTouchHelper(callback);
        dragHelper.attachToRecyclerView(draggableRecyclerView);

        mediaTextView = view.findViewById(R.id.mediaTextMtf);
        mediaTextView.setVisibility(View.GONE);
        mediaRecycler = view.findViewById(R.id.mediaCardsRecycleViewMTF);
        // These lists must exist before either restore method runs below; restoreSavedAnswers
        // clears them on entry and would fail on null.
        mediaItems = new ArrayList<>();
        leftItemsSaved = new ArrayList<>();
        rightItemsSaved = new ArrayList<>();
        leftPairIds = new ArrayList<>();
        rightPairIds = new ArrayList<>();
        matchedItems = new ArrayList<>();
        // Media buttons are laid out three per row, and the grid starts invisible with its caption
        // hidden.
        mediaLayoutManager = new GridLayoutManager(getActivity(), 3);

        mediaAdapter = new MediaButtonsAdapter(mediaItems);
        mediaAdapter.listener = this;
        mediaRecycler.setLayoutManager(mediaLayoutManager);
        mediaRecycler.setAdapter(mediaAdapter);
        mediaRecycler.setVisibility(View.INVISIBLE);

        correctAnswerAdapter = new CorrectAnswersAdapter(hostActivity, correctAnswerItems);
        correctAnswersRecycler = view.findViewById(R.id.recycler_view_correct_answer);
        correctAnswersRecycler.setHasFixedSize(true);
        correctAnswersRecycler.setAdapter(correctAnswerAdapter);
        correctAnswersRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        correctAnswersRecycler.setNestedScrollingEnabled(false);

        Resources resources = getResources();
        // Toast messages are read before any restore because restoreSavedAnswers picks from these
        // arrays.
        correctToastMessages = resources.getStringArray(R.array.correct_answers_toast);
        wrongToastMessages = resources.getStringArray(R.array.wrong_answers_toast);

        answerContainerView = view.findViewById(R.id.viewRecyclerViewHide);
        answerToastView = view.findViewById(R.id.answerToast);
        saveButton = view.findViewById(R.id.saveButton);

        // Loads the MatchPair rows of the question; this list is the source for every item built
        // below and is reordered in place by the shuffles.
        matchPairs = SugarRecord.find(MatchPair.class, "question_id=?", String.valueOf(questionModel.clock.questionId));
        UserPaperAllocated userPaperAllocated = SugarRecord.findById(UserPaperAllocated.class, this.userPaperAllocatedId);


        {
            // A null markedAnswers means nothing has been stored for this allocation yet, so a
            // fresh shuffled question is built; otherwise the stored JSON is restored in plain or
            // graded form.
            String markedAnswers = userPaperAllocated.markedAnswers;
            if (markedAnswers != null) {
                if (LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS") != null
                        && LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS").equalsIgnoreCase(String.valueOf(1))) {


                    // && binds tighter than ||, so this reads as (MTF_SAVE_BUTTON_CLICK is "true")
                    // or (REVIEW_POST_PAPER_BUTTON_CLICK is "1"); only then does the allocation's
                    // saveButtonClicked flag choose between the graded view and an editable one
                    // with the save button.
                    if (LMP.instance.getPreferenceValue("MTF_SAVE_BUTTON_CLICK") != null
                            && LMP.instance.getPreferenceValue("MTF_SAVE_BUTTON_CLICK").equalsIgnoreCase("true")
                            || LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK") != null
                            && LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK").equalsIgnoreCase(String.valueOf(1))) {
                        if (userPaperAllocated.saveButtonClicked == 1) {
                            saveButton.setVisibility(View.GONE);
                            restoreSavedAnswers(matchPairs, markedAnswers);
                        } else {
                            saveButton.setVisibility(View.VISIBLE);
                            restoreAnswersFromJson(matchPairs, markedAnswers);
                        }
                    } else {
                        saveButton.setVisibility(View.VISIBLE);
                        restoreAnswersFromJson(matchPairs, markedAnswers);
                    }
                } else if (LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK") != null
                        && LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK").equalsIgnoreCase(String.valueOf(1))) {
                    // Outside an attempted question, the post-paper review preference alone leads
                    // to the graded view, and restoreSavedAnswers hides the save button on its
                    // success paths.
                    restoreSavedAnswers(matchPairs, markedAnswers);
                } else {
                    restoreAnswersFromJson(matchPairs, markedAnswers);
                }

            } else {
                if (LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS") != null
                        && LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS").equalsIgnoreCase(String.valueOf(1))) {
                    saveButton.setVisibility(View.VISIBLE);
                }

                // Both sides are shuffled with the same seed
                MatchItem matchItem;
                // Taking the seed from nanoTime gives a new order each time a fresh question is
                // built, and keeping it lets the second shuffle repeat the same swaps.
                long seed = System.nanoTime();
                leftItems.clear();
                Collections.shuffle(matchPairs, new Random(seed));

                for (MatchPair key : matchPairs) {
                    matchItem = new MatchItem();
                    matchItem.key = key.leftId;
                    matchItem.answer = key.answerLeft;
                    matchItem.isRight = false;
                    matchItem.pairId = key.getId();
                    matchItem.hasMedia = PaperSync.hasMultimedia(matchItem.pairId, 3, 1);
                    matchItem.mediaItems = mediaItems = PaperSync.getPaperMedia(matchItem.pairId, 3, 1);
                    leftItems.add(matchItem);
                }

                // Equally seeded Random objects make Collections.shuffle perform the same swaps on
                // lists of equal size, and this call shuffles the already shuffled list. Example:
                // if the swaps turn pairs A, B, C into B, C, A for the left half, this pass turns
                // that into C, A, B for the right half, so here the rows start mismatched.
                Collections.shuffle(matchPairs, new Random(seed));

                for (MatchPair key : matchPairs) {
                    matchItem = new MatchItem();
                    matchItem.key = key.rightId;
                    matchItem.answer = key.answerRight;
                    matchItem.isRight = true;
                    matchItem.pairId = key.getId();
                    matchItem.hasMedia = PaperSync.hasMultimedia(matchItem.pairId, 3, 2);
                    matchItem.mediaItems = mediaItems = PaperSync.getPaperMedia(matchItem.pairId, 3, 2);
                    leftItems.add(matchItem);
                }

                // Counts both halves, so n pairs give 2n; only this fresh-question path updates
                // it.
                totalItemCount = leftItems.size();
                dragAdapter.notifyDataSetChanged();
            }
        }

        // Tells the host its fragment views are bound; the cast assumes that assessmentUiType "1"
        // means the host is an AssessmentActivityChromium, and otherwise the flag is set only when
        // the host's simple class name is AssessmentActivity.
        if (LMP.instance.getPreferenceValue("assessmentUiType") != null
                && LMP.instance.getPreferenceValue("assessmentUiType").equalsIgnoreCase("1")) {
            ((AssessmentActivityChromium) hostActivity).viewsBound = true;
        } else if (hostActivityName.equalsIgnoreCase("AssessmentActivity")) {
            ((AssessmentActivity) hostActivity).isLayoutReady = true;
        }

        // Independent of the check above: in post-paper review a PostReviewPaperActivity host is
        // marked ready as well.
        if(LMP.instance.getPreferenceValue("REVIEW_POST_PAPER") != null
                && LMP.instance.getPreferenceValue("REVIEW_POST_PAPER").equalsIgnoreCase(String.valueOf(1))
                && hostActivityName.equalsIgnoreCase("PostReviewPaperActivity")){
            ((PostReviewPaperActivity) hostActivity).ready = true;
        }

        // The save listener is attached only for an attempted question, which matches the branches
        // above that can make the button visible.
        if(LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS") != null
                && LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS").equalsIgnoreCase(String.valueOf(1))){
            saveButton.setOnClickListener(new SaveClickListener(this));
        }

    }

    /**
     * Forwards a media tap to the host, chosen by the same preference and class-name checks that
     * set the readiness flags in onViewCreated; a host matching none of them receives nothing.
     */
    @Override
    public void onMediaChosen(int position, long id) {
        if (LMP.instance.getPreferenceValue("assessmentUiType") != null
                && LMP.instance.getPreferenceValue("assessmentUiType").equalsIgnoreCase("1")) {
            ((AssessmentActivityChromium) hostActivity).onMediaChosen(position, id);
        } else if (hostActivityName.equalsIgnoreCase("AssessmentActivity")) {
            ((AssessmentActivity) hostActivity).onMediaChosen(position, id);
        }

        if(LMP.instance.getPreferenceValue("REVIEW_POST_PAPER") != null
                && LMP.instance.getPreferenceValue("REVIEW_POST_PAPER").equalsIgnoreCase(String.valueOf(1))
                && hostActivityName.equalsIgnoreCase("PostReviewPaperActivity")){
            ((PostReviewPaperActivity) hostActivity).onMediaChosen(position, id);
        }
    }

    @Override
    public void onMediaSelected(int position, long id) {

    }

}
