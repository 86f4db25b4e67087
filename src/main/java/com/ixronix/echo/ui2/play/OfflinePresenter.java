/*
 * Loads the offline screen's data: the user's playlists, the downloaded sound list and the sounds
 * of one playlist. Each combines a local database with network requests and passes its results to
 * the attached OfflineFragment when one is present. Timestamps stored in preferences decide
 * whether the offline list and playlist contents are fetched again. A fetch is repeated when the
 * stamp is more than a day old or the local copy is empty. The offline sound list is fetched page
 * by page, and the recursive page calls share mServerResult and isLoadBreak until the last page is
 * detected. Server data is written back through the database helpers, either on a pool thread or
 * inside the stream.
 */
package com.ixronix.echo.ui2.play;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.DateUtils;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ThreadPoolManager;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.SoundApi;
import com.ixronix.echo.data.model2.DownLoadTaskInfo;
import com.ixronix.echo.data.model2.voice.AddVoiceModel;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.RespPlaylistVoiceList;
import com.ixronix.echo.data.model2.voice.RespPlaylists;
import com.ixronix.echo.data.model2.voice.RespVoiceList;
import com.ixronix.echo.data.retrofit.ApiPlaylist;
import com.ixronix.echo.db.OfflineDBHelper;
import com.ixronix.echo.db.PlaylistDBHelper;
import com.ixronix.echo.db.RPlaylistVoiceDBHelper;
import com.ixronix.echo.db.VoiceDBHelper;
import com.ixronix.echo.gdmodel.GdPlaylist;
import com.ixronix.echo.gdmodel.GdPlaylistVoice;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.utils.download.DownloadTaskHelper;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.garvobex.utils.SettingsUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class OfflinePresenter extends ListPresenter<OfflineFragment, List<DownLoadTaskInfo>> {

	/**
	 * Page size for the offline sound request, and also the threshold compared with total_count to
	 * mark the last page.
	 */
	private static final int            PAGE_COUNT           = 100;
	public static final String          PLAYLIST_CONTENT_KEY = "PLAYLIST_CONTENT_KEY";
	private              SoundApi       mApi;
	private final        String         mVolleyTag           = "EchoPlayActivity";
	/**
	 * Set once paging should stop and reset on page 1. The page subscriber reads it to choose
	 * between showing the result and requesting the next page.
	 */
	boolean isLoadBreak;
	/**
	 * Collects DownLoadTaskInfo items across all pages of one offline load and is recreated on
	 * page 1.
	 */
	List<DownLoadTaskInfo> mServerResult;

	/**
	 * Builds one SoundApi tagged with mVolleyTag on first use and reuses it afterwards.
	 */
	public SoundApi getApi() {
		if (mApi == null) {
			mApi = new SoundApi(mVolleyTag);
		}
		return mApi;
	}

	/**
	 * Creates a new Retrofit proxy on each call.
	 */
	public ApiPlaylist getApiList() {
		return RetrofitApi.create2(ApiPlaylist.class);
	}

	/**
	 * 从网络加载用户歌单
	 */
	public void loadPlayListFormNet() {
		getApiList().list().observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new Subscriber<RespPlaylists>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						// A network failure falls back to the playlists cached in the database.
						loadPlayListFromCache();
					}

					@Override
					public void onNext(RespPlaylists respPlaylists) {
						handlePlaylists(respPlaylists);
					}

					public void handlePlaylists(RespPlaylists respPlaylists) {
						// A null result changes nothing. A non-null result always stores the
						// timestamp, but the database is replaced only for a non-empty list, so an
						// empty response keeps the cached playlists. The view still receives the
						// list, even when it is empty or null.
						if (respPlaylists.getResult() != null) {
							savePlayListTime();
							ArrayList<GdPlaylist> list = respPlaylists.getResult().getData();

							if (CollectionUtils.isNotEmpty(list)) {
								savePlayList(list);
							}
							setPlayList(list);
						}
					}
				});


	}

	/**
	 * Reads cached playlists off the main thread and delivers them on it. The two false flags are
	 * passed to PlaylistDBHelper.getList unchanged.
	 */
	public void loadPlayListFromCache() {
		Observable.create(new Observable.OnSubscribe<List<GdPlaylist>>() {
			@Override
			public void call(Subscriber<? super List<GdPlaylist>> subscriber) {
				emitPlayListCache(subscriber);
			}

			public void emitPlayListCache(Subscriber<? super List<GdPlaylist>> subscriber) {
				subscriber.onNext(PlaylistDBHelper.getList(false, false));
				subscriber.onCompleted();
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<List<GdPlaylist>>() {
					@Override
					public void call(List<GdPlaylist> list) {
						handleCachedPlayList(list);
					}

					public void handleCachedPlayList(List<GdPlaylist> list) {
						setPlayList(list);
					}
				});

	}

	private void setPlayList(List<GdPlaylist> list) {
		// The fragment may already be detached when a callback arrives, so a null view is skipped.
		OfflineFragment fragment = getView();
		if (fragment != null) {
			fragment.setPlayList(list);
		}
	}

	private void savePlayList(final List<GdPlaylist> list) {
		ThreadPoolManager.execute(new Runnable() {
			@Override
			public void run() {
				// Server rows are deleted before saving so that playlists removed on the server
				// also disappear locally. The refresh event is posted only after both writes.
				PlaylistDBHelper.deleteAllServerData();
				PlaylistDBHelper.getInstance().saveOrUpdate(list);
				MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.REFRESH_PLAYLIST_NUM);
			}
		});

	}

	/**
	 * 加载离线的声音列表
	 */
	public void loadOfflineSound() {
		// Offline sounds are read from the database first. A query error goes straight to page 1
		// of the network load.
		Observable.create(new Observable.OnSubscribe<List<DownLoadTaskInfo>>() {
			@Override
			public void call(Subscriber<? super List<DownLoadTaskInfo>> subscriber) {
				queryOfflineSounds(subscriber);

			}

			public void queryOfflineSounds(Subscriber<? super List<DownLoadTaskInfo>> subscriber) {
				try {
					subscriber.onNext(OfflineDBHelper.getInstance().getSortList(true, true));
					subscriber.onCompleted();
				} catch (Exception e) {
					subscriber.onError(e);
				}
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<List<DownLoadTaskInfo>>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						loadSoundFromNet(1);
					}

					@Override
					public void onNext(List<DownLoadTaskInfo> list) {
						handleOfflineSounds(list);
					}

					public void handleOfflineSounds(List<DownLoadTaskInfo> list) {
						// A non-empty cached list is shown through checkDbState. The network is
						// also queried when the cache is empty or the offline-list stamp is over a
						// day old, so both cached and fresh results can reach the view.
						if (!CollectionUtils.isEmpty(list)) {
							checkDbState(list);
						}

						if (CollectionUtils.isEmpty(list) || needLoadDataFromServer()) {
							loadSoundFromNet(1);
						}


					}
				});


	}


	/**
	 * Compares each item's stored state with the file on disk. Items whose download file exists
	 * get state 5, and only items whose state actually changed are written back. A single
	 * MVoiceDetails is reused as the probe by setting its id for each item. The original list,
	 * whose objects were updated in place, is then handed to the view.
	 */
	private void checkDbState(final List<DownLoadTaskInfo> list) {
		Observable.just(list).flatMap(new Func1<List<DownLoadTaskInfo>, Observable<?>>() {
			@Override
			public Observable<?> call(List<DownLoadTaskInfo> list) {
				return updateDbState(list);
			}

			public Observable<?> updateDbState(List<DownLoadTaskInfo> list) {
				MVoiceDetails voice = new MVoiceDetails();
				List<DownLoadTaskInfo> result = new ArrayList<>();
				for (DownLoadTaskInfo item : list) {
					voice.setId(item.getId());
					int state;
					if (voice.isDownloadFileExit()) {
						// 文件存在,改为下载完成状态
						state = 5;
					} else {
						state = item.getState();
					}

					// 状态有变化
					if (state != item.getState()) {
						item.setState(state);
						result.add(item);
					}
				}

				if (CollectionUtils.isNotEmpty(result)) {
					OfflineDBHelper.getInstance().saveOrUpdate(result);
				}

				return Observable.just(list);
			}
		}).compose(RxUtils.<Object>observeIoToMain()).subscribe(new Action1<Object>() {
			@Override
			public void call(Object o) {

				if (OfflinePresenter.this.getView() != null) {
					OfflinePresenter.this.getView().setData(list);
				}

			}
		});
	}

	/**
	 * 从网络获取音频列表
	 */
	private void loadSoundFromNet(final int page) {
		// Page 1 starts a fresh collection. Each page goes through onSuccessOffline, which saves
		// the voices and appends to mServerResult. If isLoadBreak is then set, the whole collected
		// list is shown and cached; otherwise the next page is requested recursively. Example: a
		// total_count of "40" is under 100, so page 1 ends the load. With "250", pages 2, 3 and
		// onward are fetched until one comes back empty.
		if (mServerResult == null || page == 1) {
			mServerResult = new ArrayList<>();
			isLoadBreak = false;
		}

		getApi().getOfflineSounds(null, page, PAGE_COUNT)
				.asObservable().map(new Func1<RespVoiceList, List<DownLoadTaskInfo>>() {
					@Override
					public List<DownLoadTaskInfo> call(RespVoiceList respVoiceList) {
						return toOfflineInfos(respVoiceList);
					}

					public List<DownLoadTaskInfo> toOfflineInfos(RespVoiceList respVoiceList) {
						return onSuccessOffline(respVoiceList);
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new Subscriber<List<DownLoadTaskInfo>>() {
					@Override
					public void onCompleted() {

					}

					// A failed page ends the chain, and the items already collected are neither
					// shown nor cached.
					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onNext(List<DownLoadTaskInfo> infos) {
						handlePage(infos);
					}

					public void handlePage(List<DownLoadTaskInfo> list) {
						if (isLoadBreak) {
							// Here list is mServerResult itself, so it holds every page fetched in
							// this load.
							setData(1, list);
							saveOfflineToCache(list);
						} else {
							loadSoundFromNet(page + 1);
						}
					}
				});

	}

	/**
	 * Returns the shared collection of all pages, not only this page's items.
	 */
	private List<DownLoadTaskInfo> onSuccessOffline(RespVoiceList response) {
		if (!isEmpty(response)) {
			ArrayList<MVoiceDetails> list = response.getResult().getData();
			VoiceDBHelper.getInstance().saveOrUpdate(list);
		}

		List<DownLoadTaskInfo> result = toData(response);

		// A missing result leaves isLack false. In that case toData returns null, so the empty
		// check below still ends paging.
		boolean isLack = response.getResult() != null
				&& StringUtils.parseInt(response.getResult().getTotal_count()) < PAGE_COUNT;

		// 从网络获取完成
		if (CollectionUtils.isEmpty(result) || isLack) {
			isLoadBreak = true;
			// The stamp is saved only when a load completes, so the one-day age counts from the
			// last complete fetch.
			saveOfflineTime();
		}

		if (!CollectionUtils.isEmpty(result)) {
			mServerResult.addAll(result);
		}
		return mServerResult;
	}

	/**
	 * 从网络获取的数据
	 */
	public List<DownLoadTaskInfo> toData(RespVoiceList response) {
		// Returns null for an empty response. Each voice is converted, reusing its stored download
		// record when one exists, and set to state 5 when its file exists. It then gets a priority
		// and a sort key built from the inherited request manager's page and its index in this
		// response.
		if (isEmpty(response)) return null;
		int page = mRequestResponseManager.getPage();
		ArrayList<MVoiceDetails> arrays = response.getResult().getData();
		int size = arrays.size();
		List<DownLoadTaskInfo> result = new ArrayList<>();

		for (int i = 0; i < size; i++) {
			MVoiceDetails echoMusic = arrays.get(i);
			DownLoadTaskInfo info = voiceToDownloadInfo(echoMusic);

			if (echoMusic.isDownloadFileExit()) {
				info.setState(5);
			}

			DownloadTaskHelper.computePriority(info);
			info.createSortKey(page, i);
			result.add(info);
		}
		return result;

	}

	/**
	 * Null entries are skipped, and a null or empty input gives an empty list.
	 */
	public static List<DownLoadTaskInfo> voicesToDownloadInfos(List<MVoiceDetails> list) {
		List<DownLoadTaskInfo> result = new ArrayList<>();
		if (CollectionUtils.isNotEmpty(list)) {
			for (MVoiceDetails voice : list) {
				if (voice != null) {
					result.add(OfflinePresenter.voiceToDownloadInfo(voice));
				}
			}
		}
		return result;
	}

	/**
	 * Looks up the stored download record by id first, so existing progress and state are kept. In
	 * both cases the id, voice, url and user prefix are refreshed. A new record starts at state -1
	 * with zero sizes and zero speed.
	 */
	public static DownLoadTaskInfo voiceToDownloadInfo(MVoiceDetails voice) {
		DownLoadTaskInfo info;
		// 先从数据库获取信息
		info = OfflineDBHelper.getInstance().getItem(voice.getId());

		if (info == null) {
			info = new DownLoadTaskInfo();
			info.setId(voice.getId());
			info.setVoice(voice);
			info.url = voice.getUrl();
			info.setUid(EchoUtils.getUserKeyPrefix());
			info.state = -1;

			String filename = voice.getCacheFile();
			try {
				info.fileName = filename;
				info.fileTemp = voice.getTempFile();
				// The file type is the text after the last dot, so "a.mp3" gives "mp3". With no
				// dot, lastIndexOf returns -1 and the whole name is used. A null cache file throws
				// here, and all three file fields fall back to empty strings.
				info.fileTyep = filename.substring(filename.lastIndexOf(".") + 1);
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
				info.fileName = "";
				info.fileTemp = "";
				info.fileTyep = "";
			}

			info.fileDownLoadSize = 0;
			info.fileTotalSize = 0;
			info.downLoadSpeed = 0;
		} else {
			info.setId(voice.getId());
			info.setVoice(voice);
			info.url = voice.getUrl();
			info.setUid(EchoUtils.getUserKeyPrefix());
		}

		return info;
	}

	private void saveOfflineToCache(final List<DownLoadTaskInfo> temp) {
		ThreadPoolManager.execute(new Runnable() {
			@Override
			public void run() {
				// The table is cleared and then refilled, so it holds exactly the latest server
				// list before the count event is posted.
				OfflineDBHelper.getInstance().deleteAll();
				OfflineDBHelper.getInstance().saveOrUpdate(temp);
				MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.REFRESH_OFFLINE_VOICE_NUM);
			}
		});
	}


	public void loadContent(final String playlistId) {


		// concat subscribes to the network source only after the cache observable completes. The
		// cache source completes only when it is empty or the content stamp is stale. So fresh
		// cached content is shown without any network request; otherwise the view may receive the
		// cached list and then the server list.
		Observable.concat(loadContentFromCache(playlistId), loadContentFromNet(playlistId))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new Subscriber<List<DownLoadTaskInfo>>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onNext(List<DownLoadTaskInfo> infos) {
						handleContent(infos);
					}

					public void handleContent(List<DownLoadTaskInfo> infos) {
						if (OfflinePresenter.this.getView() != null) {
							OfflinePresenter.this.getView().setData(infos);
						}
					}
				});

	}


	private Observable<List<DownLoadTaskInfo>> loadContentFromCache(final String playlistId) {
		return Observable.create(new Observable.OnSubscribe<List<DownLoadTaskInfo>>() {
			@Override
			public void call(Subscriber<? super List<DownLoadTaskInfo>> subscriber) {
				emitCache(subscriber);
			}

			public void emitCache(Subscriber<? super List<DownLoadTaskInfo>> subscriber) {

				List<MVoiceDetails> list = RPlaylistVoiceDBHelper.getVoiceListByPlaylistId(playlistId);
				if (!CollectionUtils.isEmpty(list)) {
					subscriber.onNext(voicesToDownloadInfos(list));
				}
				if (CollectionUtils.isEmpty(list) || needLoadListContentFromServer(playlistId)){
					subscriber.onCompleted();
				}
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}

	private Observable<List<DownLoadTaskInfo>> loadContentFromNet(final String playlistId) {

		// Each entry uses the full voice already stored in VoiceDBHelper if there is one.
		// Otherwise it builds a minimal voice from the entry's id, name, info, source and picture.
		// Every voice also gets a playlist relation row, and both tables are saved after the loop.
		// A null result saves nothing and emits an empty list.
		return getApiList().getVoiceList(playlistId).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.flatMap(new Func1<RespPlaylistVoiceList, Observable<List<DownLoadTaskInfo>>>() {
					@Override
					public Observable<List<DownLoadTaskInfo>> call(RespPlaylistVoiceList resp) {
						return toVoiceInfos(resp);
					}

					public Observable<List<DownLoadTaskInfo>> toVoiceInfos(RespPlaylistVoiceList resp) {
						List<MVoiceDetails> echoMusics = new ArrayList<>();
						if (resp.getResult() != null) {
							saveListContentTime(playlistId);
							List<AddVoiceModel> data = resp.getResult().getData();
							if (CollectionUtils.isNotEmpty(data)) {
								List<GdPlaylistVoice> relations = new ArrayList<>();
								for (AddVoiceModel voiceModel : data) {
									if (voiceModel != null) {
										MVoiceDetails voice = VoiceDBHelper.getInstance().getItem(voiceModel.getSound_id());
										if (voice != null) {
											echoMusics.add(voice);
										} else {
											voice = new MVoiceDetails();
											voice.setId(voiceModel.getSound_id());
											voice.setName(voiceModel.getName());
											voice.setInfo(voiceModel.getInfo());
											voice.setSource(voiceModel.getSource());
											voice.setPic_100(voiceModel.getPic_100());
											echoMusics.add(voice);
										}
										GdPlaylistVoice relation = new GdPlaylistVoice();
										relation.setGdEchoMusic(voice.getGreenDataFromData());
										relation.setPlaylistId(playlistId);
										relations.add(relation);
									}
								}
								VoiceDBHelper.getInstance().saveOrUpdate(echoMusics);
								RPlaylistVoiceDBHelper.getInstance().saveOrUpdate(relations);
							}
						}
						return Observable.just(voicesToDownloadInfos(echoMusics));
					}
				});
	}

	@Override
	public Observable<List<DownLoadTaskInfo>> loadData() {
		return null;
	}

	public static void savePlayListTime() {
		saveCurrentMillis(EchoUtils.OFFLINE_PLAYLIST_KEY);
	}

	public static boolean needLoadPlayListFromServer() {
		return isOutOfDate(EchoUtils.OFFLINE_PLAYLIST_KEY);
	}

	private static void saveOfflineTime() {
		saveCurrentMillis(EchoUtils.OFFLINE_LIST_KEY);
	}

	private static boolean needLoadDataFromServer() {
		return isOutOfDate(EchoUtils.OFFLINE_LIST_KEY);
	}

	public static boolean needLoadListContentFromServer(String playlistId) {
		// The key joins the constant, the current user id and the playlist id, so each user's
		// playlists age separately.
		return isOutOfDate(PLAYLIST_CONTENT_KEY + AccountManager.getUserId() + playlistId);
	}


	private static void saveListContentTime(String playlistId) {
		saveCurrentMillis(PLAYLIST_CONTENT_KEY + AccountManager.getUserId() + playlistId);
	}

	private static boolean isOutOfDate(String key) {
		// True when more than MILLIS_PER_DAY has passed since the millis stored under key.
		return System.currentTimeMillis() - SettingsUtils.getLongPref(AppConfig.getApplication(), key) > DateUtils.MILLIS_PER_DAY;
	}

	private static void saveCurrentMillis(String key) {
		SettingsUtils.setLongPref(AppConfig.getApplication(), key, System.currentTimeMillis());
	}

	private boolean isEmpty(RespVoiceList response) {
		// A null response, a null result and empty data all count as empty.
		return response == null || response.getResult() == null
				|| CollectionUtils.isEmpty(response.getResult().getData());
	}
}
