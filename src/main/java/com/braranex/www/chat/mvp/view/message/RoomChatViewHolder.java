/*
 * Binds one chat room row in a swipeable list to a ChatMessage2 and an optional ChatChannel, and
 * turns taps on the row's controls into room actions. create inflates item_room_chat, and the
 * constructor derives fixed per-holder state from the role string: admin status and whether
 * deletion is allowed. bind stores the message in the item view's tag, closes the swipe, and fills
 * in the name, avatar, preview text, counters, pin, lock, check marks and admin-only profile
 * details. onClick reads that tag back, so bind must run before any control is tapped. Depending
 * on the control, it opens options, confirms deletion, toggles the pin through the networking
 * helpers or posts a RoomHolder event on the bus.
 */
package com.braranex.www.chat.mvp.view.message;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.lib.common.R;
import app.ids.SosChat;
import app.chat.data.IssueNetworking;
import app.chat.data.IssueNetworking2;
import app.model.chat.ChatChannel;
import app.model.chat.ChatMessage;
import app.model.chat.ChatMessage2;
import app.audio.player.EventBusProvider;
import app.audio.player.TextHelper;
import app.network.Logger;
import app.util.CoreUtils;
import com.braranex.www.chat.mvp.view.adapter.RoomChatAdapter.RoomActionListener;
import com.braranex.www.chat.mvp.view.adapter.RoomChatAdapter.RoomHolder;
import com.norreto.sos.core.android.glide.GlideRequestManagers;

import ru.rambler.libs.swipe_layout.SwipeLayout;

