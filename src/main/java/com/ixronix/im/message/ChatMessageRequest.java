/*
 * Builds and sends a chat message whose media may first need uploading. send asks prepareUploads
 * for an observable of remote URLs chosen by a type code. When one is returned, fillContent writes
 * the URLs back into the content once the upload emits, and only then is the request sent;
 * otherwise the request is sent straight away. Both paths end in createRequest, which obtains a
 * type 30 request, fills in sender, receiver, source id, content and callback, and sends it
 * through the shared manager. The message itself is produced by buildMessage via
 * ImMessageFactory.chatMessage.
 */
package com.ixronix.im.message;

import android.text.TextUtils;

import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.utils.UploadUtil;
import com.ixronix.im.connection.ImResultCallback;
import com.ixronix.im.data.EchoBaseImMessage;
import com.ixronix.im.data.ImChat;
import com.ixronix.im.data.ImChatContent;
import com.ixronix.im.data.ImMessageFactory;
import com.ixronix.proxy.upload.UploadProxy;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class ChatMessageRequest extends ImRequest<ChatMessageRequest, ImChat> {
	private static final String TAG = "ChatImRequest";


    /**
     * Nothing is uploaded or sent until the returned observable is subscribed. toId is passed as
     * the type code to both prepareUploads and fillContent, so its value picks the media branch;
     * values other than 30, 70, 50 and 90 skip uploading.
     */
    public static Observable<ChatMessageRequest> send(int fromId, int toId, String sourceId, ImChatContent content, ImResultCallback imReusltCallback) {
        Observable<List<String>> lists = prepareUploads(toId, content);
        if (lists!=null){
            // Copies for the anonymous Func1; the other captured parameters are used as
            // effectively final.
            final int finalToId = toId;
            final ImChatContent finalContent = content;
            return lists.flatMap(new Func1<List<String>, Observable<ChatMessageRequest>>() {
                @Override
                public Observable<ChatMessageRequest> call(List<String> strings) {
                    // fillContent changes the shared content object before the request is built,
                    // so the message carries the remote URLs rather than the local paths.
                    fillContent(finalContent, finalToId, strings);
                    return createRequest(fromId, toId, sourceId, content, imReusltCallback);
                }
            });
        }else {
            return createRequest(fromId, toId, sourceId, content, imReusltCallback);
        }


    }

    /**
     * Codes 30 and 70 store all URLs joined by commas in the audio or image url, and 90 stores
     * them as the location preview image. Code 50 expects exactly two entries, video first and
     * preview second, and leaves the content unchanged for any other count. For example, ["a","b"]
     * under code 70 sets the image url to "a,b".
     */
    private static void fillContent(ImChatContent content, int type, List<String> strings) {
        String joinUrl = joinUrls(strings);
        switch (type) {
            case 30:
                content.getAudio().setUrl(joinUrl);
                break;
            case 70:
                content.getImage().setUrl(joinUrl);
                break;
            case 50:
                if (CollectionUtils.size(strings)==2){
                    content.getVideo().setUrl(strings.get(0));
                    content.getVideo().setPre_url(strings.get(1));
                }
                break;
            case 90:
                content.getLocation().setPre_image(joinUrl);
                break;
        }
    }

    /**
     * True only when every entry starts with "http"; false for a null array, true for an empty
     * one, and a null entry throws.
     */
    private static boolean isAllHttpUrls(String[]strings){
        if (strings == null) return false;
        for (String url :
                strings) {
            if (!url.startsWith("http")){
                return false;
            }
        }
        return true;
    }

    /**
     * Each branch either wraps an already remote address, one starting with "http" (which also
     * matches "https"), in a one-element list without uploading, or uploads the local file under
     * the matching scope. A null address in a branch throws on startsWith.
     */
    private static Observable<List<String>> prepareUploads(int type,ImChatContent content) {
        switch (type) {
            case 30:{
                // Audio prefers the local uri when it is non-null and falls back to the existing
                // url.
                String file = content.getAudio().getLocalUri()!=null?content.getAudio().getLocalUri():content.getAudio().getUrl();
                if (file.startsWith("http")){
                    List<String> ret = new ArrayList<>();
                    ret.add(file);
                    return Observable.just(ret);
                }
                return UploadUtil.uploadFilesToQiniuRx(UploadProxy.FileType.scope_sound,file);
            }
            case 70:{
                // Image works the other way round: it prefers a non-empty url and falls back to
                // the local uri.
                String file = TextUtils.isEmpty(content.getImage().getUrl())?content.getImage().getLocalUri():content.getImage().getUrl();
                if (file.startsWith("http")){
                    List<String> ret = new ArrayList<>();
                    ret.add(file);
                    return Observable.just(ret);
                }
                return UploadUtil.uploadFilesToQiniuRx(UploadProxy.FileType.scope_image,file);
            }
            // Video needs two addresses, the preview image and the video itself, each taken from
            // its remote field when non-empty and otherwise from its local field.
            case 50:
                // pre image
                final String override = TextUtils.isEmpty(content.getVideo().getPre_url())?content.getVideo().getLocal_pre_uri():content.getVideo().getPre_url();
                final String local = TextUtils.isEmpty(content.getVideo().getUrl())?content.getVideo().getLocalUri():content.getVideo().getUrl();
                Observable<List<String>> step1;

                if (override.startsWith("http")){
                    List<String> list = new ArrayList<>();
                    list.add(override);
                    step1 = Observable.just(list);
                }else {
                    step1 = UploadUtil.uploadFilesToQiniuRx(UploadProxy.FileType.scope_image, override);
                }

                Observable<List<String>> step2;
                if (local.startsWith("http")){
                    List<String> list = new ArrayList<>();
                    list.add(local);
                    step2 = Observable.just(list);
                }else {
                    step2 = UploadUtil.uploadFilesToQiniuRx(UploadProxy.FileType.scope_video, local);
                }
                final Observable<List<String>> videoObservable = step2;
                // The video list gets the preview URLs appended, giving [video, preview], the
                // order that fillContent's code 50 reads; the video observable's emitted list is
                // modified in place.
                return step1.flatMap(new Func1<List<String>, Observable<List<String>>>() {
                    @Override
                    public Observable<List<String>> call(final List<String> preUrls) {
                        return videoObservable.map(new Func1<List<String>, List<String>>() {
                            @Override
                            public List<String> call(List<String> videoUrls) {
                                videoUrls.addAll(preUrls);
                                return videoUrls;
                            }
                        });
                    }
                });
            case 90:
                // The location preview has no local fallback field; a non-http value here is
                // uploaded as an image.
                String file = content.getLocation().getPre_image();
                if (file.startsWith("http")){
                    List<String> ret = new ArrayList<>();
                    ret.add(file);
                    return Observable.just(ret);
                }
                return UploadUtil.uploadFilesToQiniuRx(UploadProxy.FileType.scope_image,file);
            default:
                // Null tells send to skip the upload step.
                return null;
        }
    }

    private static Observable<ChatMessageRequest> createRequest(int fromId, int toId, String sourceId, ImChatContent content, ImResultCallback imReusltCallback) {
        final ChatMessageRequest chatMessageRequest = ChatMessageRequest.create();
        chatMessageRequest.setContent(content);
        chatMessageRequest.setCallback(imReusltCallback);
        chatMessageRequest.setFromId(fromId);
        chatMessageRequest.setToId(toId);
        chatMessageRequest.setSourceId(sourceId);
        // Wrapping the request in just and flatMap delays imRequest.send() until subscription
        // instead of sending at call time.
        return Observable.just(chatMessageRequest).flatMap(new Func1<ChatMessageRequest, Observable<ChatMessageRequest>>() {
            @Override
            public Observable<ChatMessageRequest> call(ChatMessageRequest imRequest) {
                return Observable.just(imRequest.send());
            }
        });
    }

    /**
     * Comma-joins with no trailing separator: ["u1","u2","u3"] gives "u1,u2,u3", a single entry is
     * returned unchanged, and an empty list gives "".
     */
    private static String joinUrls(List<String> strings) {
        int N = strings.size();
        StringBuffer buffer = new StringBuffer();
        if (N > 0) {
            for (int i = 0; i < N - 1; i++) {
                buffer.append(strings.get(i));
                buffer.append(",");
            }
            buffer.append(strings.get(N - 1));
        }
        return buffer.toString();
    }


    protected ChatMessageRequest(int type) {
		super(type);
	}

	public static ChatMessageRequest create() {
		// Code 30 selects the ChatMessageRequest branch of ImRequest.obtain, reusing a pooled
		// instance when one is available.
		return obtain(30);
	}

	@Override
	protected void prepare() {

	}

	@Override
	protected EchoBaseImMessage buildMessage() {
		// The source id is stored as a string and parsed to an int here; content is the base
		// class's package-visible field.
		return ImMessageFactory.chatMessage(getFromId(), getToId(), StringUtils.parseInt(getSourceId()), content);
	}

	@Override
	public void clear() {
		super.clear();
	}
}
