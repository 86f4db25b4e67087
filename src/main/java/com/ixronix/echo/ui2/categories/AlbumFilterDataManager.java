/*
 * Holds one shared copy of the album filter response and tracks which filter entry is selected.
 * loadFilters fetches the response through the API channel, observed via RxUtils.observeIoToMain.
 * getFilters returns the cached response, or starts a load and returns null. A selection asked for
 * before the response arrives is kept in pendingType and applied by applySelection on delivery.
 * clearSelection and setSelectedType change the selected flags of the cached items in place, so
 * every holder of the response sees the same state.
 */
package com.ixronix.echo.ui2.categories;

import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.data.model2.famous.MAlbumFilter;
import com.ixronix.echo.data.model2.famous.MAlbumType;
import com.ixronix.echo.data.model2.famous.RespAlbumFilter;
import com.ixronix.echo.data.retrofit.ApiChannel;
import com.ixronix.echo.manager.VolleyTagBase;

import java.util.List;

public class AlbumFilterDataManager extends VolleyTagBase {

    /**
     * Cached response; null until the first non-null delivery, after which getFilters returns it
     * without a new request.
     */
    private RespAlbumFilter filter;

    /**
     * Guards loadFilters against overlapping requests; it is set before subscribing and cleared in
     * both callbacks.
     */
    private boolean loading;
    /**
     * Counts failed loads for the manager's whole lifetime and is never reset here. The error
     * callback re-requests only while it is below 3: the first and second failures retry, the
     * third does not.
     */
    private int errorCount = 0;
    /**
     * Selection requested by setSelectedType while no response is cached; applySelection consumes
     * and clears it.
     */
    private MAlbumType pendingType;

    private AlbumFilterDataManager() {
    }

    public static AlbumFilterDataManager getInstance() {
        return SingletonHolder.instance;
    }

    public void loadFilters() {
        // A call made while a request is in flight is dropped, so getFilters can call this on
        // every miss without stacking requests.
        if (loading) return;
        loading = true;
        getApiChannel().getAlbumFilters()
                .compose(RxUtils.observeIoToMain())
                .subscribe(new HttpSubscriber<RespAlbumFilter>() {
                    @Override
                    public void deliverResponse(RespAlbumFilter response) {
                        // Cleared first so that a later call can load again.
                        loading = false;
                        if (response != null) {
                            // Runs before the response is stored, so the cached items already
                            // carry their group type and any pending selection.
                            applySelection(response);
                            filter = response;
                        }
                    }

                    @Override
                    public void onErrorResponse(ApiException error) {
                        loading = false;
                        Logs.e(AlbumFilterDataManager.class.getSimpleName(), error.toString());
                        errorCount++;
                        if (errorCount < 3) {
                            // This retry works only because loading was cleared above; otherwise
                            // the guard at the top would drop it.
                            loadFilters();
                        }
                    }
                });
    }

    /**
     * Copies each group's type onto its items, because setSelectedType matches items on their own
     * type field. Marks the item whose type and name equal pendingType. pendingType is cleared
     * even when the response has no result, so a pending selection is tried against one response
     * only.
     */
    private void applySelection(RespAlbumFilter response) {
        if (response != null && response.getResult() != null) {
            for (int i = 0; i < response.getResult().size(); i++) {
                int type = response.getResult().get(i).getType();
                for (int j = 0; j < response.getResult().get(i).getList().size(); j++) {
                    MAlbumType item = response.getResult().get(i).getList().get(j);
                    item.setType(type);
                    if (pendingType != null
                            && pendingType.getType() == type
                            && pendingType.name.equals(item.name)) {
                        item.setSelected(true);
                    }
                }
            }
        }
        pendingType = null;
    }

    private ApiChannel getApiChannel() {
        return RetrofitApi.create2(ApiChannel.class);
    }

    public static RespAlbumFilter getFilters() {
        AlbumFilterDataManager instance = getInstance();
        if (instance.filter == null) {
            instance.loadFilters();
            // Null means not loaded yet; the loaded result is only stored, not pushed, so the
            // caller must ask again later.
            return null;
        }
        return instance.filter;
    }

    public static void clearSelection() {
        // Goes through getFilters, so a call before any load starts one and clears nothing.
        RespAlbumFilter filter = getFilters();
        if (filter == null) return;
        for (int i = 0; i < filter.getResult().size(); i++) {
            for (int j = 0; j < filter.getResult().get(i).getList().size(); j++) {
                filter.getResult().get(i).getList().get(j).setSelected(false);
            }
        }
    }

    /**
     * Before a response is cached, only the most recent requested type is remembered. Afterwards
     * the first item whose group type, own type and name match is marked selected. Other items
     * keep their flags; clearSelection is the only method here that unsets them.
     */
    public static void setSelectedType(MAlbumType type) {
        RespAlbumFilter filter = getInstance().filter;
        if (filter == null) {
            getInstance().pendingType = type;
            return;
        }
        List<MAlbumFilter> list = filter.getResult();
        for (int i = 0, size = list.size(); i < size; i++) {
            MAlbumFilter albumFilter = list.get(i);
            if(albumFilter.getType() == type.getType()){
                List<MAlbumType> listType = albumFilter.getList();
                for (int j = 0, typeSize = listType.size(); j < typeSize; j++) {
                    MAlbumType albumType = listType.get(j);
                    if(albumType.type == type.type && albumType.name.equals(type.name)){
                        albumType.setSelected(true);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Holder class: the single instance is created when getInstance first touches this class.
     */
    private static class SingletonHolder {
        private static AlbumFilterDataManager instance = new AlbumFilterDataManager();
    }
}
