/*
 * Loads list pages for a view that exposes a plugin's ILoadData. It prefers the plugin's own
 * loadData observable and otherwise builds the list from a ModelList, registering holder classes
 * on the plugin's adapter along the way.
 */
package com.ixronix.echo.base;

import com.ixronix.android.app.IContext;
import com.ixronix.android.data.model.ModelList;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.lib.ILoadData;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class BaseHostPresenter extends ListPresenter<BaseHostPresenter.ILoadDataImp, List> {
    public interface ILoadDataImp extends IContext {

        ILoadData getLoadDataImp();

    }


    @Override
    public Observable<List> loadData() {
        // The view must already have a plugin: a null getLoadDataImp would fail on the next call.
        final ILoadData loadDataImp = getView().getLoadDataImp();
        Observable<List> observable = (Observable) loadDataImp.loadData(mRequestResponseManager);
        // If loadData returns null, loadSuperHolderData is used instead. Each ClassRef's class,
        // loaded by label and second index, is registered on the adapter under its first index.
        // The parsed value of each non-null entry then becomes a list item.
        return observable == null ? loadDataImp.loadSuperHolderData(mRequestResponseManager).map(
                new Func1<ModelList, List>() {
                    @Override
                    public List call(ModelList models) {

                        BaseRVAdapter adapter=loadDataImp.getAdapter();
                        List<ModelList.ClassRef> classRefs = models.getItems();
                        if(classRefs!=null){
                            for(ModelList.ClassRef item:classRefs){
                                Class cls = ModelList.loadClass(item.getLabel(), item.getSecondIndex());
                                String index =item.getFirstIndex();
                                // Refs without a first index, or whose class could not be loaded,
                                // are skipped.
                                if(index!=null&&cls!=null){
                                    adapter.build(index,cls);
                                }
                            }
                        }
                        ArrayList datas = new ArrayList();
                        List<ModelList.JsonEntry> jsons = models.getEntries();
                        // A null entries list yields an empty page rather than null.
                        if (jsons == null) {
                            return datas;
                        }
                        for (ModelList.JsonEntry jsonEntry : jsons) {
                            if (jsonEntry != null) {
                                datas.add(jsonEntry.parseValue());
                            }
                        }
                        return datas;
                    }
                }) : observable;
    }

    @Override
    protected boolean needNetwork() {
        // Returns false, so this presenter declares that it does not need the network.
        return false;
    }
}
