/*
 * Shows one stored question to the expert with its reply and, when media support is on, its image
 * attachments. onCreate reads the query_id extra and loads the first UserQueryReply with that id
 * from the Sugar database into a Bundle. It then fills the subject, query, response and responder
 * views from that Bundle, or shows a "No response yet" layout when there is no reply text. With
 * media support on, it also finds the AskExpertDocument rows for the query, resolves each to a
 * Document and a path through the presenter, and shows the paths in an ImageAdapter on a
 * horizontal list. When ENABLE_PULL_TO_REFRESH is "1", onResume starts the connectivity service
 * and registers networkReceiver, onPause unregisters it, and onDestroy stops the service.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.ask_expert.ask_expert_response;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.orm.SugarRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.base.BaseActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;
import com.drametro.mobile.mobius_enterprise.app_lms.services.InternetCheckBackgroundService;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.AskExpertDocument;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Document;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.UserQueryReply;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AskExpertDocumentHelper;
import unnamed.AskExpertView;
import unnamed.ImageAdapter;
import unnamed.ImageAdapterListener;
import unnamed.DocumentStore;
import unnamed.StringHelper;

public class AskExpertResponse extends BaseActivity implements AskExpertView, ImageAdapterListener {
    /**
     * Set from the query_id extra; if the extra is absent it stays null, and String.valueOf then
     * turns it into the text "null" in the database queries below.
     */
    public String queryId = null;
    public AskExpertDocumentHelper presenter;

    /**
     * The onCreate code reads these view fields after setContentView; two of them are also
     * assigned directly with findViewById there.
     */
    @BindView(R.id.rv_ask_expert_response_image) public RecyclerView rvAskExpertResponseImage;
    @BindView(R.id.subject_query) public RobotoTextView mSubject_queryTextView;
    @BindView(R.id.query) public RobotoTextView mQueryTextView;
    @BindView(R.id.response) public RobotoTextView mResponseTextView;
    @BindView(R.id.responseLabel) public RobotoTextView mResponseLabelTextView;
    @BindView(R.id.responder) public RobotoTextView mResponderTextView;
    @BindView(R.id.responseHeader) public LinearLayout mResponseHeaderLayout;
    @BindView(R.id.queryLabelText) public RobotoTextView mQueryTextLabelView;
    @BindView(R.id.tv_ask_expert_response_header_attachments) public RobotoTextView tvAskExpertResponseHeaderAttachments;
    @BindView(R.id.iv_ask_expert_response_selected) public ImageView ivAskExpertSelectedImage;
    @BindView(R.id.tv_check_internet_connection) public TextView tv_check_internet_connection;

    /**
     * Stays null until onResume creates it in pull-to-refresh mode; onDestroy passes this same
     * intent to stopService.
     */
    public Intent networkServiceIntent; // Required for Pull to Refresh
    /**
     * The same list instance is handed to the ImageAdapter and later assigned to its items, so
     * adding a path here changes the adapter's data.
     */
    public ArrayList<String> attachmentPaths;
    public ImageAdapter imageAdapter;
    public LinearLayoutManager horizontalLayoutManager;
    public RecyclerView.LayoutManager defaultLayoutManager;
    /**
     * Only "0" or "1": onCreate copies the preference only when it equals "1". While it is "0",
     * attachmentPaths and imageAdapter stay null.
     */
    public String mediaSupportFlag = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        // The presenter and its DocumentStore refer to each other: the store is built with the
        // presenter, then set as presenter.host.
        presenter = new AskExpertDocumentHelper(this);

        if (LMP.instance.getPreferenceValue("ASK_EXPERT_MEDIA_SUPPORT") != null) {
            if (LMP.instance.getPreferenceValue("ASK_EXPERT_MEDIA_SUPPORT").equals(String.valueOf(1))) {
                mediaSupportFlag = LMP.instance.getPreferenceValue("ASK_EXPERT_MEDIA_SUPPORT");
            }
        }

        DocumentStore askExpertDataSource = new DocumentStore(presenter, this.getApplicationContext());
        presenter.host = askExpertDataSource;
        // Must come before findViewById and every view access below, since those search this
        // content view.
        setContentView(R.layout.activity_ask_expert_response);

        mQueryTextLabelView = findViewById(R.id.queryLabelText);
        mQueryTextLabelView.setText(LMP.translate("Your Query"));

        mResponseLabelTextView = findViewById(R.id.responseLabel);
        mResponseLabelTextView.setText(LMP.translate("Response"));

        Context context = getApplicationContext();

        // -1 is taken as "no theme color", so the header keeps the background from its layout.
        if (presenter.themeColor() != -1) {
            presenter.themeColor();
            int headerColor = presenter.themeColor();
            mResponseHeaderLayout.setBackgroundColor(headerColor);
        }

        queryId = getIntent().getStringExtra("query_id");

        // The horizontal manager is set after the default one and is the one in effect, so
        // attachments scroll sideways.
        if (mediaSupportFlag.equals(String.valueOf(1))) {
            defaultLayoutManager = new LinearLayoutManager(this.getApplicationContext());
            rvAskExpertResponseImage.setLayoutManager(defaultLayoutManager);
            attachmentPaths = new ArrayList<>();
            imageAdapter = new ImageAdapter(this, this, attachmentPaths);
            horizontalLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            rvAskExpertResponseImage.setLayoutManager(horizontalLayoutManager);
            rvAskExpertResponseImage.setAdapter(imageAdapter);
        }

        // Only the first stored reply for the query is shown
        Bundle bundle = new Bundle();
        // With no matching row the else branch puts only an empty subject and query; "response"
        // and "responder" stay unset, so the check below takes the no-response branch.
        List<UserQueryReply> replyList = SugarRecord.find(UserQueryReply.class, "query_id = ?", String.valueOf(queryId));
        Iterator<UserQueryReply> iterator;
        if (replyList.size() != 0 && (iterator = replyList.iterator()).hasNext()) {
            UserQueryReply reply = iterator.next();
            bundle.putString("subject_query", reply.getQuerySubject());
            bundle.putString("query", reply.getQuery());
            bundle.putString("response", reply.getQueryReply());
            // Responder's full name from the name parts that are set
            String responder = "";
            // Each name part that is not null is appended with a leading space, except the first
            // name. For example, first "A", middle null and last "B" give "A B"; a null first name
            // with last "B" gives " B".
            if (reply.getUserFirstName() != null) {
                responder = responder + reply.getUserFirstName();
            }
            if (reply.getUserMiddleName() != null) {
                responder = responder + " " + reply.getUserMiddleName();
            }
            if (reply.getUserLastName() != null) {
                responder = responder + " " + reply.getUserLastName();
            }
            bundle.putString("responder", responder);
        } else {
            bundle.putString("subject_query", "");
            bundle.putString("query", "");
        }

        // The full layout is used only when a reply row exists and its reply text is not null;
        // otherwise the subject and query are still shown, with a placeholder answer.
        if (bundle.getString("response") != null) {
            mSubject_queryTextView.setText(LMP.translate(bundle.getString("subject_query")));
            // Html.fromHtml strips the markup so the query shows as trimmed plain text, while the
            // response below keeps its Spanned styling.
            String query = String.valueOf(Html.fromHtml(bundle.getString("query")));
            mQueryTextView.setText(query.trim());
            mResponseTextView.setText(Html.fromHtml(bundle.getString("response")));
            mResponderTextView.setText(bundle.getString("responder"));
        } else {
            mSubject_queryTextView.setText(LMP.translate(bundle.getString("subject_query")));
            // The responder line and the response label are hidden because there is no answer to
            // attribute.
            mResponderTextView.setVisibility(View.GONE);
            String query = String.valueOf(Html.fromHtml(bundle.getString("query")));
            mQueryTextView.setText(query.trim());
            mResponseTextView.setText(LMP.translate("No response yet"));
            // Keeps the current typeface family and only adds the bold-italic style.
            mResponseTextView.setTypeface(mResponseTextView.getTypeface(), Typeface.BOLD_ITALIC);
            mResponseLabelTextView.setVisibility(View.GONE);
        }

        // Attachments load only in this mode, which is also the only mode in which attachmentPaths
        // and imageAdapter were created above.
        if (mediaSupportFlag.equals(String.valueOf(1))) {

        try {

            // An empty result is replaced by null, so the guard below skips the whole block when
            // the query has no attachment rows.
            List<AskExpertDocument> askExpertDocumentList = SugarRecord.find(AskExpertDocument.class, "query_id = ?", String.valueOf(queryId));
            if (askExpertDocumentList.size() == 0) {
                askExpertDocumentList = null;
            }

                if (askExpertDocumentList != null && askExpertDocumentList.size() > 0) {

                    String paramValue;
                    // The list is cleared before it is filled, so a repeated run does not
                    // duplicate paths.
                    attachmentPaths.clear();
                    for (AskExpertDocument askExpertDocument : askExpertDocumentList) {
                        // Rows whose document id is -1 are skipped, and so are ids with no
                        // Document row or a Document with a null name.
                        if (askExpertDocument.getDocument_id() != -1) {
                            Document document = null;
                            List<Document> documentList = SugarRecord.find(Document.class, "document_id = ?", String.valueOf(askExpertDocument.getDocument_id()));
                            if (documentList.size() != 0) {
                                document = documentList.get(0);
                            }
                            paramValue = null;
                            if (document != null && document.getName() != null) {
                                // For example, if getDocumentPath returns "u" and the name is
                                // "x.png", the path is "u/x.png".
                                paramValue = presenter.getDocumentPath(String.valueOf(document.getDocument_id())) + "/" + document.getName();
                                if (paramValue != null) {
                                    attachmentPaths.add(paramValue);
                                    // The adapter is refreshed after each added path, and the
                                    // attachment header is made visible only here, so it appears
                                    // once at least one path resolves.
                                    if (attachmentPaths.size() > 0) {
                                        imageAdapter.items = attachmentPaths;
                                        imageAdapter.notifyDataSetChanged();
                                        tvAskExpertResponseHeaderAttachments.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception exp) {
                // Any failure in these lookups is logged and the remaining attachments are
                // skipped, while the text already shown stays in place.
                StringHelper.logException(exp, new StringBuilder().append(" Error on fetching image data : "), "AskExpertResponse : ");
            }
        }
    }

    /**
     * Method : onDestroy()
     * @comment This method is used to stop the service(InternetCheckBackgroundService) if opted for Pull to refresh.
     */
    @Override
    public void onDestroy()
    {
        // The same preference check as in onResume decides whether to stop the service started
        // there; exceptions are caught so super.onDestroy still runs.
        try {
            if(LMP.instance.getPreferenceValue("ENABLE_PULL_TO_REFRESH") != null) {

                if (LMP.instance.getPreferenceValue("ENABLE_PULL_TO_REFRESH").equalsIgnoreCase(String.valueOf(1))) {
                    stopService(networkServiceIntent);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Method : onPause()
     * @comment This method is used to unregister the network receiver if opted for pull to refresh.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        try {
            if(LMP.instance.getPreferenceValue("ENABLE_PULL_TO_REFRESH") != null) {
                if (LMP.instance.getPreferenceValue("ENABLE_PULL_TO_REFRESH").equalsIgnoreCase(String.valueOf(1))) {
                    // Undoes the registration made in onResume, so the banner is updated only
                    // while the screen is in the foreground.
                    LocalBroadcastManager.getInstance(this).unregisterReceiver(networkReceiver);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Method : onResume()
     * @comment This method is used to start InternetCheckBackgroundService and register the network receiver if opted for pull to refresh.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        try {
            if (LMP.instance.getPreferenceValue("ENABLE_PULL_TO_REFRESH") != null) {
                if (LMP.instance.getPreferenceValue("ENABLE_PULL_TO_REFRESH").equalsIgnoreCase(String.valueOf(1))) {
                    // A new intent is created on each resume, replacing the one that onDestroy
                    // will later pass to stopService.
                    networkServiceIntent = new Intent(this.getApplicationContext(), InternetCheckBackgroundService.class);
                    this.startService(networkServiceIntent);
                    // Only local broadcasts with the action "NetworkInfo" reach networkReceiver.
                    IntentFilter networkIntentFilter = new IntentFilter("NetworkInfo");
                    LocalBroadcastManager.getInstance(this).registerReceiver(networkReceiver, networkIntentFilter);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // Required for Pull to Refresh
    public final BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent toastIntent) {
            // A "NetworkConnected" value of "true", in any case, hides the banner; any other value
            // shows it. If the extras or the key are missing, the NullPointerException is caught
            // and the banner stays as it was.
            Bundle extras = toastIntent.getExtras();
            try {

                if(extras.getString("NetworkConnected").equalsIgnoreCase("true")) {
                    tv_check_internet_connection.setVisibility(View.GONE);
                } else {
                    tv_check_internet_connection.setVisibility(View.VISIBLE);
                    tv_check_internet_connection.setText(LMP.translate("Please Check Your Internet Connectivity"));
                    // A red background with white text, plus the translated message, is how the
                    // offline state is shown.
                    tv_check_internet_connection.setBackgroundColor(Color.RED);
                    tv_check_internet_connection.setTextColor(Color.WHITE);
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };
}
