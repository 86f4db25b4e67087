/*
 * Runs queued reactive jobs one at a time on a dedicated worker thread. A Task wraps a job
 * Observable; subscribing to Task.create registers an HttpSubscriber for the caller and adds the
 * task to taskQueue, at the front if asked. The worker takes the next task when none is current,
 * subscribes to its job, and relays each result to the task's subject and subscriber. A Float of
 * exactly 1, any non-Float value, or an error clears currentTask so the next task can start. While
 * busy, the worker polls FFmpegManager.checkTimeOut and drops a stuck job.
 */
package com.ixronix.echo.music.media.ffmpeg;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.data.model.IKeepProguard;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.Logs;

import java.util.Hashtable;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingDeque;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subjects.BehaviorSubject;

public class TaskLooper {
    private static final String TAG = "FFMpegUtils " + " TaskLooper ";
    static int loopCount;

    /**
     * A unit of queued work. Its id is a random UUID set at construction, used as the key in
     * finishedTasks and matched by contains.
     */
    public static abstract class Task<Data extends BaseModel, Resp> extends BaseModel implements IKeepProguard {
        Observable<Resp> job;
        Data data;
        HttpSubscriber<Resp> subscriber;

        int status;

        /**
         * Every result relayed by the worker is pushed here, and a BehaviorSubject replays the
         * latest one to anyone who subscribes later.
         */
        BehaviorSubject mBehaviorSubject = BehaviorSubject.create();

        public Task(Observable<Resp> job, Data data) {
            setId(UUID.randomUUID().toString());
            setJob(job);
            setData(data);
        }

        public void setJob(Observable<Resp> job) {
            this.job = job;
        }

        public Observable<Resp> getJob() {
            return job;
        }

        public void setData(Data data) {
            this.data = data;
        }

        public Data getData() {
            return data;
        }

        public HttpSubscriber<Resp> getSubscriber() {
            return subscriber;
        }

        public void setSubscriber(HttpSubscriber<Resp> subscriber) {
            this.subscriber = subscriber;
        }

        public String toString() {
            return "data:" + data;
        }

        public void deliverResponse(Object o) {
            mBehaviorSubject.onNext(o);
        }

        public BehaviorSubject getBehaviorSubject() {
            return mBehaviorSubject;
        }

        public Observable<Resp> create() {
            return create(false);
        }

        /**
         * first puts the task at the head of the queue instead of the tail. Nothing is queued
         * until the returned Observable is subscribed, and each subscription replaces the task's
         * subscriber and queues it again.
         */
        public Observable<Resp> create(boolean first) {
            return Observable.create(new Observable.OnSubscribe<Resp>() {
                @Override
                public void call(final Subscriber<? super Resp> subscriber) {
                    setSubscriber(new HttpSubscriber<Resp>() {
                        @Override
                        public void deliverResponse(Resp resp) {
                            subscriber.onNext(resp);
                            // Float results are progress values, so the caller's stream completes
                            // only on exactly 1. Any other type is treated as a single final
                            // result.
                            if (resp instanceof Float) {
                                if (((Float) resp - 1.0f) == 0f) {
                                    subscriber.onCompleted();

                                }
                            } else {
                                subscriber.onCompleted();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            subscriber.onError(e);
                            subscriber.onCompleted();
                        }
                    });
                    // Queued only after the subscriber is set, because the worker calls
                    // task.subscriber directly when results arrive.
                    getInstance().addTask(first, Task.this);
                }
            });
        }
    }

    private Subscription workSubscription;

    /**
     * Tasks that finished with non-null data, keyed by id; this class never removes entries.
     */
    private Hashtable<Object, Task> finishedTasks = new Hashtable<>();

    /**
     * Checks task against finished ids, the running task's id, and queued tasks' subjects.
     * currentTask is read once, so it cannot change between the null check and getId.
     */
    public boolean contains(Object task) {
        if (task == null) {
            return false;
        }
        Task running = currentTask;
        return getInstance().finishedTasks.containsKey(task) || (running != null && running.getId().equals(task)) || containsSubject(task);
    }

    /**
     * A deque so addTask can put a task at the front; take blocks when it is empty.
     */
    LinkedBlockingDeque<Task> taskQueue = new LinkedBlockingDeque<>();

