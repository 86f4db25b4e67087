/*
 * Holds the payload of one chat message: text, media attachments, a share card, a group reference,
 * mentioned users, a red packet and extra data. Sound, group and mentioned users are stored in
 * smaller inner forms (ImSound, ImGroup, AtUser) and turned back into app models on every read.
 * Each of those getters therefore returns a new object, and edits to it do not change the stored
 * copy. setSound and setGroup ignore null instead of clearing, while setUsers stores null.
 * createFromJson builds an instance from JSON through JsonUtils.
 */
package com.ixronix.im.data;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.utils.JsonUtils;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.famous.MMusicAlbum;
import com.ixronix.echo.data.model2.group.GroupInfo;
import com.ixronix.echo.data.model2.leancloud.LeanData;
import com.ixronix.echo.data.model2.vip.RedPacket;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

import java.util.ArrayList;

public class ImChatContent extends ImBaseData {
    private int type;
    private String text;
    private ImChatImage image;
    private ImChatAudio audio;
    private ImChatLocation location;
    private MMusicAlbum album;
    private ImSound sound;
    private ImChatVideo video;
    private ChatShareContent share;
    private ImGroup group;
    /**
     * Stored as AtUser copies holding only id, name and avatar; setUsers and getUsers convert from
     * and to MAccount.
     */
    private ArrayList<AtUser> users;
    private String user_id;
    private String message_id;
    private String id;

    private RedPacket red_packet;

