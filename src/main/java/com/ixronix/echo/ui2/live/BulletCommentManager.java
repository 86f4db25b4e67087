/*
 * Feeds a live show's bullet comments out one at a time through a singleton. Pages of comments are
 * fetched through LiveApi2 into a deque, and a runnable on a Handler drains the deque one comment
 * per POLL_INTERVAL_MS tick onto the event bus. When the deque is empty, the runnable requests the
 * next page and keeps ticking until the page marker reaches -1. setLive must be called before
 * loadNextPage does anything, and pendingRequest keeps at most one page request in flight.
 */
package com.ixronix.echo.ui2.live;

import android.os.Handler;
import android.os.Message;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.LiveApi2;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.RespComments;
import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.data.model2.leancloud.LeanData;
import com.ixronix.echo.data.model2.leancloud.LeanMessage;
import com.ixronix.echo.data.model2.live.LiveContent;
import com.ixronix.echo.manager.VolleyTagBase;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingDeque;

public class BulletCommentManager extends VolleyTagBase{

    /**
     * Comments waiting to be pushed. The response handler in loadNextPage fills it, and each
     * pollRunnable tick removes one.
     */
    private LinkedBlockingDeque<MComment> pendingComments=new LinkedBlockingDeque<>();
    private LiveContent live;
    private LiveApi2 commentApi;
    /**
     * Page to request next. It is 1 at first and after stop(), then the server's next_step after
     * each response, and -1 once the server reports 0.
     */
    private int nextPage=1;
    /**
     * Non-null while a page request is outstanding. loadNextPage starts no other request until the
     * response or error callback clears it.
     */
    private BaseRequest pendingRequest;

    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            handler.postDelayed(pollRunnable,POLL_INTERVAL_MS);
        }
    };
    private Runnable pollRunnable=new Runnable() {
        @Override
        public void run() {
            // poll() returns null on an empty deque instead of blocking, so a tick never stalls
            // the handler's thread.
            MComment poll = BulletCommentManager.this.pendingComments.poll();
            if (poll!=null){
                LeanData data=new LeanData();
                LeanMessage msg=new LeanMessage();
                ArrayList<MComment> value=new ArrayList<>();
                value.add(poll);
                msg.setBullets(value);
                data.setMessage(msg);
                data.setType(1003);
                // Each comment is posted through the push-message event as a one-element bullet
                // list inside a LeanData of type 1003.
                MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.TYPE_PUSH_MESSAGE,data);
                handler.postDelayed(pollRunnable,POLL_INTERVAL_MS);
            }else {
                Logs.e(getClass().getName(),"loadBullets mDanmuPage: "+nextPage);
                // -1 marks that the last page has been loaded
                if (nextPage == -1) {
                    handler.removeCallbacks(pollRunnable);
                    return;
                }
                loadNextPage();
                // Ticking goes on after a fetch is requested. A later tick finds the deque filled
                // once the response arrives; otherwise it calls loadNextPage again, which returns
                // at once while the request is still pending.
                handler.postDelayed(pollRunnable,POLL_INTERVAL_MS);
            }
        }
    };

    /**
     * Holder idiom: the instance, and with it the Handler, is created on the first getInstance
     * call, and JVM class initialisation runs that only once.
     */
    private static class InstanceHolder {
        private static BulletCommentManager INSTANCE = new BulletCommentManager();
    }

    public static BulletCommentManager getInstance() {
        return BulletCommentManager.InstanceHolder.INSTANCE;
    }

    private BulletCommentManager() { }

    public LiveContent getLive() {
        return live;
    }

    public BulletCommentManager setLive(LiveContent live) {
        this.live = live;
        return this;
    }

    /**
     * Created lazily on first use and tagged with this manager's Volley tag.
     */
    public LiveApi2 getCommentApi() {
        if (commentApi ==null){
            commentApi =new LiveApi2(getVolleyTag());
        }
        return commentApi;
    }

    public void clearPending(){
        if (pendingComments!=null){
            pendingComments.clear();
        }
    }
    public void start(){
        // The first tick runs one interval after start, not immediately.
        handler.postDelayed(pollRunnable,POLL_INTERVAL_MS);
        state=STATE_RUNNING;
    }
    public void stop(){
        handler.removeCallbacks(pollRunnable);
        // Back to the first page, so a later start() fetches from the beginning.
        nextPage=1;
        state=STATE_STOPPED;
    }
    public boolean isRunning(){
        return state==STATE_RUNNING;
    }

    private int state;

    private static final int PAGE_STOPPED=0;
    private static final int STATE_STOPPED=2;
    private static final int STATE_RUNNING=1;
    private static final int POLL_INTERVAL_MS=1000
            ;

    /**
     * Does nothing while a request is pending or before setLive has supplied a live; the page sent
     * is the current nextPage.
     */
    public void loadNextPage(){
        if (pendingRequest!=null||live==null){
            return;
        }
        pendingRequest=getCommentApi().getBulletsAt(new ResponseListener() {
            @Override
            public void deliverResponse(BaseResponse response) {
                handleComments((RespComments) response);
            }

            public void handleComments(RespComments response) {
                pendingRequest=null;
                if (response!=null&&response.getResult()!=null&&response.getResult().getData()!=null){
                    // A response with next_step 3 makes the next request ask for page 3. next_step
                    // 0 becomes -1, so polling stops once the deque is drained.
                    nextPage = response.getResult().getNext_step();
                    if (nextPage==0){
                        nextPage=-1;
                    }
                    // New comments go to the tail, so they are pushed in the order the server
                    // returned them.
                    pendingComments.addAll(response.getResult().getData());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On error nextPage is left unchanged, so the next empty tick requests the same
                // page again.
                pendingRequest=null;
            }
        },live.getId(), nextPage,live.getCommentType(),0);
    }

}