public class RoomChatViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    private View container;
    private ImageView avatar;
    private ImageView typeIcon;
    private TextView nameText;
    private TextView usernameText;
    private TextView lastMessageText;
    private TextView unreadCountText;
    private TextView timestampText;
    private ImageView pinnedIcon;
    private ImageView lockIcon;
    private ImageView checkIcon;
    private ImageButton optionsButton;
    private TextView channelText;
    private View firstQueryLayout;
    private TextView profileUsernameText;
    private View roomInfoLayout;

    private View pinLayout;
    private View pinText;
    private View deleteLayout;
    private SwipeLayout swipeLayout;
    /**
     * Set by setListener after creation; onClick checks it for null because a holder may have no
     * listener.
     */
    private RoomActionListener listener;

    /**
     * Set once in the constructor: isAdmin is true only for the exact string "admin", and
     * canDelete is true for admins or when Logger.enabled is set.
     */
    private boolean isAdmin;
    private String role;
    /**
     * Set to true in the constructor and read in onClick; no code here sets it to false.
     */
    private boolean swipeEnabled;
    private boolean canDelete;

    private RoomChatViewHolder(View itemView, String role) {
        super(itemView);
        this.role = role;
        this.isAdmin = "admin".equals(role);
        this.swipeEnabled = true;
        // Logger.enabled is read only at construction, so a later change does not affect holders
        // already created.
        this.canDelete = isAdmin || Logger.enabled;

        container = itemView.findViewById(R.id.list_item_chat_CL);
        avatar = (ImageView)itemView.findViewById(R.id.list_item_chat_img);
        typeIcon = (ImageView)itemView.findViewById(R.id.typeRoomChatIV);
        nameText = (TextView)itemView.findViewById(R.id.nameRoomChatTV);
        usernameText = (TextView)itemView.findViewById(R.id.usernameRoomChatTV);
        lastMessageText = (TextView)itemView.findViewById(R.id.lastTextMessageRoomChatTV);
        unreadCountText = (TextView)itemView.findViewById(R.id.numberMessageChatTV);
        timestampText = (TextView)itemView.findViewById(R.id.timestampTV);
        pinnedIcon = (ImageView)itemView.findViewById(R.id.pinnedIV);
        lockIcon = (ImageView) itemView.findViewById(R.id.lockIM);
        checkIcon = (ImageView) itemView.findViewById(R.id.doubleCheckIV);

        optionsButton = (ImageButton) itemView.findViewById(R.id.optionsIB);
        optionsButton.setOnClickListener(this);

        channelText = itemView.findViewById(R.id.channelTV);
        firstQueryLayout = itemView.findViewById(R.id.primeraConsultaLY);
        profileUsernameText = (TextView) itemView.findViewById(R.id.list_item_chat_usernameTV);

        swipeLayout = itemView.findViewById(R.id.swipe_layout);
        roomInfoLayout = itemView.findViewById(R.id.roomInfoLY);
        roomInfoLayout.setOnClickListener(this);

        deleteLayout = itemView.findViewById(R.id.deleteChatLY);
        deleteLayout.setOnClickListener(this);

        pinLayout = itemView.findViewById(R.id.pinChatLY);
        pinLayout.setOnClickListener(this);
        pinText = itemView.findViewById(R.id.pinChatTV);

        // Without delete rights, the right swipe is switched off and the delete action's layout
        // width is set to 0, so it takes no room in the row.
        if (!canDelete) {
            swipeLayout.setRightSwipeEnabled(false);
            ViewGroup.LayoutParams params = deleteLayout.getLayoutParams();
            params.width = 0;
        }
    }

    /**
     * Resolves a string resource through the row's own context; it is used for the video call
     * preview texts.
     */
    private String getString3(int resId) {
        return itemView.getContext().getString(resId);
    }

    /**
     * Inflates with attachToRoot false because the RecyclerView attaches the row itself; the role
     * is passed on so the holder knows the viewer's permissions.
     */
    public static RoomChatViewHolder create(ViewGroup parent, String role) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_chat, parent, false);
        return new RoomChatViewHolder(view, role);
    }

    public void bind(ChatMessage2 message, ChatChannel channel, boolean lastSelected) {
        // The tag is the only link from the row to its message: onClick casts it back to
        // ChatMessage2, so it must be set before any listener can fire.
        itemView.setTag(message);
        // A recycled row may still be swiped open from its previous message, so the swipe is
        // closed first.
        swipeLayout.reset();

        container.setSelected(lastSelected);

        // By default the name is the last segment of the message text; admins see the username
        // instead when the media URL passes the configured validity check.
        String name = TextHelper.lastSegment(message.getMessage());

        if (isAdmin && SosChat.getConfig().isValid(message.getMediaUrl())) {
            name = message.getUsername();
        }

        // Loads the avatar from the message's local path with full disk caching and a circular
        // crop; default_perfil is shown if loading fails.
        GlideRequestManagers.getRequestManagerFromView(itemView)
                .load(message.getLocalPath())
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                .error(R.drawable.default_perfil)
                .into(avatar);


        nameText.setText(name);

        usernameText.setVisibility(View.GONE);

        // The preview starts as the raw message type. It is replaced by a localized label for
        // audio, image and lesson links, and for info links whose type is a known video call
        // event; every other case keeps the raw type.
        String preview = message.getType();
        // The white frame is reapplied on each bind so that a highlight or premium frame from a
        // previous message does not linger; later branches may override it.
        container.setBackgroundResource(R.drawable.marco_blanco_selector);
        // The pin action's icon follows message.isDownloaded(), the same flag that drives
        // pinnedIcon and the pin toggle in onClick.
        pinText.setBackgroundResource(message.isDownloaded() ? R.drawable.ic_chincheta_on : R.drawable.ic_chincheta_off);


        if ("audio".equalsIgnoreCase(message.getLink())) {
            preview = itemView.getContext().getString(R.string.message_type_audio);
            typeIcon.setImageResource(R.drawable.ic_microfono);
            typeIcon.setVisibility(View.VISIBLE);
        }
        else if ("image".equalsIgnoreCase(message.getLink())) {
            preview = itemView.getContext().getString(R.string.message_type_photo);
            typeIcon.setImageResource(R.drawable.ic_round_photo_camera);
            typeIcon.setVisibility(View.VISIBLE);
        }
        else if ("lesson".equalsIgnoreCase(message.getLink())){
            preview = itemView.getContext().getString(R.string.message_type_lesson);
            typeIcon.setVisibility(View.GONE);
        } else if ("info".equalsIgnoreCase(message.getLink())) {
            // Only videocall_started, videocall_ended and videocall_closed get a label, with ended
            // and closed sharing one text. getType() is called directly, so it must not be null
            // for info links.
            if (message.getType().equals("videocall_started")){
                preview = getString3(R.string.videocall_started);
            }
            if (message.getType().equals("videocall_ended") || message.getType().equals("videocall_closed")) {
               preview = getString3(R.string.videocall_ended);
            }
            typeIcon.setVisibility(View.GONE);
        }
        else {
            typeIcon.setVisibility(View.GONE);
        }


        lastMessageText.setText(TextHelper.trimOrEmpty(preview));
        // The badge shows message.getDuration() as a number; when the row is not locked and the
        // value is 0, the badge is hidden.
        unreadCountText.setText(Long.toString(message.getDuration()));

        // For an uploaded message, the lock icon is shown and the badge and options button are
        // hidden with INVISIBLE rather than GONE, so their space is kept and the row does not
        // shift.
        if (message.isUploaded()){
            lockIcon.setVisibility(View.VISIBLE);
            unreadCountText.setVisibility(View.INVISIBLE);
            optionsButton.setVisibility(View.INVISIBLE);
        } else {
            lockIcon.setVisibility(View.GONE);
            unreadCountText.setVisibility(message.getDuration() == 0 ? View.GONE : View.VISIBLE);
            optionsButton.setVisibility(View.VISIBLE);
        }

        pinnedIcon.setVisibility(message.isDownloaded()? View.VISIBLE : View.GONE);

        String dateText = message.getDisplayDate();
        // Only the literal YESTERDAY, in any letter case, is swapped for the localized string;
        // other display dates are shown as given, and getDisplayDate() must not return null.
        timestampText.setText(dateText.equalsIgnoreCase("YESTERDAY") ? itemView.getResources().getString(R.string.yesterday) : dateText);

        // The check marks, channel tag, highlight and admin profile details are updated only when
        // the message has an issue.
        if (message.getIssue() != null) {
            // A check mark appears only when the issue's last message carries the same role as
            // this viewer. SENT, RECEIVED and READED map to three icons, and any other status
            // leaves an invisible mark that keeps its space. role must be non-null here.
            if (message.getIssue().getLastMessage() != null && role.equals(message.getIssue().getLastMessage().getRol())) {
                ChatMessage.MessageStatus status = ChatMessage.statusOf(message.getIssue().getLastMessage());
                switch (status) {
                    case SENT: {
                        checkIcon.setImageResource(R.drawable.ic_check_sent);
                        checkIcon.setVisibility(View.VISIBLE);
                        break;
                    }
                    case RECEIVED: {
                        checkIcon.setImageResource(R.drawable.ic_check_received);
                        checkIcon.setVisibility(View.VISIBLE);
                        break;
                    }
                    case READED: {
                        checkIcon.setImageResource(R.drawable.ic_doublecheck);
                        checkIcon.setVisibility(View.VISIBLE);
                        break;
                    }
                    default:{
                        checkIcon.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                checkIcon.setVisibility(View.GONE);
            }

            // The channel tag is hidden first and shown again only when the channel asks for a tag
            // and has a non-blank description.
            channelText.setVisibility(View.INVISIBLE);

            if (channel != null) {
                // A non-blank highlighted value is parsed as a color string such as "#FFEE58". If
                // parsing throws, the grey frame replaces the white default.
                if (!TextHelper.anyBlank(channel.highlighted)) try {
                    container.setBackgroundColor(Color.parseColor(channel.highlighted));
                } catch (Exception e) {
                    container.setBackgroundResource(R.drawable.marco_gris);
                }

                if (channel.showTag && !TextHelper.anyBlank(channel.description)) {
                    channelText.setText(channel.description);
                    channelText.setVisibility(View.VISIBLE);
                }
            }

            if (isAdmin) {
                // The counter may be null, so it is checked before unboxing; the first query badge
                // shows only when it is exactly 1.
                Integer number = message.getIssue().getTutorialCounter();
                if (number != null && number == 1) {
                    firstQueryLayout.setVisibility(View.VISIBLE);
                } else {
                    firstQueryLayout.setVisibility(View.GONE);
                }


                String profile_name = null;
                // Profile data is a map whose "nombre" entry is cast to String. A non-empty name
                // replaces the avatar, trimmed and with spaces turned into line breaks, so " First
                // Last " becomes "First\nLast".
                if(message.getIssue().getProfileData() != null ){
                    profile_name = (String) message.getIssue().getProfileData().get("nombre");
                }

                if(!CoreUtils.hasEmptyValue(profile_name)) {
                    String username = profile_name.trim().replace(" ", "\n");
                    profileUsernameText.setText(username);
                    profileUsernameText.setVisibility(View.VISIBLE);
                    avatar.setVisibility(View.INVISIBLE);
                }
                else {
                    profileUsernameText.setVisibility(View.GONE);
                    avatar.setVisibility(View.VISIBLE);
                }

                // A premium flag equal to "true", in any letter case, sets the light blue frame.
                // Because it runs last, it overrides both the default frame and any channel
                // highlight.
                if (message.getIssue().getProfileData() != null && "true".equalsIgnoreCase((String)message.getIssue().getProfileData().get("es_premium"))) {
                    container.setBackgroundResource(R.drawable.marco_azul_claro);
                }
            } else {
                // Non-admin rows always show the plain avatar, without the first query badge or
                // the profile name.
                firstQueryLayout.setVisibility(View.GONE);
                profileUsernameText.setVisibility(View.GONE);
                avatar.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setListener(RoomActionListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The message comes from the tag set in bind, so each action works on the message this row
        // currently shows.
        final ChatMessage2 message = (ChatMessage2) itemView.getTag();

        // Admins get the listener's room callback and nothing happens when no listener is set;
        // other roles open the swipe menu instead.
        if (id == R.id.optionsIB) {
            if (isAdmin) {
                if (this.listener != null)
                    this.listener.onRoomClick(v, message);
            }
            else if (swipeEnabled)
                swipeLayout.animateSwipeRight();
        }
        else if (id == R.id.deleteChatLY) {
            if (canDelete) {
                // Both dialog buttons share this listener. swipeLayout.animateReset() runs for either button,
                // while deleteIssue runs only for the positive one.
                DialogInterface.OnClickListener action = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        swipeLayout.animateReset();

                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            IssueNetworking.deleteIssue(message.getFileName(), message.getKey());
                        }
                    }
                };

                // The context is captured so that onShow can resolve the red color. The positive
                // button is colored in onShow because getButton returns the button only once the
                // dialog is shown.
                final Context context = v.getContext();
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("¿Eliminar la sala?");
                builder.setMessage("Se eliminirán todos los mensajes y no se podrán recuperar");
                builder.setNegativeButton("Cancelar", action);
                builder.setPositiveButton("Eliminar", action);

                final AlertDialog dialog = builder.create();
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog_) {
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.material_red_800));
                    }
                });

                dialog.show();
            }
        }
        else if (id == R.id.pinChatLY) {
            // The swipe closes before the request. The pin state sent is the inverse of
            // message.isDownloaded(); admins send only the key, while other roles send the key and
            // the file name through a different helper.
            swipeLayout.animateReset();

            if (swipeEnabled) {
                if (isAdmin) {
                    IssueNetworking.setIssuePinned(message.getKey(), !message.isDownloaded());
                } else {
                    IssueNetworking2.setPinned(message.getKey(), message.getFileName(), !message.isDownloaded());
                }
            }
        }
        else if (id == R.id.roomInfoLY) {
            // Tapping an already selected row does nothing, so the RoomHolder event is posted once
            // until a later bind passes lastSelected as false.
            if (!container.isSelected()) {
                container.setSelected(true);
                EventBusProvider.getBus().post(new RoomHolder(message));
            }
        }
    }
}
