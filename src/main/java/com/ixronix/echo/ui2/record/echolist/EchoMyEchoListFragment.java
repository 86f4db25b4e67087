/*
 * Lists the user's echoes or origin echoes in a refreshable list with two dropdown filters, one
 * for sort order and one for status. The fragment type comes from the arguments and picks which
 * pair of display-label and API-key string arrays the menus use. The label chosen in each menu is
 * turned back into its API key and passed to the presenter, which reloads the list from page one.
 * The sort dropdown is held in a field so its header can toggle it and back press can close it,
 * while the status dropdown is a focusable popup created per tap.
 */
package com.ixronix.echo.ui2.record.echolist;

import android.animation.ObjectAnimator;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.utils.shake.IRegisterDebugMethod;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseListFragment;
import com.ixronix.echo.base.EchoItemDecoration;
import com.ixronix.echo.data.model2.echoupload.MEchoList;
import com.ixronix.echo.ui2.record.AddEchoActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(EchoMyEchoListPresenter.class)
public class EchoMyEchoListFragment extends BaseListFragment<EchoMyEchoListPresenter, List<MEchoList.Item>> implements IRegisterDebugMethod, EchoListViewHolder.OnDeleteListener {
    /**
     * Value stored under EXTRA_TYPE by newEchoList; the presenter compares the request type
     * against it when choosing the server call.
     */
    public static final String KEY_ECHO_LIST = "key_echo_list";
    public static final String KEY_ORIGIN_ECHO = "key_origin_echo";
    /**
     * Display labels for the sort menu; mSortKeyArray holds the API keys at the same indexes.
     */
    String[]                mSortStringArray;
    String[]                mSortKeyArray;
    /**
     * Display labels for the status menu, paired by index with mStatusKeyArray.
     */
    String[]                mStatusStringArray;
    String[]                mStatusKeyArray;
    /**
     * These hold the selected labels, not API keys; getSort and getStatus convert them.
     */
    private String mCurrentSortString;
    private String mCurrentStatusString;

    /**
     * Only the sort popup is kept here; showSortMenu and onBackPressed use it to close an open
     * menu.
     */
    private PopupWindow mPopupWindow;

    @BindView(R.id.echo_list_choose_sort)
    TextView     mEchoListChooseSort;
    @BindView(R.id.echo_list_choose_sort_container)
    LinearLayout mEchoListChooseSortContainer;
    @BindView(R.id.echo_list_choose_sort_triangle)
    ImageView    mEchoListChooseSortTriangle;
    @BindView(R.id.echo_list_choose_echo_status)
    TextView     mEchoListChooseEchoStatus;
    @BindView(R.id.echo_list_choose_echo_status_container)
    LinearLayout mEchoListChooseEchoStatusContainer;
    @BindView(R.id.echo_list_choose_echo_status_triangle)
    ImageView    mEchoListChooseEchoStatusTriangle;


    /**
     * Index 0 is the list content and index 1 the empty state, matching the lookup in onCreate.
     */
    @Override
    public Integer[] layoutRes() {
        return new Integer[]{
                contentLayoutRes(), R.layout.my_echo_list_empty_layout
        };
    }

    private void initArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The same key that newInstance writes.
            String t = arguments.getString("EXTRA_TYPE");
            if (KEY_ECHO_LIST.equals(t)) {
                // Both types share the sort arrays and differ only in the status arrays.
                mSortStringArray = AppConfig.getApplication().getResources().getStringArray(R.array.echo_list_sort_rules);
                mSortKeyArray = AppConfig.getApplication().getResources().getStringArray(R.array.echo_list_sort_rules_api_key);
                mStatusStringArray = AppConfig.getApplication().getResources().getStringArray(R.array.echo_list_echo_status);
                mStatusKeyArray = AppConfig.getApplication().getResources().getStringArray(R.array.echo_list_echo_status_api_key);
            } else if (KEY_ORIGIN_ECHO.equals(t)) {
                mSortStringArray = AppConfig.getApplication().getResources().getStringArray(R.array.echo_list_sort_rules);
                mSortKeyArray = AppConfig.getApplication().getResources().getStringArray(R.array.echo_list_sort_rules_api_key);
                mStatusStringArray = AppConfig.getApplication().getResources().getStringArray(R.array.echo_list_origin_status);
                mStatusKeyArray = AppConfig.getApplication().getResources().getStringArray(R.array.echo_list_origin_status_api_key);
            }

