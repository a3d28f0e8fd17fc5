/*
 * Shows one day's scheduled trainings as plain text in a single RobotoTextView. onCreateView
 * inflates the layout, and onViewCreated reads the serialized event list from the "list" argument.
 * It then writes either a no-training message or one block of text per event.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.trainingday;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.util.ArrayList;

import unnamed.BaseSyncFragment;
import unnamed.CalendarEvent;

public class TrainingDayFragment extends BaseSyncFragment{
    @BindView(R.id.trainingList)
    public RobotoTextView trainingList;

    /**
     * Filled from the arguments in onViewCreated; a null or empty list leads to the no-training
     * message.
     */
    public ArrayList<? extends CalendarEvent> trainingItems;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_training_day, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Bundle arguments = getArguments();
        Activity activity = getActivity();

        // With no intent on the activity the method returns before reading arguments, so the text
        // view keeps whatever the layout gives it.
        if (activity.getIntent() == null) {
            return;
        }

        // The unchecked cast relies on the caller storing an ArrayList of CalendarEvent under
        // "list"; a missing key gives null.
        trainingItems = (ArrayList<? extends CalendarEvent>) arguments.getSerializable("list");

        if(trainingItems == null || (trainingItems != null && trainingItems.size() == 0)) {
            trainingList.setText(R.string.no_training);
        } else {
            trainingList.setText(R.string.scheduled_training);
            trainingList.append("\n\n");
            // Each event adds six indented "Label: value" lines and then a blank line. Two events
            // give the header, a blank line and fourteen lines.
            for(CalendarEvent item : trainingItems)    {
                trainingList.append("    Training Name: " + item.trainingName + "\n");
                trainingList.append("    ILT Name: " + item.iltName + "\n");
                trainingList.append("    Trainer: " + item.trainer + "\n");
                trainingList.append("    Location: " + item.location + "\n");
                trainingList.append("    Start Date: " + item.startDate + "\n");
                trainingList.append("    End Date: " + item.endDate + "\n\n");
            }
            // Lets the text view scroll its own content when the list is taller than the view.
            trainingList.setMovementMethod(new ScrollingMovementMethod());
        }
    }
}