    public int getType() {
        return type;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getMsg_id() {
        return message_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public ImChatVideo getVideo() {
        return video;
    }

    public void setVideo(ImChatVideo video) {
        this.video = video;
    }

    /**
     * Keeps only the group's id and name.
     */
    public void setGroup(GroupInfo groupInfo) {
        if (groupInfo != null) {
            group = new ImGroup();
            group.setId(groupInfo.getId());
            group.setName(groupInfo.getName());
        }
    }

    /**
     * Builds a new GroupInfo with only id and name on each call, or returns null when no group was
     * set.
     */
    public GroupInfo getGroup() {
        if (group != null) {
            GroupInfo groupInfo = new GroupInfo();
            groupInfo.setId(group.getId());
            groupInfo.setName(group.getName());
            return groupInfo;
        }
        return null;
    }

    public ChatShareContent getShare() {
        return share;
    }

    public void setShare(ChatShareContent share) {
        this.share = share;
    }

    public RedPacket getRed_packet() {
        return red_packet;
    }

    public void setRed_packet(RedPacket red_packet) {
        this.red_packet = red_packet;
    }

    /**
     * Converts the stored ImSound back on each call, so two calls return two different
     * MVoiceDetails objects.
     */
    public MVoiceDetails getSound() {
        return sound == null ? null : ImSound.echoSound(sound);
    }

    public MMusicAlbum getMusic_album() {
        return album;
    }

    public void setSound(MVoiceDetails sound) {
        if (sound != null) {
            this.sound = ImSound.create(sound);
        }
    }

    public void setMusic_album(MMusicAlbum music_album) {
        this.album = music_album;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public ImChatImage getImage() {
        return image;
    }

    public void setImage(ImChatImage image) {
        this.image = image;
    }

    public ImChatAudio getAudio() {
        return audio;
    }

    public void setAudio(ImChatAudio audio) {
        this.audio = audio;
    }

    public ImChatLocation getLocation() {
        return location;
    }

    public void setLocation(ImChatLocation location) {
        this.location = location;
    }

    public static ImChatContent createFromJson(String json) {
        return JsonUtils.objectFromJson(json, ImChatContent.class);
    }

    /**
     * Lists only text, image, audio and location; the other fields do not appear.
     */
    @Override
    public String toString() {
        return "ImChatMessage{" +
                "text='" + text + '\'' +
                ", image=" + image +
                ", audio=" + audio +
                ", location=" + location +
                '}';
    }

    /**
     * Compact copy of MVoiceDetails that keeps a single source string. Its type decides which
     * MVoiceDetails field that string came from and goes back to.
     */
    public static final class ImSound extends BaseModel {
        public int type;
        public String source;
        public String name;
        public String pic;
        public AtUser user;

        /**
         * The argument must not be null. Example: a sound of type 1 stores getSource(), and one of
         * type 2 stores getWeb_source(). A null user stays null.
         */
        public static ImSound create(MVoiceDetails sound) {
            ImSound imSound = new ImSound();
            imSound.setId(sound.getId());
            imSound.type = sound.getType();
            imSound.name = sound.getName();
            // type 1 carries a direct source, other types a web source
            imSound.source = sound.getType() == 1 ? sound.getSource() : sound.getWeb_source();
            imSound.pic = sound.getPic();
            imSound.user = AtUser.toAtUser(sound.getUser());
            return imSound;
        }

        /**
         * Reverses create: type 1 writes the source through setSource, and any other type through
         * setWeb_source. A round trip keeps only id, type, name, pic, the one source, and the
         * user's id, name and avatar.
         */
        public static MVoiceDetails echoSound(ImSound imSound) {
            MVoiceDetails sound = new MVoiceDetails();
            sound.setId(imSound.getId());
            sound.setType(imSound.type);
            if (imSound.type == 1) {
                sound.setSource(imSound.source);
            } else {
                sound.setWeb_source(imSound.source);
            }
            sound.setName(imSound.name);
            sound.setPic(imSound.pic);
            sound.setUser(AtUser.toEchoUser(imSound.user));
            return sound;
        }

    }

    /**
     * Group reference holding an id inherited from BaseModel and a name.
     */
    public static final class ImGroup extends BaseModel {
        String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Maps each account to an AtUser, and a null list stores null. A null element inside the list
     * throws NullPointerException in the AtUser constructor.
     */
    public void setUsers(ArrayList<MAccount> infos) {
        users = AtUser.toAtUser(infos);
    }

    /**
     * Returns a new MAccount list on each call, filled with id, name and avatar only, or null when
     * no users are stored.
     */
    public ArrayList<MAccount> getUsers() {
        return AtUser.toEchoUsers(users);
    }

    /**
     * Mention entry keeping an account's id (inherited from BaseModel), name and avatar. Its
     * static converters go to and from MAccount for both lists and single values.
     */
    public static final class AtUser extends BaseModel {
        public static ArrayList<AtUser> toAtUser(ArrayList<MAccount> accounts) {
            if (accounts == null) {
                return null;
            }
            ArrayList<AtUser> users = new ArrayList<>();
            for (MAccount account : accounts) {
                users.add(new AtUser(account));
            }
            return users;

        }

        /**
         * A null list gives null; a null element throws NullPointerException at user.id.
         */
        public static ArrayList<MAccount> toEchoUsers(ArrayList<AtUser> users) {
            if (users == null) {
                return null;
            }
            ArrayList<MAccount> infos = new ArrayList<MAccount>();
            for (AtUser user : users) {
                MAccount user_info = new MAccount();
                user_info.setId(user.id);
                user_info.setName(user.name);
                user_info.setAvatar(user.avatar);
                infos.add(user_info);
            }
            return infos;
        }

        /**
         * Single-value variant that, unlike the constructor, accepts null and returns null.
         */
        public static AtUser toAtUser(MAccount account) {
            if (account == null) {
                return null;
            }
            return new AtUser(account);
        }

        public static MAccount toEchoUser(AtUser user) {
            if (user == null) {
                return null;
            }
            MAccount account = new MAccount();
            account.setId(user.id);
            account.setName(user.name);
            account.setAvatar(user.avatar);
            return account;
        }

        public AtUser(MAccount account) {
            this.id = account.getId();
            this.name = account.getName();
            this.avatar = account.getAvatar();
        }

        public String name;
        public String avatar;
    }

    /**
     * Read through getLeancloudData; this class has no setter for it.
     */
    private LeanData data;

    public LeanData getLeancloudData() {
        return data;
    }
}
