/*
 * Shows one item passed in the launching intent: its image, counts, description and version, a
 * like toggle, a comment popup, a related-items list and a download button. Every network call
 * goes through an ApiRequest built with the shared requestListener, and the integer code given at
 * construction (3 reaction, 5 view count, 6 comment list, 7 comment post, 9 related items) picks
 * the branch that handles the response. onCreate must run initViews before bindItemData, because
 * binding writes into the views and adapters found there. A download tap goes through
 * onDownloadClick, which chooses between an APK, subscription, product, video-ad or direct path,
 * and each path ends in startDownload. Its DownloadTask writes the file to external storage and
 * then installs it or offers to open it.
 */
package com.lorvarel.minecraft.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brentlymods.collector.R;
import com.lorvarel.minecraft.MyApplication;
import com.lorvarel.minecraft.data.AdIdProvider;
import com.lorvarel.minecraft.data.ApiRequest;
import com.lorvarel.minecraft.action.BillingCallback;
import com.lorvarel.minecraft.action.DialogCallback;
import com.lorvarel.minecraft.action.DialogHelper;
import com.lorvarel.minecraft.action.PermissionHelper;
import com.lorvarel.minecraft.ads.AdsConfig;
import com.lorvarel.minecraft.ads.AdsManager;
import com.lorvarel.minecraft.ads.VideoAdCallback;
import com.lorvarel.minecraft.adapters.CommentAdapter;
import com.lorvarel.minecraft.adapters.ItemAdapter;
import com.lorvarel.minecraft.analytics.AnalyticsTracker;
import com.lorvarel.minecraft.constants.CategoryKeys;
import com.lorvarel.minecraft.constants.PostKeys;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import common.core.base.callback.RequestCallback;
import common.core.base.model.ItemData;
import common.core.base.network.ApiCall;
import common.core.base.util.KeyboardUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * Implements SwipeLockListener and registers itself in initViews, so the base activity can switch
 * the like and download buttons off while a swipe is in progress.
 */
public class ItemDetailActivity extends BaseActivity implements BaseActivity.SwipeLockListener {

    /**
     * Holds the latest list response from either the comment request or the related-items request,
     * and each response overwrites it.
     */
    ArrayList<ItemData> items;

    private TextView descriptionText;
    private TextView versionText;
    private TextView likeCountText;
    private TextView viewCountText;
    private TextView downloadCountText;
    private TextView commentCountText;
    private TextView likeButtonText;
    private TextView typeText;
    private ImageView likeImage;
    private ImageView itemImage;
    /**
     * The empty object only serves until bindItemData replaces it with the parcelable "data" extra
     * from the intent.
     */
    ItemData itemData = new ItemData();
    /**
     * Read from the intent's "type" extra in bindItemData and compared with "notifi" in onDestroy
     * to decide whether to reopen MainActivity.
     */
    String type = "";
    String itemId = "";
    /**
     * Overwritten with the post id on each like tap, and the reaction branch of requestListener
     * uses it as the key when it saves the liked state.
     */
    String itemIdKey = "post_id";
    LinearLayout likeLayout;
    PopupWindow popupWindow;
    /**
     * Like state for this item, reloaded from AdIdProvider before each toggle, flipped at once by
     * toggleLike, and saved only when the reaction request succeeds.
     */
    boolean liked;
    /**
     * Gate for loadCommentsOnce: cleared before a request and set back to true only when a
     * response page comes back full.
     */
    Boolean canLoad = true;

    LinearLayout commentLayout;
    View downloadButton;
    private RelativeLayout bannerLayout;

    RecyclerView listRecycler;
    ItemAdapter adapter;
    private RelativeLayout adsLayout;
    /**
     * When true, every download path skips the video ad and calls startDownload directly.
     */
    boolean adsShown = false;
    /**
     * Displayed like count, parsed from the item and then adjusted locally by bindItemData and
     * toggleLike without waiting for the server.
     */
    int likeCount = 0;

    String commentText;
    CommentAdapter commentAdapter;

    /**
     * Page number sent with both list requests; it goes up by one after a full page and goes back
     * to 1 after a comment is posted.
     */
    int page = 1;
    int perPage = 10;

