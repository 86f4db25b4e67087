/*
 * Paces live comments and gifts that arrive as push events, so listeners get them one at a time.
 * handleLeanData puts each item into selfQueue when the current user sent it and into otherQueue
 * otherwise. dispatchTask, posted again on a Handler every 500 ms, delivers one item per tick,
 * takes from selfQueue first and trims otherQueue when it backs up. When nothing has been
 * delivered for more than 10 seconds, each listener is told to delete its comments. addListener
 * restarts the loop and registers with EventBus; removing the last listener unregisters.
 */
package com.ixronix.echo.manager;

import android.os.Handler;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.data.model2.echotv.EchoTvLivingModel;
import com.ixronix.echo.data.model2.leancloud.LeanData;
import com.ixronix.echo.data.model2.live.MLiveGift;
import com.ixronix.echo.ui2.live.filter.LeanMessageFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

import de.greenrobot.event.EventBus;

/**
 * 直播评论与礼物推送的排队分发管理器
 */
public class LiveCommentGiftManager extends LiveGroupTracker {

    /**
     * deliver gets one MComment or MLiveGift per tick; deleteComment gets the idle signal.
     */
    public interface CommentListener {
        void deliver(BaseModel model);

        void deleteComment();
    }

    /**
     * Built at class load, so its Handler binds to the Looper of the thread that first uses this
     * class.
     */
    private static LiveCommentGiftManager instance = new LiveCommentGiftManager();

    public static LiveCommentGiftManager getInstance() {
        ensureInstance();
        return instance;
    }

    public synchronized static void ensureInstance() {
        if (instance == null) instance = new LiveCommentGiftManager();
    }

    List<CommentListener> listeners = new ArrayList();
    /**
     * Messages sent by the current user; always drained before otherQueue and never trimmed.
     */
    LinkedBlockingDeque<BaseModel> selfQueue = new LinkedBlockingDeque<>();
    /**
     * Everyone else's messages in arrival order; trimmed once it holds more than 30.
     */
    LinkedBlockingDeque<BaseModel> otherQueue = new LinkedBlockingDeque<>();
    private Handler handler;
    private BaseModel current;
    private BaseModel previous;
    public static final int INTERVAL_MS = 500;
    private static final int CLEAR_TIMEOUT_MS = 10000;
    private long lastDeliverTime;
    private String logTag = "LiveCommentGiftManager";
    private EchoTvLivingModel livingModel;
    /**
     * Running total of trimmed messages for the log; never reset.
     */
    private int droppedCount;

    private LiveCommentGiftManager() {
        // new Handler() binds to the constructing thread's Looper; dispatchTask, dispatch and
        // every listener callback run there.
        handler = new Handler();
        handler.post(dispatchTask);
    }

    Runnable dispatchTask = new Runnable() {
        @Override
        public void run() {
            // Taking from selfQueue first lets the user's own messages jump ahead of any backlog.
            current = selfQueue.poll();
            if (current == null) {
                current = otherQueue.poll();
            }
            dispatch(current);
            int size = otherQueue.size();
            // Trim: the first nine queued items stay; from the tenth on, each MComment or
            // MLiveGift whose user or sender id differs from the current user's is removed. With
            // 40 queued items from others, 9 remain and droppedCount grows by 31. Items with a
            // null user or sender are kept.
            if (size > 30) {
                //堆积弹幕超过上限30条，保留前9条，抛弃其余消息，只有发送者为非当前登陆用户时有效
                Iterator<BaseModel> iterator = otherQueue.iterator();
                int i = 0;
                while (iterator.hasNext()) {
                    if (++i < 10) {
                        iterator.next();
                        continue;
                    }
                    current = iterator.next();
                    if (current instanceof MComment) {
                        MAccount user = ((MComment) current).getUser();
                        if (user != null && !EchoUtils.getUserKeyPrefix().equals(user.getId())) {
                            iterator.remove();
                            droppedCount++;
                        }
                    }
                    if (current instanceof MLiveGift) {
                        MAccount sender = ((MLiveGift) current).getSender();
                        if (sender != null && !EchoUtils.getUserKeyPrefix().equals(sender.getId())) {
                            iterator.remove();
                            droppedCount++;
                        }
                    }
                }
                Logs.e(logTag, "CLEAR DTAE ------------------" + droppedCount);
            }
            previous = current;
            // Always posted again, so the loop runs every 500 ms until clearAll removes it, giving
            // at most two deliveries per second.
            handler.postDelayed(dispatchTask, INTERVAL_MS);
        }
    };

