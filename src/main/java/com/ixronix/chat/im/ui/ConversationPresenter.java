/*
 * Feeds ConversationFragment from ChatManager's conversation observable instead of through
 * loadData, which returns an empty observable. switchMap over view() starts a fresh subscription
 * to that observable each time a view is emitted and drops the previous one. Every emitted list is
 * passed to setData with action 1, which the fragment overrides to update its title. needNetwork
 * returns false.
 */
package com.ixronix.chat.im.ui;

import android.os.Bundle;

import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.gdmodel.IMConversation;
import com.ixronix.echo.manager.ChatManager;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class ConversationPresenter extends ListPresenter<ConversationFragment, List<IMConversation>> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        add(view().switchMap(new Func1<ConversationFragment, Observable<List<IMConversation>>>() {
            @Override
            public Observable<List<IMConversation>> call(ConversationFragment conversationFragment) {
                return ChatManager.getConversationObservable();
            }
        }).subscribe(new Action1<List<IMConversation>>() {
            @Override
            public void call(List<IMConversation> IMConversations) {
                setConversations(IMConversations);
            }

            public void setConversations(List<IMConversation> collections) {
                setData(1, collections);
            }
        }));
    }

    @Override
    public Observable<List<IMConversation>> loadData() {
        return Observable.empty();
    }

    @Override
    protected boolean needNetwork() {
        return false;
    }

}
