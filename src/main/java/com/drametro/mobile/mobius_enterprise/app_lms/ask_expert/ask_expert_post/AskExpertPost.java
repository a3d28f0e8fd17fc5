/*
 * Runs the screen where a user writes a subject and a query for an expert and sends it through
 * AskExpertPresenter, optionally with up to three photos picked from an album picker. Each picked
 * photo is shrunk to fit 1280x1280, turned upright from its EXIF orientation and rewritten as JPEG
 * over its own file before the send. Results come back on SyncReceiver, which stores the query
 * reply and any returned media records, copies matching photos into app-private storage and closes
 * the screen on success. When the ENABLE_PULL_TO_REFRESH preference is "1", onResume, onPause and
 * onDestroy start and stop a connectivity service and show or hide a red offline banner from its
 * local broadcasts.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.ask_expert.ask_expert_post;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.ask_expert.AskExpertFragment;
import com.drametro.mobile.mobius_enterprise.app_lms.base.BaseActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;
import com.drametro.mobile.mobius_enterprise.app_lms.services.InternetCheckBackgroundService;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.AskExpertDocument;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Document;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.UserQueryReply;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AskExpertPresenter;
import unnamed.AskExpertView;
import unnamed.CharacterInputFilter;
import unnamed.DocumentFiles;
import unnamed.ImageAdapter;
import unnamed.ImageAdapterListener;
import unnamed.QueryRequestSender;
import unnamed.UserSession;

/**
 * Acts as the AskExpertView for its presenter and as the ImageAdapterListener for the thumbnail
 * strip; the presenter does the sending and reports back through syncReceiver.
 */
public class AskExpertPost extends BaseActivity implements AskExpertView, ImageAdapterListener {

    /**
     * Built in onCreate and wired both ways to a QueryRequestSender, so requests go out through
     * the sender and replies reach the presenter.
     */
    public AskExpertPresenter presenter;
    /**
     * Log tag for failures while copying attachments into the documents folder.
     */
    public static final String TAG2 = AskExpertPost.class.getName();


    @BindView(R.id.askButton)
    public RobotoTextView mAskButtonTextView;

    @BindView(R.id.askButtonAttachPhoto)
    public RobotoTextView askButtonAttachPhoto;

    @BindView(R.id.subject_query)
    public EditText mSubject_queryEditText;

    @BindView(R.id.tv_check_internet_connection)
    public TextView tv_check_internet_connection;

    @BindView(R.id.query)
    public EditText mQueryEditText;

    @BindView(R.id.askYourQueryLabel)
    public RobotoTextView mAskYourQuery;

    @BindView(R.id.rvAskExpertImage)
    public RecyclerView rvAskExpertImage;

    @BindView(R.id.tvAskExpertPostHeaderAttachments)
    public RobotoTextView tvAskExpertPostHeaderAttachments;

    public int userId;

    /**
     * Stays "0" unless the ASK_EXPERT_MEDIA_SUPPORT preference is exactly "1"; it decides between
     * sendQueryWithMedia and sendQuery and whether the attach button is shown.
     */
    public String mediaSupported = "0";

    public RecyclerView.LayoutManager mLayoutManager;
    /**
     * Paths of picked photos, in pick order. The same list object is handed to imageAdapter, and
     * SyncReceiver later matches its file names against the server's document names.
     */
    public ArrayList<String> selectedImages;
    public ImageAdapter imageAdapter;
    public UserSession userSession;
    public LinearLayoutManager horizontalLayoutManager;

    public static int sessionCount = 0;
    public String userToken = null;
    public Context appContext;

    /**
     * Set only in onResume when the refresh preference is "1"; onDestroy stops the service under
     * the same condition.
     */
    public Intent serviceIntent;
    /**
     * Passed to the presenter with every send; its callback is where the screen learns the
     * outcome.
     */
    public SyncReceiver syncReceiver = null;
    /**
     * Raw JSON array text from the ASK_EXPERT_SUPPORTED_MEDIA_TYPES preference, or null when that
     * preference is absent.
     */
    public String supportedMediaTypes = null;

