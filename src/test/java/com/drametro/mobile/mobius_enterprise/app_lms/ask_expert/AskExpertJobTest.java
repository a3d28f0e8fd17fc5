/*
 * Exercises Ask an Expert from the user's side: posting queries with and without images, the path
 * through AskExpertService when media support is off, sending again after a failed send, reading
 * an expert's reply with its attachment, and the input limits. Small helpers chain together:
 * openPost opens the drawer entry and taps askYourQuery to reach the post screen, type fills
 * subject and query, pickImages writes real PNG files and hands them back as the picker's result,
 * and listText reopens the list to read it. Each helper tap idles the main looper before the next
 * step runs.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.ask_expert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.darsh.multipleimageselect.models.Image;
import com.drametro.mobile.mobius_enterprise.app_lms.StandIn;
import com.drametro.mobile.mobius_enterprise.app_lms.ask_expert.ask_expert_post.AskExpertPost;
import com.drametro.mobile.mobius_enterprise.app_lms.commonactivities.ImageActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.main.MainActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.services.AskExpertService;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.AskExpertDocument;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Document;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Preference;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.UserQueryReply;
import com.drametro.mobile.mobius_enterprise.chromium.R;
import com.orm.SugarRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.ImageAdapter;

@RunWith(RobolectricTestRunner.class)
public class AskExpertJobTest {

    /** Taps a view; ButterKnife lets the next tap through once the main looper runs. */
    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        StandIn.idle();
    }

    /**
     * Returns whichever activity the main screen started last, which the tests treat as the post
     * screen.
     */
    static Activity openPost(MainActivity main) throws Exception {
        StandIn.openDrawer(main, "Ask an Expert");
        tap(main, R.id.askYourQuery);
        return StandIn.next(main);
    }

    static void type(Activity post, String subject, String query) {
        ((EditText) post.findViewById(R.id.subject_query)).setText(subject);
        ((EditText) post.findViewById(R.id.query)).setText(query);
    }

    /** The user picks these files in the image picker. */
    static void pickImages(Activity post, String... names) throws Exception {
        tap(post, R.id.askButtonAttachPhoto);
        // The attach tap must have started the picker for a result; its intent is kept so the
        // reply is routed back to that same request.
        Intent picker = shadowOf(post).getNextStartedActivityForResult().intent;
        ArrayList<Image> picked = new ArrayList<>();
        for (String name : names) {
            // Files go in the app's external files directory under the given names, so a name with
            // a space keeps it on disk.
            File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // A 40 by 30 bitmap is written as PNG, a lossless format that ignores the quality
                // value, so each file has a non-zero length that later checks rely on.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Ids count up from the list size: picking two names gives ids 1 and 2.
            picked.add(new Image(picked.size() + 1, name, file.getPath(), true));
        }
        // The picked list travels as a parcelable list under the "images" key, and the looper is
        // idled so the post screen handles the result before the test goes on.
        shadowOf(post).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("images", picked));
        StandIn.idle();
    }

    /**
     * Reopening the drawer entry reloads the list, so queries saved since the last visit appear.
     */
    static String listText(MainActivity main) {
        StandIn.openDrawer(main, "Ask an Expert");
        return StandIn.visibleText(main.findViewById(R.id.listView));
    }

    @Test
    public void postsATextQueryAndOneWithTwoImagesAndListsBothWithTheServersIds() throws Exception {
        MainActivity main = StandIn.signIn("alice", "alice123");
        Activity post = openPost(main);
        type(post, "Boots", "Are steel toe boots required?");
        tap(post, R.id.askButton);
        // A successful post closes the screen, so finishing marks the end of the send.
        StandIn.waitFor(post::isFinishing);
        assertEquals("Query has been submitted", ShadowToast.getTextOfLatestToast());

        post = openPost(main);
        type(post, "Scaffold", "Is this scaffold safe?");
        pickImages(post, "front view.png", "side.png");
        // Both picked images must be shown in the post's image list before sending.
        assertEquals(2, ((RecyclerView) post.findViewById(R.id.rv_ask_expert_post_image)).getAdapter().getItemCount());
        tap(post, R.id.askButton);
        StandIn.waitFor(post::isFinishing);

        // Each saved query is looked up by its subject, and the first match is taken.
        UserQueryReply text = SugarRecord.find(UserQueryReply.class, "query_subject = ?", "Boots").get(0);
        UserQueryReply media = SugarRecord.find(UserQueryReply.class, "query_subject = ?", "Scaffold").get(0);
        // The server ids are above 1000 and consecutive: if the text query got 1001, the image
        // query must have 1002.
        assertTrue(text.queryIdServer > 1000 && media.queryIdServer == text.queryIdServer + 1);
        Set<String> saved = new TreeSet<>();
        for (AskExpertDocument doc : SugarRecord.find(AskExpertDocument.class, "query_id = ?", String.valueOf(media.queryId))) {
            String name = SugarRecord.find(Document.class, "document_id = ?", String.valueOf(doc.getDocument_id())).get(0).getName();
            if (new File(RuntimeEnvironment.getApplication().getDir("documents", 0), doc.getDocument_id() + "/" + name).length() > 0) saved.add(name);
        }
        // The TreeSet sorts the names; "front view.png" was picked with a space and must be stored
        // as "front_view.png".
        assertEquals("[front_view.png, side.png]", saved.toString());
        String list = listText(main);
        // The newer query must be listed above the older one, and the seeded "Helmet size" query
        // must still be there.
        assertTrue(list, list.indexOf("Scaffold") < list.indexOf("Boots") && list.contains("Helmet size"));
    }

    @Test
    public void withoutMediaSupportTheQueryGoesThroughAskExpertService() throws Exception {
        MainActivity main = StandIn.signIn("alice", "alice123");
        // The preference is changed before the post screen opens, so the screen starts with media
        // support off and hides the attach button.
        Preference media = SugarRecord.find(Preference.class, "variable = ?", "ASK_EXPERT_MEDIA_SUPPORT").get(0);
        media.value = "0";
        media.save();
        Activity post = openPost(main);
        assertFalse(post.findViewById(R.id.askButtonAttachPhoto).isShown());
        type(post, "Sécurité", "Où sont les gants ?");   // sent as typed, accents too
        tap(post, R.id.askButton);
        // Other services may have been started before this one, so started services are skipped
        // until one targets AskExpertService.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!AskExpertService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertTrue(service.getStringExtra("link").endsWith("jxAskExpertQuery"));
        // The service is built and its onHandleIntent is called directly, so the send runs on the
        // test thread before the wait below.
        Robolectric.buildIntentService(AskExpertService.class, service).get().onHandleIntent(service);
        StandIn.waitFor(post::isFinishing);
        // Exactly one record must match both fields with their accents unchanged.
        assertEquals(1, SugarRecord.find(UserQueryReply.class, "query_subject = ? AND query = ?", "Sécurité", "Où sont les gants ?").size());
    }

    @Test
    public void withoutMediaSupportALinkWithoutASchemeLetsTheQueryBeSentAgain() throws Exception {
        MainActivity main = StandIn.signIn("alice", "alice123");
        Preference media = SugarRecord.find(Preference.class, "variable = ?", "ASK_EXPERT_MEDIA_SUPPORT").get(0);
        media.value = "0";
        media.save();
        AskExpertPost post = (AskExpertPost) openPost(main);
        type(post, "Ladders", "How often are ladders inspected?");
        tap(post, R.id.askButton);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!AskExpertService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        // Only the link extra is altered before the service runs; the test then expects the post
        // screen to stay open with its button enabled, so the query can be sent again.
        service.putExtra("link", service.getStringExtra("link").replace("http://", ""));  // an instance address saved without its scheme
        Robolectric.buildIntentService(AskExpertService.class, service).get().onHandleIntent(service);
        // The button becoming enabled again marks that the failed send has been handled.
        StandIn.waitFor(post.mAskButtonTextView::isEnabled);
        assertTrue(post.mAskButtonTextView.isEnabled());
        assertFalse(post.isFinishing());
    }

    @Test
    public void aQueryTheServerRefusesCanBeSentAgain() throws Exception {
        MainActivity main = StandIn.signIn("alice", "alice123");
        AskExpertPost post = (AskExpertPost) openPost(main);
        // The real token is kept so the second attempt below can succeed.
        String token = post.userToken;
        post.userToken = "expired";  // the server no longer knows the session
        type(post, "Gloves", "Which gloves for solvents?");
        tap(post, R.id.askButton);
        // A refused send re-enables the button instead of closing the screen.
        StandIn.waitFor(post.mAskButtonTextView::isEnabled);
        assertTrue(post.mAskButtonTextView.isEnabled());
        assertFalse(post.isFinishing());
        post.userToken = token;
        tap(post, R.id.askButton);
        StandIn.waitFor(post::isFinishing);
        // Only the second, accepted send must have saved a record; the refused one leaves none.
        assertEquals(1, SugarRecord.find(UserQueryReply.class, "query_subject = ?", "Gloves").size());
    }

    @Test
    public void aReplyFromTheExpertShowsWithItsAttachment() throws Exception {
        MainActivity main = StandIn.signIn("alice", "alice123");
        StandIn.openDrawer(main, "Ask an Expert");
        ListView list = main.findViewById(R.id.listView);
        // Rows are built straight from the adapter with getView, so each is checked without
        // depending on layout, and the one whose text starts with "Helmet size" is clicked.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (StandIn.visibleText(row).startsWith("Helmet size")) row.performClick();
        }
        Activity response = StandIn.next(main);
        String text = StandIn.visibleText(response.getWindow().getDecorView());
        assertTrue(text, text.contains("Helmet size") && text.contains("Ask the site store") && text.contains("Dana Lee"));
        RecyclerView images = response.findViewById(R.id.rv_ask_expert_response_image);
        ImageAdapter attachments = (ImageAdapter) images.getAdapter();
        assertEquals(1, attachments.getItemCount());
        // The single attachment's path must end in /ppe_chart.png and point to a non-empty file on
        // disk.
        assertTrue(attachments.items.get(0), attachments.items.get(0).endsWith("/ppe_chart.png") && new File(attachments.items.get(0)).length() > 0);
        assertTrue(response.findViewById(R.id.tv_ask_expert_response_header_attachments).isShown());
        // Tapping the first image must open ImageActivity with the same path passed as the
        // "imagePath" extra.
        images.getChildAt(0).performClick();
        Activity image = StandIn.next(response);
        assertTrue(image instanceof ImageActivity);
        assertEquals(attachments.items.get(0), image.getIntent().getStringExtra("imagePath"));
    }

    @Test
    public void anEmptySubjectOrQueryAndAFourthImageAreRefused() throws Exception {
        MainActivity main = StandIn.signIn("alice", "alice123");
        Activity post = openPost(main);
        // An empty subject is refused before the query is checked.
        type(post, "", "Anything?");
        tap(post, R.id.askButton);
        assertEquals("Please enter a valid subject and try again!", ShadowToast.getTextOfLatestToast());
        // A query of spaces counts as empty and gets its own toast.
        type(post, "Something", "  ");
        tap(post, R.id.askButton);
        assertEquals("Please enter a valid query and try again!", ShadowToast.getTextOfLatestToast());
        // Three images fill the limit, so a fourth tap on attach only raises the maximum-three
        // toast, and the screen stays open.
        pickImages(post, "a.png", "b.png", "c.png");
        tap(post, R.id.askButtonAttachPhoto);
        assertEquals(post.getString(R.string.able_to_select_maximum_three_images), ShadowToast.getTextOfLatestToast());
        assertFalse(post.isFinishing());
    }
}
