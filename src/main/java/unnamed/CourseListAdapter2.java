/*
 * Feeds a RecyclerView with a mixed list of course cards and assessment paper cards.
 * getItemViewType picks the card type from the item's class, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills it and attaches click listeners that report back
 * through the adapter's headerListener and itemListener fields. itemListener must be set before
 * the first course card is bound, because binding asks it for the current user id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.CourseScormRecord;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.util.List;

public class CourseListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	public PaperClickHandler headerListener;
	public DownloadCallback itemListener;
	public List<Object> items;

	public CourseListAdapter2(List<Object> items) {
		this.items = items;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	// 0: course card, 1: assessment paper card
	@Override
	public int getItemViewType(int position) {
		Object model = items.get(position);
		if (model instanceof CourseItem) {
			return 0;
		}
		if (model instanceof Document2) {
			return 1;
		}
		// Items that are neither CourseItem nor Document2 get type -1, for which no view holder is
		// created.
		return -1;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		if (holder.getItemViewType() == 0) {
			CourseViewHolder2 h = (CourseViewHolder2) holder;
			final CourseItem course = (CourseItem) items.get(position);
			CourseScormRecord record;
			if (course != null) {
				// The SCORM record is looked up per bind, so the attempts line reflects the stored
				// record at bind time.
				record = CourseScormRecord.getRecordForUserByTrainingObject(itemListener.getCurrentUserId(), course.trainingObjectId);
				h.coverImage.setImageResource(course.getImageResource());
				h.courseTitle.setText(course.name);
				h.courseDescription.setText(course.description);
				h.endDate.setText(course.endDate);
				h.score.setText(course.score);
				h.status.setText(course.status);
				h.downloadProgress.setText(course.progressText);
				if (record != null) {
					// Limits up to 999999 are shown as a fraction, for example attempt 2 and limit
					// 3 give "2 (Out of 3)"; any larger limit shows just the attempt count, such
					// as "2".
					if (course.maxAttempts <= 999999L) {
						h.attempts.setText(record.attempt + " (Out of " + course.maxAttempts + ")");
					} else {
						h.attempts.setText(String.valueOf(record.attempt));
					}
				}
				if (course.progressVisible) {
					h.downloadProgress.setVisibility(View.VISIBLE);
				} else {
					h.downloadProgress.setVisibility(View.GONE);
				}
				if (course.downloaded) {
					h.playIconCourse.setVisibility(View.VISIBLE);
					// A downloaded course that is not started or in progress shows only the play
					// icon; any other status offers a delete button. course.status must not be
					// null here.
					if (course.status.equalsIgnoreCase("Not Started") || course.status.equalsIgnoreCase("In Progress")) {
						h.operationButton.setVisibility(View.GONE);
					} else {
						h.operationButton.setVisibility(View.VISIBLE);
						h.operationButton.setText(R.string.delete);
					}
				} else {

					h.playIconCourse.setVisibility(View.GONE);
					h.operationButton.setVisibility(View.VISIBLE);
					h.operationButton.setText(R.string.download);
				}
				// The listeners capture the bind-time position, so a later insert or removal needs
				// a rebind for the click to target the right item.
				h.courseLayout.setOnClickListener(new CourseLayoutClickListener(this, course, position));
				h.operationButton.setOnClickListener(new ItemClickListener(this, course, position));
				return;
			}
		} else if (holder.getItemViewType() == 1) {
			PaperViewHolder h2 = (PaperViewHolder) holder;
			final Document2 trainingObject = (Document2) items.get(position);
			if (trainingObject != null) {
				h2.coverImage.setImageResource(R.drawable.cover_image_assessment);
				h2.title.setText(trainingObject.title);
				if (trainingObject.level != null) {
					// The "Downloading..." level is shown as the translated "Loading...." text;
					// any other level, including null, is shown as is.
					if (trainingObject.level.equalsIgnoreCase("Downloading...")) {
						h2.status.setText(LMP.translate("Loading...."));
					} else {
						h2.status.setText(trainingObject.level);
					}
				} else {
					h2.status.setText(trainingObject.level);
				}
				// A page count of 0 is shown as "-" rather than "0".
				if (trainingObject.pageCount == 0) {
					h2.pageCount.setText("-");
				} else {
					h2.pageCount.setText(String.valueOf(trainingObject.pageCount));
				}
				if (trainingObject.author == null) {
					h2.author.setText("-");
				} else {
					h2.author.setText(trainingObject.author);
				}
				h2.category.setText(trainingObject.category);
				// language must not be null; the "Not Available" value is shown as "-", and other
				// values are translated.
				if (!trainingObject.language.equalsIgnoreCase("Not Available")) {
					h2.language.setText(LMP.translate(trainingObject.language));
				} else {
					h2.language.setText("-");
				}
				if (trainingObject.code != null) {
					if (!trainingObject.code.equalsIgnoreCase("Not Available")) {
						h2.code.setText(trainingObject.code);
					} else {
						h2.code.setText("-");
					}
				} else {
					h2.code.setText("-");
				}


				// Favorites show the play icon, while other papers show a refresh button instead.
				if (trainingObject.isFavorite) {
					h2.playIcon.setVisibility(View.VISIBLE);
					h2.refreshButton.setVisibility(View.GONE);
					h2.playIcon.setBackgroundResource(R.drawable.play_icon);
				} else {
					h2.playIcon.setVisibility(View.GONE);
					h2.refreshButton.setVisibility(View.VISIBLE);
					h2.refreshButton.setText("Refresh Status");
				}
				h2.refreshButton.setOnClickListener(new PositionClickListener(this, trainingObject, position));
				h2.paperLayout.setOnClickListener(new ItemClickListener2(this, trainingObject, position));
			}

		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		if (viewType == 0) {
			return new CourseViewHolder2(inflater.inflate(R.layout.list_item_google_cards_travel, parent, false));
		}
		if (viewType == 1) {
			return new PaperViewHolder(inflater.inflate(R.layout.list_item_google_cards_papers, parent, false));
		}
		return null;
	}
}
