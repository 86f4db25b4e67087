/*
 * Parses LRC-style lyric text, from a string or a UTF-8 file, into LyricSentence entries sorted by
 * start time in milliseconds, each ending 1 ms before the next begins. parseLine splits each line
 * into bracketed tags and text, and parseTime turns time tags into milliseconds, while metadata
 * and offset tags make no sentence. init(File) reads the file, passes the text to init(String) and
 * then calls onComplete; init(String) calls onInit first and onError(0) when nothing parses.
 */
package com.baidu.music.model;

import com.baidu.music.util.LogUtil;
import com.baidu.utils.TextUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Lyric {
	private static final String TAG  ="Lyric";
	public static final String TI = "ti";
	public static final String AR = "ar";
	public static final String AL = "al";
	public static final String BY = "by";
	public static final String OFFSET = "offset";
	private long mAudioId = -1;
	/**
	 * Set by parseTime from the first offset tag it sees, and used as the base by adjustTime;
	 * while it is 0, parseLine treats content-less lines as possible offset lines.
	 */
	private int mOverallOffset = 0;  //全局偏移量
	public int mOffset = 0; //相对偏移量
	private int mCurrentIndex = -1;
	private long mDuration;
	/**
	 * init(String) appends here without clearing, so a second init adds to the sentences already
	 * held.
	 */
	private ArrayList<LyricSentence> mSentences = new ArrayList<LyricSentence>();
	/**
	 * Set by the string constructor and by init(File) after a successful read; a direct
	 * init(String) call leaves it alone.
	 */
	private boolean initDone = false;

	// 匹配方括号中的内容
	private static final Pattern pattern = Pattern.compile("(?<=\\[).*?(?=\\])");  
	
	ParserHandler mParserHandler;
	
	/**
	 * init(String) passes 0 to onError, not either constant below; every call site skips a null
	 * handler.
	 */
	public interface ParserHandler {
		public int ERROR_PARSE_FAIL = 1;
		public int ERROR_PATH_INVALID = 2;
		public boolean onInit();
		public boolean onComplete(Lyric lyric);
		public boolean onError(int errCode);
	}
	
	public Lyric(ParserHandler p) {
		mParserHandler = p;
	}
	
	/**
	 * Marks initDone true whatever the parse yields, even for empty text.
	 */
	public Lyric(String lyrics,ParserHandler p) {
		mParserHandler = p;
		init(lyrics);
		initDone = true;
	}
	
	private File mLyricFile;
	/**
	 * Rejoins the file's lines with \n so init(String) can split them again, and calls onComplete
	 * after the attempt whether or not it succeeded.
	 */
	public void init(File file) {
		// 读取失败时回调 null
		Lyric lyric = null;
		mLyricFile = file;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file),"UTF-8"));
            StringBuilder stringBuilder = new StringBuilder();
            String s = "";  
            while ((s = reader.readLine()) != null) {
            	s = new String(s.getBytes("UTF-8"),"UTF-8");
            	stringBuilder.append(s).append("\n");
            }
            init(stringBuilder.toString());
            initDone = true;
            lyric = this;
        } catch (Exception e) {
            LogUtil.d(TAG, e.toString());
        } finally {
            try {
                reader.close();
            } catch (Exception e) {
                LogUtil.d(TAG, e.toString());
            }
        }
        // This also fires after init(String) has reported onError(0) for text with no sentences.
        if (mParserHandler != null) {
        	mParserHandler.onComplete(lyric);
        }
	}
	
	public void init(String lyrics) {
        if (TextUtil.isEmpty(lyrics)) {
            return;
        }
        if (mParserHandler != null) {
        	mParserHandler.onInit();
        }
        BufferedReader in = null;
		try {
			try {
	            in = new BufferedReader(new StringReader(lyrics));
			} catch(OutOfMemoryError e) {
				LogUtil.d(TAG, "OutOfMemoryError Lyric Content Length : " + lyrics.length());
				LogUtil.e(TAG, "OutOfMemoryError : " + e.getMessage());
				return;
			}
			
            String line = "";
            while ((line = in.readLine()) != null) {
                line = line.trim();
                parseLine(line);
            }
            in.close();
            // Collections.sort is stable, so sentences with equal start times keep their parse
            // order.
            Collections.sort(mSentences, new Comparator<LyricSentence>() {
                public int compare(final LyricSentence object1, final LyricSentence object2) {
                    return (int) (object1.getFromTime() - object2.getFromTime());
                }
            });
            if (mSentences.size() == 0) {
            	if (mParserHandler != null) {
            		mParserHandler.onError(0);
            	}
            	
                return;
            }
            int size = mSentences.size();
            // Each sentence ends 1 ms before the next starts: starts of 720 and 8160 give the
            // first an end of 8159.
            for (int i = 0; i < size; i++) {
                LyricSentence s = null;
                if (i + 1 < size) {
                    s = mSentences.get(i + 1);
                }
                LyricSentence cs = mSentences.get(i);
                if (s != null) {
                    cs.setToTime(s.getFromTime() - 1);
                }
            }
            // The last sentence has no successor. With mDuration 0 it runs to Long.MAX_VALUE;
            // otherwise mDuration counts as seconds, so 200 gives an end of 201000 ms.
            mSentences.get(mSentences.size() - 1).setToTime(mDuration == 0 ? Long.MAX_VALUE : mDuration * 1000 + 1000);  //处理歌词缺省问题
        } catch (Exception e) {
            LogUtil.d(TAG, e.toString());
        }
	}
	
	
