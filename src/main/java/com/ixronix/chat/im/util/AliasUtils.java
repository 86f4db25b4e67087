/*
 * Turns group members into IMAlias records and writes them to the alias database. It handles
 * either a whole member list or a single member, and the list case can be deferred behind an
 * Observable.
 */
package com.ixronix.chat.im.util;

import com.ixronix.echo.data.model2.group.GroupMember;
import com.ixronix.echo.db.AliasDbHelper;
import com.ixronix.echo.gdmodel.IMAlias;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class AliasUtils {

    /**
     * Nothing is built or saved until subscription; each subscriber triggers its own build and
     * save, receives one list, then completion.
     */
    public static Observable<ArrayList<IMAlias>> toAliasesObservable(final List<GroupMember> members) {
        return Observable.create(new rx.Observable.OnSubscribe<ArrayList<IMAlias>>() {

            @Override
            public void call(Subscriber<? super ArrayList<IMAlias>> subscriber) {
                subscriber.onNext(buildAliases(members));
                subscriber.onCompleted();
            }
        });
    }

    public static ArrayList<IMAlias> buildAliases(List<GroupMember> members) {
        ArrayList<IMAlias> aliasList = new ArrayList<>();
        for (GroupMember member : members) {
            aliasList.add(toAlias(member));
        }
        // Saves the whole list in one call after conversion, so no record is written if converting
        // any member throws first.
        AliasDbHelper.getInstance().saveOrUpdate(aliasList);
        return aliasList;
    }

    public static IMAlias saveAlias(GroupMember member) {
        IMAlias alias = toAlias(member);
        AliasDbHelper.getInstance().saveOrUpdate(alias);
        return alias;
    }

    public static IMAlias toAlias(GroupMember member) {
        IMAlias alias = new IMAlias();
        // Composite key of group and user: gid 12 and user 34 give "12_34", so the same member in
        // the same group always gets the same id.
        alias.setId(member.getGid() + "_" + member.getUser_id());
        alias.setGid(member.getGid());
        alias.setUid(member.getUser_id());
        alias.setAlias(member.getAlias());
        alias.setName(member.getUser().getName());
        // Stored in string form whatever the type of the member's title.
        alias.setTitle("" + member.getTitle());
        return alias;
    }
}