    /**
     * Handles both buttons: posting the query after checks, and opening the album picker with
     * however many picks are still free.
     */
    @OnClick({R.id.askButton, R.id.askButtonAttachPhoto})
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.askButton:

                try {

                    // Connectivity is checked first, so an offline tap shows a message and sends
                    // nothing.
                    if (!RobotoTextView.connectivity.isNetworkAvailable()) {
                        Toast.makeText(AskExpertPost.this, LMP.translate("Please Check Your Internet Connectivity"), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    String query = mQueryEditText.getText().toString().trim();
                    String subject = mSubject_queryEditText.getText().toString().trim();

                    // Both fields are trimmed for this check, so input of only spaces is rejected;
                    // the untrimmed text is what gets sent below.
                    if (query.equals("") || (query.length() == 0)) {
                        Toast.makeText(AskExpertPost.this, LMP.translate("Please enter a valid query and try again!"), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (subject.equals("") || (subject.length() == 0)) {
                        Toast.makeText(AskExpertPost.this, LMP.translate("Please enter a valid subject and try again!"), Toast.LENGTH_SHORT).show();
                        return;

                    }

                    // The button stays disabled until a result arrives: a failed save or an
                    // unparseable reply enables it again, while success finishes the activity.
                    mAskButtonTextView.setEnabled(false);

                    // Only the media variant carries selectedImages; with media off, photos are
                    // never sent.
                    if (mediaSupported.equals("1")){
                        presenter.sendQueryWithMedia(mQueryEditText.getText().toString(),
                                mSubject_queryEditText.getText().toString(),
                                userToken,
                                userId,
                                selectedImages,
                                syncReceiver);
                    }else {
                        presenter.sendQuery(mQueryEditText.getText().toString(),
                                mSubject_queryEditText.getText().toString(),
                                userToken,
                                userId,
                                syncReceiver);
                    }

                    break;
                } catch (Exception e) {
                    e.getMessage();
                    mAskButtonTextView.setEnabled(true);
                    break;
                }

            // The limit is the number of picks still free: 0 picked gives 3, 1 gives 2, 2 gives 1.
            // With 3 picked, the nested expression yields 3, but the check below stops before the
            // picker opens.
            case R.id.askButtonAttachPhoto:
                int limit;
                if (selectedImages.size() > 0)
                    limit = (selectedImages.size() == 1) ? 2 : ((selectedImages.size() == 2) ? 1 : 3);
                else
                    limit = 3;

                if (selectedImages.size() == 3) {
                    Toast.makeText(AskExpertPost.this, R.string.able_to_select_maximum_three_images, Toast.LENGTH_SHORT).show();
                    break;
                }

                Intent intent = new Intent(AskExpertPost.this, AlbumSelectActivity.class);
                intent.putExtra("limit", limit);
                // Request code 2000 is the only code onActivityResult accepts.
                startActivityForResult(intent, 2000);
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        sessionCount = 0;

        // With no launching intent, setup stops here, before the presenter, layout or fields
        // exist.
        if (getIntent() == null) return;

        // The presenter must exist before its requestSender is set, and the sender takes the
        // presenter so it can report back.
        presenter = new AskExpertPresenter(this);
        QueryRequestSender queryRequestSender = new QueryRequestSender(presenter, getApplicationContext());
        presenter.requestSender = queryRequestSender;


        // The layout must be set before any view below is touched.
        setContentView(R.layout.activity_ask_expert_post);
        appContext = getApplicationContext();
        userSession = new UserSession(appContext);

        userToken = userSession.getUserToken();

        // Only the exact string "1" turns media on; any other value leaves mediaSupported at "0".
        if(LMP.instance.getPreferenceValue("ASK_EXPERT_MEDIA_SUPPORT")!=null && LMP.instance.getPreferenceValue("ASK_EXPERT_MEDIA_SUPPORT").equals(String.valueOf(1))){
            mediaSupported = LMP.instance.getPreferenceValue("ASK_EXPERT_MEDIA_SUPPORT");

        }

        if (LMP.instance.getPreferenceValue("ASK_EXPERT_SUPPORTED_MEDIA_TYPES")!=null){
            supportedMediaTypes = LMP.instance.getPreferenceValue("ASK_EXPERT_SUPPORTED_MEDIA_TYPES");
        }

        // One filter instance is shared by both text fields, so subject and query follow the same
        // character rules.
        CharacterInputFilter characterInputFilter = new CharacterInputFilter(this);

        mQueryEditText.setFilters(new InputFilter[]{ characterInputFilter });
        mSubject_queryEditText.setFilters(new InputFilter[]{ characterInputFilter });

        mAskButtonTextView.setText(LMP.translate("POST"));
        askButtonAttachPhoto.setText(LMP.translate(getString(R.string.attach_photo)));
        if (!mediaSupported.equals("1")){
            askButtonAttachPhoto.setVisibility(View.GONE);
        }

        userId = userSession.getUserId();
        // The Handler is created on the thread running onCreate, so onReceiveResult runs on that
        // thread and can update views directly.
        syncReceiver = new SyncReceiver(new Handler());

        // Label and both text fields are fetched again by id before their translated texts and
        // hints are applied.
        mAskYourQuery = (RobotoTextView) findViewById(R.id.askYourQueryLabel);
        mAskYourQuery.setText(LMP.translate("What do you want to ask ?"));

        mSubject_queryEditText = (EditText) findViewById(R.id.subject_query);
        mSubject_queryEditText.setHint(LMP.translate("Subject"));

        mQueryEditText = (EditText) findViewById(R.id.query);
        mQueryEditText.setHint(LMP.translate("Enter your query here..."));

        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        rvAskExpertImage.setLayoutManager(mLayoutManager);

        selectedImages = new ArrayList<>();

        imageAdapter = new ImageAdapter(this, this, selectedImages);
        // Thumbnails scroll in one horizontal row; the adapter shows selectedImages itself, so
        // adding to the list and notifying refreshes the row.
        horizontalLayoutManager = new LinearLayoutManager(AskExpertPost.this, LinearLayoutManager.HORIZONTAL, false);

        rvAskExpertImage.setLayoutManager(horizontalLayoutManager);
        rvAskExpertImage.setAdapter(imageAdapter);
    }

    @Override
    public void onDestroy() {

        try {
            // Mirrors the condition in onResume, so the service is stopped only in the mode that
            // starts it; any failure is only logged.
            if (LMP.instance.getPreferenceValue("ENABLE_PULL_TO_REFRESH")!=null&&LMP.instance.getPreferenceValue("ENABLE_PULL_TO_REFRESH").equalsIgnoreCase(String.valueOf(1))){
                //stop service
                stopService(serviceIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Listens for "NetworkInfo" local broadcasts whose string extra NetworkConnected is "true" or
     * not. Anything but "true" shows the red banner, and a broadcast without extras throws inside
     * the try and is only logged.
     */
    public final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getExtras().getString("NetworkConnected").equalsIgnoreCase("true")) {
                    tv_check_internet_connection.setVisibility(View.GONE);
                } else {
                    tv_check_internet_connection.setVisibility(View.VISIBLE);
                    tv_check_internet_connection.setText(LMP.translate("Please Check Your Internet Connectivity"));
                    tv_check_internet_connection.setBackgroundColor(Color.RED);
                    tv_check_internet_connection.setTextColor(Color.WHITE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        try{
            if(LMP.instance.getPreferenceValue("ENABLE_PULL_TO_REFRESH")!=null && LMP.instance.getPreferenceValue("ENABLE_PULL_TO_REFRESH").equalsIgnoreCase(String.valueOf(1))){
                // Paired with the registration in onResume under the same preference check, so
                // each register has a matching unregister.
                LocalBroadcastManager.getInstance(this).unregisterReceiver(networkReceiver);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    // resume internet check service

    @Override
    public void onResume() {
        super.onResume();

        try {
            // On every resume in refresh mode, the connectivity service is started again and the
            // receiver is registered for "NetworkInfo".
            if(LMP.instance.getPreferenceValue("ENABLE_PULL_TO_REFRESH")!=null &&LMP.instance.getPreferenceValue("ENABLE_PULL_TO_REFRESH").equalsIgnoreCase(String.valueOf(1))){
                serviceIntent = new Intent(getApplicationContext(), InternetCheckBackgroundService.class);
                startService(serviceIntent);
                IntentFilter intent1 = new IntentFilter("NetworkInfo");
                LocalBroadcastManager.getInstance(this).registerReceiver(networkReceiver, intent1);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and other request codes leave the screen unchanged.
        if (!(resultCode == RESULT_OK && requestCode == 2000)) {
            return;
        }

        // After the check above, this is reached only when the picker returned OK with no data.
        if (!(requestCode == 2000 && resultCode == RESULT_OK && data != null)) {
            Toast.makeText(this, getString(R.string.you_have_not_picked_image), Toast.LENGTH_LONG).show();
            return;
        }

        // New paths are added without a count check here; the total stays at three because of the
        // limit given to the picker.
        if (selectedImages.size() < 3) {
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            for (int i = 0; i < images.size(); i++) {
                // A path already in the list is rejected with a message naming the file; other
                // picks in the same batch still go on.
                if (selectedImages.contains(images.get(i).path)) {
                    Toast.makeText(this,
                            getString(R.string.image) + " " + DocumentFiles.normalizeFileName(images.get(i).path) + " " + getString(R.string.is_already_been_selected_please_select_different_image),
                            Toast.LENGTH_LONG).show();
                } else {
                    // The path is added before the photo is processed, so it stays listed even
                    // when a later step skips the resize.
                    selectedImages.add(images.get(i).path);

                    String filePath = images.get(i).path;

                    BitmapFactory.Options bounds = new BitmapFactory.Options();
                    // This first decode only fills outWidth and outHeight and returns no bitmap,
                    // so bm is null here.
                    bounds.inJustDecodeBounds = true;
                    Bitmap bm = BitmapFactory.decodeFile(filePath, bounds);

                    int actualHeight = bounds.outHeight;
                    int actualWidth = bounds.outWidth;

                    // Unreadable or non-image files report no size and are left as picked.
                    if (!(actualHeight > 0 && actualWidth > 0))
                        continue;

                    // Target size keeps the aspect ratio inside 1280x1280. A 4000x3000 photo
                    // (ratio 1.33) gets width 1280 and height 0.32 x 3000 = 960; a 3000x4000 one
                    // gets height 1280 and width 960; a 2000x2000 one gets 1280x1280; anything
                    // already within both limits keeps its size.
                    float imgRatio = (float) actualWidth / actualHeight;
                    float maxRatio = 1280.0f / 1280.0f;
                    int MAX_HEIGHT = 1280;
                    int MAX_WIDTH = 1280;
                    int reqHeight;
                    int reqWidth;

                    if ((actualHeight > MAX_HEIGHT || actualWidth > MAX_WIDTH)) {
                        if (imgRatio < maxRatio) {
                            imgRatio = 1280.0f / (float) actualHeight;
                            reqHeight = 1280;
                            reqWidth = (int) (imgRatio * actualWidth);
                        } else if (imgRatio > maxRatio) {
                            imgRatio = 1280.0f / (float) actualWidth;
                            reqWidth = 1280;
                            reqHeight = (int) (imgRatio * actualHeight);
                        } else {
                            reqHeight = 1280;
                            reqWidth = 1280;
                        }
                    } else {
                        reqHeight = actualHeight;
                        reqWidth = actualWidth;
                    }

                    // Starts at the smaller of the rounded height and width ratios. For 4000x3000
                    // to 1280x960, both are round(3.125) = 3, so the value need not be a power of
                    // two.
                    int nearestPowOf2InSampleSize = 1;

                    if (actualHeight > reqHeight || actualWidth > reqWidth) {
                        final int heightRatio = Math.round((float) actualHeight / (float) reqHeight);
                        final int widthRatio = Math.round((float) actualWidth / (float) reqWidth);
                        nearestPowOf2InSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
                    }

                    // The step grows while the sampled pixel count is above twice the target.
                    // 12,000,000 / 9 is about 1,333,333, under 2 x 1,228,800, so 3 stays; an
                    // unshrunk photo gives a step of 1 and never loops.
                    final float totalPixels = actualWidth * actualHeight;
                    final float totalReqPixelsCap = reqWidth * reqHeight * 2;

                    while (totalPixels / (nearestPowOf2InSampleSize * nearestPowOf2InSampleSize)
                            > totalReqPixelsCap) {
                        nearestPowOf2InSampleSize++;
                    }

                    // The real decode uses the chosen step, and afterwards outWidth and outHeight
                    // hold the decoded size used in the scale ratios below.
                    bounds.inSampleSize = nearestPowOf2InSampleSize;
                    bounds.inJustDecodeBounds = false;
                    bounds.inDither = false;
                    bounds.inPurgeable = true;
                    bounds.inInputShareable = true;
                    bounds.inTempStorage = new byte[16 * 1024];

                    try {
                        bm = BitmapFactory.decodeFile(filePath, bounds);
                    } catch (OutOfMemoryError exception) {
                        exception.printStackTrace();
                    }
                    if (bm == null)
                        continue;

                    Bitmap scaledBitmap = null;

                    try {
                        scaledBitmap = Bitmap.createBitmap(reqWidth, reqHeight, Bitmap.Config.RGB_565);
                    } catch (OutOfMemoryError exception) {
                        exception.printStackTrace();
                    }

                    // The ratios map the decoded size onto the target, and scaling about the
                    // centre makes the centred drawing fill it. With 2000x1500 decoded into
                    // 1280x960, the ratio is 0.64 and the left edge at 640 - 1000 = -360 maps to
                    // 640 + 0.64 x (-1000) = 0.
                    float ratioX = reqWidth / (float) bounds.outWidth;
                    float ratioY = reqHeight / (float) bounds.outHeight;
                    float middleX = reqWidth / 2.0f;
                    float middleY = reqHeight / 2.0f;

                    Matrix scaleMatrix = new Matrix();
                    scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

                    Canvas canvas = new Canvas(scaledBitmap);
                    canvas.setMatrix(scaleMatrix);
                    canvas.drawBitmap(bm, middleX - bm.getWidth() / 2, middleY - bm.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

                    // The decoded source is no longer needed once drawn into the RGB_565 target.
                    bm.recycle();

                    try {
                        ExifInterface exif = new ExifInterface(filePath);
                        int orientation =
                                exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);

                        Matrix matrix = new Matrix();

                        // Standard EXIF orientation codes for 90, 180 and 270 degree turns; any
                        // other code, including a missing tag read as 0, leaves the matrix as
                        // identity and only copies the bitmap.
                        if (orientation == 6) {
                            matrix.postRotate(90);
                        } else if (orientation == 3) {
                            matrix.postRotate(180);
                        } else if (orientation == 8) {
                            matrix.postRotate(270);
                        }

                        // The rotation goes into the pixels, since the JPEG written below carries
                        // none of the original EXIF data.
                        scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0,
                                scaledBitmap.getWidth(), scaledBitmap.getHeight(),
                                matrix, true);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    FileOutputStream out = null;

                    try {
                        // The picked file is overwritten at its own path with JPEG at quality 80,
                        // so the upload and the later copy both use this shrunk, upright version.
                        out = new FileOutputStream(filePath);
                        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            // The adapter gets the same list it already holds, and the attachments header appears
            // once any photo is listed.
            if (selectedImages.size() > 0) {
                tvAskExpertPostHeaderAttachments.setVisibility(View.VISIBLE);
                imageAdapter.items = selectedImages;
                imageAdapter.notifyDataSetChanged();
            }
        } else {
            Toast.makeText(this, getString(R.string.able_to_select_maximum_three_images), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Receives the send outcome from the presenter side as a result code plus a "response" string
     * holding JSON.
     */
    public class SyncReceiver extends ResultReceiver {

        public SyncReceiver(Handler handler) {
            super(handler);
        }

        /**
         * Reads data.query and data.queried_by from the reply and saves them as one
         * UserQueryReply. Any missing key or wrong type makes it return false without saving;
         * other exceptions are not caught here.
         */
        public final boolean saveQueryResponse(JSONObject jsonObject) {
            try {
                JSONObject dataJSON = jsonObject.getJSONObject("data");
                JSONObject queryJSON = dataJSON.getJSONObject("query");
                JSONObject queriedByJSON = dataJSON.getJSONObject("queried_by");
                UserQueryReply userQueryReply = new UserQueryReply(
                        queryJSON.getLong("queryId"),
                        queryJSON.getString("querySubject"),
                        queryJSON.getString("query"),
                        queryJSON.getLong("queryIdServer"),
                        queryJSON.getString("queryReply"),
                        queriedByJSON.getLong("userId"),
                        queriedByJSON.getString("name"),
                        null,
                        null,
                        dataJSON.getInt("resolveStatus"),
                        dataJSON.getLong("created"),
                        dataJSON.getLong("updated"));

                userQueryReply.save();
                return true;

            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {

            super.onReceiveResult(resultCode, resultData);
            String resultValue = resultData.getString("response");

            try {
                // Only codes 0 and 1 are handled; other codes and unparseable responses, such as a
                // failure (-9999), end without a message and leave the screen open. An unparseable
                // one enables the Ask button again.
                JSONObject jsonObject = new JSONObject(resultData.getString("response"));
                JSONObject queryJSON, queriedByJSON, dataJSON;
                boolean isResponseSaved;

                // Code 0 only stores the query reply; code 1 also stores any media entries
                // returned with it.
                switch (resultCode) {
                    case 0:
                        if (saveQueryResponse(jsonObject)) {
                            Toast.makeText(AskExpertPost.this, LMP.translate("Query has been submitted"), Toast.LENGTH_LONG).show();
                            // The static flag is set before finishing so AskExpertFragment can
                            // pick up the new query.
                            AskExpertFragment.needsReload = true;
                            finish();
                        } else {
                            Toast.makeText(AskExpertPost.this, LMP.translate("Please try again."), Toast.LENGTH_LONG).show();
                            mAskButtonTextView.setEnabled(true);
                        }
                        break;


                    case 1:
                        isResponseSaved = saveQueryResponse(jsonObject);
                        // If data is missing, this throws even after a failed save, and the catch
                        // below re-enables the button without a message.
                        dataJSON = jsonObject.getJSONObject("data");
                        if (isResponseSaved && dataJSON.has("media")) {
                            queryJSON = dataJSON.getJSONObject("query");
                            queriedByJSON = dataJSON.getJSONObject("queried_by");
                            JSONArray mediaJSONArray = dataJSON.getJSONArray("media");

                            for (int i = 0; i < mediaJSONArray.length(); i++) {
                                JSONObject mediaJSONObject = mediaJSONArray.getJSONObject(i);

                                // Media entries without both document_id and document_name are
                                // skipped and produce no records.
                                if (mediaJSONObject.has("document_id") && mediaJSONObject.has("document_name")) {
                                    mediaJSONObject.getString("document_id");
                                    // Links the query's local queryId to the server document id,
                                    // with the reply's timestamps.
                                    AskExpertDocument askExpertDocument = new AskExpertDocument(
                                            queryJSON.getLong("queryId"),
                                            mediaJSONObject.getLong("document_id"),
                                            dataJSON.getLong("created"),
                                            dataJSON.getLong("updated")
                                    );

                                    askExpertDocument.save();

                                    if (supportedMediaTypes != null) {

                                        try {
                                            JSONArray supportedMediaTypesJSONArray = new JSONArray(supportedMediaTypes);
                                            for (int j = 0; j < supportedMediaTypesJSONArray.length(); j++) {
                                                supportedMediaTypesJSONArray.getString(j).equals("Image");
                                            }
                                        } catch (Exception e) {
                                            e.getMessage();
                                        }
                                    }

                                    // A Document record is saved for each media entry, whether or
                                    // not a matching photo is found below.
                                    Document document = new Document(
                                            mediaJSONObject.getString("document_name"),
                                            mediaJSONObject.getLong("document_id"),
                                            1L,
                                            dataJSON.getLong("created"),
                                            dataJSON.getLong("updated")
                                    );
                                    document.save();

                                    mediaJSONObject.has("media_type");

                                    try {
                                        // Folder layout is documents/<document_id>/<document_name>
                                        // in app-private storage.
                                        String documentFilePath = getOrCreateFilePath(
                                                "documents",
                                                mediaJSONObject.getLong("document_id"),
                                                mediaJSONObject.getString("document_name")
                                        );

                                        // A photo is copied when its file name, with spaces turned
                                        // into underscores, matches document_name ignoring case;
                                        // "My Photo.jpg" would match "my_photo.jpg". Every
                                        // matching pick is written to the same target path.
                                        if (selectedImages.size() > 0) {
                                            for (String filePath : selectedImages) {
                                                if (DocumentFiles.normalizeFileName(filePath).replace(" ", "_").equalsIgnoreCase(mediaJSONObject.getString("document_name"))) {
                                                    FileOutputStream out = new FileOutputStream(documentFilePath);
                                                    byte[] imageByteArray = DocumentFiles.readFileBytes(filePath);
                                                    out.write(imageByteArray);
                                                    out.flush();
                                                    out.close();
                                                }
                                            }
                                        }
                                    } catch (FileNotFoundException ex) {
                                        // A failed copy is only logged, the loop moves on to the
                                        // next media entry, and the query still counts as
                                        // submitted.
                                        Log.e(TAG2, "Documents folder and image file creation error : " + ex.getMessage());
                                    } catch (Exception ex) {
                                        ex.getMessage();
                                    }
                                }
                            }
                            Toast.makeText(AskExpertPost.this, LMP.translate("Query has been submitted"), Toast.LENGTH_LONG).show();
                            AskExpertFragment.needsReload = true;
                            finish();
                        } else if (isResponseSaved) {
                            Toast.makeText(AskExpertPost.this, LMP.translate("Query has been submitted"), Toast.LENGTH_LONG).show();
                            AskExpertFragment.needsReload = true;
                            finish();
                        } else {
                            Toast.makeText(AskExpertPost.this, LMP.translate("Please try again"), Toast.LENGTH_LONG).show();
                            mAskButtonTextView.setEnabled(true);
                        }
                        break;
                }

            } catch (JSONException e) {
                e.printStackTrace();
                mAskButtonTextView.setEnabled(true);
            }
        }

        /**
         * Builds rootFolder/folderName/fileName in app-private storage, creating folders as
         * needed. It returns null when a folder can't be made or the canonical path check fails.
         */
        public final String getOrCreateFilePath(String rootFolder, long folderName, String fileName) {

            File dir = getApplicationContext().getDir(rootFolder, Context.MODE_PRIVATE);
            if (!dir.exists()) {
                if (!dir.mkdir()) {
                    return null;
                }
            }

            File subDir = new File(dir, String.valueOf(folderName));
            if (!subDir.exists()) {
                if (!subDir.mkdir()) {
                    return null;
                }
            }
            File file = new File(subDir, fileName);
            try {
                String basePath = subDir.getCanonicalPath() + File.separator;
                // A name such as "../x" resolves outside the numbered folder and makes the method
                // return null instead of a path.
                if (!file.getCanonicalPath().startsWith(basePath)) {
                    return null;
                }
            } catch (IOException e) {
                return null;
            }
            String filePath = file.getAbsolutePath();
            return filePath;
        }
    }


}