    /**
     * A null model means both queues were empty. Before the first delivery nothing happens. After
     * more than 10000 ms since the last delivery, deleteComment is sent on every tick until a new
     * item arrives, since only a delivery updates lastDeliverTime.
     */
    protected void dispatch(BaseModel model) {
        if (model != null) {
            lastDeliverTime = System.currentTimeMillis();
            for (CommentListener listener : listeners) {
                listener.deliver(model);
            }
        } else {
            //10s 无评论，清除评论列表
            long elapsedMs = System.currentTimeMillis();
            if (lastDeliverTime == 0) {
                return;
            }
            if (elapsedMs - lastDeliverTime > CLEAR_TIMEOUT_MS) {
                for (CommentListener listener : listeners) {
                    listener.deleteComment();
                }
            }
        }
    }

    public void addListener(CommentListener listener) {
        listeners.add(listener);
        // Removing before posting leaves exactly one pending loop, whether it was running or had
        // been stopped by clearAll.
        handler.removeCallbacks(dispatchTask);
        handler.post(dispatchTask);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void removeListener(CommentListener listener) {
        listeners.remove(listener);
        // Unregisters when the last listener leaves; queued items and the loop remain until
        // clearAll or clearQueues.
        if (listeners.isEmpty()) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void clearAll() {
        listeners.clear();
        selfQueue.clear();
        otherQueue.clear();
        // The null token removes every callback and message, stopping the dispatch loop until
        // addListener posts it again.
        handler.removeCallbacksAndMessages(null);
    }

    public void clearQueues() {
        selfQueue.clear();
        otherQueue.clear();
    }

    public void setLivingModel(EchoTvLivingModel livingModel) {
        // null turns filtering off, so handleLeanData accepts every push.
        this.livingModel = livingModel;
    }

    public void onEventMainThread(MEchoEventBusEntity event) {
        switch (event.getEventBusType()) {
            // Only TYPE_PUSH_MESSAGE events are handled, and their tag is read as LeanData.
            case TYPE_PUSH_MESSAGE:
                handleLeanData((LeanData) event.getTag());
                break;
            default:
                break;
        }
    }

    private void handleLeanData(LeanData leanData) {
        if (leanData == null || leanData.getMessage() == null) {
            Logs.e("LiveCommentFragment：数据为空！！！！！！");
            return;
        }
        Logs.e("LiveCommentFragment:data.getType:： " + leanData.getType());
        switch (leanData.getType()) {
            case 1003:
                // Type 1003 carries bullets (MComment): the current user's go to the head of
                // selfQueue, others to the tail of otherQueue. Because of addFirst, own bullets A
                // then B from one push are delivered B first.
                if (livingModel == null || LeanMessageFilter.matches(leanData.getMessage(), livingModel)) {
                    List<MComment> bullets = leanData.getMessage().getBullets();
                    for (MComment chat : bullets) {
                        MAccount user = chat.getUser();
                        if (user != null && EchoUtils.getUserKeyPrefix().equals(user.getId())) {
                            selfQueue.addFirst(chat);
                        } else {
                            otherQueue.add(chat);
                        }
                    }
                } else {
                    Logs.e("CommentGiftManager:过滤掉一条评论推送");
                }
                break;
            case 1005:
                // Type 1005 carries give_gifts (MLiveGift), routed the same way by sender; a
                // filtered gift push is dropped without a log.
                if (livingModel == null || LeanMessageFilter.matches(leanData.getMessage(), livingModel)) {
                    List<MLiveGift> bullets = leanData.getMessage().getGive_gifts();
                    for (MLiveGift chat : bullets) {
                        MAccount sender = chat.getSender();
                        if (sender != null && EchoUtils.getUserKeyPrefix().equals(sender.getId())) {
                            selfQueue.addFirst(chat);
                        } else {
                            otherQueue.add(chat);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }


}
