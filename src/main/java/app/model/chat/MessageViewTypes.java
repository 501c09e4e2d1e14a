/*
 * Maps a message type string to an adapter view type code. Known types get codes 100 to 109 and
 * unknown ones get -1. When the username is hidden, bit 1024 is added to a valid code, so "text"
 * becomes 1124, while -1 stays as it is.
 */
package app.model.chat;

public abstract class MessageViewTypes {

    public static int getMessageViewType(String type, int maxExamples, boolean usernameVisible, ChatMessage message) {
        int viewType = resolveBaseViewType(type, maxExamples, message);
        if (viewType >= 0 && !usernameVisible)
            viewType |= 1024;
        return viewType;
    }

    private static int resolveBaseViewType(String type, int maxExamples, ChatMessage message) {
        switch (type) {
            case "text":
                return 100;
            case "image":
                return maxExamples > 0 ? 103 : 101;
            case "audio":
                return 102;
            case "lesson":
                return 104;
            case "file":
                return 105;
            case "info":
                // Info messages announcing that a video call started, ended or closed get 107; all
                // other info messages get 106.
                return !message.getMessage().equals("videocall_started")
                        && !message.getMessage().equals("videocall_ended")
                        && !message.getMessage().equals("videocall_closed") ? 106 : 107;
            case "appointment":
                return 109;
            default:
                return -1;
        }
    }
}
