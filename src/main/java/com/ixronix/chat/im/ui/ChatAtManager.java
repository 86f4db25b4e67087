/*
 * Keeps a per-user, per-conversation list of message ids in which the current user was mentioned,
 * stored as one comma-joined string in PrefsHelper. recordAtMessage appends an id when an incoming
 * chat body lists the current user. getAtMessageIds and hasAtMessages read the list back, and
 * clearAtMessages empties it and posts a refresh event. parseAtUsers is separate: it turns "@name"
 * tokens in text into account objects using a list of aliases.
 */
package com.ixronix.chat.im.ui;

import android.text.TextUtils;

import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.PrefsHelper;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.gdmodel.IMAlias;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.im.data.EchoBaseImMessage;
import com.ixronix.im.data.ImChat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatAtManager {
    /**
     * The key includes the current user id, so each account on a device keeps its own lists; it is
     * rebuilt on every call, so it follows account switches.
     */
    static final String getPrefKeyPrefix() {
        return "ChatAtManager_" + AccountManager.getUserId() + "_";
    }

    public static ArrayList<MAccount> parseAtUsers(String content, List<IMAlias> alias) {
        ArrayList<MAccount> rs = new ArrayList<>();
        // Matches "@" followed by one or more characters that are not whitespace, '^' or '@', plus
        // at most one trailing whitespace character; for example "hi @Ann @Bob" yields "@Ann " and
        // "@Bob".
        Pattern p = Pattern.compile("@[^\\s^@]+\\s?");
        Matcher m = p.matcher(content);

        // If two aliases share a name, the later one overwrites the earlier, so that name resolves
        // to the last uid.
        Map map = new HashMap();
        for (IMAlias a : alias) {
            map.put(a.getName(), a);
        }

        while (m.find()) {
            String str = m.group();
            // Drops the '@' and trims the trailing space. Names must match exactly, so "@Ann,"
            // looks up "Ann,". Each occurrence adds an entry, so a name mentioned twice appears
            // twice in the result.
            String name = str.substring(1, str.length()).trim();
            if (map.containsKey(name)) {
                MAccount account = new MAccount();
                account.setId(((IMAlias) map.get(name)).getUid());
                account.setName(((IMAlias) map.get(name)).getName());
                rs.add(account);
            }
        }

        return rs;
    }

    public static void addAtMessage(String id, String mId) {
        String preValues = getPrefValue(id);

        // New ids are appended without checking for duplicates.
        String tmp = TextUtils.isEmpty(preValues) ? mId : preValues + "," + mId;

        PrefsHelper.getDefault().save(getPrefKeyPrefix() + id, tmp);
    }

    public static boolean hasAtMessages(String id) {
        if (id == null) return false;
        return getAtMessageIds(id).length > 0;
    }

    public static String getPrefValue(String id) {
        // A missing preference reads as "", so callers never get null.
        String preValues = PrefsHelper.getDefault().getString(getPrefKeyPrefix() + id);
        if (preValues == null) {
            preValues = "";
        }
        return preValues;
    }

    private final static String[] EMPTY_STRINGS = new String[0];

    public static String[] getAtMessageIds(String id) {
        String[] list = getPrefValue(id).split(",");
        StringBuilder sb = new StringBuilder();
        for (String str : list) {
            // Keeps only pieces longer than 10 characters, which also drops the single empty piece
            // that split returns for "".
            if (!TextUtils.isEmpty(str) && str.length() > 10) {
                sb.append(str);
                sb.append(",");
            }
        }
        // Rejoins the kept pieces and splits again so only they are returned; e.g.
        // "abc,12345678901" gives ["12345678901"], and nothing kept gives the shared empty array.
        return sb.length() > 0 ? sb.substring(0, sb.length() - 1).split(",") : EMPTY_STRINGS;
    }

    public static void recordAtMessage(EchoBaseImMessage<ImChat> message) {
        if (message == null || message.getBody() == null || message.getBody().getC() == null)
            return;
        ArrayList<MAccount> users = message.getBody().getC().getUsers();
        if (CollectionUtils.isNotEmpty(users)) {
            for (MAccount user : users) {
                // Each matching entry appends once, so a body that lists the current user twice
                // records the message id twice.
                if (user.getId().equals(AccountManager.getUserId())) {
                    // Keyed by the body's sr_id; both ids are turned into strings by concatenating
                    // with "".
                    addAtMessage("" + message.getBody().getSr_id(), "" + message.getBody().getM_id());
                }
            }
        }
    }

    public static void clearAtMessages(String id) {
        if (TextUtils.isEmpty(id)) return;
        String list = getPrefValue(id);
        // The refresh event is posted only when something was stored, so clearing an empty list
        // posts nothing.
        if (!TextUtils.isEmpty(list)) {
            PrefsHelper.getDefault().save(getPrefKeyPrefix() + id, "");
            MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.REFRESH_AT_MESSAGE);
        }
    }

}
