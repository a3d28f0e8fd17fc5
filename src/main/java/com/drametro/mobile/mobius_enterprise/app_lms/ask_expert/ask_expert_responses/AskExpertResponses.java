/*
 * Shows the signed-in user's expert-query replies from the local Sugar ORM store. onCreate takes
 * the user id from UserSession and loads the UserQueryReply rows for that id. It copies each row's
 * query id, subject and resolve status into a ResponseItem held on a QueryData, then hands the
 * last twenty items to the adapter in reverse order. When no rows match, a translated toast
 * appears and the list gets no adapter.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.ask_expert.ask_expert_responses;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.orm.SugarRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.base.BaseActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.UserQueryReply;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ResponseItem;
import unnamed.QueryData;
import unnamed.ResponseAdapter;
import unnamed.StringHelper2;
import unnamed.UserSession;

public class AskExpertResponses extends BaseActivity {

    public QueryData store;
    public Context context;
    public UserSession session;
    public int userId;
    public ListView listView;
    public ArrayList<ResponseItem> responses;
    public ResponseAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Without a launching intent the method returns before setContentView, so the screen gets
        // no layout.
        if (intent == null) return;

        store = new QueryData();
        setContentView(R.layout.activity_ask_expert_responses);
        context = getApplicationContext();
        session = new UserSession(context);
        userId = session.getUserId();
        listView = (ListView) findViewById(R.id.listView);
        responses = new ArrayList<ResponseItem>();
        // The adapter is built on this first, empty list; reassigning responses further down does
        // not change which list the adapter was given.
        adapter = new ResponseAdapter(this, responses);

        store.userId = userId;
        // Sugar's find takes its where-clause arguments as strings, so the int id is converted.
        List<UserQueryReply> responses2 = SugarRecord.find(UserQueryReply.class, "user_id = ?", String.valueOf(userId));
        if (responses2.size() == 0) {
            Toast.makeText(context, LMP.translate("Please Ask a Query or Sync the Data"), Toast.LENGTH_SHORT).show();
        } else {
            // state refers to the same QueryData as store, not a copy.
            QueryData state = store;
            state.userId = userId;
            state.responses = new ArrayList<>();
            List<UserQueryReply> mQueryResponses = SugarRecord.find(UserQueryReply.class, "user_id = ?", String.valueOf(state.userId));
            for (UserQueryReply response: mQueryResponses) {
                ResponseItem item = new ResponseItem();
                item.queryId = response.getQueryId();
                item.querySubject = response.getQuerySubject();
                item.resolveStatus = response.getResolveStatus();
                state.responses.add(item);
            }
            StringHelper2.builder("responsesModelList: ").append(state.responses).toString();

            responses = state.responses;
            // Show at most the 20 newest responses, newest first
            int startPos = responses.size() - 1;
            // i runs from size-1 down to size-20 inclusive, so at most twenty items are added:
            // with 25 responses it adds indices 24 down to 5; with 3 the i >= 0 guard stops after
            // 2, 1, 0.
            int endPos = responses.size() - 20;
            for (int i = startPos; i >= endPos && i >= 0; i--) {

                adapter.add(responses.get(i));
            }
            listView.setAdapter(adapter);
        }
    }
}
