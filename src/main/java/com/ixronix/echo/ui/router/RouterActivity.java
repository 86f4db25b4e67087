/*
 * Acts as an invisible routing activity. It reads a JSON string from the "router_data" intent
 * extra, splits it into a "url" route and a "data" object, and dispatches on the route. The
 * gallery, add-friend, banner and default routes hand off to another screen and finish right away.
 * The take-photo and album routes keep the activity open as the ImageChooser host. It then
 * finishes when a result arrives through setPhoto, a SelectEvent, or onActivityResult.
 * needFinishInActivityResult decides whether a returning OK result closes the activity or leaves
 * it waiting for those callbacks.
 */
package com.ixronix.echo.ui.router;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixronix.android.app.IContext;
import com.ixronix.android.image.ImageChooser;
import com.ixronix.android.image.activity.GalleryActivity;
import com.ixronix.android.image.model.ImageInfo;
import com.ixronix.android.image.util.ImageCacheUtils;
import com.ixronix.android.image.util.SelectEvent;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.JsonUtils;
import com.ixronix.chat.im.util.ChatUtils;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseActivity;
import com.ixronix.echo.data.LocalMediaFile;
import com.ixronix.echo.gdmodel.IMMessage;
import com.ixronix.echo.push.leancloud.PushRouter;
import com.ixronix.echo.ui2.user.AddFriendDialog;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * <p/>
 * 专门处理该 app 在后台/页面间跳转
 */
public class RouterActivity extends BaseActivity implements ImageChooser.PhotoCallback {

