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

import b0.h_2;
import b0.k_2;

import c6.u_2;

import com.google.firebase.messaging.FirebaseMessagingService;

import es.garlelor.unitedstateszipcodes.R;

import n6.ServerRequest;

import app.zipcode.AppHelper;
import app.zipcode.RegistrationHandler;

/**
 * Handles incoming push data messages and token refreshes.
 */
public class FireBaseMessaging extends FirebaseMessagingService {

    @Override
    public void c(u_2 remoteMessage) {
        logMessage("Message received.");
        String action = null, title = null, message = null, actionDestination = null;
        // Each key is copied only when present. Absent keys stay null.
        if (remoteMessage.s().get("action") != null)
            action = remoteMessage.s().get("action");
        if (remoteMessage.s().get("title") != null)
            title = remoteMessage.s().get("title");
        if (remoteMessage.s().get("message") != null)
            message = remoteMessage.s().get("message");
        if (remoteMessage.s().get("action_destination") != null)
            actionDestination = remoteMessage.s().get("action_destination");

        Context context = getApplicationContext();
        logMessage(String.format("Action: %s, Title: %s, Message %s", action, title, message));
        String notificationChannelTitle = context.getResources().getString(R.string.notify_channel_title);
        String notificationChannelDesc = context.getResources().getString(R.string.notify_channel_desc);
        // Notification channels exist only from API 26. Creating an existing channel id again only
        // updates its name and description, so doing it on every message is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("CHANNEL_MESSAGES", notificationChannelTitle, importance);
            channel.setDescription(notificationChannelDesc);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
        boolean showNotification = true;
        // If the action is promo, and the User already has the SKU, do not display notification
        if (action.equals("promo")) {
            if (actionDestination != null) {
                if (AppHelper.getPrefs(getApplicationContext()).getInt(actionDestination) == 1) {
                    logMessage("Not notifying for already enabled SKU: " + actionDestination);
                    showNotification = false;
                }
            }
        }
        if (showNotification)
        {
            Intent notifyIntent = new Intent(context, ActivityMain.class);
            notifyIntent.setAction(Intent.ACTION_MAIN);
            notifyIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            notifyIntent.putExtra("action",action);
            notifyIntent.putExtra("title",title);
            notifyIntent.putExtra("message",message);
            notifyIntent.putExtra("action_destination",actionDestination);
            // CLEAR_TOP with SINGLE_TOP brings an existing ActivityMain forward with these extras
            // instead of stacking a new one.
            notifyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            String shortMessage = message;
            // The preview is capped at 50 characters plus "...". An 80-character message shows its
            // first 50.
            if (shortMessage.length() > 50) shortMessage = shortMessage.substring(0,50) + "...";

            // With request code 0 and FLAG_UPDATE_CURRENT, each message overwrites the extras of
            // the previous pending intent.
            PendingIntent notifyPending = PendingIntent.getActivity(context,0,notifyIntent,PendingIntent.FLAG_UPDATE_CURRENT);
            h_2.d_2 notifyBuilder = new h_2.d_2(context, "CHANNEL_MESSAGES");
            notifyBuilder.s.icon = R.drawable.logo;
            notifyBuilder.e(title); //The title of the notification, when opened.
            notifyBuilder.d(shortMessage); //Preview of the notification
            notifyBuilder.j = 0;
            notifyBuilder.g = notifyPending; //Intent called when pressing on notification
            notifyBuilder.c(true);
            k_2 nmc = new k_2(context);
            Notification notification = notifyBuilder.a();
            Bundle extras = h_2.a(notification);
            boolean useSideChannel = extras != null && extras.getBoolean("android.support.useSideChannel");
            if (useSideChannel)
            {
                // Both branches use the fixed notification id 1, so a new message replaces the one
                // already shown.
                final k_2.a_2 task = new k_2.a_2(context.getPackageName(), 1, null, notification);
                synchronized (k_2.f) {
                    if (k_2.g == null) {
                        k_2.g = new k_2.c_2(context.getApplicationContext());
                    }
                    k_2.g.o.obtainMessage(0, task).sendToTarget();
                }
                nmc.b_4.cancel(null,1);
            }
            else {
                nmc.b_4.notify(null, 1, notification);
            }
        }
    }
    @Override
    public void d(String token) {
        logMessage("Firebase token received");
        Context context = getApplicationContext();
        if (AppHelper.getPrefs(context).getInt("REGISTRATION_ID") != 0)
        {
            AppHelper.log("Registration ID already obtained!");
        } else {
            ServerRequest request = new ServerRequest();
            ServerRequest industry = request.new AppRequest(AppHelper.storeConfig, "es.garlelor.unitedstateszipcodes", token, "release", 28);
            Resources res = context.getResources();
            String localeStr = res.getString(R.string.locale);
            RegistrationHandler handler = new RegistrationHandler(context);
            industry.command = "register";
            industry.params.put("lang", localeStr);
            industry.send(handler);
        }
    }
    public final void logMessage(String message)
    {
        AppHelper.log("FireBase: " + message);
    }
}
