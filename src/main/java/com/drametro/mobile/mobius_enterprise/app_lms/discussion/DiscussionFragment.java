/*
 * Shows a scrolling list of discussions in a RecyclerView, with a floating action button.
 * onViewCreated builds an empty list, wraps it in an adapter, and attaches a vertical linear
 * layout manager and an item animator. onActivityCreated comes later in the fragment lifecycle;
 * when the list is empty it fills that same list with six sample entries and tells the adapter to
 * redraw. The adapter and the fragment share one list object, so items added to discussions show
 * up without giving the adapter a new list.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.discussion;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseSyncFragment;
import unnamed.CourseItemAnimator;
import unnamed.DiscussionAdapter;
import unnamed.LabelPair;

public class DiscussionFragment extends BaseSyncFragment {

    @BindView(R.id.recycler_view_dashboard)
    public RecyclerView recyclerViewDiscussions;

    @BindView(R.id.fab)
    public FloatingActionButton fab;

    /**
     * The adapter holds this same list, and each run of onViewCreated replaces it with a new empty
     * one.
     */
    public List<LabelPair> discussions;
    public DiscussionAdapter adapter;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Seeds only when the list is empty, so a pass that finds items already there adds no
        // duplicates. The list must be non-null here, which holds because onViewCreated assigns it
        // first.
        if(discussions.size() == 0){
            String[] titles = {
                    "What Great Managers Do Differently",
                    "An Overall New Approach to Human Resource Development",
                    "The Four Vital Jobs for Great Managers",
                    "Select People Based on Talent",
                    "The Most Important Management Secrets",
                    "6 Steps To Coach Employees Effectively"
            };
            // Matches titles index for index, so it needs at least as many entries as titles or
            // the loop throws ArrayIndexOutOfBoundsException.
            String[] descriptions = {
                    "Great managers break every rule perceived as conventional wisdom, when dealing with the selection, motivation, and development of staff.",
                    "People don’t change that much. Don’t waste time trying to put in what was left out. Try to draw out what was left in. That is hard enough.",
                    "Buckingham and Coffman identify four twists on conventional approaches which further define the differences in tactics espoused by great managers.",
                    "Gallup defined talents by studying the talents needed to achieve in 150 distinct roles.",
                    "Your expectations of employees and their expectations of themselves are the key factors in how well people perform at work.",
                    "The first step in any effort to improve employee performance is counseling or coaching."
            };
            for (int i=0;i<titles.length;i++) {
                // Each entry gets its array index as its first argument, so the six entries carry
                // 0 through 5.
                LabelPair mPair = new LabelPair(i,titles[i],descriptions[i]);
                discussions.add(mPair);
            }
            // The items were added after the adapter was set, so without this call the
            // RecyclerView keeps showing an empty list.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discussion ,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        discussions = new ArrayList<>();
        adapter = new DiscussionAdapter(discussions);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerViewDiscussions.setLayoutManager(linearLayoutManager);
        CourseItemAnimator courseItemAnimator = new CourseItemAnimator();
        recyclerViewDiscussions.setItemAnimator(courseItemAnimator);
        recyclerViewDiscussions.setAdapter(adapter);
    }
}