/* 	歌词格式如下：
	[ar:爱弥儿]
	[al:十年 爱弥儿精选]
	[ti:匹诺曹 走近最真的自己]
	[00:00.51]
	[00:00.72] 快被伤害 觉得没什么地方可以 去爱
	[00:08.16] 没有天堂美丽的人间没地址
	[00:13.80] 因为脆弱 所以卸下了面具
 */
	private void parseLine(String line) {
		// Gathers consecutive tags and, when text sits between one tag and the next, gives that
		// text to every gathered time: [00:01.00][00:05.00]hi makes hi at 1000 and 5000 ms, and
		// [00:01.00]a[00:02.00]b makes a at 1000 and b at 2000.
		if(line.equals("")){
			return;
		}
        Matcher matcher = pattern.matcher(line);
 
        int lastIndex = -1;
        int lastLength = -1;
        List<String> times = new ArrayList<String>();
 		while(matcher.find()){		
			String curGroup = matcher.group();
            int curIndex = line.indexOf("[" + curGroup + "]");                 
            // lastLength + 2 covers the tag and its two brackets, so back-to-back tags leave no
            // gap and emit nothing yet.
            if (lastIndex != -1 && curIndex - lastIndex > (lastLength + 2)) {
                String content = line.substring(lastIndex + lastLength + 2, curIndex);
                for (String time : times) {
        			long timeLong = parseTime(time);
        			if(timeLong != -1){
                        mSentences.add(new LyricSentence(content, timeLong));
        			}
        		}
                times.clear();
            }
            times.add(curGroup);
            lastIndex = curIndex;
            lastLength = curGroup.length();
		}
 		if(!times.isEmpty()){
            String content = line.substring((lastIndex + lastLength + 2) > line.length() ? line.length() : (lastIndex + lastLength + 2));  
            try {
            	//没有内容 的 歌词 不解析
                if (content.equals("") && mOverallOffset == 0) {
                    for (String time : times) {
                    	int offsetFlag = parseOffset(time);
                    	if(offsetFlag != Integer.MAX_VALUE){
	                    	setOffset(offsetFlag);
	                    	return;	
                    	}
                    }
    				return;
                }
                for (String time : times) {
        			long timeLong = parseTime(time);
        			if(timeLong != -1){
        				mSentences.add(new LyricSentence(content, timeLong));
        			}
        		}
            } catch (Exception e) {
                e.printStackTrace();
            }
 		}
	}

	/**
	 * Splits on ':' and '.' and returns milliseconds, or -1 for tags that are not times or that
	 * fail the range checks. The mm:ss form reads 01:05 as 65000; mm:ss.xx takes xx as hundredths,
	 * so 00:08.16 gives 8160, while 00:08.160 fails the 0 to 99 check.
	 */
	private long parseTime(String time){
		long currentTime = -1;
		String regex = "\\:|\\.";
		String[] strTimes = time.split(regex);
		if(strTimes.length < 2){
			return -1;
		}
		if(strTimes.length == 2){
			try {
				// Only the first offset tag to arrive here is stored; it still returns -1.
				if(mOverallOffset == 0 && strTimes[0].equalsIgnoreCase(OFFSET)){
					mOverallOffset =Integer.parseInt(strTimes[1]);
					LogUtil.d(TAG, "++++the offset is："+mOverallOffset);
				} else if(strTimes[0].equalsIgnoreCase(AR) || strTimes[0].equalsIgnoreCase(TI) || strTimes[0].equalsIgnoreCase(AL) || strTimes[0].equalsIgnoreCase(BY) ){

				} else {
					int min = Integer.parseInt(strTimes[0]);
					int sec = Integer.parseInt(strTimes[1]);
					if(!(min >= 0 && sec >= 0 && sec < 60 )){
						throw new RuntimeException("数字不合法!");
					}
					currentTime  = (min*60+sec)*1000L;
				}
			} catch (Exception e) {
	            e.printStackTrace();
	        }
		}else if(strTimes.length == 3){
			try {
				int min = Integer.parseInt(strTimes[0]);
				int sec = Integer.parseInt(strTimes[1]);
				int ms = Integer.parseInt(strTimes[2]);
				if(!(min >= 0 && sec >= 0 && sec < 60 && ms >= 0 && ms <= 99)){
					throw new RuntimeException("数字不合法!");
				}
				currentTime  = (min*60+sec)*1000L +  ms*10;
			} catch (Exception e) {
	            e.printStackTrace();
	        }
		}
		return currentTime;
	}
	
	/**
	 * Integer.MAX_VALUE marks a tag that is not an offset; a non-numeric value throws
	 * NumberFormatException, which is caught in parseLine.
	 */
	private int parseOffset(String offsetStr){
		int flag = Integer.MAX_VALUE;
		String regex = "\\:";
		String[] strTimes = offsetStr.split(regex);
		if(strTimes.length == 2){
			if(strTimes[0].equalsIgnoreCase(OFFSET)){
				flag = Integer.parseInt(strTimes[1]);
				LogUtil.d(TAG, "整体的偏移量："+flag);
			}
		}
		return flag;
	}
	
	public File getLyricFile() {
		return mLyricFile;
	}
	
	public long getAudioId() {
		return mAudioId;
	}
	
	/**
	 * Starts from mOverallOffset, not the current mOffset, so with mOverallOffset 0,
	 * adjustTime(500) then adjustTime(-200) leaves -200 rather than 300.
	 */
	public void adjustTime(int offsetMs) {
		if(mSentences.size() == 1) {//纯文本的 不需要 移动位置
			return;
		}
		
		setOffset(mOverallOffset + offsetMs);
	}
	
	public void setOffset(int offsetMs){ //每次都重新设置了 控制歌词提前和滞后
		mOffset = offsetMs;
	}
	
	public int getOffset() {
		return mOffset;
	}
	
	public boolean isInitDone() {
		return initDone;
	}
	
	public int getCurIndex() {
		return mCurrentIndex;
	}
	
	private String mLyricFilePath;
	public void setLyricPath(String path) {
		mLyricFilePath = path;
	}
	
	public String getLyricPath() {
		return mLyricFilePath;
	}
		
	public boolean isLast(){
		return mSentences.size() == 0 || mCurrentIndex + 1 >= mSentences.size();
	}
	
	public boolean isFirst(){
		return mSentences.size() == 0 ||  mCurrentIndex <= 0;
	}
	

	/**
	 * 获取句子数，没有句子时返回 -1
	 * 
	 * @return
	 */
	public int getMaxSentence() {
		int lines = -1;
		if (mSentences != null && !mSentences.isEmpty()) {
			String maxContent = mSentences.get(0).getContent();
			
			lines = 0;
			for (LyricSentence item : mSentences) {
				String content = item.getContent();
				if (content.length() > maxContent.length()) {
					maxContent = content;
				}
				
				lines++;
			}
		}
		
		return lines;
	}

	/**
	 * An index past the end clamps to the last sentence; a negative index or no sentences gives an
	 * empty string.
	 */
	public String getSentenceContent(int index){
		String content = "";
		if (index >= 0 && mSentences != null && !mSentences.isEmpty()) {
			if (index >= mSentences.size()) {
				content = mSentences.get(mSentences.size() - 1).getContent();
			} else {
				content = mSentences.get(index).getContent();
			}
		}
		
		return content;
	}
	
	/**
	 * Clamps like getSentenceContent, returning null where that returns an empty string.
	 */
	public LyricSentence getSentence(int index){
		LyricSentence item = null;
		if (index >= 0 && mSentences != null && !mSentences.isEmpty()) {
			if (index >= mSentences.size()) {
				item = mSentences.get(mSentences.size() - 1);
			} else {
				item = mSentences.get(index);
			}
		}
		
		return item;
	}
	
	public int getLines(){
		return mSentences.size();
	}
	
	/**
	 * Returns the live list, so caller changes alter this lyric.
	 */
	public ArrayList<LyricSentence> getTotalSentences() {
		return mSentences;
	}
	
	/**
	 * With the handler dropped, no later callback fires; offsets and initDone keep their values.
	 */
	public void clear() {
		mLyricFile = null;
		mLyricFilePath = null;
		mParserHandler = null;
		if (mSentences != null && !mSentences.isEmpty()) {
			mSentences.clear();
		}
	}
}