            // Each menu starts on its first entry, so the first request uses the first API key in
            // each key array.
            mCurrentSortString = mSortStringArray[0];
            mCurrentStatusString = mStatusStringArray[0];

            // The presenter needs the type before the first requestEchoList, because
            // loadFromServer picks the call by it.
            getPresenter().setRequestType(t);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> result) {
        super.onCreate(savedInstanceState, result);

        // Must run before the request below, since getSort and getStatus depend on the arrays and
        // labels set there.
        initArguments();
        // Index 1 is the empty layout from layoutRes().
        setEmptyView(result.getView()[1]);

        // Starts the refresh indicator, then asks the presenter for page one with the initial sort
        // and status keys.
        mRefreshLayout.autoRefresh();
        getPresenter().requestEchoList(getSort(), getStatus());
    }

    private void setEmptyView(View view) {
        mListViewDefaultImpl.setEmptyView(view);
        // The empty-state button opens the add-echo screen.
        view.findViewById(R.id.upload_right_now_view).setOnClickListener(v -> uploadRightView());
    }

    @Override
    public void addHeadView() {
        super.addHeadView();
    }

    @Override
    public void onLoadMore(View v) {
        super.onLoadMore(v);
    }

    @Override
    public void buildAdapterHolder() {
        // Registers EchoListViewHolder to render every MEchoList.Item in the adapter.
        mAdapter.build(MEchoList.Item.class, new EchoListViewHolder());
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.echo_my_echo_list_fragment;
    }


    @Override
    protected void initListParam() {
        super.initListParam();
        mRecyclerView.addItemDecoration(EchoItemDecoration.create());
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onDelete(MEchoList.Item item) {
        mAdapter.remove(item);
    }

    @Override
    public boolean openSuperMode() {
        return true;
    }

    @OnClick(R.id.echo_list_choose_echo_status_container)
    public void showStatusMenu() {
        showStatusMenu(mStatusStringArray);
    }

    public void showStatusMenu(String[] menuItems) {
        // Rotates the arrow up now; the dismiss listener rotates it back.
        turnUpTriangle(mEchoListChooseEchoStatusTriangle);

        List<String> list = new ArrayList<>();
        for (int i = 0; i < menuItems.length; i++) {
            list.add(menuItems[i]);
        }
        // Falls back to the first label when nothing is selected yet.
        if (TextUtils.isEmpty(mCurrentStatusString)) {
            mCurrentStatusString = list.get(0);
        }


        final EchoListMenu menu = new EchoListMenu(getActivity(), list, mCurrentStatusString);
        // Created focusable, so the popup takes key events itself; unlike the sort popup it is not
        // stored in a field, so onBackPressed never sees it.
        final PopupWindow pop = new PopupWindow(menu.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        menu.setListener(new EchoListMenu.ItemSelectListener() {
            @Override
            public void onItemSelected(String value) {
                updateStatus(value);
                // short delay so the new selection is visible before the menu closes
                pop.getContentView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pop.dismiss();
                    }
                }, 40);
            }
        });

        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                turnDownTriangle(mEchoListChooseEchoStatusTriangle);
            }
        });
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(false);

        pop.showAsDropDown(mEchoListChooseEchoStatusContainer);
    }

    /**
     * Each selection reloads from page one through the presenter, with the other filter's current
     * key unchanged.
     */
    private void updateStatus(String value) {
        mCurrentStatusString = value;

        getPresenter().requestEchoList(getSort(), getStatus());
    }

    private void updateSort(String sort) {
        mCurrentSortString = sort;
        getPresenter().requestEchoList(getSort(), getStatus());
    }

    private String getStatus() {
        return convertStringToApiKey(mCurrentStatusString, mStatusStringArray, mStatusKeyArray);
    }

    private String getSort() {
        return convertStringToApiKey(mCurrentSortString, mSortStringArray, mSortKeyArray);
    }

    /**
     * Finds the label's index in stringSource and returns the key at the same index in
     * apiKeySource. With labels {"A","B"} and keys {"a","b"}, "B" matches at index 1 and gives
     * "b"; a label that is not present gives an empty string.
     */
    private String convertStringToApiKey(String string, String[] stringSource, String[] apiKeySource) {
        for (int i = 0; i < stringSource.length; i++) {
            if (stringSource[i].equals(string)) {
                return apiKeySource[i];
            }
        }

        return "";
    }

    public void uploadRightView() {
        AddEchoActivity.open(getActivity(), 0);
    }

    @OnClick(R.id.echo_list_choose_sort_container)
    public void showSortMenu() {
        // Tapping the header while the sort menu is open closes it instead of stacking a second
        // popup.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            return;
        }
        showSortMenu(mSortStringArray);
    }

    @Override
    public boolean onBackPressed() {
        // An open sort menu is closed first and the back press is consumed; otherwise the base
        // class handles it.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            return true;
        }
        return super.onBackPressed();
    }

    public void showSortMenu(String[] menuItems) {
        turnUpTriangle(mEchoListChooseSortTriangle);

        List<String> list = new ArrayList<>();
        for (int i = 0; i < menuItems.length; i++) {
            list.add(menuItems[i]);
        }
        if (TextUtils.isEmpty(mCurrentSortString)) {
            mCurrentSortString = list.get(0);
        }


        final EchoListMenu menu = new EchoListMenu(getActivity(), list, mCurrentSortString);
        // Not focusable, unlike the status popup, and the field is replaced each time the menu
        // opens.
        mPopupWindow = new PopupWindow(menu.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        menu.setListener(new EchoListMenu.ItemSelectListener() {
            @Override
            public void onItemSelected(String value) {
                updateSort(value);
                // The same 40 ms pause as the status menu, so the new selection shows before the
                // menu closes.
                mPopupWindow.getContentView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPopupWindow.dismiss();
                    }
                }, 40);
            }
        });

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                turnDownTriangle(mEchoListChooseSortTriangle);
            }
        });
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Touches outside the sort popup close it, which fires the dismiss listener and rotates
        // the arrow back.
        mPopupWindow.setOutsideTouchable(true);

        mPopupWindow.showAsDropDown(mEchoListChooseSortContainer);
    }

    private void turnDownTriangle(View view) {
        // Animates from the arrow's current angle back to 0 degrees over 200 ms, so reversing
        // mid-animation starts from where the arrow is.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "rotation", view.getRotation(), 0f);
        objectAnimator.setDuration(200);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.start();
    }

    private void turnUpTriangle(View view) {
        // Animates from the current angle to 180 degrees over 200 ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "rotation", view.getRotation(),(float) 180);
        objectAnimator.setDuration(200);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.start();
    }


    public static EchoMyEchoListFragment newEchoList() {
        return newInstance(KEY_ECHO_LIST);
    }

    /**
     * Stores the type under EXTRA_TYPE, the key initArguments reads; only KEY_ECHO_LIST and
     * KEY_ORIGIN_ECHO select menu arrays there.
     */
    public static EchoMyEchoListFragment newInstance(String type) {
        EchoMyEchoListFragment fragment = new EchoMyEchoListFragment();
        Bundle                 args     = new Bundle();
        args.putString("EXTRA_TYPE", type);
        fragment.setArguments(args);
        return fragment;
    }

    public static EchoMyEchoListFragment newOriginList() {
        return newInstance(KEY_ORIGIN_ECHO);
    }

    @Override
    public void registerDebugMethod(Map<String, Object> map) {

    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK;
    }
}
