/*
 * Holds one song's metadata and its per-bitrate MusicFile entries, filled from a JSON reply by
 * parse. parse first builds the file list from songurl or bitrate. It then reads the song fields
 * from a nested songinfo or content object when present, and finally builds and sorts the bitrates
 * list. The paid and VIP checks use two values parse fills: mResourceTypeExt and the mBitrateFee
 * text, whose first comma-separated part holds play limits and second holds download limits, each
 * as low|high. mBiaoShi holds comma-separated tags, and the is... methods each test one tag.
 */
package com.baidu.music.model;

import android.text.TextUtils;

import com.baidu.music.parser.JsonListParser;
import com.baidu.music.util.LogUtil;
import com.baidu.utils.CollectionUtil;
import com.baidu.utils.TextUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Music extends BaseObject implements Cloneable{

	/**
	 * Set once when the object is created, before the constructor body runs, so the constructor's
	 * log line prints this value.
	 */
	public long timeStamp = System.currentTimeMillis();
	
	public String mId;			//歌曲id音频资源id
	public String mLrcLink;		//歌词地址
	public String mPicBig;		//大图地址
	public String mPicSmall;	//小图地址
	public String mUid;			//文件的UID
	public String mTitle;		//歌曲名
	public String mArtist;		//歌手名
	public String mArtistId;	//歌手ID
	public String mAlbumId;		//专辑ID
	public String mAlbumNo;		//专辑中的序号
	public String mAlbumTitle;	//专辑名
	public String mLanguage;	//语系
	public String mCountry;		//国家
	public String mCompose;		//曲编
	public String mPublishTime;	//发行时间
	public String mFileDuration;//文件时长
	public String mCopyType;	//文件版权类型
	public String mLyricist;			//作词
	public String mArea;		//地区
	public String mVersion;		//版本号
	public String mDescription;	//歌曲描述
	public String mAutoId;		//自动ID
	public String mUpdateDate;	//更新时间
	public String mIsNew;		//is_new：0：非新歌；1：新歌
	public String mRank;		//rank：升降
	public String mResouceType;	//resouce_type：资源类型
	public String mRelateStatus; //relate_status：0：彩铃、单调正常；1：无彩铃、单调；2：无彩铃；3：无单调；

    public String mLocalPath; //本地音乐的本地路径
    public boolean isLocal; //本地音乐标识

    private int mResourceTypeExt;
    public String mBitrateFee;
    public String mBiaoShi;
    /**
     * Starts as an empty list from the constructor; setItems stores the caller's list as is
     * instead of copying it.
     */
    private List<MusicFile> mMusicFiles; //歌曲的各码率文件
    public String mPicPremium;
    public String mPicHuge;
    /**
     * Read from is_collect; a missing key gives 0, and isCollect treats only 1 as collected.
     */
    public int mIsCollect;
    /**
     * 码率
     */
    public String bitrate;
  /**
   * 所有可以的码率
   */
    public ArrayList<String> bitrates;
    
    /**
     * parse uses this for a single bitrate object, so that file is added after any files already
     * taken from songurl.
     */
    public void addItem(MusicFile item) {
        mMusicFiles.add(item);
    }
    
    public List<MusicFile> getItems() {
        return mMusicFiles;
    }
    
    public Music() {
    	LogUtil.i("BaiduMTJ", "Music() ...timeStamp = "+timeStamp);
        mMusicFiles = new ArrayList<MusicFile>();
    }

    /**
     * @param items the items to set
     */
    public void setItems(List<MusicFile> items) {
        // parse calls this for songurl and again for an array-valued bitrate, so when both are
        // present the later list replaces the earlier one.
        mMusicFiles = items;
        CollectionUtil.sortList(mMusicFiles);
    }
   
    /**
     * Picks the first non-empty picture in the order premium, huge, big, small. For example, with
     * only mPicBig and mPicSmall set it returns mPicBig, and with none set it returns an empty
     * string, never null.
     */
    public String getmPic(){
		if(!TextUtil.isEmpty(mPicPremium)){
			return mPicPremium;
		}else if(!TextUtil.isEmpty(mPicHuge)){
			return mPicHuge;
		}else if(!TextUtil.isEmpty(mPicBig)){
			return mPicBig;
		}else if(!TextUtil.isEmpty(mPicSmall)){
			return mPicSmall;
		}
    	return "";
    }
    
    @Override
    public String toString() {
		return "Music [mErrorCode=" + mErrorCode + ", mErrorDescription=" + mErrorDescription + ", mSongId=" + mId
				+ ", mLrcLink=" + mLrcLink + ", mPicBig=" + mPicBig + ", mPicSmall=" + mPicSmall + ", mUid=" + mUid
				+ ", mTitle=" + mTitle + ", mArtist=" + mArtist + ", mArtistId=" + mArtistId + ", mAlbumId=" + mAlbumId
				+ ", mAlbumNo=" + mAlbumNo + ", mAlbumTitle=" + mAlbumTitle + ", mLanguage=" + mLanguage + ", mCountry="
				+ mCountry + ", mCompose=" + mCompose + ", mPublishTime=" + mPublishTime + ", mFileDuration="
				+ mFileDuration + ", mCopyType=" + mCopyType + ", mSongWriting=" + mLyricist + ", mArea=" + mArea
				+ ", mVersion=" + mVersion + ", mDescription=" + mDescription + ", mAutoId=" + mAutoId
				+ ", mUpdateDate=" + mUpdateDate + ", mIsNew=" + mIsNew + ", mRank=" + mRank + ", mResouceType="
				+ mResouceType + ", mRelateStatus=" + mRelateStatus + ", mMusicFiles=" + mMusicFiles + "]";
	}

    @Override
    public long calculateMemSize() {
        // Counts the characters of the string fields listed below, skipping nulls, then adds each
        // non-null file's own estimate.
        long size = 0;
        size += (mId == null) ? 0 : mId.length();
        size += (mLrcLink == null) ? 0 : mLrcLink.length();
        size += (mPicBig == null) ? 0 : mPicBig.length();
        size += (mPicSmall == null) ? 0 : mPicSmall.length();
        size += (mUid == null) ? 0 : mUid.length();
        size += (mTitle == null) ? 0 : mTitle.length();
        size += (mArtist == null) ? 0 : mArtist.length();
        size += (mArtistId == null) ? 0 : mArtistId.length();
        size += (mAlbumId == null) ? 0 : mAlbumId.length();
        size += (mAlbumNo == null) ? 0 : mAlbumNo.length();
        size += (mAlbumTitle == null) ? 0 : mAlbumTitle.length();
        size += (mLanguage == null) ? 0 : mLanguage.length();
        size += (mCountry == null) ? 0 : mCountry.length();
        size += (mCompose == null) ? 0 : mCompose.length();
        size += (mPublishTime == null) ? 0 : mPublishTime.length();
        size += (mFileDuration == null) ? 0 : mFileDuration.length();
        size += (mCopyType == null) ? 0 : mCopyType.length();
        size += (mLyricist == null) ? 0 : mLyricist.length();
        size += (mArea == null) ? 0 : mArea.length();
        size += (mVersion == null) ? 0 : mVersion.length();
        size += (mDescription == null) ? 0 : mDescription.length();
        size += (mAutoId == null) ? 0 : mAutoId.length();
        size += (mUpdateDate == null) ? 0 : mUpdateDate.length();
        size += (mIsNew == null) ? 0 : mIsNew.length();
        size += (mRank == null) ? 0 : mRank.length();
        size += (mResouceType == null) ? 0 : mResouceType.length();
        size += (mRelateStatus == null) ? 0 : mRelateStatus.length();

        if (!CollectionUtil.isEmpty(mMusicFiles)) {
            for (MusicFile s : mMusicFiles) {
                size += (s == null) ? 0 : s.calculateMemSize();
            }
        }
        return size;
    }

	public long getTimeStamp() {
		return timeStamp;
	}

/**
* 解析联网数据返回的歌曲信息
* 
* @param obj
*/
@Override
protected void parse(JSONObject obj) {
	
//	有的json可能是一首歌,不是一个列表
    if (obj.has("songurl")) {
        // optJSONObject yields null when songurl is not an object, which leaves array null for the
        // list parser.
        JSONObject obj2 = obj.optJSONObject("songurl");
        JSONArray array = null;
        if (obj2 != null) {
            array = obj2.optJSONArray("url");
        }
        JsonListParser<MusicFile> fp = new JsonListParser<MusicFile>();
        List<MusicFile> files = fp.parseArray(array, new MusicFile());
        setItems(files);
    }
    // bitrate may be an array, which replaces the file list, or one object, which is appended to
    // whatever songurl produced.
    if (obj.has("bitrate")) {
    	JSONObject objBR = obj.optJSONObject("bitrate");
    	if(objBR == null){//为JSONArray
    		JSONArray objBR1 = obj.optJSONArray("bitrate");
    		 JsonListParser<MusicFile> fp = new JsonListParser<MusicFile>();
             List<MusicFile> files = fp.parseArray(objBR1, new MusicFile());
             setItems(files);
    	}else{
        	MusicFile file = new MusicFile();
	        file.parse(objBR);
	        addItem(file);
        }
    }

    // Song fields may sit in songinfo, else in content, else at the top level; from here on obj
    // points at whichever holds them.
    JSONObject obj1 = obj.optJSONObject("songinfo");
    if(obj1 == null) {
        obj1 = obj.optJSONObject("content");
    }
    
    if(obj1 != null){
        obj = obj1;
    }
    	

    // optString gives an empty string, not null, for a missing key, so the isEmpty checks below
    // act as key fallbacks: song_id first, then songid.
    mId = obj.optString("song_id");
    if(TextUtil.isEmpty(mId)){
    	mId = obj.optString("songid");
    }
    mTitle = obj.optString("title");
    //过滤歌名歌手名中得<em>标签
    mTitle = TextUtil.filterEmTag(mTitle);
    mArtist = obj.optString("artist_name");
    //艺人字段依次尝试artist_name、author、artist
    if(TextUtil.isEmpty(mArtist)){
        mArtist = obj.optString("author");
    }
    if(TextUtil.isEmpty(mArtist)){
        mArtist = obj.optString("artist");
    }
    mArtist = TextUtil.filterEmTag(mArtist);
    mUid = obj.optString("ting_uid");
    mArtistId = obj.optString("artist_id");
    mAlbumId = obj.optString("album_id");
    mLrcLink = obj.optString("lrclink");

    mAlbumTitle = obj.optString("album_title");
    //过滤专辑标题的<em>
    mAlbumTitle = TextUtil.filterEmTag(mAlbumTitle);
    mLanguage = obj.optString("language");
    mPicBig = obj.optString("pic_big");
    mPicPremium = obj.optString("pic_premium");
    mPicHuge = obj.optString("pic_huge");
    // pic_s500 is used only when pic_big is missing or empty.
    if(TextUtil.isEmpty(mPicBig)){
    	mPicBig = obj.optString("pic_s500");
    }
    // optInt gives 0 for a missing or non-numeric key, a value the switch in isPay does not count
    // as paid.
    mResourceTypeExt = obj.optInt("resource_type_ext");
	// Unlike the other fields, these two are assigned only when their key is present, so otherwise
	// they keep their previous value.
	if(obj.has("bitrate_fee")){
		mBitrateFee = obj.optString("bitrate_fee");
	}
	if(obj.has("biaoshi")){
		mBiaoShi = obj.optString("biaoshi");
	}
	mPicSmall = obj.optString("pic_small");
	mIsCollect = obj.optInt("is_collect");
    mCountry = obj.optString("country");
    mCompose = obj.optString("compose");
    mLyricist = obj.optString("songwriting");
    mArea = obj.optString("area");
    mPublishTime = obj.optString("publishtime");
    mFileDuration = obj.optString("file_duration");
    mAlbumNo = obj.optString("album_no");
    // The key versions is tried first, then version.
    mVersion = obj.optString("versions");
    if(TextUtil.isEmpty(mVersion)){
        mVersion = obj.optString("version");
    }
    mDescription = obj.optString("song_desc");
    mCopyType = obj.optString("copy_type");
    mAutoId = obj.optString("auto_id");
    mUpdateDate = obj.optString("update_date");
    mIsNew = obj.optString("is_new");
    mRank = obj.optString("rank_change");
    mResouceType = obj.optString("resource_type");
    mRelateStatus = obj.optString("relate_status");
    //多码率标签，为空时默认128
    String br = obj.optString("all_rate");
    // Example: all_rate "128,320" gives ["128","320"]; an empty value gives ["128"]. The list is
    // then sorted by numeric value, so "128" sorts before "1000".
    if(!TextUtil.isEmpty(br)){
    	ArrayList<String> bitrates = new ArrayList<String>();
    	String[] brs = br.split(",");
    	for(String b:brs){
   		 bitrates.add(b);
    	}
    	this.bitrates = bitrates;
    }else{
    	// This branch writes the field itself, so after parse bitrates is never null.
    	bitrates = new ArrayList<String>();
    	bitrates.add("128");
    }
    
	// 对码率进行排序
	Collections.sort(this.bitrates, new Comparator<String>() {
		@Override
		public int compare(String a, String b) {
			return compareBitrate(a, b);
		}
	});
}

private static int compareBitrate(String a, String b) {
	// Digit strings without leading zeros: shorter is smaller, equal length compares as text.
	if (a.length() != b.length()) {
		return a.length() - b.length();
	}
	return a.compareTo(b);
}


	/**
	 * 是否是有效的歌曲数据
	 * 
	 * @return true 有效，false 数据不正确
	 */
	public boolean isValid() {
		// A song counts as valid only with a non-empty id; parse leaves mId as an empty string,
		// not null, when neither id key is present.
		boolean rst = !TextUtil.isEmpty(mId);
		return rst;
	}

	/**
	 * Checks a numeric id, unlike isValid, which checks the string mId; zero and negative values
	 * are invalid.
	 */
	public static boolean isValidId(long id){
		boolean rst =  id > 0;
		return rst;
	}
	/* 资源类型扩展 3：SQ 4：杜比 5：VIP资源 6：付费量产*/
	public boolean isPay(){
		boolean isPay = false;

		switch (mResourceTypeExt) {
		case 3: // - SQ
		case 4: // - 杜比
		case 5: // - VIP
		case 6: // - 付费量产
			isPay = true;
			break;
		default:
			break;
		}
		
        // The fee text is read only when the resource type did not already mark the song as paid.
        if(!isPay && !TextUtils.isEmpty(mBitrateFee)){
        	boolean normal = true;//默认是免费的
        	// Drops the first character and the last two, strips quotes, then splits on commas.
        	// For example, a value like {"0":"128|320","1":"0|0"} becomes the parts 0:128|320 and
        	// 1:0|0.
        	String tempStringA = mBitrateFee.substring(1, mBitrateFee.length() - 2);
        	tempStringA = tempStringA.replaceAll("\"", "");
        	String[] tempStrings = tempStringA.split(",");
        	
        	// With fewer than two parts the song is reported free and no limits are parsed.
        	if(tempStrings.length < 2){
        		return false;
        	}
        	
        	// Takes the text after the first colon of the first part and splits it on | into low
        	// and high, both of which must parse as integers; in the example above, low is 128 and
        	// high is 320.
        	String tmpString = tempStrings[0].split(":")[1];
        	String low = tmpString.split("\\|")[0];
        	String high = tmpString.split("\\|")[1];
        	int lowBitrateLimit = Integer.valueOf(low);
        	int highBitrateLimit = Integer.valueOf(high);
        	
        	// Here only two negative bounds mark the song as paid: -1|-1 gives true, while 128|320
        	// leaves it free.
        	if( (lowBitrateLimit < 0) && (highBitrateLimit < 0) ){// 上下限均为负
        		normal = false;
        	}
        	isPay  = !normal;
        }
        return isPay;
	}
	
	/**
	 * Equality and hashing go by mId alone. A Music whose mId is null equals no other object, and
	 * hashCode gives 0 for it.
	 */
	@Override
	public boolean equals(Object o) {
		if(o instanceof Music && mId != null) {
			Music temp = (Music) o;
			return mId.equals(temp.mId);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return mId == null ? 0 : mId.hashCode();
	}

	public boolean isCollect() {
		if(mIsCollect == 1){
			return true;
		}
		return false;
	}
	
	  /**
	   * 是否是VIP专属歌曲
	   */
	public boolean isVip() {
		return mBiaoShiContains("vip");
	}
	
	  /**
	   * 是否是付费歌曲
	   */
	public boolean isPayByBiaoshi(){
		return mBiaoShiContains("pay");
	}
	
	
	/**
	 * 独家播放
	 */
	public boolean isSole(){
		return mBiaoShiContains("sole");
	}
	
	
	/**
	 * 首发
	 */
	public boolean isFirst(){
		return mBiaoShiContains("first");
	}
	
	/**
	 * 媒体
	 */
	public boolean isMedia(){
		return mBiaoShiContains("media");
	}
	
	/**
	 * 专题歌曲
	 */
	public boolean isTopic(){
		return mBiaoShiContains("topic");
	}
	
	/**
	 * 预售歌曲
	 */
	public boolean isPresell(){
		return mBiaoShiContains("presell");
	}
	
	/**
	 * 带king标识的歌曲
	 */
	public boolean isKingNew(){
		return mBiaoShiContains("king");
	}
	
	/**
	 * 无损歌曲
	 */
	public boolean isLossless (){
		return mBiaoShiContains("lossless");
	}
	
	/**
	 * Matches s as a whole comma-separated tag by looking for ",s", "s," or the full text. For
	 * example, with mBiaoShi "vip,lossless" both isVip and isLossless return true, and an empty or
	 * null mBiaoShi makes every check false.
	 */
	private boolean mBiaoShiContains(String s) {
		boolean isContain =!TextUtils.isEmpty(mBiaoShi) && (
				mBiaoShi.contains(","+s) ||
			    mBiaoShi.contains(s+",") ||
			    mBiaoShi.equals(s));
		return isContain;
	}
	
	
    //根据bitrate_fee中播放的上下限检测给定值
    public boolean checkPlayNeedVip(long bitrateValue){
    	// Reads the play limits from the first part of the fee text, split as in isPay. VIP is
    	// needed when both bounds are negative, when low < bitrateValue <= high, or when high is
    	// negative and bitrateValue >= low. For example, with 128|320 a value of 320 needs VIP but
    	// 128 does not, and with 320|-1 a value of 320 does. An empty fee text or fewer than two
    	// parts means no VIP.
    	boolean  needVip =false;
    	 if(!TextUtil.isEmpty(mBitrateFee)){
         	String TempStringA = mBitrateFee.substring(1, mBitrateFee.length() - 2);
         	TempStringA = TempStringA.replaceAll("\"", "");
         	String [] TempStrings = TempStringA.split(",");
         	
         	if(TempStrings.length < 2){
         		return false;
         	}
         	
         	String TmpString = TempStrings[0].split(":")[1];
         	String Low = TmpString.split("\\|")[0];
         	String High = TmpString.split("\\|")[1];
         	int LowBitrateLimit = Integer.valueOf(Low);
         	int HighBitrateLimit = Integer.valueOf(High);
         	if(LowBitrateLimit < 0 && HighBitrateLimit < 0){
         		return true;
         	}else if(LowBitrateLimit < bitrateValue && bitrateValue <= HighBitrateLimit){
         		return true;
         	}else if(HighBitrateLimit < 0 && bitrateValue >= LowBitrateLimit){
         		return true;
         	}
         }else{
        	 return false;
         }
    	 return needVip;
    }
    
    //根据bitrate_fee中下载的上下限检测给定值
    public boolean checkDownNeedVip(long bitrateValue){
    	// Same rules as checkPlayNeedVip, applied to the second part of the fee text. From
    	// 0:128|320,1:0|0 it uses 0|0, for which no bitrateValue needs VIP.
    	boolean  needVip =false;
    	 if(!TextUtil.isEmpty(mBitrateFee)){
         	String TempStringA = mBitrateFee.substring(1, mBitrateFee.length() - 2);
         	TempStringA = TempStringA.replaceAll("\"", "");
         	String [] TempStrings = TempStringA.split(",");
         	
         	if(TempStrings.length < 2){
         		return false;
         	}
         	
         	String TmpString = TempStrings[1].split(":")[1];
         	String Low = TmpString.split("\\|")[0];
         	String High = TmpString.split("\\|")[1];
         	int LowBitrateLimit = Integer.valueOf(Low);
         	int HighBitrateLimit = Integer.valueOf(High);
         	if(LowBitrateLimit < 0 && HighBitrateLimit < 0){// 上下限均为负
         		return true;
         	}else if(LowBitrateLimit < bitrateValue && bitrateValue <= HighBitrateLimit){// 在限制范围内
         		return true;
         	}else if(HighBitrateLimit < 0 && bitrateValue >= LowBitrateLimit){// 大于限制下限
         		return true;
         	}
         }else{
        	 return false;
         }
    	 return needVip;
    }
 
    public int getPlayHighFreeBitrate(){
    	// Derives a free play bitrate from the play limits: 0 when both bounds are negative, the
    	// last file's bitrate when both are 0, and, when low is positive, the first file in list
    	// order whose bitrate is below low. Every other case gives 0, as do an empty fee text and
    	// fewer than two parts.
    	int freeBitrate = 0;
        if(!TextUtil.isEmpty(mBitrateFee)){
        	String TempStringA = mBitrateFee.substring(1, mBitrateFee.length() - 2);
        	TempStringA = TempStringA.replaceAll("\"", "");
        	String [] TempStrings = TempStringA.split(",");
        	
        	if(TempStrings.length >= 2){
            	String TmpString = TempStrings[0].split(":")[1];
            	String Low = TmpString.split("\\|")[0];
            	String High = TmpString.split("\\|")[1];
            	int LowBitrateLimit = Integer.valueOf(Low);
            	int HighBitrateLimit = Integer.valueOf(High);
            	if(LowBitrateLimit < 0 && HighBitrateLimit < 0){
            		freeBitrate = 0;
            	}else if(LowBitrateLimit == 0 && HighBitrateLimit == 0){
            		// Expects mMusicFiles to be non-empty and each mFileBitrate to hold an
            		// integer.
            		freeBitrate =  Integer.parseInt(mMusicFiles.get(mMusicFiles.size()-1).mFileBitrate);
            	}else if(LowBitrateLimit > 0){
            		// 取第一个低于下限的码率
            		for(MusicFile file:mMusicFiles){
            			// For example, with low 320 and files at 320, 192 and 128 in that order,
            			// 320 is skipped and 192 is returned.
            			int fileBitrate =Integer.parseInt(file.mFileBitrate);
            			if(fileBitrate >= LowBitrateLimit){
            				continue;
            			}else{
            				freeBitrate = fileBitrate;
            				break;
            			}
            		}
            	}
               }
            }
        return freeBitrate;
    }
}
