/*
 * Handles Firebase Cloud Messaging callbacks. onMessageReceived reads action, title, message and
 * action_destination from the data payload and makes sure the message notification channel exists.
 * It then posts a notification that reopens ActivityMain with those four values, unless the
 * message is a promo for an option the user already has. onNewToken registers the device with the
 * app's server through ServerRequest, but only while no registration id is stored.
 */
package es.garlelor.ziplib;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import es.garlelor.unitedstateszipcodes.R;

import common.ServerRequest;

import app.zipcode.AppHelper;
import app.zipcode.RegistrationHandler;

public class FireBaseMessaging extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        logMessage("Message received.");
        // Each field stays null when its key is missing from the data map, and nulls are still
        // passed on as extras and notification text.
        String action = null, title = null, message = null, actionDestination = null;
        if (remoteMessage.getData().get("action") != null)
            action = remoteMessage.getData().get("action");
        if (remoteMessage.getData().get("title") != null)
            title = remoteMessage.getData().get("title");
        if (remoteMessage.getData().get("message") != null)
            message = remoteMessage.getData().get("message");
        if (remoteMessage.getData().get("action_destination") != null)
            actionDestination = remoteMessage.getData().get("action_destination");

        Context context = getApplicationContext();
        logMessage(String.format("Action: %s, Title: %s, Message %s", action, title, message));
        String notificationChannelTitle = context.getResources().getString(R.string.notify_channel_title);
        String notificationChannelDesc = context.getResources().getString(R.string.notify_channel_desc);
        // Channels exist only from Android O on; creating the same channel id again on each
        // message is allowed and just updates its name and description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("CHANNEL_MESSAGES", notificationChannelTitle, importance);
            channel.setDescription(notificationChannelDesc);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
        boolean showNotification = true;
        // If the action is promo, and the User already has the SKU, do not display notification
        if ("promo".equals(action)) {
            if (actionDestination != null) {
                // action_destination doubles as the preferences key. Only the exact value 1
                // suppresses the notification, and a promo without a destination is always shown.
                if (AppHelper.getPrefs(getApplicationContext()).getInt(actionDestination) == 1) {
                    logMessage("Not notifying for already enabled SKU: " + actionDestination);
                    showNotification = false;
                }
            }
        }
        if (showNotification)
        {
            // The launcher action and category, together with CLEAR_TOP and SINGLE_TOP, let a
            // running ActivityMain receive these extras instead of a new copy being stacked on
            // top.
            Intent notifyIntent = new Intent(context, ActivityMain.class);
            notifyIntent.setAction(Intent.ACTION_MAIN);
            notifyIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            notifyIntent.putExtra("action",action);
            notifyIntent.putExtra("title",title);
            notifyIntent.putExtra("message",message);
            notifyIntent.putExtra("action_destination",actionDestination);
            notifyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            String shortMessage = message;
            // The preview is cut to the first 50 characters plus an ellipsis; a 60-character
            // message shows 50 characters followed by "...", and one of exactly 50 is left whole.
            if (shortMessage != null && shortMessage.length() > 50) shortMessage = shortMessage.substring(0,50) + "...";

            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
            // extras, so it always carries the newest message's data.
            PendingIntent notifyPending = PendingIntent.getActivity(context,0,notifyIntent,PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(context, "CHANNEL_MESSAGES");
            notifyBuilder.setSmallIcon(R.drawable.logo);
            notifyBuilder.setContentTitle(title); //The title of the notification, when opened.
            notifyBuilder.setContentText(shortMessage); //Preview of the notification
            notifyBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            notifyBuilder.setContentIntent(notifyPending); //Intent called when pressing on notification
            notifyBuilder.setAutoCancel(true);
            Notification notification = notifyBuilder.build();
            // The fixed notification id 1 makes a new message replace the one already shown.
            NotificationManagerCompat.from(context).notify(null, 1, notification);
        }
    }
    /**
     * A nonzero stored REGISTRATION_ID skips registration, so later tokens are only logged and not
     * sent.
     */
    @Override
    public void onNewToken(String token) {
        logMessage("Firebase token received");
        Context context = getApplicationContext();
        if (AppHelper.getPrefs(context).getInt("REGISTRATION_ID") != 0)
        {
            AppHelper.log("Registration ID already obtained!");
        } else {
            ServerRequest request = new ServerRequest();
            // AppRequest is an inner class, so it is created through a ServerRequest instance; it
            // receives the store configuration, package name, new token, a release label and a
            // fixed number.
            ServerRequest registration = request.new AppRequest(AppHelper.storeConfig, "es.garlelor.unitedstateszipcodes", token, "release", 28);
            Resources res = context.getResources();
            String localeStr = res.getString(R.string.locale);
            RegistrationHandler handler = new RegistrationHandler(context);
            // The command and the lang parameter, taken from the locale string resource, are set
            // before send, which is given a handler built on the application context.
            registration.command = "register";
            registration.params.put("lang", localeStr);
            registration.send(handler);
        }
    }
    /**
     * Adds a "FireBase: " prefix so these lines can be told apart in the shared AppHelper log.
     */
    public final void logMessage(String message)
    {
        AppHelper.log("FireBase: " + message);
    }
}