    /**
     * Inflates a full-screen popup for reading and writing comments and attaches the existing
     * commentAdapter, so comments already loaded appear at once; sending calls postComment, and
     * the list refreshes when the response arrives.
     */
    private void showCommentPopup() {
        LayoutInflater layoutInflater
                = (LayoutInflater) getBaseContext()
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popup_window_cmt, null);
        // The popup fills the screen (MATCH_PARENT both ways), and commentLayout is only the
        // anchor that supplies the window token for showAtLocation.
        popupWindow = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                false);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(commentLayout, Gravity.BOTTOM, 0, 0);

        final RecyclerView listCmt = popupView.findViewById(R.id.rcView);
        final TextView tvtypeComt = popupView.findViewById(R.id.tvtypeComt);
        final ImageView imgBack = popupView.findViewById(R.id.imgBack);
        final EditText edtCmt = popupView.findViewById(R.id.edtCmt);
        final ImageView imgSendCmt = popupView.findViewById(R.id.imgSendCmt);

        tvtypeComt.setText("Comment");
        edtCmt.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open so the user can type straight into the focused comment
        // field.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        listCmt.setHasFixedSize(true);
        listCmt.setItemAnimator(new DefaultItemAnimator());
        listCmt.setLayoutManager(new LinearLayoutManager(this));
        listCmt.setAdapter(commentAdapter);
        // Any touch or scroll on the comment list hides the keyboard; returning false leaves the
        // event to RecyclerView, so scrolling still works.
        listCmt.setOnTouchListener((view, event) -> {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_UP:
                    KeyboardUtils.hideKeyboard(this, edtCmt);
                    break;
            }
            return false;
        });
        edtCmt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The send icon shows whenever the text is non-empty, including whitespace-only
                // text, which the send handler then rejects through its trim check.
                commentText = editable.toString();
                if (!commentText.isEmpty()) {
                    imgSendCmt.setVisibility(View.VISIBLE);
                } else {
                    imgSendCmt.setVisibility(View.GONE);
                }
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtils.hideKeyboard(ItemDetailActivity.this, edtCmt);
                popupWindow.dismiss();
            }
        });
        imgSendCmt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commentText = edtCmt.getText().toString();
                // Blank or whitespace-only input is ignored and nothing is sent.
                if (commentText.trim().length() == 0) {
                    return;
                }
                // The device's ANDROID_ID goes as client_id with an empty parent_id, so comments
                // from one device share the same client value.
                String deviceId = Settings.Secure.getString(getContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                postComment(itemId, "", deviceId, commentText);
                // Clearing the field runs afterTextChanged, which hides the send icon again until
                // new text is typed.
                edtCmt.setText("");
            }
        });
    }

    /*********************
     * View
     *********************/
    private void initViews() {
        // Gives popupWindow a non-null value before showCommentPopup first replaces it with the
        // real popup.
        popupWindow = new PopupWindow(this);
        itemImage = findViewById(R.id.img);
        descriptionText = findViewById(R.id.tvDescription);
        versionText = findViewById(R.id.tvVersion);
        likeCountText = findViewById(R.id.tvLike);
        viewCountText = findViewById(R.id.tvView);
        downloadCountText = findViewById(R.id.tvDownload);
        commentCountText = findViewById(R.id.tvComment);
        likeLayout = findViewById(R.id.lnClickLike);
        likeButtonText = findViewById(R.id.tvSetLike);
        likeImage = findViewById(R.id.imgLike);
        commentLayout = findViewById(R.id.lnComment);
        downloadButton = findViewById(R.id.btnDownload);
        typeText = findViewById(R.id.tvType);
        TextView tvDownloadFree = findViewById(R.id.tvDownloadFree);
        bannerLayout = findViewById(R.id.lnBannerView);
        adsLayout = findViewById(R.id.rlViewDialogAds);
        // The related-items adapter receives the ads container, so it can use the same layout that
        // the download flow uses for video ads.
        adapter = new ItemAdapter(this, adsLayout);
        listRecycler = findViewById(R.id.listItemSmall);
        // The list does not take part in nested scrolling, so it scrolls with its parent rather
        // than on its own.
        listRecycler.setNestedScrollingEnabled(false);
        listRecycler.setHasFixedSize(true);
        listRecycler.setItemAnimator(new DefaultItemAnimator());
        listRecycler.setLayoutManager(new LinearLayoutManager(this));
        listRecycler.setAdapter(adapter);
        // Registers this activity for onLockChanged callbacks during swipes.
        setSwipeLock(this);
    }

    /**
     * Reads the item and its category and type from the intent, fills every view, wires the like,
     * comment and download listeners, and fires the view-count, comment and related-items
     * requests, so it assumes initViews has already run.
     */
    private void bindItemData() {
        itemData = getIntent().getParcelableExtra("data");
        getIntent().getStringExtra("category");
        type = getIntent().getStringExtra("type");
        // The like count must be a decimal integer string, because Integer.parseInt throws on an
        // empty or non-numeric value.
        likeCount = Integer.parseInt(itemData.getString(PostKeys.likeCountKey, ""));
        itemId = itemData.getString(PostKeys.postIdKey, "");
        likeCountText.setText(itemData.getString(PostKeys.likeCountKey, ""));
        viewCountText.setText(itemData.getString(PostKeys.viewsKey, ""));
        downloadCountText.setText(itemData.getString(PostKeys.downloadKey, ""));

        liked = AdIdProvider.isLiked(itemData.getString(PostKeys.postIdKey, ""), this);
        if (!liked) {
            likeLayout.setBackground(getResources().getDrawable(R.drawable.custom_unlike));
            likeButtonText.setText("Like this");
            likeButtonText.setTextColor(getResources().getColor(R.color.black_overlay));
            likeImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_black));
        } else {
            // A locally stored like adds one to the displayed count, so a server count of 10 shows
            // as 11 with the Liked styling.
            likeCount++;
            likeCountText.setText("" + likeCount);
            likeLayout.setBackground(getResources().getDrawable(R.drawable.custom_like));
            likeButtonText.setText("Liked!");
            likeButtonText.setTextColor(getResources().getColor(R.color.white));
            likeImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_unlike));
        }
        // 5: view counter request
        postCount(itemId, "view", 5);
        // Also sends the view counter request with code 5; its success branch only hides the
        // progress indicator.
        typeText.setText(itemData.getString(CategoryKeys.nameKey, ""));

        // Tries the category image first, and both the failure and the completion callbacks then
        // load the post image into the same view, so the post image ends up shown whenever it
        // loads.
        ImageLoader.getInstance()
                .displayImage(itemData.getString(CategoryKeys.imageKey, ""), itemImage, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        ImageLoader.getInstance()
                                .displayImage(itemData.getString(PostKeys.imageKey, ""), itemImage, MyApplication.getDisplayImageOptions());
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        ImageLoader.getInstance()
                                .displayImage(itemData.getString(PostKeys.imageKey, ""), itemImage, MyApplication.getDisplayImageOptions());
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }

                });
        descriptionText.setText(itemData.getString(PostKeys.descriptionKey, ""));
        versionText.setText("Version: " + itemData.getString(PostKeys.versionKey, ""));
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.getInstance(ItemDetailActivity.this).logEvent("Click_Download");
                onDownloadClick();
            }
        });
        // Items with an empty file URL get no download button.
        if (itemData.getString(PostKeys.fileKey, "").isEmpty()) {
            downloadButton.setVisibility(View.GONE);
        }
        AdsManager.getInstance(this).showBanner(bannerLayout, 0);
        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-reads the stored like state on each tap, so the toggle starts from what was
                // last saved rather than from the in-memory flag.
                itemIdKey = itemData.getString(PostKeys.postIdKey, "");
                liked = AdIdProvider.isLiked(itemIdKey, ItemDetailActivity.this);
                toggleLike(itemIdKey);
            }
        });
        commentAdapter = new CommentAdapter(this);
        // The first call always goes through because canLoad starts true.
        loadCommentsOnce();
        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCommentPopup();
            }
        });
        loadRelatedItems();
    }

    /**
     * One callback shared by every request; the method code passed to each ApiRequest picks the
     * branch, and every response hides the progress indicator first.
     */
    RequestCallback requestListener = new RequestCallback() {
        @Override
        public void onSuccess(int method, Object resultJson, String message) {
            super.onSuccess(method, resultJson, message);
            hideProgress();
            switch (method) {
                case 3: // reaction
                    // The like state is saved only after the server accepts the reaction, so a
                    // failed request leaves the previous stored value in place.
                    AdIdProvider.setLiked(itemIdKey, ItemDetailActivity.this, liked);
                    break;
                case 4:
                    break;
                case 5: // view counter
                    break;
                case 7: { // comment posted
                    // After a comment is posted, the list is fetched again from page 1 so the new
                    // comment can appear, and this path does not check canLoad.
                    page = 1;
                    loadComments();
                }
                break;
                case 6: { // comment list
                    // The comment-list response arrives as an ArrayList of ItemData, and the cast
                    // relies on that.
                    items = (ArrayList<ItemData>) resultJson;
                    // The shown count is the size of this page only, so with perPage 10 it never
                    // shows more than 10.
                    commentCountText.setText("" + items.size());
                    if (page == 0) {
                        commentAdapter.reloadItems(items);
                    } else {
                        commentAdapter.setItems(items);
                    }
                    // A full page suggests there are more: 10 results with perPage 10 move page to
                    // 2 and reopen canLoad, while 7 results leave both unchanged.
                    if (items.size() == perPage) {
                        page++;
                        canLoad = true;
                    }
                }
                break;
                case 9: // related items
                    // Related items use the same items, page and canLoad fields as the comment
                    // branch, so whichever response arrives last sets them.
                    items = (ArrayList<ItemData>) resultJson;
                    if (page == 0) {
                        adapter.reloadItems(items);
                    } else {
                        adapter.setItems(items);
                    }
                    if (items.size() == perPage) {
                        page++;
                        canLoad = true;
                    }
                    break;

            }

        }

        @Override
        public void onError(int method, String message) {
            super.onError(method, message);
            hideProgress();
            // For every request code listed, a failure shows the server message in a long toast;
            // other codes only hide progress.
            switch (method) {
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 9:
                    Toast.makeText(ItemDetailActivity.this, message, Toast.LENGTH_LONG).show();
                    break;
            }

        }
    };

    /*********************
     * Api
     *********************/

    private void postReaction(String postId, String reaction) {
        // Builds the reaction parameters ("like" or "unlike" for post pid), signs them, and sends
        // them under the "parram" key with request code 3.
        ItemData baseObject = new ItemData();
        baseObject.putString("reaction", reaction);
        baseObject.putString("pid", postId);
        baseObject.sign();

        ApiCall apiCall = new ApiRequest(requestListener, 3, this);
        apiCall.addParam("parram", baseObject);
        apiCall.execute();
    }

    /**
     * The caller chooses the request code through counterMethod; bindItemData passes 5 for the
     * "view" counter.
     */
    private void postCount(String postId, String counterType, int counterMethod) {
        ItemData baseObject = new ItemData();
        baseObject.putString("postcount", counterType);
        baseObject.putString("pid", postId);
        baseObject.sign();

        ApiCall apiCall = new ApiRequest(requestListener, counterMethod, this);

        apiCall.addParam("parram", baseObject);
        apiCall.execute();
    }

    /**
     * Sends pid, parent_id, client_id and the text with request code 7; the success branch then
     * reloads comments from page 1.
     */
    private void postComment(String pid, String parent_id, String client_id, String content) {
        ItemData baseObject = new ItemData();
        baseObject.putString("pid", pid);
        baseObject.putString("parent_id", parent_id);
        baseObject.putString("client_id", client_id);
        baseObject.putString("content", content);

        ApiCall apiCall = new ApiRequest(requestListener, 7, this);

        apiCall.addParam("parram", baseObject);
        apiCall.execute();
    }

    /*********************
     * Download
     *********************/
    public String getApkPath() {
        // Fixed APK location at the external storage root; DownloadTask writes to it and
        // installApk reads from it, so both rely on this one path.
        String path = Environment.getExternalStorageDirectory()
                + "/Minecraft Trial.apk";
        return path;
    }

    /**
     * Lets only one comment request run at a time: it returns at once while canLoad is false and
     * clears the flag before the request.
     */
    public void loadCommentsOnce() {
        if (!canLoad) {
            return;
        }
        canLoad = false;
        loadComments();
    }

    /**
     * Fetches one comment page for itemId with the current page and perPage, without the canLoad
     * gate.
     */
    private void loadComments() {
        ItemData baseObject = new ItemData();
        baseObject.putString("pid", itemId);
        baseObject.putInt("per_page", perPage);
        baseObject.putInt("page", page);
        ApiCall apiCall = new ApiRequest(requestListener, 6, this);
        apiCall.addParam("parram", baseObject);
        apiCall.execute();
    }

    public void loadRelatedItems() {
        ItemData baseObject = new ItemData();
        // The category comes from AdIdProvider's stored id, not from this item's data.
        baseObject.putString("cat", AdIdProvider.getCategoryId(this));
        baseObject.putInt("per_page", perPage);
        baseObject.putInt("page", page);
        ApiCall apiCall = new ApiRequest(requestListener, 9, this);
        apiCall.addParam("parram", baseObject);
        apiCall.execute();
    }

    /**
     * Builds the local file path from the item's file URL: for example,
     * ".../files%2Fmaps%2Fcastle.zip?alt=media" becomes ".../files/maps/castle.zip?alt=media", its
     * last segment is "castle.zip?alt=media", and the part before "?" gives "<external
     * storage>/castle.zip".
     */
    public String getDownloadFilePath() {
        try {
            String downloadUrl = itemData.getString(PostKeys.fileKey, "");
            downloadUrl = downloadUrl.replaceAll("%2F", "/");
            String urlStr[] = downloadUrl.split("/");
            String fileNameStr[] = urlStr[urlStr.length - 1].split("\\?");
            String fp = Environment.getExternalStorageDirectory()
                    + "/" + fileNameStr[0];
            return fp;
        } catch (Exception e) {
            MyApplication.getInstance().logException(e);
        }
        // Any exception is logged, and the bare relative name "file.tmp" is returned instead of a
        // storage path.
        return "file.tmp";
    }

    protected void openManual() {
        try {
            String fileName = getDownloadFilePath();
            // The FileProvider authority is the package name; getUriForFile throws
            // IllegalArgumentException when no provider with that authority covers the path, which
            // sends control to the catch block.
            Uri path = FileProvider.getUriForFile(this,
                    getPackageName(),
                    new File(fileName));
            Intent newIntent = new Intent(Intent.ACTION_VIEW);
            newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            newIntent.setData(path);
            startActivity(newIntent);
        } catch (Exception e) {
            // When the file can't be opened, a dialog appears, and its negative callback tries to
            // open the online manual in a viewer.
            DialogHelper.showConfirmDialog(this, "User manual", "Close", null, "Minecraft not install", new DialogCallback() {
                @Override
                public void onPositive() {

                }

                @Override
                public void onNegative() {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://manual.example/policy/hdsd-app.pdf"));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {

                    }

                }
            });
            MyApplication.getInstance().logException(e);
        }
    }

    /**
     * Tries a plain file Uri first; where Android forbids exposing file Uris to other apps,
     * startActivity throws, and the catch block retries with a FileProvider content Uri, which the
     * read-grant flag lets the installer open.
     */
    protected void installApk() {

        final String fileName = getApkPath();

        Intent newIntent = new Intent(Intent.ACTION_VIEW);
        newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        try {
            newIntent.setDataAndType(Uri.fromFile(new File(fileName)),
                    "application/vnd.android.package-archive");
            startActivity(newIntent);
        } catch (Exception e) {
            Uri uri = FileProvider.getUriForFile(this,
                    getPackageName(),
                    new File(fileName));
            newIntent.setDataAndType(uri, "application/vnd.android.package-archive");
            startActivity(newIntent);
        }
    }

    /**
     * On Honeycomb and later, THREAD_POOL_EXECUTOR runs the task alongside other AsyncTasks rather
     * than on the default serial executor.
     */
    public void startDownload() {
        AnalyticsTracker.getInstance(this).logEvent("Download_File");
        DownloadTask downloadTask = new DownloadTask();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            downloadTask.execute(new Void[0]);
        }
        showToast("Start download!");
    }

    /**
     * Updates the button and count at once, before the server replies, and relies on the caller to
     * have refreshed liked first.
     */
    public void toggleLike(String pid) {
        if (!liked) {
            postReaction(pid, "like");
            likeLayout.setBackground(getResources().getDrawable(R.drawable.custom_like));
            likeButtonText.setText("Liked!");
            likeButtonText.setTextColor(getResources().getColor(R.color.white));
            likeImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_unlike));
            likeCount++;
            likeCountText.setText("" + likeCount);
            liked = true;
        } else {
            postReaction(pid, "unlike");
            likeLayout.setBackground(getResources().getDrawable(R.drawable.custom_unlike));
            likeButtonText.setText("Like this");
            likeButtonText.setTextColor(getResources().getColor(R.color.black_overlay));
            likeImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_black));
            // The count never drops below zero: unliking at 0 leaves 0, while 5 becomes 4.
            if (likeCount > 0) {
                likeCount--;
            }
            likeCountText.setText("" + likeCount);
            liked = false;
        }
    }

    /** While the screen is being swiped away its buttons take no taps. */
    @Override
    public void onLockChanged(boolean lock) {
        likeLayout.setEnabled(!lock);
        downloadButton.setEnabled(!lock);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*********************
     * ACtivity Override
     * *******************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_detail);
        initViews();
        bindItemData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When the screen was opened with type "notifi", closing it starts MainActivity.
        if (type.equals("notifi")) {
            Intent intent = new Intent(ItemDetailActivity.this, MainActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String permissions[], final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**************************
     * Listener
     **************************/
    public void onDownloadClick() {
        // getInstance binds the helper to this activity before the static permission check, and a
        // false result ends the click here.
        PermissionHelper.getInstance(this);
        if (!PermissionHelper.requestStoragePermission()) {
            return;
        }

        // When APK downloads are allowed and the configured app package has no launch intent, the
        // APK is downloaded instead of the item file; DownloadTask repeats the same check to pick
        // the URL and path.
        if (AdsConfig.getInstance(this).isApkAllowed()) {
            if (getPackageManager().getLaunchIntentForPackage(AdIdProvider.getAppPackage(this)) == null) {
                AnalyticsTracker.getInstance(this).logEvent("isAPK");
                startDownload();
                return;
            }
        }
        // With subscriptions enabled, a subscriber downloads at once; anyone else gets a dialog
        // whose positive choice is the free path and whose negative choice starts a subscription.
        if (AdsConfig.getInstance(this).isInAppPurchaseEnabled()) {
            AnalyticsTracker.getInstance(this).logEvent("isIAP");
            if (MyApplication.getInstance().hasSubscription()) {
                startDownload();
                return;
            }
            DialogHelper.showIapDialog(this, new DialogCallback() {
                @Override
                public void onPositive() {
                    AnalyticsTracker.getInstance(ItemDetailActivity.this).logEvent("DialogIAP->Free");
                    if (adsShown) {
                        startDownload();
                    } else {
                        // Closing or dismissing the video both lead to the download, so the user
                        // is never left without it.
                        AdsManager.getInstance(ItemDetailActivity.this).showVideoAd(adsLayout, new VideoAdCallback() {
                            @Override
                            public void onVideoClosed() {
                                startDownload();
                            }

                            @Override
                            public void onVideoDismissed() {
                                startDownload();
                            }
                        });
                    }
                }

                @Override
                public void onNegative() {
                    AnalyticsTracker.getInstance(ItemDetailActivity.this).logEvent("DialogIAP->Purchases");
                    MyApplication.getInstance().subscribe(ItemDetailActivity.this, new BillingCallback() {
                        @Override
                        public void onSuccess() {
                            startDownload();
                        }

                        @Override
                        public void onError() {
                            showToast("Error Billing!");
                        }
                    });

                }
            });

            return;
        }

        // Same flow as the subscription branch, but it checks and buys a one-time product.
        if (AdsConfig.getInstance(this).isProductEnabled()) {
            AnalyticsTracker.getInstance(this).logEvent("isProduct");
            if (MyApplication.getInstance().hasProduct()) {
                startDownload();
                return;
            }
            DialogHelper.showIapDialog(this, new DialogCallback() {
                @Override
                public void onPositive() {
                    AnalyticsTracker.getInstance(ItemDetailActivity.this).logEvent("DialogIAP->Free");
                    if (adsShown) {
                        startDownload();
                    } else {
                        AdsManager.getInstance(ItemDetailActivity.this).showVideoAd(adsLayout, new VideoAdCallback() {
                            @Override
                            public void onVideoClosed() {
                                startDownload();
                            }

                            @Override
                            public void onVideoDismissed() {
                                startDownload();
                            }
                        });
                    }
                }

                @Override
                public void onNegative() {
                    AnalyticsTracker.getInstance(ItemDetailActivity.this).logEvent("DialogIAP->Purchases");
                    MyApplication.getInstance().purchaseProduct(ItemDetailActivity.this, new BillingCallback() {
                        @Override
                        public void onSuccess() {
                            startDownload();
                        }

                        @Override
                        public void onError() {
                            showToast("Error Billing!");
                        }
                    });

                }
            });

            return;
        }

        // With no billing branch enabled, the download starts directly if an ad was already shown
        // or ads are off, and otherwise after a video ad.
        if (adsShown) {
            startDownload();
            return;
        }
        if (AdsConfig.getInstance(this).isAdsEnabled()) {
            AdsManager.getInstance(this).showVideoAd(adsLayout, new VideoAdCallback() {
                @Override
                public void onVideoClosed() {
                    startDownload();
                }

                @Override
                public void onVideoDismissed() {
                    startDownload();
                }
            });
        } else {
            startDownload();
        }

    }

    /**
     * onPreExecute shows a fixed progress dialog, doInBackground streams the file while publishing
     * percentages, and onPostExecute dismisses the dialog and installs, reports failure or offers
     * to open the file.
     */
    private class DownloadTask extends AsyncTask<Void, String, Void> {
        private ProgressDialog progressDialog;
        private boolean failed;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                URL url;
                String fileName;
                OutputStream fos;
                // Evaluates the APK condition again from the background thread to choose between
                // the APK URL with getApkPath and the item file URL with getDownloadFilePath.
                if (AdsConfig.getInstance(ItemDetailActivity.this).isApkAllowed()
                        && getPackageManager().getLaunchIntentForPackage(AdIdProvider.getAppPackage(ItemDetailActivity.this)) == null) {
                    url = new URL(AdIdProvider.getApkUrl(ItemDetailActivity.this));
                    fileName = getApkPath();
                    fos = new FileOutputStream(fileName);
                } else {
                    url = new URL(itemData.getString(PostKeys.fileKey, ""));
                    fileName = getDownloadFilePath();
                    fos = new FileOutputStream(fileName);
                }

                // The connection here only supplies the content length; url.openStream opens a
                // second connection that reads the body.
                URLConnection conection = url.openConnection();
                conection.connect();
                int lenghtOfFile = conection.getContentLength();
                InputStream input = new BufferedInputStream(url.openStream());
                byte data[] = new byte[1024];
                long total = 0;
                int count = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // The percentage comes from bytes so far over the total: 512000 of 1024000
                    // publishes "50".
                    publishProgress("" + (int) (total * 100 / lenghtOfFile));
                    fos.write(data, 0, count);
                }
                fos.flush();
                fos.close();

                input.close();

            } catch (Exception e) {
                // Any exception sets failed and is logged, and onPostExecute then shows the
                // failure toast instead of continuing.
                failed = true;
                MyApplication.getInstance().logException(e);
            }
            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            if (failed) {
                progressDialog.dismiss();
                showToast("Download failed!");
                return;
            }
            // A successful download runs the APK check a third time; the APK case installs right
            // away, and otherwise a dialog is shown whose negative callback opens the file through
            // openManual.
            if (AdsConfig.getInstance(ItemDetailActivity.this).isApkAllowed()) {
                if (getPackageManager().getLaunchIntentForPackage(AdIdProvider.getAppPackage(ItemDetailActivity.this)) == null) {
                    AnalyticsTracker.getInstance(ItemDetailActivity.this).logEvent("Download_Success_Apk");
                    ItemDetailActivity.this.installApk();
                    progressDialog.dismiss();
                    return;
                }
            }
            AnalyticsTracker.getInstance(ItemDetailActivity.this).logEvent("Download_Success_Link");
            this.progressDialog.dismiss();
            DialogHelper.showConfirmDialog(ItemDetailActivity.this, "Open", "Close", "Download success!", null, new DialogCallback() {
                @Override
                public void onPositive() {
                    AnalyticsTracker.getInstance(ItemDetailActivity.this).logEvent("Download->Close");
                }

                @Override
                public void onNegative() {
                    AnalyticsTracker.getInstance(ItemDetailActivity.this).logEvent("Download->Open");
                    openManual();
                }
            });

        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Each published value is a decimal percentage string and sets the horizontal bar
            // directly.
            progressDialog.setProgress(Integer.parseInt((String) values[0]));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Wraps the activity in the Holo light dialog theme for the progress dialog, and
            // making it non-cancelable keeps it up until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(new ContextThemeWrapper(ItemDetailActivity.this, android.R.style.Theme_Holo_Light_Dialog));
            progressDialog.setMessage("Downloading...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}
