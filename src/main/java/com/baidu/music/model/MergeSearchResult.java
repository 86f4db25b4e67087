/*
 * Reads a combined search response whose result object holds optional sections for songs, artists,
 * albums, playlists, tags, users and topics, each with a total and usually a list that
 * JsonListParser turns into model objects. The song, artist, album and tag-song lists replace
 * their fields, while playlists, users and topics are appended to the lists made in the
 * constructor. isAvailable needs error code 22000 and at least one nonzero count, and each
 * getDefault method returns the first list entry or null.
 */
package com.baidu.music.model;

import com.baidu.music.parser.JsonListParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * <p>Class: MergeSearchResult</p>
 * <p>Function: 搜索结果的综合对象</p>
 *
 */
public class MergeSearchResult extends BaseObject {

	/**
	 * mCount holds the song total, overwritten by the tag_info total when that is nonzero.
	 */
	public int mCount,mRqtType;
	public String mQuery,mSynWords;
	public int mArtistCount;
	public int mAlbumCount;
	public int mPlayListsCount;
	public int mTopicCount;
	public int mMvCount;
	public Album mAlbum;
	public Artist mArtist;
	public int mUserCount;
	
	/**
	 * These three lists are replaced wholesale by parse rather than appended to.
	 */
	public ArrayList<Album> mAlubmList;
	public ArrayList<Artist> mArtistList;
	public ArrayList<Music> mSongLists;
	public ArrayList<Playlist> mPlayLists;
	public List<UserInfo> mUserList;
	public ArrayList<Topic> mTopicList;
	
	/**
	 * The lists start empty so that getItems returns a list before any parse, and so the playlist,
	 * user and topic sections have a list to append to.
	 */
	public MergeSearchResult(){
		mAlubmList = new ArrayList<Album>();
		mArtistList = new ArrayList<Artist>();
		mSongLists = new ArrayList<Music>();
		mPlayLists = new ArrayList<Playlist>();
		mUserList = new ArrayList<UserInfo>();
		mTopicList = new ArrayList<Topic>();
	}
	
	public void addItem(Music item){
		mSongLists.add(item);
	}
	
	public List<Music> getItems(){
		return mSongLists;
	}
	
