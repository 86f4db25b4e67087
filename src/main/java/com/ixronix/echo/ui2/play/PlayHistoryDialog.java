/*
 * Dialog fragment that shows the user's play history as a list and lets the user remove single
 * entries or clear them all. History rows are read from PlayHistoryDBHelper on an IO thread,
 * turned into DownLoadTaskInfo objects and given to the adapter on the main thread. Every change
 * to the list, whether a load, a single removal or a clear, ends in updateTitle. updateTitle puts
 * the count in the title and posts a PLAY_LIST_COUNT_CHANGE event with it. The dialog sets itself
 * as each row holder's remove listener and unsubscribes a pending load when it detaches.
 */
package com.ixronix.echo.ui2.play;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.android.app.IContext;
import com.garvobex.framwork.BaseDialogFragment;
import com.ixronix.android.ui.dialog.PromptDialog;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.ThreadPoolManager;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.comm.RippleDrawableFactory;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.DownLoadTaskInfo;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.db.PlayHistoryDBHelper;
import com.ixronix.echo.gdmodel.GdPlayHistory;
import com.garvobex.click.ClickThrottleListener;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlayHistoryDialog extends BaseDialogFragment implements PlayMusicHolder.OnRemoveListener {
    private TextView titleText;
    private TextView clearText;
    private RecyclerView recyclerView;
    private PlayMusicAdapter adapter;
    private Subscription subscription;

    public static void show(FragmentManager fragmentManager) {
        new PlayHistoryDialog().show(fragmentManager, "PlayHistoryDialog");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_play_history, null);
        titleText = view.findViewById(R.id.tv_back);
        clearText = view.findViewById(R.id.tv_clear);
        recyclerView = view.findViewById(R.id.recyclerView);
        // The view is inflated without a parent, so its size is set here: full width and 70% of
        // ViewUtils.getHeight(), e.g. 2000 gives 1400 px.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (ViewUtils.getHeight() * 0.7f)));
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the fragment is not shown as a dialog, no listeners or adapter are set up and no
        // data is loaded.
        if (!getShowsDialog()) {
            return;
        }
        ViewUtils.setBackground(clearText, RippleDrawableFactory.createStrokeRippleDrawable(0xFF666666, 1, 14));
        titleText.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View v) {
                dismiss();
            }
        });
        clearText.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View v) {
                // The confirmation is skipped when the list is already empty.
                if (adapter.getItemCount() == 0) {
                    return;
                }

                confirmClear();
            }
        });
        initDecoration();
        // Replaces the default item params so each row fills the width and wraps its height.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new PlayMusicAdapter((IContext) getActivity());
        // Every PlayMusicHolder the adapter creates gets this dialog as its remove listener, which
        // sends row removals to onRemove.
        adapter.setOnCreateViewHolderListener(holder -> {
            if (holder instanceof PlayMusicHolder) {
                ((PlayMusicHolder) holder).setRemoveListener(this);
            }
        });
        recyclerView.setAdapter(adapter);
        loadHistory();
    }

    private void initDecoration() {
        Paint paint = new Paint();
        paint.setStrokeWidth(ViewUtils.dp2Px(0.6f));
        paint.setColor(0x1E000000);
        com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration decoration = new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(getActivity())
                .paint(paint)
                .margin(ViewUtils.dp2Px(16), 0)
                .build();
        recyclerView.addItemDecoration(decoration);
    }

    private void updateTitle() {
        // The count comes from the adapter, so this must run after the adapter's data changes;
        // e.g. after one of 5 rows is removed, both the title and the event carry 4.
        int size = adapter.getItemCount();
        titleText.setText(getString(R.string.play_history_, size));
        MEchoEventBusEntity entity = new MEchoEventBusEntity(MEchoEventBusEntity.EventBusType.PLAY_LIST_COUNT_CHANGE);
        entity.setTag(size);
        entity.post();
    }

    private void loadHistory() {
        // The database read runs on Schedulers.io() and the result is delivered on the main
        // thread, where the adapter and title are updated.
        subscription = Observable.create(new Observable.OnSubscribe<List<DownLoadTaskInfo>>() {
            @Override
            public void call(Subscriber<? super List<DownLoadTaskInfo>> subscriber) {
                // History is read for the current user key prefix.
                List<GdPlayHistory> list = PlayHistoryDBHelper.getHistory(EchoUtils.getUserKeyPrefix());
                subscriber.onNext(toDownloadInfos(list));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(downloadInfoList -> {
                    adapter.setData(downloadInfoList);
                    updateTitle();
                }, e -> {});
    }

    /**
     * Null entries and entries without a voice are skipped, so the result can be shorter than the
     * input; e.g. 3 rows with one missing voice give 2 items.
     */
    private List<DownLoadTaskInfo> toDownloadInfos(List<GdPlayHistory> list) {
        List<DownLoadTaskInfo> taskInfoList = new ArrayList<>(list.size());
        if (CollectionUtils.isEmpty(list)) {
            return taskInfoList;
        }
        for (GdPlayHistory p : list) {
            if (p == null) continue;
            MVoiceDetails voice = p.getVoice();
            if (voice == null) continue;
            taskInfoList.add(OfflinePresenter.voiceToDownloadInfo(voice));
        }
        return taskInfoList;
    }

    private void confirmClear() {
        PromptDialog.Builder builder = new PromptDialog.Builder();
        builder.setMessage(getString(R.string.offline_delete_all_history_list_message))
                .setConfirmClickListener(new DelayClickListener() {
                    @Override
                    public void click(View v) {
                        clearAll();
                    }
                }).setCancelTitleRes(R.string.cancel);
        builder.show3(getFragmentManager());
    }

    private void clearAll() {
        // The database delete is handed to ThreadPoolManager, while the adapter is emptied and the
        // title updated right away on the calling thread without waiting for it.
        ThreadPoolManager.execute(() -> PlayHistoryDBHelper.getInstance().deleteAll());
        adapter.setData(new ArrayList<>());
        updateTitle();
    }

    @Override
    public void onRemove(DownLoadTaskInfo info) {
        // Deletes the row by its voice id on the calling thread, then removes it from the adapter
        // and updates the count.
        PlayHistoryDBHelper.getInstance().deleteById(info.getVoice().getId());
        adapter.remove(info);
        updateTitle();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops a load still in progress so its main-thread callback does not run after detach.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
