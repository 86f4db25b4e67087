/*
 * Loads a group's members for GroupMemberListFragment each time view() emits the fragment, taking
 * the group id from it. Members are split by title code into 1, 2 and 0 buckets, which are joined
 * in that order. The first member of each bucket is flagged to show a section header. While
 * sorting it also records the current user's title on the fragment and fills the pinyin fields
 * that the fragment's search reads.
 */
package com.ixronix.chat.im.ui;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.PinyinUtils;
import com.ixronix.chat.im.util.AliasUtils;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.model2.group.GroupMember;
import com.ixronix.echo.data.retrofit.ApiGroup;
import com.ixronix.echo.utils.AccountManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class GroupMemberListPresenter extends ListPresenter<GroupMemberListFragment, List<GroupMember>> {

    @Override
    public Observable<List<GroupMember>> loadData() {
        return view().flatMap(new Func1<GroupMemberListFragment, Observable<List<GroupMember>>>() {
            @Override
            public Observable<List<GroupMember>> call(GroupMemberListFragment groupMemberListFragment) {
                return loadMembers(groupMemberListFragment);
            }

            public Observable<List<GroupMember>> loadMembers(final GroupMemberListFragment groupMemberListFragment) {

                return RetrofitApi.create2(ApiGroup.class).getMemberList(groupMemberListFragment.getGroupId()).map(new Func1<BaseResponse<ArrayList<GroupMember>>, List<GroupMember>>() {
                    @Override
                    public List<GroupMember> call(BaseResponse<ArrayList<GroupMember>> newArraryListRes) {
                        return buildSortedMemberList(newArraryListRes);
                    }

                    public List<GroupMember> buildSortedMemberList(BaseResponse<ArrayList<GroupMember>> newArraryListRes) {
                        // A null or empty result skips the loop and yields an empty list.
                        List<GroupMember> content = newArraryListRes.getResult();
                        List<GroupMember> owner = new ArrayList<>();
                        List<GroupMember> manager = new ArrayList<>();
                        List<GroupMember> normal = new ArrayList<>();

                        if (!CollectionUtils.isEmpty(content)) {
                            GroupMember item;
                            for (int i = 0, len = content.size(); i < len; i++) {
                                item = content.get(i);
                                // Members with a title other than 1, 2 or 0 are left out of the
                                // returned list. For example, a title of 3 is dropped. Such
                                // members still get pinyin and aliases.
                                if (item.getTitle() == 1) {
                                    owner.add(item);
                                } else if (item.getTitle() == 2) {
                                    manager.add(item);
                                } else if (item.getTitle() == 0) {
                                    normal.add(content.get(i));
                                }
                                // Sets the fragment's title from inside the map step, so the value
                                // is present by the time the list is delivered.
                                if (item.getUser_id().equals(AccountManager.getUserId())) {
                                    groupMemberListFragment.setMyTitle(item.getTitle());
                                }
                                //搜索用
                                item.setPinyin(PinyinUtils.toPinyin(item.getAlias()));
                                item.setPinyinOrigin(PinyinUtils.toPinyin(item.getUser().getName()));
                            }
                        }

                        //需要展示"圈主、管理员、成员"等类型名称
                        if (!CollectionUtils.isEmpty(owner)) {
                            owner.get(0).setShowHeader(1);
                        }
                        if (!CollectionUtils.isEmpty(manager)) {
                            manager.get(0).setShowHeader(1);
                        }
                        if (!CollectionUtils.isEmpty(normal)) {
                            normal.get(0).setShowHeader(1);
                        }
                        List<GroupMember> list = new ArrayList<>();
                        list.addAll(owner);
                        list.addAll(manager);
                        list.addAll(normal);

                        //需要处理全部生成群内别名
                        AliasUtils.buildAliases(content);
                        return list;
                    }
                }).compose(RxFunctions.<List<GroupMember>>applyNetSchedulers());
            }
        });
    }
}
