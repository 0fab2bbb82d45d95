/*
 * Turns incoming Firebase messages into app events and system notifications. onMessageReceived
 * builds a PostPush from the notification body JSON or, failing that, from the data map. It then
 * routes the push by type: read receipts, paid orders, business validation, tickets, chat pushes,
 * redirects and generic alerts each go to EventBus subscribers, to a notification, or to both.
 * Chat notifications take a network step: loadChatById fetches the chat list and notifies only for
 * the matching chat, then Glide swaps in the avatar under the same notification id. onNewToken
 * stores each new token and sends it only for logged-in client profiles.
 */
package mobi.jallenix.manzaning.notifications;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

import mobi.jallenix.manzaning.MyApplication;
import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.activities.BusinessChatActivity;
import mobi.jallenix.manzaning.activities.ClientChatActivity;
import mobi.jallenix.manzaning.activities.MainBusinessActivity;
import mobi.jallenix.manzaning.activities.MainClientActivity;
import mobi.jallenix.manzaning.activities.NotificationsActivity;
import mobi.jallenix.manzaning.activities.SelectorActivity;
import mobi.jallenix.manzaning.api.ApiCallback;
import mobi.jallenix.manzaning.api.ApiClient;
import mobi.jallenix.manzaning.api.model.BasicResponse;
import mobi.jallenix.manzaning.api.model.Chat;
import mobi.jallenix.manzaning.api.model.PostPush;
import mobi.jallenix.manzaning.events.OnGenericPushReceptionEvent;
import mobi.jallenix.manzaning.events.OnPushChatMessageEvent;
import mobi.jallenix.manzaning.events.OnPushReceptionEvent;
import mobi.jallenix.manzaning.events.OnReadedEvent;
import mobi.jallenix.manzaning.events.OnShowBusinessActivatedDialogEvent;
import mobi.jallenix.manzaning.events.OnSupportPushReceptionEvent;
import mobi.jallenix.manzaning.events.OnUpdateBusinessBadges;
import mobi.jallenix.manzaning.utils.ImageUtils;
import mobi.jallenix.manzaning.utils.Utils;

