/*
 * Loads the famous-user home data from ApiFamous and turns its gzipped user index into one flat
 * display list. loadDataFromServer hands each response to unZipData. unZipData downloads the
 * archive named by all_user_list's URL unless that file already exists, then unpacks and parses
 * it. It sorts the groups and puts a LabelData header before each group's accounts. Once users are
 * built, the URL is stored as usersVersion, so a later response with the same URL re-emits the
 * inherited mResp instead. SortTask and forkJoinSort add a parallel quicksort of accounts by
 * namePinYin for LOLLIPOP and above.
 */
package com.ixronix.echo.manager;

import android.os.Build;
import android.support.annotation.RequiresApi;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.DigestUtils;
import com.ixronix.android.utils.FileHelper;
import com.ixronix.android.utils.FilePathManager;
import com.ixronix.android.utils.JsonUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.android.utils.WebUtils;
import com.ixronix.android.utils.ZipUtils;
import com.ixronix.echo.data.EchoDataCacheManager;
import com.ixronix.echo.data.model2.LabelData;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.live.RespTabFamous;
import com.ixronix.echo.data.model2.user.MAllFamous;
import com.ixronix.echo.data.retrofit.ApiFamous;
import com.ixronix.manager.SimpleDataLoadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.RecursiveAction;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 名家管理类
 */

