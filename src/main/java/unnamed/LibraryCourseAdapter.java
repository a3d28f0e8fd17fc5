/*
 * Binds a mixed list of header objects (TitledItem) and entry objects (ContentItem) to rows of a
 * RecyclerView. getItemViewType maps each element of items to type 0 or 1. onCreateViewHolder
 * inflates one of two layouts for each type, depending on whether the preference
 * publicDigitalLibraryUiType equals "1", and onBindViewHolder fills the holder from the same
 * position in items. Entry rows set which buttons show from the item's selected, available and
 * downloaded flags and from further preference values, and each bind builds fresh click handlers
 * from this adapter and the bound position. Header binding also rebuilds displayItems, which entry
 * binding reads for its category label.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.util.ArrayList;
import java.util.List;

public class LibraryCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list the adapter draws from; getItemCount, getItemViewType and onBindViewHolder all
     * index it by the same positions.
     */
    public List<Object> items;
    /**
     * Grows by the whole of items each time a header row is bound, and displayItems is then
     * rebuilt as a copy of it.
     */
    public List<Object> backupItems;
    /**
     * Starts empty, so an entry row bound before any header row finds no title for its
     * categoryName.
     */
    public List<Object> displayItems = new ArrayList<>();
    public ItemListener listener;

    /**
     * Keeps the caller's list itself rather than a copy, so changes to that list change what the
     * adapter reports.
     */
    public LibraryCourseAdapter(List<Object> paramItems) {
        items = paramItems;
    }

    @Override
    public int getItemViewType(int position) {
        // Headers give 0 and entries 1, and these values must match the cases in
        // onCreateViewHolder and onBindViewHolder; any other object, including null, yields -1.
        Object object = items.get(position);
        if (object instanceof TitledItem) {
            return 0;
        } else if (object instanceof ContentItem) {
            return 1;
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        items.size();
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The holder's own view type decides the cast, so type 0 is always a CategoryViewHolder
        // and type 1 a CourseViewHolder, as created in onCreateViewHolder.
        switch (holder.getItemViewType()) {
            case 0:
                CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;

                final TitledItem categoryItem = (TitledItem) items.get(position);
                if (categoryItem != null) {
                    categoryViewHolder.categoryTitle.setText(categoryItem.itemTitle);
                    // The handler captures the position at bind time; holders are reused, so each
                    // bind replaces the handler set by the previous one.
                    categoryViewHolder.categoryLayout.setOnClickListener(new LibraryCategoryClickListener(this, position));
                }

                backupItems.addAll(items);
                // A new list is made rather than clearing the old one, so any earlier reference to
                // displayItems keeps its old contents.
                displayItems = new ArrayList<>();
                displayItems.addAll(this.backupItems);
                break;

            case 1:
                CourseViewHolder courseViewHolder = (CourseViewHolder) holder;
                ContentItem courseItem = (ContentItem) items.get(position);

                String.valueOf(courseItem.id);
                // The value is checked for null first because equalsIgnoreCase is called on it;
                // "1" selects the branch matching the chromium layouts inflated in
                // onCreateViewHolder.
                if (LMP.instance.getPreferenceValue("publicDigitalLibraryUiType") != null && LMP.instance.getPreferenceValue("publicDigitalLibraryUiType").equalsIgnoreCase("1")) {
                    // Every pass overwrites the label, so it ends as the title of the last
                    // TitledItem in displayItems, or is left unchanged when there is none.
                    for (int i = 0; i < displayItems.size(); i++) {
                        for (Object displayItem : displayItems) {
                            if (displayItem instanceof TitledItem) {
                                courseViewHolder.categoryName.setText(((TitledItem) displayItem).itemTitle);
                            }
                        }
                    }

                    courseViewHolder.courseTitle.setText(courseItem.title);

                    // Selected items show Play and Delete and hide the operation button; available
                    // ones hide all three; any other item shows only a Download button.
                    if (courseItem.selected) {
                        courseViewHolder.playIconLibrary.setVisibility(View.VISIBLE);
                        courseViewHolder.playIconLibrary.setText("Play");
                        courseViewHolder.playIconLibrary.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_play_button_chromium, 0, 0, 0);
                        courseViewHolder.deleteButton.setVisibility(View.VISIBLE);
                        courseViewHolder.operationButton.setVisibility(View.GONE);

                    } else if (courseItem.available) {
                        courseViewHolder.playIconLibrary.setVisibility(View.GONE);
                        courseViewHolder.operationButton.setVisibility(View.GONE);
                        courseViewHolder.deleteButton.setVisibility(View.GONE);
                    } else {
                        courseViewHolder.deleteButton.setVisibility(View.GONE);
                        courseViewHolder.playIconLibrary.setVisibility(View.GONE);
                        courseViewHolder.operationButton.setVisibility(View.VISIBLE);
                        courseViewHolder.operationButton.setText(LMP.translate("Download"));
                        courseViewHolder.operationButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_download_chromium, 0,0,0);
                    }

                    courseViewHolder.playIconLibrary.setOnClickListener(new LibraryPlayClickListener(this, courseItem, position));
                    courseViewHolder.deleteButton.setOnClickListener(new LibraryItemClickListener(this, courseItem, position));

                } else {
                    // Picks the cover image from the file extension, ignoring case; an extension
                    // that none of these checks match falls to the video check below.
                    if (courseItem.extension.equalsIgnoreCase("pdf")) {
                        courseViewHolder.courseImage.setImageResource(R.drawable.cover_image_pdf);
                    } else if (courseItem.extension.equalsIgnoreCase("") || courseItem.extension.equalsIgnoreCase("") || courseItem.extension.equalsIgnoreCase("")) {
                        courseViewHolder.courseImage.setImageResource(R.drawable.cover_image_ppt);
                    } else if (courseItem.extension.equalsIgnoreCase("zip")) {
                        courseViewHolder.courseImage.setImageResource(R.drawable.cover_image_scorm);
                    } else if (courseItem.extension.equalsIgnoreCase("") || courseItem.extension.equalsIgnoreCase("")) {
                        courseViewHolder.courseImage.setImageResource(R.drawable.cover_image_xls);
                    } else if (courseItem.extension.equalsIgnoreCase("") || courseItem.extension.equalsIgnoreCase("doc")) {
                        courseViewHolder.courseImage.setImageResource(R.drawable.cover_image_doc);
                    } else {
                        // Stays the default cover unless the extension equals an entry of
                        // MediaFormats.VIDEO_EXTENSIONS ignoring case; the loop stops at the first
                        // match.
                        int coverImage = R.drawable.cover_image_course_default;
                        for (String vid : MediaFormats.VIDEO_EXTENSIONS) {
                            if (courseItem.extension.equalsIgnoreCase(vid)) {
                                coverImage = R.drawable.cover_image_video;
                                break;
                            }
                        }
                        courseViewHolder.courseImage.setImageResource(coverImage);
                    }

                    courseViewHolder.courseTitle.setText(courseItem.title);
                    courseViewHolder.courseDescription.setText(courseItem.description);

                    // In this layout a selected item shows both the play icon and the operation
                    // button labelled Delete, while the other layout uses a separate delete
                    // button.
                    if (courseItem.selected) {
                        courseViewHolder.playIconLibrary.setVisibility(View.VISIBLE);
                        courseViewHolder.operationButton.setVisibility(View.VISIBLE);
                        courseViewHolder.operationButton.setText(LMP.translate("Delete"));
                    } else if (courseItem.available) {

                        courseViewHolder.playIconLibrary.setVisibility(View.GONE);
                        courseViewHolder.operationButton.setVisibility(View.GONE);
                    } else {

                        courseViewHolder.playIconLibrary.setVisibility(View.GONE);
                        courseViewHolder.operationButton.setVisibility(View.VISIBLE);
                        courseViewHolder.operationButton.setText(LMP.translate("Download"));
                    }
                }

                courseViewHolder.downloadProgress.setText(courseItem.thumbnailUrl);
                // The downloadProgress view shows the thumbnailUrl text, and is visible only when
                // downloaded is true.
                if (courseItem.downloaded) {
                    courseViewHolder.downloadProgress.setVisibility(View.VISIBLE);
                } else {
                    courseViewHolder.downloadProgress.setVisibility(View.GONE);
                }

                courseViewHolder.courseLayout.setOnClickListener(new LibraryItemClickListener4(this, courseItem, position));

                courseViewHolder.operationButton.setOnClickListener(
                        new LibraryItemClickListener2(this, courseItem, position)
                );

                // The flag must equal "1". When it is off, INVISIBLE hides the button but keeps
                // its space in the row, whereas GONE in the enabled case removes it for items of
                // type 2.
                if (LMP.instance.getPreferenceValue("PDL_PLAY_ONLINE_ENABLED") != null &&
                        LMP.instance.getPreferenceValue("PDL_PLAY_ONLINE_ENABLED").equals(String.valueOf(1))) {
                    if (courseItem.type == 2) {
                        courseViewHolder.playOnlineButton.setVisibility(View.GONE);
                    } else {
                        courseViewHolder.playOnlineButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    courseViewHolder.playOnlineButton.setVisibility(View.INVISIBLE);
                }

                courseViewHolder.playOnlineButton.setOnClickListener(new LibraryPlayOnlineClickListener(this, position));

                // With search enabled, an item that has a localPath shows it beside its title in
                // the category path row, which gets its own click handler; without one, the row is
                // removed.
                if (LMP.instance.getPreferenceValue("ENABLE_PDL_SEARCH") != null && LMP.instance.getPreferenceValue("ENABLE_PDL_SEARCH").equalsIgnoreCase(String.valueOf(1))) {
                    if (courseItem.localPath != null) {
                        courseViewHolder.categoryPath.setVisibility(View.VISIBLE);
                        courseViewHolder.courseCategoryName.setText(courseItem.localPath);
                        courseViewHolder.courseCategory.setText(courseItem.title);

                        courseViewHolder.categoryPath.setOnClickListener(new LibraryItemClickListener3(this, courseItem));
                    } else {
                        courseViewHolder.categoryPath.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The layout follows the same preference test as onBindViewHolder, so the holder's views
        // match the branch the binder takes.
        switch (viewType) {
            case 0:
                if (LMP.instance.getPreferenceValue("publicDigitalLibraryUiType") != null && LMP.instance.getPreferenceValue("publicDigitalLibraryUiType").equalsIgnoreCase("1")) {
                    return new CategoryViewHolder(inflater.inflate(R.layout.list_item_library_category_chromium, parent, false));
                } else {
                    return new CategoryViewHolder(inflater.inflate(R.layout.list_item_library_category, parent, false));
                }
            case 1:
                if (LMP.instance.getPreferenceValue("publicDigitalLibraryUiType") != null && LMP.instance.getPreferenceValue("publicDigitalLibraryUiType").equalsIgnoreCase("1")) {
                    return new CourseViewHolder(inflater.inflate(R.layout.list_item_library_course_chromium, parent, false));
                } else {
                    return new CourseViewHolder(inflater.inflate(R.layout.list_item_library_course, parent, false));
                }
        }
        // Reached for any viewType other than 0 or 1.
        return null;
    }

    /**
     * Declares no methods; the public listener field of this type is not assigned inside this
     * class.
     */
    public interface ItemListener {
    }
}
