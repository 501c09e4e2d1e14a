/*
 * Models a chat channel and converts server Channel records into it, skipping records that lack a
 * required field. toChatChannels builds the instances, getChannelPath joins the channel and
 * subchannel names, and the Parcelable members carry an instance between Android components.
 * writeToParcel and CREATOR must write and read fields in the same order: six strings, then one
 * boolean array of three.
 */
package app.model.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.norreto.sos.core.model.Channel;

import app.common.util.LogUtils;
import app.util.NullChecker;

import java.util.ArrayList;
import java.util.List;

public class ChatChannel implements Parcelable {

    public String id;
    public String description;
    public String channel;
    public String subChannel;
    public boolean creditNeeded;
    public String imageUrl;
    public String highlighted;
    public boolean showUsername;
    public boolean showTag;

    public ChatChannel(){

    }

    /**
     * Returns an empty array for a null list. Each record needs id, description, channel and
     * sub_channel. When validate throws NullPointerException for a missing one, the record is
     * logged and skipped, and later records are still converted. For example, three records with
     * the second lacking a description give a two-element array.
     */
    public static ChatChannel[] toChatChannels(List<Channel> channels) {
        if (channels == null) {
            return new ChatChannel[0];
        }

        List<ChatChannel> validChannelsList = new ArrayList<>(channels.size());

        for (int i = 0; i < channels.size(); i++) {
            Channel channelData = channels.get(i);
            NullChecker nullChecker = new NullChecker("Channel");
            nullChecker.requireNotNull(channelData.id, "id");
            nullChecker.requireNotNull(channelData.description, "description");
            nullChecker.requireNotNull(channelData.channel, "channel");
            nullChecker.requireNotNull(channelData.sub_channel, "sub_channel");
            try {
                nullChecker.validate();
            } catch (NullPointerException e) {
                // skip incomplete channels, keep the rest
                LogUtils.logException("Utils.toChatChannels",
                        new RuntimeException("Listado channel incorrecto", e));
                continue;
            }

            ChatChannel serviceChannel = new ChatChannel();
            serviceChannel.id = channelData.id;
            serviceChannel.description = channelData.description;
            serviceChannel.channel = channelData.channel;
            serviceChannel.subChannel = channelData.sub_channel;
            serviceChannel.imageUrl = channelData.imageUrl;
            serviceChannel.creditNeeded = channelData.credit_needed;
            serviceChannel.highlighted = channelData.highlighted;
            serviceChannel.showUsername = channelData.show_username;
            serviceChannel.showTag = channelData.show_tag;

            validChannelsList.add(serviceChannel);
        }

        return validChannelsList.toArray(new ChatChannel[0]);
    }

    /**
     * Example: channel "support" and subChannel "billing" give "support-billing". Both fields must
     * be non-null, or the call throws.
     */
    public String getChannelPath() {
        return channel.concat("-").concat(subChannel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Returns the description, so any list widget that shows items through toString displays
        // the channel description.
        return this.description;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.description);
        dest.writeString(this.channel);
        dest.writeString(this.subChannel);
        dest.writeString(this.imageUrl);
        dest.writeString(this.highlighted);
        // The three flags travel as one array in the order creditNeeded, showUsername, showTag,
        // and createFromParcel reads them back by the same positions.
        dest.writeBooleanArray(new boolean[]{this.creditNeeded,this.showUsername,this.showTag});
    }

    public static final Creator<ChatChannel> CREATOR = new Creator<ChatChannel>() {
        @Override
        public ChatChannel createFromParcel(Parcel in) {
            ChatChannel serviceChannel = new ChatChannel();
            serviceChannel.id = in.readString();
            serviceChannel.description = in.readString();
            serviceChannel.channel = in.readString();
            serviceChannel.subChannel = in.readString();
            serviceChannel.imageUrl = in.readString();
            serviceChannel.highlighted = in.readString();
            // readBooleanArray needs an array of exactly the written length, here 3.
            boolean[] booleans = new boolean[3];
            in.readBooleanArray(booleans);
            serviceChannel.creditNeeded = booleans[0];
            serviceChannel.showUsername=booleans[1];
            serviceChannel.showTag=booleans[2];
            return serviceChannel;
        }

        @Override
        public ChatChannel[] newArray(int size) {
            return new ChatChannel[size];
        }
    };
}
