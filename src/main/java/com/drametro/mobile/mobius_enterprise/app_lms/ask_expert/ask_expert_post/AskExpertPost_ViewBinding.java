/*
 * Connects the views of an AskExpertPost screen to its fields and sends clicks on two of them to
 * its onClick method, then undoes this in unbind. The constructor finds each view by id inside
 * source, casts it to the field's type and stores it on target. The two clickable views are also
 * kept in this object so that unbind can detach their listeners. unbind works once only: it clears
 * target first, so a second call throws IllegalStateException.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.ask_expert.ask_expert_post;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Holds the target screen between the constructor and unbind; a null target marks the bindings as
 * already cleared.
 */
public class AskExpertPost_ViewBinding implements Unbinder {
  public AskExpertPost target;

  /**
   * The raw ask button view is kept here, apart from the RobotoTextView field on target, so unbind
   * can still remove its listener after nulling that field.
   */
  public View askButtonView;

  public View askButtonAttachPhotoView;

  /**
   * Utils.findRequiredView and Utils.castView throw if a view id is missing from source or has
   * another type, and the description string names the field in the error message.
   */
  public AskExpertPost_ViewBinding(AskExpertPost target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.askButton, "field 'mAskButtonTextView' and method 'onClick'");
    target.mAskButtonTextView = Utils.castView(view, R.id.askButton, "field 'mAskButtonTextView'", RobotoTextView.class);
    askButtonView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click is still being
    // handled, so rapid taps do not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mAskYourQuery = Utils.castView(Utils.findRequiredView(source, R.id.askYourQueryLabel, "field 'mAskYourQuery'"), R.id.askYourQueryLabel, "field 'mAskYourQuery'", RobotoTextView.class);
    target.mSubject_queryEditText = Utils.castView(Utils.findRequiredView(source, R.id.subject_query, "field 'mSubject_queryEditText'"), R.id.subject_query, "field 'mSubject_queryEditText'", EditText.class);
    target.mQueryEditText = Utils.castView(Utils.findRequiredView(source, R.id.query, "field 'mQueryEditText'"), R.id.query, "field 'mQueryEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.askButtonAttachPhoto, "field 'askButtonAttachPhoto' and method 'onClick'");
    target.askButtonAttachPhoto = Utils.castView(view, R.id.askButtonAttachPhoto, "field 'askButtonAttachPhoto'", RobotoTextView.class);
    askButtonAttachPhotoView = view;
    // Both buttons call the same target.onClick, so that method has to tell them apart by the
    // clicked view, for example by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvAskExpertPostHeaderAttachments = Utils.castView(Utils.findRequiredView(source, R.id.tv_ask_expert_post_header_attachments, "field 'tvAskExpertPostHeaderAttachments'"), R.id.tv_ask_expert_post_header_attachments, "field 'tvAskExpertPostHeaderAttachments'", RobotoTextView.class);
    target.rvAskExpertImage = Utils.castView(Utils.findRequiredView(source, R.id.rv_ask_expert_post_image, "field 'rvAskExpertImage'"), R.id.rv_ask_expert_post_image, "field 'rvAskExpertImage'", RecyclerView.class);
    target.tv_check_internet_connection = Utils.castView(Utils.findRequiredView(source, R.id.tv_check_internet_connection, "field 'tv_check_internet_connection'"), R.id.tv_check_internet_connection, "field 'tv_check_internet_connection'", TextView.class);
  }

  @Override
  public void unbind() {
    AskExpertPost target = this.target;
    // Clearing this.target before nulling the fields is what makes a repeated unbind fail at once
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared."); else this.target = null;
    target.mAskButtonTextView = null;
    target.mAskYourQuery = null;
    target.mSubject_queryEditText = null;
    target.mQueryEditText = null;
    target.askButtonAttachPhoto = null;
    target.tvAskExpertPostHeaderAttachments = null;
    target.rvAskExpertImage = null;
    target.tv_check_internet_connection = null;

    // Removing the listeners drops the views' references to the click handlers, which capture
    // target, so the screen is no longer reachable through its views.
    askButtonView.setOnClickListener(null);
    askButtonView = null;
    askButtonAttachPhotoView.setOnClickListener(null);
    askButtonAttachPhotoView = null;
  }
}