public class FamousManager extends SimpleDataLoadManager<RespTabFamous> {
    public static FamousManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first initialised, which the JVM does on the first read
         * of INSTANCE, so the manager is built lazily without explicit locking.
         */
        private static FamousManager INSTANCE = new FamousManager();
    }

    @Override
    public Observable<RespTabFamous> loadDataFromCache() {
        // Emits no value and completes at once, so there is never a cached response; enableCache
        // also returns false.
        return Observable.create(new Observable.OnSubscribe<RespTabFamous>() {
            @Override
            public void call(final Subscriber<? super RespTabFamous> subscriber) {
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<RespTabFamous> loadDataFromServer() {
        // unZipData subscribes its own download and unzip work on Schedulers.io, so the
        // main-thread hop before flatMap does not put that file work on the main thread.
        return RetrofitApi.create2(ApiFamous.class)
                .getFamousHome()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(famous -> unZipData(famous));
    }

    /**
     * Both version hooks return 0 for every response; reuse is decided by usersVersion in
     * unZipData instead.
     */
    @Override
    public int serverVersion() {
        return 0;
    }

    @Override
    public int getRespVersion(RespTabFamous resp) {
        return 0;
    }

    public static final String LAST_CHAR = "zzzzzzzzzzzzzz*";

    /**
     * Reuses the held response when its users were already built from the new response's URL, so no
     * download or unzip happens.
     */
    private Observable<RespTabFamous> unZipData(final RespTabFamous resp) {
        // usersVersion is only set after groups were built from a URL, so a match means mResp's
        // users already came from this archive; the new resp is dropped and mResp is re-emitted.
        if (mResp != null) {
            MAllFamous list = mResp.getResult().getAll_user_list();
            if (list.getUsersVersion() != null && list.getUsersVersion().equals(resp.getResult().getAll_user_list().getUrl())) {
                return Observable.just(mResp);
            }
        }

        return Observable.create(new Observable.OnSubscribe<RespTabFamous>() {
            @Override
            public void call(Subscriber<? super RespTabFamous> subscriber) {
                MAllFamous list = resp.getResult().getAll_user_list();
                // The file name is the MD5 of the URL, so an existing file counts as already
                // downloaded and a changed URL gets a new file.
                String zipPath = getFile(list.getUrl());
                if (!new File(zipPath).exists()) {
                    WebUtils.download(list.getUrl(), zipPath);
                }

                try {
                    // The target path is the MD5 of zipPath under cache/famous; it is deleted
                    // first so each run unpacks to a fresh target.
                    String filePath = EchoDataCacheManager.getCacheFile() + "/famous/" + DigestUtils.md5String(zipPath);
                    new File(filePath).delete();
                    long startTime = System.currentTimeMillis();
                    String jsonFile = ZipUtils.unGzipFile(zipPath, filePath);

                    // startTime is not reset, so the later "sort" log reports unzip, read, parse
                    // and sort together.
                    Logs.timeConsuming(mVolleyTag + " unGzipFile", startTime);
                    StringBuilder json = FileHelper.readFile(jsonFile);

                    if (json!=null){
                        UserIndexList index = JsonUtils.objectFromJson(json.toString(), UserIndexList.class);
                        // Sort key: a title longer than one character becomes "0", "#" becomes
                        // "ZZZ", single characters stay as they are. For "B", "#", "Hot", "A" the
                        // keys are "B", "ZZZ", "0", "A", giving Hot, A, B, #, since '0' sorts
                        // before capitals and "ZZZ" after any single capital.
                        Collections.sort(index, new Comparator<UserIndex>() {
                            @Override
                            public int compare(UserIndex lhs, UserIndex rhs) {
                                String lh = lhs.title, lr = rhs.title;
                                lh = lhs.title.length() > 1 ? "0" : lh;
                                lh = "#".equals(lhs.title) ? "ZZZ" : lh;
                                lr = rhs.title.length() > 1 ? "0" : lr;
                                lr = "#".equals(rhs.title) ? "ZZZ" : lr;

                                return lh.compareTo(lr);
                            }
                        });

                        // Built in sorted group order: one LabelData header, then that group's
                        // accounts.
                        List<Object> d = new ArrayList<>();
                        for (UserIndex userIndex : index) {
                            // A group without data gets neither a header nor accounts.
                            if (userIndex.data == null) {
                                continue;
                            }
                            for (MAccount account : userIndex.data) {
                                // Each account takes its group title as namePinYin, the key that
                                // SortTask and sort compare on, and famous_status 103.
                                account.setNamePinYin(userIndex.title);
                                account.setFamous_status(103);
                            }

                            LabelData data = new LabelData();
                            data.leftText = userIndex.title;
                            data.leftColor = 0xff666666;
                            data.rightText = "";
                            // 25dp converted to pixels for the current screen.
                            data.height = ViewUtils.dp2Px(25);
                            d.add(data);
                            d.addAll(userIndex.data);
                        }
                        Logs.timeConsuming(mVolleyTag + "sort", startTime);
                        list.setUsers(d);
                        // usersVersion is recorded only for a non-empty index, so an empty archive
                        // is unpacked again on the next load instead of being reused.
                        if (CollectionUtils.isNotEmpty(index)) {
                            list.setUsersVersion(list.getUrl());
                        }
                    }
                } catch (Exception e) {
                    // Unpack, read or parse failures are only printed; resp is still emitted below
                    // with whatever list fields were set before the failure.
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
                subscriber.onNext(resp);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    private String getFile(String url) {
        // One URL always maps to one path, which is what makes the exists check in unZipData work
        // as a download cache.
        return FilePathManager.getFilepath() + "/" + DigestUtils.md5String(url) + ".zip";
    }

    @Override
    public boolean enableCache() {
        return false;
    }

    private List<MAccount> sort(List data) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return forkJoinSort(data);
        }

        Collections.sort(data, new Comparator<MAccount>() {
            @Override
            public int compare(MAccount lhs, MAccount rhs) {
                return lhs.getNamePinYin().compareTo(rhs.getNamePinYin());
            }
        });
        return data;
    }

    /**
     * Concrete subclass, so objectFromJson can be given a single class for a list of UserIndex
     * groups.
     */
    public static class UserIndexList extends ArrayList<UserIndex> {
    }

    /**
     * One group from the archive: title is its heading and data its accounts, both filled by the
     * JSON parse; data may be null.
     */
    public static class UserIndex extends BaseModel {
        ArrayList<MAccount> data;
        String title;
    }

    /**
     * 配合ForkJoinPool，java的工作窃取算法
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    static class SortTask extends RecursiveAction {

        private static final long serialVersionUID = 1L;
        /**
         * A range where end - start is below 30, that is up to 30 elements, is sorted directly
         * instead of being split further.
         */
        private int sequentialThreshold = 30;//任务量小于，则进行直接排序
        final MAccount[] accounts;
        /**
         * start and end are inclusive bounds into the shared array; subtasks sort disjoint slices
         * of it in place.
         */
        final int start;
        final int end;

        public SortTask(MAccount[] array) {
            this.accounts = array;
            this.start = 0;
            // For an empty array end is -1, which compute sends to sortDirect as an empty range.
            this.end = array.length - 1;
        }

        public SortTask(MAccount[] accounts, int start, int end) {
            this.accounts = accounts;
            this.start = start;
            this.end = end;
        }

        @Override
        protected void compute() {
            //任务量小于30，则进行排序
            if ((end - start) < sequentialThreshold) {
                sortDirect(accounts, start, end);
            } else {
                // After partitioning, the pivot is at its final index, so the two subtasks leave
                // it out and touch disjoint ranges; invokeAll runs them in parallel and waits for
                // both.
                int poivt = partition(accounts, start, end);//调用分区函数，返回分区点

                //递归调用
                invokeAll(new SortTask(accounts, start, poivt - 1), new SortTask(accounts, poivt + 1, end));
            }
        }

        /**
         * Lomuto scheme: the last element is the pivot, namePinYin is compared and equal keys go
         * left. For keys [c, a, b] the pivot is b, a is swapped to index 0 and b to index 1,
         * giving [a, b, c] and returning 1.
         */
        private int partition(MAccount[] arr, int lo, int hi) {
            MAccount pivot = arr[hi];
            int i = lo - 1;//指向小于基准值的的最后一个元素
            for (int j = lo; j < hi; j++) {
                //小于基准值
                if (arr[j].getNamePinYin().compareTo(pivot.getNamePinYin()) <= 0) {
                    swap(arr, ++i, j);//交换
                }
            }
            swap(arr, ++i, hi);//最后把基准值换到左右两个分区的中间

            return i;
        }

        private void swap(MAccount[] arr, int i, int j) {
            // Skips self-swaps, which happen while every element so far has gone left.
            if (i != j) {
                MAccount temp = arr[i];
                arr[i] = arr[j];
                arr[j] = temp;
            }
        }

        //直接排序
        private void sortDirect(MAccount[] arr, int left, int right) {
            // right is inclusive, so right + 1 is passed as the exclusive end.
            Arrays.sort(arr, left, right + 1);
        }
    }

    /**
     * 使用ForkJoinPool进行排序
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static List<MAccount> forkJoinSort(List<MAccount> list) {

        // The sort works on this array copy, so the caller's list is never reordered.
        MAccount[] sortArr = new MAccount[list.size()];
        list.toArray(sortArr);//把列表拷贝到数组中，下面是对数组进行排序


        ForkJoinPool pool = new ForkJoinPool();
        SortTask task = new SortTask(sortArr);

        long start = System.currentTimeMillis();

        pool.execute(task);
        //等待执行结束
        while (!task.isDone()) {
        }

        long end = System.currentTimeMillis();
        System.out.println("fockJoin排序所花时间:" + (end - start) + "ms");
        // Arrays.asList gives a fixed-size list backed by sortArr, so callers cannot add to the
        // result or remove from it.
        return Arrays.asList(sortArr);
    }
}