    public void clearTasks() {
        taskQueue.clear();
    }

    private static final class SingletonHolder {
        private static TaskLooper INSTANCE = new TaskLooper();
    }

    public static TaskLooper getInstance() {

        return SingletonHolder.INSTANCE;
    }

    private TaskLooper() {
        mWorkThread.start();
    }

    Object lock = new Object();

    public void addTask(boolean first, final Task task) {
        if (first) {
            taskQueue.addFirst(task);
        } else {
            taskQueue.add(task);
        }
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * Unlike addTask, this neither notifies nor sets a subscriber, so a task added here needs its
     * subscriber set beforehand for the worker's relay.
     */
    public void enqueueTask(Task task) {
        taskQueue.add(task);
    }

    public void removeTask(Object data) {
        if (data != null) {
            // LinkedBlockingDeque iterators are weakly consistent, so removing while iterating
            // does not throw. Every queued task with equal data is removed.
            for (Task t : taskQueue) {
                if (data.equals(t.getData())) {
                    taskQueue.remove(t);
                }
            }
        }
    }

    public boolean containsSubject(Object behaviorSubject) {
        for (Task t : taskQueue) {
            if (t.getBehaviorSubject().equals(behaviorSubject)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The task whose job is running. It is volatile because the worker thread sets it and result
     * callbacks clear it.
     */
    volatile Task currentTask = null;

    Thread mWorkThread = new Thread(new Runnable() {
        @Override
        public void run() {
            Logs.d(TAG, "mWorkThread start...");
            while (true) {
                try {
                    processQueue();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    processQueue();
                }
            }
        }
    });

    private void processQueue() {
        try {
            loopCount++;
            // Nothing to start: wait a little and every ninth round check for a stuck ffmpeg run.
            if (CollectionUtils.isEmpty(taskQueue) || currentTask != null) {
                try {
                    // With 200 ms sleeps, every ninth round means a timeout check about every 1.8
                    // seconds.
                    if (loopCount % 9 == 0) {
                        Logs.d(TAG, "mWorkThread run...size:" + taskQueue.size() + " current:" + currentTask);
                        if (FFmpegManager.checkTimeOut()) {
                            Logs.d(TAG, "FFMpegCommandManager.processTimeOut()...");
                            // This lets the next queued task start and drops the stuck job's
                            // subscription.
                            if (workSubscription != null) {
                                workSubscription.unsubscribe();
                            }
                            currentTask = null;
                        }
                    }
                    // This sleep sets the polling rate, so a queued task waits up to about 200 ms
                    // after currentTask clears.
                    Thread.sleep(200);
                    return;
                } catch (InterruptedException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            synchronized (lock) {
                try {
                    currentTask = taskQueue.take();
                    if (currentTask == null) return;
                    Logs.d(TAG, "mCurrentTask start..." + currentTask);
                    final Task task = currentTask;
                    workSubscription = task.job.subscribe(new HttpSubscriber() {
                        @Override
                        public void deliverResponse(Object o) {
                            Logs.d(TAG, "deliverResponse ..." + task);
                            if (o instanceof Float) {
                                if (task != null) {
                                    task.deliverResponse(o);
                                    task.subscriber.deliverResponse(o);
                                    // A Float of exactly 1 marks completion, as ProgressListener
                                    // emits on both success and failure. Smaller values are
                                    // progress and keep the task current.
                                    if (((float) o - 1.0f) == 0f) {
                                        if (task.getData() != null) {
                                            finishedTasks.put(task.getId(), task);
                                        }
                                        // The identity check keeps a late callback from an older,
                                        // timed-out task from clearing a newer current task.
                                        if (currentTask == task) currentTask = null;
                                    }
                                }
                            } else {
                                if (task != null) {
                                    task.deliverResponse(o);
                                    task.subscriber.deliverResponse(o);
                                    if (task.getData() != null) {
                                        finishedTasks.put(task.getId(), task);
                                    }
                                }
                                if (currentTask == task) currentTask = null;
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logs.d(TAG, "onError ..." + task);
                            if (task != null) {
                                // Errors go only to the caller's subscriber, not the
                                // BehaviorSubject, and the task is not recorded in finishedTasks.
                                task.subscriber.onError(e);
                            }
                            if (currentTask == task) currentTask = null;
                        }
                    });
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }
    }


}