import retrofit.client.Response;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(com.google.firebase.messaging.RemoteMessage remoteMessage) {
        PostPush push = new PostPush();
        // The notification body is first read as PostPush JSON. A JSON syntax error, or a data-only
        // message (no notification), clears push, so the data map below is used instead.
        try {
            push = new Gson().fromJson(remoteMessage.getNotification().getBody(), PostPush.class);
        } catch (JsonSyntaxException e) {
            push = null;
        } catch (Exception e) {
            push = null;
        }

        if (push == null) {
            try {
                push = new PostPush();
                // Each data key becomes a PostPush member name by turning hyphens into
                // underscores, so business-name is passed to Utils.set as business_name, the name
                // behind getBusiness_name.
                for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
                    Utils.set(push, entry.getKey().toString().replaceAll("-", "_"), entry.getValue());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (push == null) return;
        // A click action on the notification overrides any value read from the body or data. For
        // pushes without a chat id, it later chooses the redirect notification over the generic
        // one.
        if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getClickAction() != null)
            push.setClick_action(remoteMessage.getNotification().getClickAction());
        // The raw body is used only when no alert was set, so a body that parsed as PostPush JSON
        // but had no alert field shows its JSON text as the alert.
        if (push.getAlert() == null && remoteMessage.getNotification() != null && remoteMessage.getNotification().getBody() != null)
            push.setAlert(remoteMessage.getNotification().getBody());

        // Types are matched exactly and case-sensitively in this order. A null or unknown type
        // falls through to the chat, redirect or generic handling in the final else.
        if (push.getType() != null && push.getType().contentEquals("chatStatus")) {
            // chatStatus only tells subscribers that a chat was read; no notification is posted.
            EventBus.getDefault().post(new OnReadedEvent(push.getChatID()));
        } else if (push.getType() != null && push.getType().contentEquals("order-paid")) {
            // Badge subscribers are told to refresh before the paid-order notification is posted.
            EventBus.getDefault().post(new OnUpdateBusinessBadges(true));
            showOrderPaidNotification(this, push);
        } else if (push.getType() != null && push.getType().contentEquals("businessValidated")) {
            showShopActivatedNotification(this, push);
        } else if (push.getType() != null && push.getType().contentEquals("ticket")) {
            if (push.getAlert() == null && remoteMessage.getNotification() != null) {
                push.setAlert(remoteMessage.getNotification().getBody());
            }
            // A ticket starts the chat lookup and is also posted as an OnPushReceptionEvent. Its
            // notification appears only after the chat list request returns.
            showPushNotification(this, push.getChatID(), push.getAlert());
            EventBus.getDefault().post(new OnPushReceptionEvent(push));
        } else {
            // For other types, a push with a chat id only raises events here, with support chats
            // on a separate event. Any notification for it comes from the chat block further down.
            if (push.hasChatID()) {
                if (push.isSupport()) {
                    EventBus.getDefault().post(new OnSupportPushReceptionEvent(push));
                } else {
                    EventBus.getDefault().post(new OnPushReceptionEvent(push));
                }
            } else {
                // Without a chat id, a click action selects the redirect notification, which posts
                // no event. Otherwise subscribers get a generic event and a generic notification
                // is shown.
                if (push.getClick_action() != null) {
                    showRedirectNotification(this, push);
                } else {
                    EventBus.getDefault().post(new OnGenericPushReceptionEvent(push));
                    showGenericNotification(this, push);
                }
            }

            if (push.hasChatID()) {
                // If a screen subscribes to chat messages, it gets the push and no system
                // notification is shown. Otherwise, for a logged-in user, the chat is fetched and
                // notified with getAlertChat text rather than getAlert.
                if (EventBus.getDefault().hasSubscriberForEvent(OnPushChatMessageEvent.class)) {
                    EventBus.getDefault().post(new OnPushChatMessageEvent(push));
                } else {
                    String chatId = push.getChatID();
                    if (Utils.isLogged(this))
                        loadChatById(this, chatId, push.getAlertChat());
                }
            }
        }
    }

    /**
     * Shows a chat notification by first fetching the chat. Nothing appears if the request fails
     * or no chat has this id.
     */
    public static void showPushNotification(final Context context, String chatId, final String alert) {
        loadChatById(context, chatId, alert);
    }

    /**
     * The current time in milliseconds, cut to int, is the notification id, so calls in different
     * milliseconds add separate notifications instead of replacing one.
     */
    public static void showVerifyEmailNotification(final Context context) {
        NotificationCompat.Builder notificationBuilder = getNotificationBuilder(context, context.getString(R.string.app_name), context.getString(R.string.verify_email));
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify((int) System.currentTimeMillis(), notificationBuilder.build());
    }

    private static void loadChatById(final Context context, final String chatId, final String alert) {
        // Requests the whole chat list with time zone offset, profile, email and session token,
        // and searches it locally for chatId.
        ApiClient.getApiClient(context).getChatsList(Utils.getTZOffset(), Utils.getProfile(context), Utils.getEmail(context), Utils.getToken(context), new ApiCallback<Chat.ChatListResponse>(context) {

            @Override
            public void success(Chat.ChatListResponse chatListResponse, Response response) {
                // Stops at the first chat whose cid equals chatId exactly. success() is tested
                // inside the loop, so a response that reports failure shows nothing even if it
                // lists chats.
                for (Chat chat : chatListResponse.getResult()) {
                    if (chatListResponse.success() && chat.getCid().contentEquals(chatId)) {
                        showPushNotification(context, chat, alert);
                        break;
                    }
                }
            }

            // Errors are dropped, so a failed fetch simply shows no notification.
            @Override
            public void error(BasicResponse basicResponse) {

            }
        });
    }

    /**
     * Posts the chat notification at once with the app logo as its large icon. When Glide delivers
     * the rounded avatar, it posts again under the same id, so the second post updates the first
     * instead of adding a new one.
     */
    private static void showPushNotification(final Context context, Chat chat, final String alert) {
        NotificationCompat.Builder notificationBuilder = getNotificationChatBuilder(context, chat, alert);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Kept final so the Glide callback can reuse this id for the update.
        final int notifId = (int) System.currentTimeMillis();
        notificationManager.notify(notifId, notificationBuilder.build());

        // Glide decodes the avatar to 80 by 80 pixels. If loading fails, onResourceReady never
        // runs and the logo version stays.
        Glide.with(context).load(chat.getImageUrl()).asBitmap().transform(new BitmapTransformation[]{ImageUtils.getRoundTransformation(context)}).into(new SimpleTarget<Bitmap>(80, 80) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // A fresh builder with the same chat and alert is made, and only the large icon
                // differs from the first post.
                NotificationCompat.Builder notificationBuilder = getNotificationChatBuilder(context, chat, alert);
                notificationBuilder.setLargeIcon(resource);
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(notifId, notificationBuilder.build());
            }
        });
    }

    /**
     * Base builder used for the verify email notification. Big text style lets long messages
     * expand, and the notification has no tap target beyond auto cancel.
     */
    private static NotificationCompat.Builder getNotificationBuilder(final Context context, String title, String message) {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
        notificationBuilder.setSmallIcon(R.drawable.smallicon);
        notificationBuilder.setColor(context.getResources().getColor(R.color.app_color));
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo));
        notificationBuilder.setContentText(message);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setPriority(Notification.PRIORITY_HIGH);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setVibrate(new long[0]);
        }
        return notificationBuilder;
    }

    /**
     * A tap opens ClientChatActivity or BusinessChatActivity depending on the stored profile and
     * passes the chat as the args.chat extra. NEW_TASK with CLEAR_TASK makes it the only activity
     * of a fresh task.
     */
    private static NotificationCompat.Builder getNotificationChatBuilder(final Context context, Chat chat, String alert) {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
        notificationBuilder.setSmallIcon(R.drawable.smallicon);
        notificationBuilder.setColor(context.getResources().getColor(R.color.app_color));
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo));
        notificationBuilder.setContentText(alert);
        notificationBuilder.setContentTitle(chat.getName());
        // The request code is the current time, so each notification gets its own PendingIntent.
        // With a shared code, FLAG_UPDATE_CURRENT would overwrite the chat extra held by earlier
        // notifications.
        notificationBuilder.setContentIntent(PendingIntent.getActivity(context, (int) System.currentTimeMillis(), new Intent(context, Utils.isClientProfile(context) ? ClientChatActivity.class : BusinessChatActivity.class).putExtra("args.chat", chat).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK), PendingIntent.FLAG_UPDATE_CURRENT));
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setPriority(Notification.PRIORITY_HIGH);
        return notificationBuilder;
    }

    /**
     * Shows the push alert under the app name. A tap opens MainBusinessActivity as the only
     * activity of a new task.
     */
    private void showOrderPaidNotification(Context context, PostPush push) {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.setSmallIcon(R.drawable.smallicon);
        notificationBuilder.setColor(context.getResources().getColor(R.color.app_color));
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo));
        notificationBuilder.setContentText(push.getAlert());
        notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
        notificationBuilder.setContentTitle(context.getString(R.string.app_name));
        notificationBuilder.setContentIntent(PendingIntent.getActivity(context, (int) System.currentTimeMillis(), new Intent(context, MainBusinessActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK), PendingIntent.FLAG_UPDATE_CURRENT));
        notificationBuilder.setAutoCancel(true);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify((int) System.currentTimeMillis(), notificationBuilder.build());
    }

    /**
     * Shows the push alert under the app name. The tap target depends on the stored profile:
     * clients get NotificationsActivity with its parent stack, others get SelectorActivity.
     */
    private void showGenericNotification(Context context, PostPush push) {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.setSmallIcon(R.drawable.smallicon);
        notificationBuilder.setColor(context.getResources().getColor(R.color.app_color));
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo));
        notificationBuilder.setContentText(push.getAlert());
        notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
        notificationBuilder.setContentTitle(context.getString(R.string.app_name));

        // Both branches use request code 0, so successive generic notifications for the same
        // target share one PendingIntent, which carries no extras.
        notificationBuilder.setContentIntent(
        Utils.isClientProfile(context) ?
            TaskStackBuilder.create(context)
            .addNextIntentWithParentStack(new Intent(context, NotificationsActivity.class))
            .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)
        : TaskStackBuilder.create(context)
            .addNextIntentWithParentStack(new Intent(context, SelectorActivity.class))
            .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT));

        notificationBuilder.setAutoCancel(true);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify((int) System.currentTimeMillis(), notificationBuilder.build());
    }

    /**
     * Shows the push alert under the app name. A tap opens the main screen for the user's profile
     * and hands it push.getRedirect() under the redirect extra.
     */
    private void showRedirectNotification(Context context, PostPush push) {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.setSmallIcon(R.drawable.smallicon);
        notificationBuilder.setColor(context.getResources().getColor(R.color.app_color));
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo));
        notificationBuilder.setContentText(push.getAlert());
        notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
        notificationBuilder.setContentTitle(context.getString(R.string.app_name));

        // The redirect value, null included, is passed through unchanged.
        PendingIntent pendingIntent = getRedirect(this, push.getRedirect());
        if (pendingIntent != null)
            notificationBuilder.setContentIntent(pendingIntent);

        notificationBuilder.setAutoCancel(true);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify((int) System.currentTimeMillis(), notificationBuilder.build());
    }

    /**
     * Logged-out users are routed like clients to MainClientActivity. Only a logged-in non-client
     * profile goes to MainBusinessActivity, and both carry where under the redirect extra.
     */
    private PendingIntent getRedirect(Context context, String where) {
        if (Utils.isClientProfile(context) || !Utils.isLogged(context)) {
            return PendingIntent.getActivity(context, (int) System.currentTimeMillis(), new Intent(context, MainClientActivity.class).putExtra("redirect", where).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK), PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            //Is a business
            return PendingIntent.getActivity(context, (int) System.currentTimeMillis(), new Intent(context, MainBusinessActivity.class).putExtra("redirect", where).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK), PendingIntent.FLAG_UPDATE_CURRENT);
        }

    }


    /**
     * Uses business_activated_start as the title and the business name as the text. The whole push
     * goes to MainBusinessActivity under args.shop.activated.push. One notifId serves as both the
     * request code and the notification id.
     */
    private void showShopActivatedNotification(Context context, PostPush push) {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.setSmallIcon(R.drawable.smallicon);
        notificationBuilder.setColor(context.getResources().getColor(R.color.app_color));
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo));
        notificationBuilder.setContentText(push.getBusiness_name());
        notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
        notificationBuilder.setContentTitle(context.getString(R.string.business_activated_start));
        int notifId = (int) System.currentTimeMillis();
        notificationBuilder.setContentIntent(PendingIntent.getActivity(context, notifId, new Intent(context, MainBusinessActivity.class).putExtra("args.shop.activated", true).putExtra("args.shop.activated.push", push).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK), PendingIntent.FLAG_UPDATE_CURRENT));
        notificationBuilder.setAutoCancel(true);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notifId, notificationBuilder.build());

        // When the app is in the foreground, subscribers are also told to show the activation
        // dialog, in addition to the notification.
        if (isAppForeground(context)) {
            EventBus.getDefault().post(new OnShowBusinessActivatedDialogEvent(push));
        }
    }

    /**
     * Checks the importance of this app's own process. A missing process entry is counted as
     * background.
     */
    public boolean isAppForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == android.os.Process.myPid()) {
                // Only IMPORTANCE_FOREGROUND counts, so a process that is visible but has a lower
                // importance reads as background.
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * Stores every new token in the application, but sends it to the backend only for a logged-in
     * client profile. A business user's token is stored but not sent here, and the server reply is
     * ignored.
     */
    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token");
        ((MyApplication) getApplication()).settFirebaseToken(token);
        if (Utils.isLogged(this)) {
            if (Utils.isClientProfile(this)) {
                ApiClient.getApiClient(this).addFirebase(Utils.getEmail(this), Utils.getToken(this), token, "android", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID), new ApiCallback<BasicResponse>(this) {

                    @Override
                    public void success(BasicResponse basicResponse, Response response) {

                    }

                    @Override
                    public void error(BasicResponse basicResponse) {

                    }
                });
            }
        }
    }
}
