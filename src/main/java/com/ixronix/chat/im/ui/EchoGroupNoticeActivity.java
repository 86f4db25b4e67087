/*
 * Shows a group notice made of text, an optional link and a grid of images, either read-only or
 * editable depending on a boolean intent extra. The notice comes from the passed GroupInfo or, if
 * that has none, from a group info request. mNotice is kept as the baseline that checkChanged
 * compares the current views against, so leaving or saving with unsaved edits prompts first or
 * skips the upload. Saving is handed to EchoGroupNoticePresenter, while view mode can offer an
 * Edit button that relaunches this screen in edit mode.
 */
package com.ixronix.chat.im.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lantavel.ui.AutoHeightLayout;
import com.ixronix.android.app.IContext;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.ui.widget.Toolbar;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.chat.im.ui.holder.SelectImageHolder;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseActivity;
import com.ixronix.echo.data.model2.group.GroupInfo;
import com.ixronix.echo.data.model2.group.GroupNotice;
import com.ixronix.echo.data.model2.group.RespGroupInfo;
import com.ixronix.echo.data.retrofit.ApiGroup;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

import rx.Observable;

/**
 * Implements the link dialog callback and SelectImageHolder's browse and delete actions, all of
 * which read or change the views bound in initView.
 */
@RequiresPresenter(EchoGroupNoticePresenter.class)
public class EchoGroupNoticeActivity extends BaseActivity<EchoGroupNoticePresenter> implements
        EchoAddLinkDialogFragment.LinkConfirmListener, SelectImageHolder.ImageBrowserAction,
        SelectImageHolder.DeleteAction {
    View autoHeightView;
    AutoHeightLayout mKeyBoardBar;
    Toolbar mToolbar;
    EditText mNoticeContentTv;
    RecyclerView mImageContainer;
    TextView mNoticeLinkTv;
    TextView mNoticeTextCount;
    ImageView mLinkDeleteIv;
    /**
     * Only shown as the denominator of the character counter; nothing in this class trims input to
     * this length.
     */
    private static int MAX_COUNT = 500;
    /**
     * Replaced in onCreate by the EXTRA_BOOLEAN extra, which defaults to edit mode when absent;
     * read by noticeEditable, setNoticeUI, onConfirm and the adapter's holders.
     */
    private boolean isEditable = true;
    private GroupInfo mGroupInfo;
    /**
     * Baseline for change detection; null means the group had no notice, so any entered text, link
     * or image counts as a change.
     */
    private GroupNotice mNotice;
    BaseRVAdapter mAdapter;
    /**
     * Set only by rightButtonSave or rightButton2Edit, so it stays null in view mode when no Edit
     * button is added.
     */
    TextView mRightButton;

    /**
     * Opens read-only; the group travels as a Serializable extra and must be non-null or onCreate
     * finishes.
     */
    public static void open4View(IContext context, GroupInfo groupInfo) {
        Intent intent = new Intent(context.getActivity(), EchoGroupNoticeActivity.class);
        intent.putExtra("EXTRA_BOOLEAN", false);
        intent.putExtra("EXTRA_DATA", groupInfo);
        context.startActivity(intent);
    }

    /**
     * Opens editable; the Edit button also uses this to swap the screen from view mode to edit
     * mode.
     */
    public static void open4Edit(IContext context, GroupInfo groupInfo) {
        Intent intent = new Intent(context.getActivity(), EchoGroupNoticeActivity.class);
        intent.putExtra("EXTRA_BOOLEAN", true);
        intent.putExtra("EXTRA_DATA", groupInfo);
        context.startActivity(intent);
    }

    public static void open(IContext context, GroupInfo groupInfo) {
        open4View(context, groupInfo);
    }

    @Override
    protected void setContentView() {
        // The base layout is set first so mContentView exists; the notice content is inflated into
        // it, and every findView in initView searches that container.
        super.setContentView();
        View rootView = View.inflate(this, R.layout.activity_group_notice_content, null);
        mContentView.addView(rootView);
    }

    @Override
    public void onCreate(Bundle bundle, ContextManager.ContextResult<?> action) {
        super.onCreate(bundle, action);
        // Views are bound before the extras are checked, and noticeEditable must run before
        // initData: onConfirm, called from setNoticeUI, can then hide the delete icon that
        // noticeEditable shows when the stored notice has no link.
        initView();
        isEditable = getIntent().getBooleanExtra("EXTRA_BOOLEAN", true);
        mGroupInfo = (GroupInfo) getIntent().getSerializableExtra("EXTRA_DATA");
        if (mGroupInfo == null) {
            finish();
            return;
        }
        mKeyBoardBar.setAutoHeightLayoutView(autoHeightView);
        mToolbar.setTitle(R.string.group_notice);
        mToolbar.setNavigationIcon(R.drawable.back_gray);
        mToolbar.setNavigationOnClickListener(new DelayClickListener() {
            @Override
            public void click(View view) {
                EchoGroupNoticeActivity.this.onBackPressed();
                // Runs after the back handling, including when onBackPressed only opens the exit
                // dialog.
                APPConfig.getObject(EchoRouter.Action3.class).execute();
            }
        });
        mToolbar.setLineVisibility(View.VISIBLE);
        // Images are laid out four per row.
        mImageContainer.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new SelectImageAdapter(this);
        mImageContainer.setAdapter(mAdapter);
        // Registers SelectImageHolder for String items, which are local file paths or remote image
        // urls.
        mAdapter.build(String.class, new SelectImageHolder());
        noticeEditable();
        initData();
        // Null when view mode added no toolbar button, see noticeEditable.
        if (mRightButton != null) {
            mRightButton.setTextColor(getResource().getColor(R.color.echo_green));
        }
    }

    private void initView() {
        mKeyBoardBar = (AutoHeightLayout) findView(mContentView, R.id.keyboard);
        autoHeightView = findView(mContentView, R.id.auto_height_view);
        mToolbar = (Toolbar) findView(mContentView, R.id.toolbar);
        mNoticeContentTv = (EditText) findView(mContentView, R.id.notice_content_tv);
        mImageContainer = (RecyclerView) findView(mContentView, R.id.image_container);
        mNoticeLinkTv = (TextView) findView(mContentView, R.id.notice_link_tv);
        mNoticeTextCount = (TextView) findView(mContentView, R.id.notice_text_count);
        mLinkDeleteIv = (ImageView) findView(mContentView, R.id.notice_delete_iv);
        findView(mContentView, R.id.select_img_fl).setOnClickListener(
                new DelayClickListener() {

                    @Override
                    public void click(View v) {
                        // Picked images come back through onActivityResult.
                        EchoRouter.openPhotoAlbumSingle(EchoGroupNoticeActivity.this, true);
                    }
                });
        findView(mContentView, R.id.add_link_fl).setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                EchoAddLinkDialogFragment dialog = new EchoAddLinkDialogFragment();
                dialog.setConfirmAction(EchoGroupNoticeActivity.this);
                // Passes the current link so the dialog can prefill it; the chosen link returns
                // through onConfirm.
                dialog.setOriginalLink(mNoticeLinkTv.getText().toString());
                getSupportFragmentManager().beginTransaction().add(android.R.id.content, dialog, "add link").commit();
            }
        });

        mLinkDeleteIv.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                // Hides the link row and delete icon, then the text is cleared so isEmpty,
                // checkChanged and save all see no link.
                onConfirm("");
                mNoticeLinkTv.setText("");
            }
        });

        mNoticeLinkTv.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                if (TextUtils.isEmpty(mNoticeLinkTv.getText())) {
                    return;
                }
                String link = mNoticeLinkTv.getText().toString();
                // Links without a scheme are opened as http
                if (link.contains("http://") || link.contains("https://")) {
                    EchoRouter.openBanner(EchoGroupNoticeActivity.this, 1, "", link);
                } else {
                    EchoRouter.openBanner(EchoGroupNoticeActivity.this, 1, "", "http://" + link);
                }
            }
        });
        mNoticeContentTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                int currentCount = s.toString().length();
                int leftCount = MAX_COUNT - currentCount;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int currentCount = s.toString().length();
                // Also fires when setNoticeUI fills the text; 12 characters show as 12/500.
                mNoticeTextCount.setText(currentCount + "/" + MAX_COUNT);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initData() {
        // Uses the notice already carried by the passed GroupInfo and only requests the group when
        // it has none.
        mNotice = mGroupInfo.getGroup_notice();
        if (mNotice != null) {
            setNoticeUI(mNotice);
        } else {
            ApiGroup apiGroup = RetrofitApi.create2(ApiGroup.class);
            apiGroup.getGroupInfo(mGroupInfo.getId()).compose(RxFunctions.applyNetSchedulers())
                    .subscribe(new HttpSubscriber<RespGroupInfo>() {
                        @Override
                        public void deliverResponse(RespGroupInfo result) {
                            // Replaces the passed group with the fetched one, so later edits and
                            // saves use the fetched copy; a null notice there still reaches
                            // setNoticeUI's null branch.
                            mGroupInfo = result.getResult();
                            mNotice = mGroupInfo.getGroup_notice();
                            setNoticeUI(mNotice);
                        }
                    });
        }
    }

    private void setNoticeUI(GroupNotice notice) {
        if (notice != null) {
            // Reuses the link dialog callback to show or hide the link row from the stored link.
            onConfirm(notice.getLink());
            // Merged with any images already in the adapter, skipping duplicates.
            addImage(notice.getImages());
            if (!TextUtils.isEmpty(notice.getContent())) {
                mNoticeContentTv.setText(notice.getContent());
                mNoticeContentTv.setVisibility(View.VISIBLE);
            } else {
                // With empty content the input stays visible only in edit mode so the user can
                // type; in view mode it is hidden.
                if (isEditable) {
                    mNoticeContentTv.setVisibility(View.VISIBLE);
                } else {
                    mNoticeContentTv.setVisibility(View.GONE);
                }
            }
        } else {
            if (isEditable) {
                mNoticeContentTv.setVisibility(View.VISIBLE);
            } else {
                mNoticeContentTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * True only when text, link and image list are all empty; rightButtonSave treats that as
     * clearing the notice.
     */
    private boolean isEmpty() {
        return (TextUtils.isEmpty(mNoticeContentTv.getText()) &&
                TextUtils.isEmpty(mNoticeLinkTv.getText()) &&
                mAdapter.getData().size() == 0);
    }

    /**
     * With no baseline any content is a change; otherwise the text is compared exactly, the link
     * through stringEqual and the images through isImageChange.
     */
    private boolean checkChanged() {
        if (mNotice == null) {
            if (!TextUtils.isEmpty(mNoticeContentTv.getText())
                    || !TextUtils.isEmpty(mNoticeLinkTv.getText())
                    || mAdapter.getData().size() != 0) {
                return true;
            }
        } else {
            if (!mNoticeContentTv.getText().toString().equals(mNotice.getContent())
                    || !stringEqual(mNoticeLinkTv.getText().toString(), mNotice.getLink())
                    || isImageChange()) {
                return true;
            }
        }


        return false;
    }

    /**
     * Order-sensitive: stored [a, b] against shown [b, a] counts as changed, as does any size
     * difference; a null or empty stored list differs only from a non-empty grid.
     */
    private boolean isImageChange() {
        if (mNotice.getImages() == null || mNotice.getImages().size() == 0) {
            if (mAdapter.getData().size() != 0) {
                return true;
            }
        } else {
            if (mNotice.getImages().size() != mAdapter.getData().size()) {

                return true;
            } else {
                for (int i = 0, len = mNotice.getImages().size(); i < len; i++) {
                    if (!mNotice.getImages().get(i).equals(mAdapter.getData().get(i))) {
                        return true;
                    }
                }
            }


        }

        return false;
    }

    /**
     * Treats null and empty as equal, so a stored null link matches an empty link view, while "a"
     * against null gives false.
     */
    private boolean stringEqual(String first, String second) {
        if (TextUtils.isEmpty(first) && TextUtils.isEmpty(second)) {
            return true;
        }

        if (TextUtils.isEmpty(first) || TextUtils.isEmpty(second)) {
            return false;
        }

        return first.equals(second);
    }

    @Override
    public Observable<ContextManager.ContextResult> doInBackground(ContextManager.ContextResult action) {
        return super.doInBackground(action);
    }

    public static void open(Context context) {
        Intent i = new Intent(context, EchoGroupNoticeActivity.class);
        context.startActivity(i);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with this request code and an image_path_list extra are handled;
        // anything else is left to the base class.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1384) {
                if (data != null && data.getExtras() != null) {
                    List<String> paths = (ArrayList<String>) data.getExtras()
                            .getSerializable("image_path_list");
                    addImage(paths);
                }

            }
        }
    }

    /**
     * Drops incoming paths already in the adapter and appends the rest, so adapter [a] with
     * incoming [a, b] adds only b; the list passed in is modified in place.
     */
    private void addImage(List<String> imgs_path) {
        for (String path : (List<String>) mAdapter.getData()) {
            if (imgs_path.contains(path)) {
                imgs_path.remove(path);
            }
        }
        mAdapter.addData(imgs_path);
    }

    @Override
    public void onBackPressed() {
        // Only edit mode with unsaved changes is interrupted; view mode and unchanged edits leave
        // at once.
        if (isEditable) {
            if (checkChanged()) {
                showConfirmExitDialog();
                return;
            }
        }
        super.onBackPressed();
    }

    private void showConfirmExitDialog() {
        // The cancel button is the exit action and the confirm button keeps editing.
        new SweetAlertDialog(getActivity())
                .setContentText(getString(R.string.exit_this_edit))
                .setCancelClickListener(dialog -> {
                    dialog.dismiss();
                    // Calls the base onBackPressed directly so leaving skips checkChanged and does
                    // not reopen this dialog.
                    super.onBackPressed();
                }).setCancelText(getString(R.string.exit_edit))
                .setConfirmClickListener(dialog -> dialog.dismiss())
                .setConfirmText(getString(R.string.continue_edit))
                .show();
    }

    private void showConfirmClearNotice() {
        new SweetAlertDialog(getActivity())
                .setContentText(getString(R.string.confirm_clear_notice))
                .setCancelClickListener(dialog -> dialog.dismiss()).setCancelText(getString(R.string.cancel))
                .setConfirmClickListener(dialog -> {
                    dialog.dismiss();
                    // Confirming sends the empty notice through save.
                    save();
                })
                .setConfirmText(getString(R.string.ok))
                .show();
    }


    @Override
    public void call(String imgPath) {
        // Delete callback from SelectImageHolder: removes the first entry equal to the path; paths
        // not in the list are ignored.
        List<String> data = mAdapter.getData();
        if (data.contains(imgPath)) {
            int index = data.indexOf(imgPath);
            mAdapter.remove(index);
        }
    }

    @Override
    public void onConfirm(String linkUrl) {
        // Called by the link dialog and internally; an empty or null link hides the link row and
        // delete icon, otherwise the delete icon appears only in edit mode.
        if (TextUtils.isEmpty(linkUrl)) {
            mNoticeLinkTv.setVisibility(View.GONE);
            mLinkDeleteIv.setVisibility(View.GONE);
        } else {
            mNoticeLinkTv.setVisibility(View.VISIBLE);
            mNoticeLinkTv.setText(linkUrl);
            if (isEditable) {
                mLinkDeleteIv.setVisibility(View.VISIBLE);
            } else {
                mLinkDeleteIv.setVisibility(View.GONE);
            }
        }
    }

    private void noticeEditable() {
        if (isEditable) {
            // Edit mode shows the bottom bar, enables the text input, requests the keyboard and
            // adds the Finish button.
            findView(mContentView, R.id.bottom_ll).setVisibility(View.VISIBLE);
            mNoticeContentTv.setEnabled(true);
            mLinkDeleteIv.setVisibility(View.VISIBLE);
            mNoticeTextCount.setVisibility(View.VISIBLE);
            mNoticeContentTv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewUtils.showSoftKeyboard(mNoticeContentTv);
                }

            }, 500);
            rightButtonSave();
        } else {
            findView(mContentView, R.id.bottom_ll).setVisibility(View.GONE);
            mNoticeTextCount.setVisibility(View.INVISIBLE);
            mLinkDeleteIv.setVisibility(View.GONE);
            mNoticeContentTv.setEnabled(false);
            // The Edit button is added only when the group has a user and its title is 1 or 2;
            // otherwise view mode has no toolbar button.
            if (mGroupInfo.getUser() != null) {
                if (mGroupInfo.getTitle() == 1 || mGroupInfo.getTitle() == 2) {
                    rightButton2Edit();
                }
            }
        }
    }

    private void rightButton2Edit() {
        mRightButton = mToolbar.addTextMenuItem(R.string.edit, new DelayClickListener() {
            @Override
            public void click(View v) {
                // Starts a new edit-mode screen with the same group and finishes this one, so the
                // view-mode screen does not stay behind it.
                open4Edit(EchoGroupNoticeActivity.this, mGroupInfo);
                finish();
            }
        });
    }

    private void rightButtonSave() {
        mRightButton = mToolbar.addTextMenuItem(R.string.finish, new DelayClickListener() {
            @Override
            public void click(View v) {
                // Checks run in order: unchanged leaves, all empty asks to clear, a link or images
                // without text shows a toast, otherwise it saves; for example, a link with no text
                // stops at the toast.
                if (!checkChanged()) {
                    finish();
                    APPConfig.getObject(EchoRouter.Action3.class).execute();
                    return;
                }
                if (isEmpty()) {
                    showConfirmClearNotice();
                    return;
                }
                if (TextUtils.isEmpty(mNoticeContentTv.getText())) {
                    toast(R.string.must_write_group_notice);
                    return;
                }
                save();
            }
        });
    }

    private void save() {
        // The presenter shows progress, uploads any local images and finishes this screen after a
        // successful update.
        APPConfig.getObject(EchoRouter.Action3.class).execute();
        getPresenter().uploadImage(mGroupInfo.getId(), mNoticeContentTv.getText().toString(),
                mAdapter.getData(), mNoticeLinkTv.getText().toString());

    }

    @Override
    public void call(Integer position, String url) {
        // Opens the gallery at the tapped position over the whole image list.
        EchoRouter.openImageGalleryMessages(this, position, mAdapter.getData());
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.activity_group_notice;
    }

    class SelectImageAdapter extends BaseRVAdapter {
        public SelectImageAdapter(IContext context) {
            super(context);
        }

        @Override
        public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each holder's delete control follows isEditable at the time the holder is created.
            SuperViewHolder holder = super.onCreateViewHolder(parent, viewType);
            if (holder instanceof SelectImageHolder) {
                ((SelectImageHolder) holder).setDeleteAble(isEditable);
            }
            return holder;
        }
    }
}