	@Override
	protected void parse(JSONObject jSONObject) {
		try {
			// A missing result, or a missing total read with getInt in a present section, throws
			// JSONException and stops the remaining sections; fields already set keep their
			// values.
			JSONObject object = jSONObject.getJSONObject("result");
			if (object != null) {
				mQuery = object.optString("query");
				mSynWords = object.optString("syn_words");
				mRqtType = object.optInt("rqt_type");
				if (object.has("song_info")) {
					JSONObject song_info = object.getJSONObject("song_info");
					mCount = song_info.getInt("total");
					if (song_info.has("song_list")) {
						JSONArray jArray = song_info.optJSONArray("song_list");
						JsonListParser<Music> searchListParser = new JsonListParser<Music>();
						mSongLists = (ArrayList<Music>) searchListParser.parseList(jArray, new Music());
					}
				}
				if (object.has("artist_info")) {
					JSONObject artist_info = object.getJSONObject("artist_info");
					mArtistCount = artist_info.getInt("total");
					if (artist_info.has("artist_list")) {
						JSONArray jArray = artist_info.getJSONArray("artist_list");
						JsonListParser<Artist> searchArtParser = new JsonListParser<Artist>();
						mArtistList = (ArrayList<Artist>) searchArtParser.parseList(jArray, new Artist());
						// An empty artist_list leaves mArtist unset. mArtist is a separate
						// parse of the first entry, not the list element itself.
						JSONObject artist_JSON = jArray.optJSONObject(0);
						if (artist_JSON != null) {
							mArtist = new Artist();
							mArtist.parse(artist_JSON);
						}
					}
				}
				if (object.has("album_info")) {
					JSONObject album_info = object.getJSONObject("album_info");
					// Unlike the other sections, optInt gives 0 here when total is missing instead
					// of throwing.
					mAlbumCount = album_info.optInt("total");
					if (album_info.has("album_list")) {
						JSONArray jArray = album_info.getJSONArray("album_list");
						JsonListParser<Album> searchAlbParser = new JsonListParser<Album>();
						mAlubmList = (ArrayList<Album>) searchAlbParser.parseList(jArray, new Album());
						JSONObject album_JSON = jArray.optJSONObject(0);
						if (album_JSON != null) {
							mAlbum = new Album();
							// As with the artist, this is a separate parse of the first entry, so
							// mAlbum is not the same object that getDefaultAlbum returns.
							mAlbum.parse(jArray.getJSONObject(0));
						}
					}
				}
				if (object.has("playlist_info")) {
					JSONObject playlist_info = object.getJSONObject("playlist_info");
					mPlayListsCount = playlist_info.getInt("total");
					if (playlist_info.has("play_list")) {
						JSONArray jArray = playlist_info.optJSONArray("play_list");
						JsonListParser<UgcSearchPlaylistModel> searchListParser = new JsonListParser<UgcSearchPlaylistModel>();
						List<UgcSearchPlaylistModel> lists = searchListParser.parseList(jArray, new UgcSearchPlaylistModel());
						if(lists != null){
							for(UgcSearchPlaylistModel model : lists){
								// Each search playlist model is wrapped in a Playlist and added to
								// the existing list; a null result from the parser adds nothing.
								mPlayLists.add(new Playlist(model));
							}
						}
					}
				}
				if (object.has("tag_info")) {
					JSONObject tag_info = object.getJSONObject("tag_info");
					// tag_info is read after song_info, so a nonzero tag total replaces mCount
					// and, when song_list exists, mSongLists too; a zero total leaves both.
					if (tag_info.getInt("total") != 0) {
						mCount = tag_info.getInt("total");
						if (tag_info.has("song_list")) {
							JSONArray jArray = tag_info.optJSONArray("song_list");
							JsonListParser<Music> searchListParser = new JsonListParser<Music>();
							mSongLists = (ArrayList<Music>) searchListParser.parseList(jArray, new Music());
						}
					}
				}
				
				if(object.has("user_info")){
					JSONObject user_info = object.getJSONObject("user_info");
					mUserCount = user_info.getInt("total");
					if(user_info.has("user_list")){
						JSONArray jArray = user_info.optJSONArray("user_list");
						JsonListParser<UserInfo> searchListParser = new JsonListParser<UserInfo>();
						List<UserInfo> users = searchListParser.parseList(jArray, new UserInfo());
						if(users != null){
							for(UserInfo user : users){
								mUserList.add(user);
							}
						}
					}
				}
				
				if(object.has("topic_info")){
					JSONObject topic_info = object.getJSONObject("topic_info");
					mTopicCount = topic_info.getInt("total");
					if(topic_info.has("topic_list")){
						JSONArray jArray = topic_info.optJSONArray("topic_list");
						JsonListParser<Topic> searchListParser = new JsonListParser<Topic>();
						List<Topic> topics = searchListParser.parseList(jArray, new Topic());
						if(topics != null){
							for(Topic topic : topics){
								mTopicList.add(topic);
							}
						}
					}
				}
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isAvailable() {
		// For example, code 22000 with only mTopicCount 3 is available, while 22000 with every
		// count 0 is not.
		return mErrorCode == 22000 && 
				(mCount > 0 || mAlbumCount > 0 || mArtistCount > 0 || mUserCount > 0 || mTopicCount > 0 || mPlayListsCount > 0 || mMvCount > 0 ) ;
	}
	
	public Album getDefaultAlbum(){
		if(mAlubmList != null && mAlubmList.size() > 0){
			return mAlubmList.get(0);
		}
		return null;
	}
	
	public Artist getDefaultArtist(){
		if(mArtistList != null && mArtistList.size() > 0){
			return mArtistList.get(0);
		}
		return null;
	}
	
	public UserInfo getDefaultUserInfo(){
		if(mUserList != null && mUserList.size() > 0){
			return mUserList.get(0);
		}
		return null;
	}
	
	public Topic getDefaultTopic(){
		if(mTopicList != null && mTopicList.size() > 0){
			return mTopicList.get(0);
		}
		return null;
	}
	
	/**
	 * Returns the syn_words text from the last parse.
	 */
	public String getRecmdWords(){
		return mSynWords;
	}
}
