/*
 * Loads one discovery page from ApiGroup and flattens it into the row list that FindGroupFragment
 * shows, applying RxFunctions' network schedulers. The page number comes from
 * mRequestResponseManager. It is used for the request and also decides whether label rows are
 * added.
 */
package com.ixronix.echo.group;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.model2.group.GroupCategory;
import com.ixronix.echo.data.model2.group.GroupDiscover;
import com.ixronix.echo.data.retrofit.ApiGroup;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class FindGroupPresenter extends ListPresenter<FindGroupFragment, List> {
    /**
     * A GroupCategory with this ui_type stays a single horizontal row; any other value gets
     * flattened.
     */
    public final static int HORIZONTAL = 0;
    public final static int VERTICAL   = 1;


    @Override
    public Observable<List> loadData() {
        return getApi().getDiscover(mRequestResponseManager.getPage()).map(new Func1() {
            @Override
            public Object call(Object o) {
                return buildGroupList((BaseResponse<GroupDiscover>) o);
            }

            public List buildGroupList(BaseResponse<GroupDiscover> response) {
                List objects = new ArrayList();
                // The whole famous-type list becomes a single row, added on every page where it is
                // non-empty.
                if (CollectionUtils.isNotEmpty(response.getResult().getFamous_types())) {
                    objects.add(response.getResult().getFamous_types());
                }
                if (CollectionUtils.isNotEmpty(response.getResult().getList())) {
                    for (GroupCategory category : response.getResult().getList()) {
                        // A category whose data is empty produces no rows at all, not even its
                        // label.
                        if (CollectionUtils.isNotEmpty(category.getData())) {
                            if (category.getUi_type() == HORIZONTAL) {
                                objects.add(category);
                            } else {
                                // the label header is only added on the first page
                                if (mRequestResponseManager.getPage() == 1) {
                                    GroupLabelHolder.LabelModel labelModel = new GroupLabelHolder.LabelModel();
                                    labelModel.setIcon(category.getIcon());
                                    labelModel.setName(category.getName());
                                    labelModel.setType(category.getType());
                                    labelModel.setMore(category.getMore());
                                    objects.add(labelModel);
                                }

                                // Example: on page 1, a vertical category with 4 groups adds 5
                                // rows (a label plus 4 GroupInfo rows); on page 2 the same
                                // category adds only the 4 groups, continuing the list.
                                objects.addAll(category.getData());
                            }
                        }
                    }
                }
                return objects;
            }
        }).compose(RxFunctions.<List>applyNetSchedulers());
    }

    private ApiGroup getApi() {
        return RetrofitApi.create2(ApiGroup.class);
    }
}
