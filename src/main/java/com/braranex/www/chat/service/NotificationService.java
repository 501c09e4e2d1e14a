/*
 * Turns chat push messages into system notifications and passes refreshed tokens to
 * MyFirebaseInstanceIDService.registerToken. onMessageReceived first reports delivery to the
 * backend. It then drops the message if its issue is the one open in MessageChatFragment;
 * otherwise it builds the extras MessageChatActivity reads and hands them to showNotification.
 * showNotification keeps two pieces of static state across calls. lastNotificationTime decides
 * between sound and vibration, and MessageChatFragment.issueCache counts notifications per issue.
 * Notifications are keyed by issue, so a new message replaces the earlier notification of the same
 * issue.
 */
package com.braranex.www.chat.service;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.braranex.www.chat.mvp.view.activity.MessageChatActivity;
import com.braranex.www.chat.mvp.view.fragment.MessageChatFragment;

import app.ids.AppStrings;
import app.ids.SosChat;
import app.ids.DrawableIds;
import app.chat.data.MessageNetworking;
import app.audio.player.TextHelper;
import app.core.CoreApplication;
import app.common.util.LogUtils;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class NotificationService extends FirebaseMessagingService {

    private static final String TAG = NotificationService.class.getName();

    /**
     * Time of the last notification shown by any instance. It is null until the first
     * notification, which therefore always plays the sound.
     */
    private static Date lastNotificationTime = null;

    private static final AtomicInteger notificationCounter = new AtomicInteger(0);

    /**
     * True only when a running process whose name matches the fixed name below (ignoring case) is
     * in the foreground, and keyIssue matches the issue shown in MessageChatFragment, also
     * ignoring case.
     */
    private boolean isChatOpen(String keyIssue) {
        final ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        final List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
            if ("com.ssgolftraining.android".equalsIgnoreCase(info.processName)) {
                if (ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND == info.importance) {
                    if (keyIssue.equalsIgnoreCase(MessageChatFragment.currentIssueId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A message without both uid_issue and user_id is ignored completely, including the
        // delivery receipt.
        if ((remoteMessage.getData() != null)
                && (remoteMessage.getData().containsKey("uid_issue"))
                && (remoteMessage.getData().containsKey("user_id"))) {

            final String keyIssue = (String) remoteMessage.getData().get("uid_issue");
            final String keyMessage = (String) remoteMessage.getData().get("uid_message");
            String emailClient = (String) remoteMessage.getData().get("email_issue");

            // Delivery is reported only when both keys are non-blank. The client email goes
            // through dotToPercent first.
            if (!TextHelper.anyBlank(keyIssue) && !TextHelper.anyBlank(keyMessage)) {
                emailClient = TextHelper.dotToPercent(emailClient);
                MessageNetworking.getInstance().markAsReceived(keyIssue, keyMessage, emailClient, true);
            }

            // This is an exact, case-sensitive match against the open issue. The user is already
            // looking at it, so no notification is shown, but the receipt above has already been
            // sent.
            if (keyIssue.equals(MessageChatFragment.currentIssueId)) {
                return;
            }

            Long userId = null;

            // A user_id that is not a number is logged and leaves userId null, which suppresses
            // the notification below.
            try {
                userId = Long.valueOf((String) remoteMessage.getData().get("user_id"));
            } catch (NumberFormatException e) {
                LogUtils.logExceptionMessage(TAG, e);
            }

            final CoreApplication coreApplication = (CoreApplication) getApplication();
            String emailUser = null;

            // Any failure while reading the cookie leaves emailUser null, which also suppresses
            // the notification.
            try {
                emailUser = coreApplication.getRepository().getCookie().user.email;
                if (emailUser != null) {
                    emailUser = TextHelper.dotToPercent(emailUser);
                }
            } catch (Exception e) {
                LogUtils.logExceptionMessage(TAG, e);
            }

            // The receiver's role is the opposite of the sender's
            String rol = "client";
            // Example: sender "admin" gives "client" and sender "client" gives "admin". A missing
            // or different sender keeps the default "client".
            try {
                final String sender = (String) remoteMessage.getData().get("sender");
                if ("admin".equalsIgnoreCase(sender)) {
                    rol = "client";
                } else if ("client".equalsIgnoreCase(sender)) {
                    rol = "admin";
                }
            } catch (Exception e) {
                LogUtils.logExceptionMessage(TAG, e);
            }

            if ((userId != null) && (emailUser != null)) {
                // This second check uses the foreground process and a case-insensitive match.
                // Returning here skips the notification but not the receipt.
                if (isChatOpen(keyIssue)) {
                    return;
                }
                final Map<String, String> data = remoteMessage.getData();
                final String issueId = (String) remoteMessage.getData().get("issue_id");
                final String name_issue = TextHelper.lastSegment((String) remoteMessage.getData().get("name_issue"));

                // These extras are read by MessageChatActivity when the notification is tapped.
                // The room title and the notification title keep only the lastSegment of their
                // values.
                final Bundle bundle = new Bundle();
                bundle.putString("key.id.issue", keyIssue);
                bundle.putString("key.room.id", issueId);
                bundle.putString("key.name.room.title", name_issue);
                bundle.putString("key.rol", rol);

                final String title = TextHelper.lastSegment(data.get("title"));
                final String body = data.get("body");
                final String type = data.get("type");
                showNotification(keyIssue, title, body, type, bundle);
            }
        }
    }

    /**
     * Builds and posts one notification for an issue. The types "audio" and "image" get their own
     * icon and a fixed string. Any other type, including null (mapped to ""), shows the body.
     */
    private void showNotification(String keyIssue, String title, String body,String type, Bundle bundle) {
        LogUtils.logInfo(TAG, "sendNotification. keyIssue: " + keyIssue + ", title: "+title + ", body: "+body);
        final Intent intent = new Intent(this, MessageChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);

        // The issue's hash is the notification id. Offset by 100, it is also the PendingIntent
        // request code, so each issue gets its own tap intent, which FLAG_ONE_SHOT lets fire once.
        final int keyId = keyIssue.hashCode();
        final int keyIdIntent = keyId + 100;

        final PendingIntent pendingIntent = PendingIntent.getActivity(this, keyIdIntent, intent,
                PendingIntent.FLAG_ONE_SHOT);

        // URI to the default notification sound
        final Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        final String channelId = getString(AppStrings.chat_notification_channel_id);
        final String channelName = getString(AppStrings.chat_notification_channel_name);

        int smallIcon = DrawableIds.ic_chat_icon;
        final String content;
        switch (type == null ? "" : type) {
            case "audio": {
                smallIcon = DrawableIds.ic_round_keyboard_voice;
                content = getResources().getString(AppStrings.message_voice);
            } break;
            case "image": {
                smallIcon = DrawableIds.ic_round_insert_photo_two;
                content = getResources().getString(AppStrings.message_image);
            } break;
            default:
                content = body;
        }

        final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Repeated messages of the same issue show a counter instead of the message text
        Integer unreadCount = MessageChatFragment.issueCache.get(keyIssue);
        // Example: the first message of an issue finds no entry, shows the message text and stores
        // 1. The second finds 1, shows the new-messages string with "2" and stores 2. The count
        // keeps growing while the entry stays in the cache.
        if (unreadCount == null) {
            unreadCount = 0;
        }
        final String contentText = unreadCount > 0
                ? getString(AppStrings.new_messages_notification, Integer.toString(unreadCount + 1)) : content;
        MessageChatFragment.issueCache.put(keyIssue, unreadCount + 1);

        final NotificationCompat.Builder builder =  new NotificationCompat.Builder(this, channelId);
        builder.setSmallIcon(android.os.Build.VERSION.SDK_INT < 21 ? SosChat.getConfig().getRetryCount() : smallIcon);
        builder.setContentTitle(title);
        builder.setContentText(contentText);
        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);

        final long[] v = {500, 0, 500, 0, 500};

        // Sound plays at most once per 10 s, measured from the last notification of any issue;
        // closer notifications vibrate instead. Every branch resets the time. Example: sound at 0
        // s, vibration at 4 s, and a third at 12 s (8 s after the second) also vibrates.
        final Date now = new Date();
        if (lastNotificationTime == null) {
            builder.setSound(defaultSoundUri);
            lastNotificationTime = new Date();
        } else if ((now.getTime() - lastNotificationTime.getTime()) > 10000) {
            builder.setSound(defaultSoundUri);
            lastNotificationTime = new Date();
        } else {
            builder.setVibrate(v);
            lastNotificationTime = new Date();
        }

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists with this id does not add a second one, so
            // this can run on every notification.
            final NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setVibrationPattern(v);
            notificationManager.createNotificationChannel(channel);
        }

        builder.setChannelId(channelId);

        // Tag and id together identify the notification, so a new message of the same issue
        // replaces the earlier one instead of stacking.
        notificationManager.notify(keyIssue, keyId, builder.build());
    }

    /**
     * Called when a new FCM token is generated; registers it for the current user.
     *
     * @param token The new FCM token.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        MyFirebaseInstanceIDService.registerToken(this, token);
    }
}
