/*
 * Fills the view fields of an AskExpertResponse from a source view and clears them again. The
 * constructor finds each of the eleven views by id inside source, casts it to the field's type and
 * assigns it to target. No click listeners are set here, so unbind only nulls the fields. A second
 * unbind throws IllegalStateException.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.ask_expert.ask_expert_response;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import butterknife.internal.Utils;

public class AskExpertResponse_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its being null is how a repeated unbind is detected.
   */
  public AskExpertResponse target;

  /**
   * Each lookup throws if the id is missing from source or the view has a different type, and the
   * message names the field.
   */
  public AskExpertResponse_ViewBinding(AskExpertResponse target, View source) {
    this.target = target;

    // The lookups search only within source, so ids such as subject_query and query find this
    // layout's views and are cast to RobotoTextView here.
    target.mSubject_queryTextView = Utils.castView(Utils.findRequiredView(source, R.id.subject_query, "field 'mSubject_queryTextView'"), R.id.subject_query, "field 'mSubject_queryTextView'", RobotoTextView.class);
    target.mQueryTextView = Utils.castView(Utils.findRequiredView(source, R.id.query, "field 'mQueryTextView'"), R.id.query, "field 'mQueryTextView'", RobotoTextView.class);
    target.mResponseTextView = Utils.castView(Utils.findRequiredView(source, R.id.response, "field 'mResponseTextView'"), R.id.response, "field 'mResponseTextView'", RobotoTextView.class);
    target.mResponseLabelTextView = Utils.castView(Utils.findRequiredView(source, R.id.responseLabel, "field 'mResponseLabelTextView'"), R.id.responseLabel, "field 'mResponseLabelTextView'", RobotoTextView.class);
    target.mResponderTextView = Utils.castView(Utils.findRequiredView(source, R.id.responder, "field 'mResponderTextView'"), R.id.responder, "field 'mResponderTextView'", RobotoTextView.class);
    target.mResponseHeaderLayout = Utils.castView(Utils.findRequiredView(source, R.id.responseHeader, "field 'mResponseHeaderLayout'"), R.id.responseHeader, "field 'mResponseHeaderLayout'", LinearLayout.class);
    target.mQueryTextLabelView = Utils.castView(Utils.findRequiredView(source, R.id.queryLabelText, "field 'mQueryTextLabelView'"), R.id.queryLabelText, "field 'mQueryTextLabelView'", RobotoTextView.class);
    target.tvAskExpertResponseHeaderAttachments = Utils.castView(Utils.findRequiredView(source, R.id.tv_ask_expert_response_header_attachments, "field 'tvAskExpertResponseHeaderAttachments'"), R.id.tv_ask_expert_response_header_attachments, "field 'tvAskExpertResponseHeaderAttachments'", RobotoTextView.class);
    target.rvAskExpertResponseImage = Utils.castView(Utils.findRequiredView(source, R.id.rv_ask_expert_response_image, "field 'rvAskExpertResponseImage'"), R.id.rv_ask_expert_response_image, "field 'rvAskExpertResponseImage'", RecyclerView.class);
    target.ivAskExpertSelectedImage = Utils.castView(Utils.findRequiredView(source, R.id.iv_ask_expert_response_selected, "field 'ivAskExpertSelectedImage'"), R.id.iv_ask_expert_response_selected, "field 'ivAskExpertSelectedImage'", ImageView.class);
    target.tv_check_internet_connection = Utils.castView(Utils.findRequiredView(source, R.id.tv_check_internet_connection, "field 'tv_check_internet_connection'"), R.id.tv_check_internet_connection, "field 'tv_check_internet_connection'", TextView.class);
  }

  @Override
  public void unbind() {
    AskExpertResponse target = this.target;
    // target is cleared before the fields, so the check above rejects any later unbind at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared."); else this.target = null;
    // After this, the activity's view fields are null, so activity code that runs after unbind
    // cannot use them.
    target.mSubject_queryTextView = null;
    target.mQueryTextView = null;
    target.mResponseTextView = null;
    target.mResponseLabelTextView = null;
    target.mResponderTextView = null;
    target.mResponseHeaderLayout = null;
    target.mQueryTextLabelView = null;
    target.tvAskExpertResponseHeaderAttachments = null;
    target.rvAskExpertResponseImage = null;
    target.ivAskExpertSelectedImage = null;
    target.tv_check_internet_connection = null;
  }
}
