/*
 * Base holder for chat rows. The constructor looks up optional views by id, and any of them may be
 * absent from a given layout. bind writes the timestamp and text, linkified unless a subclass
 * turns that off. bindDiff compares the message with the one before it to decide whether to show a
 * date header and a spacing margin. Long presses on the row or its text forward the last bound
 * message to the listener assigned from outside. Voice downloads are requested by broadcasting a
 * Parcelable VoiceDownloadRequest.
 */
package com.braranex.www.chat.mvp.view.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.ids.AppStrings;
import app.ids.ViewIds;
import app.model.chat.ChatMessage;
import app.common.util.AndroidUtils;
import app.common.util.LogUtils;
import com.braranex.www.chat.model.dto.MessageDTO;

public class MessageChatViewHolder extends GlideMessageViewHolder<ChatMessage> implements View.OnLongClickListener {

    private View marginView;
    private TextView dateView;
    protected ChatMessage message;
    /**
     * Assigned after construction by the factory. While it is null, long presses are still
     * consumed but do nothing.
     */
    public MessageLongClickListener listener;
    private TextView dateTimestampView;
    private TextView messageView;

    public MessageChatViewHolder(View itemView) {
        super(itemView);
        itemView.setOnLongClickListener(this);
        dateTimestampView = itemView.findViewById(ViewIds.dateTimestampTV);
        marginView = itemView.findViewById(ViewIds.marginVI);
        dateView = itemView.findViewById(ViewIds.dateTV);
        messageView = itemView.findViewById(ViewIds.messageChatTV);
        // The text view gets the same listener, so a long press on the message text reaches
        // onLongClick too.
        if(messageView != null)
            messageView.setOnLongClickListener(this);
    }

    protected boolean showsAdminLabel() {
        return false;
    }

    @Override
    public void bind(ChatMessage message) {
        // Stored so that onLongClick reports the message this row currently shows.
        this.message = message;
        if(dateTimestampView != null)
            dateTimestampView.setText(message.getDisplayTime(itemView.getContext()));
        if(messageView != null) {
            String text = message.getText();
            if(isLinkifyEnabled()) {
                setLinkifiedText(messageView, text);
            } else {
                // Null text is shown as an empty string.
                messageView.setText(text == null ? "" : text);
            }
        }
    }

    @Override
    public void bindDiff(ChatMessage message, ChatMessage previousMessage) {
        this.message = message;
        String dateLabel = message.getDateLabel();
        // For example, a previous label "Today" and a current label "Yesterday" show the header
        // and hide the margin. Equal labels hide the header. A null previous message always shows
        // it.
        if(previousMessage == null || !previousMessage.getDateLabel().equals(dateLabel)) {
            dateView.setText(dateLabel);
            dateView.setVisibility(View.VISIBLE);
            marginView.setVisibility(View.GONE);
        } else {
            dateView.setVisibility(View.GONE);
            // Requires a non-null author id on the current message. The margin appears when the
            // author changes or the subclass forces it.
            if(showsAdminLabel() || !message.getAuthorId().equals(previousMessage.getAuthorId())) {
                marginView.setVisibility(View.VISIBLE);
            } else {
                marginView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Resolves a string resource through the row's context.
     */
    public String getString2(int id) {
        return itemView.getContext().getString(id);
    }

    public boolean isLinkifyEnabled() {
        return true;
    }

    /**
     * Swaps a URLSpan for a ClickableSpan over the same range and with the same flags. A tap opens
     * the URL with ACTION_VIEW. Any exception, such as no activity to handle it, is logged and
     * shown as a short toast instead of escaping.
     */
    protected void replaceUrlSpan(SpannableStringBuilder builder, final URLSpan urlSpan) {
        int spanStart = builder.getSpanStart(urlSpan);
        int spanEnd = builder.getSpanEnd(urlSpan);
        int spanFlags = builder.getSpanFlags(urlSpan);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Context context = view.getContext();
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlSpan.getURL())));
                } catch(Exception e) {
                    LogUtils.logExceptionMessage("MessageChatViewHolder", e);
                    Toast.makeText(context, AppStrings.an_error_occurred, Toast.LENGTH_SHORT).show();
                }
            }
        }, spanStart, spanEnd, spanFlags);
        // The range was read before this point, so the original span can be dropped and only the
        // new span handles taps.
        builder.removeSpan(urlSpan);
    }
    protected void requestVoiceDownload(VoiceDownloadRequest request) {
        // The receiver has to unpack the same action and keys: a bundle under "key.download"
        // holding the request under "key.download.voice".
        Intent intent = new Intent("DOWNLOAD_RECEIVER");
        Bundle bundle = new Bundle();
        bundle.putParcelable("key.download.voice", request);
        intent.putExtra("key.download", bundle);
        itemView.getContext().sendBroadcast(intent);
    }

    protected void setLinkifiedText(TextView textView, String text) {
        CharSequence html = AndroidUtils.fromHtml(text);
        SpannableStringBuilder span = new SpannableStringBuilder(html);
        // Collects every URLSpan that the HTML conversion produced, and each one is replaced in
        // turn.
        URLSpan[] urls = span.getSpans(0, html.length(), URLSpan.class);
        for(URLSpan url : urls) {
            replaceUrlSpan(span, url);
        }
        textView.setText(span);
        // Without LinkMovementMethod, the ClickableSpans would not receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public boolean onLongClick(View v) {
        if(listener != null) {
            listener.onMessageLongClick(message);
        }
        // Returning true consumes the long press even when there is no listener, so no click
        // follows it.
        return true;
    }

    public interface MessageLongClickListener {
        void onMessageLongClick(ChatMessage message);
    }

    /**
     * The constructor reads voice then message, matching the order writeToParcel writes them.
     * Changing one order without the other corrupts the unparcelled request.
     */
    public static class VoiceDownloadRequest implements Parcelable {
        private ChatMessage voice;
        private MessageDTO message;

        protected VoiceDownloadRequest(Parcel in) {
            voice = in.readParcelable(ChatMessage.class.getClassLoader());
            message = in.readParcelable(MessageDTO.class.getClassLoader());
        }

        public static final Creator<VoiceDownloadRequest> CREATOR = new Creator<VoiceDownloadRequest>() {
            @Override
            public VoiceDownloadRequest createFromParcel(Parcel in) {
                return new VoiceDownloadRequest(in);
            }

            @Override
            public VoiceDownloadRequest[] newArray(int size) {
                return new VoiceDownloadRequest[size];
            }
        };

        public VoiceDownloadRequest(ChatMessage voice, MessageDTO message) {
            this.voice = voice;
            this.message = message;
        }

        public ChatMessage getVoice() {
            return voice;
        }

        public MessageDTO getMessage() {
            return message;
        }

        @Override
        public int describeContents() {
            // Zero means the parcel carries no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(voice, flags);
            dest.writeParcelable(message, flags);
        }
    }
}