    private int mRequestCode;
    /**
     * Stays true for routes that expect any returning result to close this activity. The photo
     * routes set it to false, so an OK result is delivered through setPhoto or SelectEvent
     * instead. For example, after take_photo a RESULT_OK return leaves the activity open until
     * setPhoto runs, while a cancel still finishes with the cancel code.
     */
    private boolean needFinishInActivityResult = true;
    private String mRouterUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed before routing so that SelectEvent posts reach onEventMainThread
        // while the album is open.
        registerEventBus();
        setContentView(R.layout.router_empty_view);
        // The chooser is created before routing because the photo routes and getPath cast
        // mPhotoUtils to ImageChooser.
        this.mPhotoUtils = new ImageChooser(this, this);
        // Any failure during routing closes the activity. For example, a missing extra makes
        // getUrl return null, and a switch on a null String throws NullPointerException, which
        // lands here.
        try {
            router();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    private void router() {
        final String json = getJson();
        String url = getUrl(json);
        final JSONObject childJson = getJsonData(json);
        mRouterUrl = url;
        switch (mRouterUrl) {
            case "/go/to/image_gallery":
                // Builds the gallery entries from one of two sources. An "image_list" with an
                // optional parallel "video_list" takes priority. Otherwise entries come from an
                // "message_list" of chat messages.
                final ArrayList<ImageInfo> photosList = new ArrayList<>();
                Object oImageList = childJson.opt("image_list");
                Object oVideoList = childJson.opt("video_list");
                Object oMessageList = childJson.opt("message_list");
                int pos = childJson.optInt("current_index");
                if (oImageList != null) {
                    ArrayList<String> imageList = JsonUtils.objectFromJson(oImageList.toString(), ArrayList.class);
                    ArrayList<String> videoList = oVideoList != null
                            ? JsonUtils.objectFromJson(oVideoList.toString(), ArrayList.class) : null;
                    if (imageList != null) {
                        for (int i = 0; i < imageList.size(); i++) {
                            String image = imageList.get(i);
                            // Videos are paired with images by index. For images [a, b, c] and
                            // videos [x], a gets x, while b and c get null. Empty image strings
                            // are skipped, but the index still advances, so for images ["", b] and
                            // videos [x, y], b is paired with y.
                            String video = videoList != null && videoList.size() > i
                                    ? videoList.get(i) : null;
                            if (!TextUtils.isEmpty(image)) {
                                ImageInfo img = new ImageInfo(image, image, image,
                                        video);
                                photosList.add(img);
                            }
                        }
                    }
                } else {
                    // Parses through IMMessageList so that JsonUtils gets a concrete element type.
                    // Each message that has an image URL becomes an entry, and the message is
                    // attached as its payload.
                    ArrayList<IMMessage> messageList = JsonUtils.objectFromJson(oMessageList.toString(), IMMessageList.class);
                    for (IMMessage msg : messageList) {
                        String image = ChatUtils.getImageUrl(msg);
                        String video = ChatUtils.getVideoUrl(msg);
                        if (!TextUtils.isEmpty(image)) {
                            ImageInfo img = new ImageInfo(image, image,
                                    image, video);
                            img.setPayload(msg);
                            photosList.add(img);
                        }
                    }
                }
                // A missing "current_index" gives 0 through optInt, so the gallery opens on the
                // first entry.
                GalleryActivity.browseAndSave(getActivity(), photosList, pos);
                finish();
                break;
            // Starts the capture, then sets the keep-original flag from "is_origin". The activity
            // stays open to receive the photo through setPhoto.
            case "/go/to/take_photo":
                ((ImageChooser) mPhotoUtils).takePhoto(this);
                ((ImageChooser) mPhotoUtils).setKeepOriginal(childJson.optBoolean("is_origin"));
                needFinishInActivityResult = false;
                break;
            // Missing flags read as false through optBoolean. Without them the album opens in
            // single-select mode, hides videos, and does not keep originals.
            case "/go/to/open_photo_album":
                ((ImageChooser) mPhotoUtils).setShowVideo(childJson.optBoolean("has_video"));
                ((ImageChooser) mPhotoUtils).openAlbum(childJson.optBoolean("is_multi"));
                ((ImageChooser) mPhotoUtils).setKeepOriginal(childJson.optBoolean("is_origin"));
                needFinishInActivityResult = false;
                break;
            // This activity finishes first. The dialog is posted 100 ms later on the app-level
            // fragment manager, so it does not depend on this finishing activity.
            case "/go/to/add_friend_dialog":
                finish();
                String friend_uid = getArguments().getString("friend_uid");
                String request_message = getArguments().getString("request_message");
                APPConfig.postDelayed(() -> {
                    AddFriendDialog.showWith(APPConfig.getFragmentManager(),
                            friend_uid, request_message);
                }, 100);
                break;
            // Forwards the banner's "url", "type" and "id" to PushRouter, then closes.
            case "/go/to/banner":
                int bannerType = childJson.optInt("type");
                String id = childJson.optString("id");
                PushRouter.handlePush(childJson.optString("url"), bannerType, id, null);
                finish();
                break;
            // Any route not handled here is passed, as the whole raw JSON, to EchoRouter.
            default:
                EchoRouter.openJson((IContext) this, json);
                finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes and passes the result through when needFinishInActivityResult is true, or when
        // the result is not OK. For example, a cancelled album pick returns RESULT_CANCELED to the
        // caller even on the photo routes.
        if (needFinishInActivityResult || resultCode != RESULT_OK) {
            setResult(resultCode, data);
            finish();
        }
    }

    /**
     * Left empty so this invisible activity adds no transition animation through these hooks.
     */
    @Override
    protected void setStartAnim() {

    }

    @Override
    protected void setFinishAnim() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Arrives on the main thread through the EventBus registration made in onCreate.
     */
    public void onEventMainThread(SelectEvent event) {
        switch (event.getType()) {
            // Reads the shared ImageCacheUtils.selectedMediaList. It returns both the list of file
            // keys and the full media list to the caller.
            case SELECT_IMAGE_COMPLETE:
                ArrayList<String> keys = new ArrayList<>();
                ArrayList<LocalMediaFile> mediaList = ImageCacheUtils.selectedMediaList;
                for (LocalMediaFile file : mediaList) {
                    keys.add(file.getKey());
                }

                Intent intent = new Intent();
                intent.putExtra("image_path_list", keys);
                intent.putExtra("media_path_list", mediaList);
                setResult(RESULT_OK, intent);
                finish();
                break;
            // Finishing without calling setResult leaves the default RESULT_CANCELED, unless a
            // result was set earlier.
            case SELECT_IMAGE_CLEAR:
                finish();
                break;
        }
    }

    @Override
    public void setPhoto(String path) {
        Intent data = new Intent();
        data.putExtra("image_path", path);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public String getPath() {
        if (mPhotoUtils != null) {
            return ((ImageChooser) mPhotoUtils).getPhotoPath();
        }
        return "";
    }

    private String getJson() {
        return getIntent().getStringExtra("router_data");
    }

    /**
     * Returns null when the JSON does not parse, and optJSONObject also returns null when "data"
     * is missing or is not an object.
     */
    private JSONObject getJsonData(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.optJSONObject("data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when parsing fails, and "" through optString when "url" is absent.
     */
    private String getUrl(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.optString("url");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
