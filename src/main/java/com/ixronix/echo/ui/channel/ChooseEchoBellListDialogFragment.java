/*
 * A bottom sheet that lists bells passed in through its arguments, with a count header and a
 * cancel button. It registers with the default EventBus in onCreate and unregisters in onDestroy.
 * While registered, it closes itself when playback of a voice item starts or when a bell purchase
 * succeeds. The sheet's height is capped against the value from ViewUtils.getHeight().
 */
package com.ixronix.echo.ui.channel;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.bells.MBells;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.music.MusicManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ChooseEchoBellListDialogFragment extends BottomSheetDialogFragment {
    private BaseRVAdapter adapter;
    private IContext context;

    /**
     * Must be called before the dialog is created, since initViews hands this context to the
     * adapter.
     */
    public ChooseEchoBellListDialogFragment setContext(IContext context) {
        this.context = context;
        return this;
    }

    public static final String BELL_LIST_ARG = "bellList";
    private ArrayList<MBells> bellList;

    /**
     * onCreate reads the list back from these arguments and needs them to be present.
     */
    public static ChooseEchoBellListDialogFragment newInstance(ArrayList<MBells> bellList) {
        ChooseEchoBellListDialogFragment chooseEchoBellListDialogFragment = new ChooseEchoBellListDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(BELL_LIST_ARG, bellList);
        chooseEchoBellListDialogFragment.setArguments(args);
        return chooseEchoBellListDialogFragment;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // commitAllowingStateLoss lets the sheet be added even after the activity has saved its
        // state, where a plain commit would throw.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bellList = (ArrayList<MBells>) getArguments().getSerializable(BELL_LIST_ARG);
        EventBus.getDefault().register(this);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(MEchoEventBusEntity entity) {
        switch (entity.getEventBusType()) {
            case TYPE_PLAY_STATUS:
                MusicManager.PlayState state = (MusicManager.PlayState) entity.get(R.string.play_state);
                switch (state) {
                    case STATE_START:
                        // Only a start whose tag is voice details closes the sheet. Other tags and
                        // other play states are ignored.
                        if (entity.getTag() instanceof MVoiceDetails) {
                            dismissAllowingStateLoss();
                        }
                        break;
                }
                break;
            case ECHO_PAY_DIALOG_BELLS_BUY_SUCCESS:
                dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getActivity(), R.layout.echo_choose_bells_list_dialog, null);
        initViews(view);
        dialog.setContentView(view);
        // The parent of the inflated view is the bottom sheet container, and its layout params are
        // changed below.
        View vp = (View) view.getParent();
        BottomSheetBehavior.from(vp);

        // Both specs are 0, which means UNSPECIFIED, so the measured height is the full height the
        // content asks for.
        view.measure(0, 0);// 获得宽高；
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) vp.getLayoutParams();
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        // The height is capped at ViewUtils.getHeight() minus 120dp; below that cap the existing
        // height is kept. Example: with 1920px and 120dp equal to 360px, the cap is 1560px.
        // Content measuring 1800px gets 1560px, while content measuring 1200px keeps the default.
        params.height = view.getMeasuredHeight() > ViewUtils.getHeight() - ViewUtils.dp2Px(120) ?
                ViewUtils.getHeight() - ViewUtils.dp2Px(120) : params.height;
        vp.setLayoutParams(params);
        dialog.show();
        return dialog;
    }

    private void initViews(View view) {
        TextView bellCountTv = (TextView) view.findViewById(R.id.bell_count_tv);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        TextView cancelTv = (TextView) view.findViewById(R.id.cancel_tv);
        adapter = new BaseRVAdapter(context);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.build(MBells.class, new EchoBellBottomHolder());

        // A null list leaves the adapter empty and the count text as laid out.
        if (bellList != null) {
            adapter.setData(bellList);
            bellCountTv.setText(
                    getActivity().getResources().getString(R.string.choose_bell_list_count, "" + bellList.size()));
        }
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This unregister pairs with the register in onCreate. Without it, the bus would keep
        // delivering events to a destroyed fragment.
        if (adapter != null) adapter.clear();
        EventBus.getDefault().unregister(this);
    }
}
