/*
 * Shows a list of nearby accounts loaded by EchoLocationPresenter, with a toolbar popup that
 * filters by all, male or female. The type stored in the arguments by newInstance decides how the
 * toolbar looks. onCreate sets up the empty view and the filter item, then calls the presenter's
 * init to start the first load. Picking a filter maps the chosen label to a gender code and passes
 * it to the presenter, which then refreshes. setData hides the toolbar for the main type when the
 * list is empty.
 */
package com.ixronix.echo.ui.friend;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.utils.shake.IRegisterDebugMethod;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseListFragment;
import com.ixronix.echo.base.EchoItemDecoration;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.ui2.record.echolist.EchoListMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(EchoLocationPresenter.class)
public class EchoLocationFragment extends BaseListFragment<EchoLocationPresenter, List<MAccount>>
        implements IRegisterDebugMethod {


    public static final int TYPE_FRIEND = 1;
    public static final int TYPE_MAIN = 2;
    public static final int TYPE_SINGLE_PAGE = 3;

    @Override
    public Integer[] layoutRes() {
        // Order matters: index 0 is the content layout and index 1 is the empty-data layout, which
        // onCreate reads as getView()[1].
        return new Integer[]{contentLayoutRes(), R.layout.echo_location_empty_data};
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        // A type value that matches no case changes nothing here; the navigation listener below is
        // still set.
        switch (getType()) {
            case TYPE_FRIEND:
                mToolbar.setNavigationIcon(R.drawable.ic_back_down);
                setTitle(R.string.nearby_person);
                break;
            case TYPE_SINGLE_PAGE:
                setTitle(R.string.nearby_person);
                break;
            case TYPE_MAIN:
                mToolbar.setTitle("");
                mToolbar.setNavigationIcon(R.drawable.transparent);
                mToolbar.setLineVisibility(View.GONE);
                break;
        }


        // The navigation click closes the friend page only when the host activity implements
        // IFriendPage; otherwise it does nothing.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof EchoFriend2Fragment.IFriendPage) {
                    ((EchoFriend2Fragment.IFriendPage) getActivity()).hideFriendFragment();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> result) {
        super.onCreate(savedInstanceState, result);
        mRecyclerView.addItemDecoration(EchoItemDecoration.create());
        // The second inflated layout serves as the list's empty view.
        mListViewDefaultImpl.setEmptyView(result.getView()[1]);
        result.getView()[1].setOnClickListener(v -> {
            TextView tv = (TextView) v.findViewById(R.id.tv);
            // Tapping the empty view retries through auto refresh, except when its text is the
            // no-location-permission message.
            if (!getString(R.string.no_location_permission).equals(tv.getText().toString())) {
                mRefreshLayout.autoRefresh();
            }

        });
        // Inflated with the toolbar as parent for layout params but not attached, because
        // addMenuItem below places it.
        TextView filter = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.filter_text_view, mToolbar, false);
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterMenu();
            }
        });
        mToolbar.addMenuItem(filter, false);
        // Runs last, so the first load starts only after the empty view and filter are in place.
        getPresenter().init();
    }

    @Override
    public void registerDebugMethod(Map<String, Object> methods) {
    }

    /**
     * With no arguments this is TYPE_FRIEND; with arguments that lack the key, getInt gives 0,
     * which matches none of the three constants.
     */
    private int getType() {
        if (getArguments() == null) {
            return TYPE_FRIEND;
        } else {
            return getArguments().getInt("EXTRA_INT");
        }
    }

    @Override
    public void buildAdapterHolder() {
        mAdapter.build(MAccount.class, new EchoLocationViewHolder());
    }

    /**
     * Non-null only while a filter popup exists; the dismiss listener sets it back to null.
     */
    PopupWindow mPopupWindow;
    /**
     * The label last picked, used to mark the current option; empty until the first popup is
     * shown.
     */
    private String mCurrentChoose;
    private List<String> mList;
    private String mCheckAll;
    private String mCheckMale;
    private String mCheckFemale;

    /**
     * Acts as a toggle: a showing popup is dismissed; otherwise the three labels are read from
     * resources on first use, kept for comparing picks, and shown.
     */
    public void showFilterMenu() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            return;
        }
        if (mList == null) {
            mList = new ArrayList<>();
            mCheckAll = getString(R.string.check_all);
            mList.add(mCheckAll);
            mCheckMale = getString(R.string.check_male);
            mList.add(mCheckMale);
            mCheckFemale = getString(R.string.check_female);
            mList.add(mCheckFemale);
        }
        showFilterMenu(mList);
    }

    @Override
    public boolean onBackPressed() {
        // While a popup exists, back dismisses it and is consumed; the dismiss listener clears the
        // field, so the next back goes to the base class.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    public void showFilterMenu(List<String> list) {
        // On the first show the first entry, the "all" label, becomes the current choice.
        if (TextUtils.isEmpty(mCurrentChoose)) {
            mCurrentChoose = list.get(0);
        }
        EchoListMenu menu = new EchoListMenu(getActivity(), list, mCurrentChoose);
        // Focusable, full-width popup placed below the toolbar.
        mPopupWindow = new PopupWindow(menu.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        menu.setListener(new EchoListMenu.ItemSelectListener() {
            @Override
            public void onItemSelected(String item) {
                mCurrentChoose = item;
                // Codes: all gives "", male gives "0", female gives "1"; each setGender call makes
                // the presenter refresh from the first page.
                if (mCurrentChoose.equals(mCheckAll)) {
                    getPresenter().setGender("");
                }
                if (mCurrentChoose.equals(mCheckMale)) {
                    getPresenter().setGender("0");
                }
                if (mCurrentChoose.equals(mCheckFemale)) {
                    getPresenter().setGender("1");
                }
                // The popup stays up 40 ms after a pick, then is dismissed from the content view's
                // message queue.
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
                // Clearing the reference lets showFilterMenu and onBackPressed know that no popup
                // exists.
                mPopupWindow = null;
            }
        });
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.showAsDropDown(mToolbar);
    }

    @Override
    public void setData(int status, List<MAccount> data) {
        super.setData(status, data);
        // Checked after super.setData so getData holds the new list; only TYPE_MAIN with an empty
        // list hides the toolbar, filter included.
        if (getData().isEmpty() && getType() == TYPE_MAIN) {
            mToolbar.setVisibility(View.GONE);
        } else {
            mToolbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the type under "EXTRA_INT", the key getType reads.
     */
    public static EchoLocationFragment newInstance(int type) {
        EchoLocationFragment fragment = new EchoLocationFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_INT", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.echo_location_fragment;
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK;
    }

    @Override
    public boolean openSuperMode() {
        return true;
    }
}
