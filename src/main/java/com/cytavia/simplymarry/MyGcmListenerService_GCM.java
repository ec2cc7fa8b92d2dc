/*
 * Turns incoming push payloads into system notifications for the signed-in profile, and also
 * rebroadcasts every payload that has a message. onMessageReceived passes the JSON string to
 * handlePushMessage, which drops messages whose recipient id does not match the stored profile id.
 * It then picks a title and text by message type. If the payload carries an image path, an
 * ImageDownloader task fetches the bitmap off the main thread and posts a custom-layout
 * notification; otherwise sendNotification posts a standard expandable one. handlePushMessage
 * stores its context in mcontext, which the download task reads when it posts, so it must run
 * before any task finishes.
 */
package com.cytavia.simplymarry;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.widget.RemoteViews;

import com.google.android.gms.gcm.GcmListenerService;
import com.valvito.sm.util.SMSharedPreference;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class MyGcmListenerService_GCM extends GcmListenerService {

	private NotificationManager mNotificationManager;
	private final String TAG = "MyGcmListenerService";
	
    @Override
    public void onMessageReceived(String from, Bundle data) {
    	
        // The payload is only parsed when the bundle is non-empty and has a "message" entry; a
        // bundle without one is ignored here.
        String message = null;
        if(!data.isEmpty()){
        	message = data.getString("message");
        	if(message != null){
        		handlePushMessage(message,MyGcmListenerService_GCM.this);
        	}
        }
        
        // The broadcast goes out whether or not a notification was posted, including when parsing
        // failed or the recipient did not match. setPackage limits delivery to this app's own
        // receivers.
        if(data.getString("message") != null){
        	Intent permissionIntent = new Intent(BROADCAST_PUSH_MSG);
        	permissionIntent.setPackage(getPackageName());
        	permissionIntent.putExtras(data);
        	// Send as ordered broadcast
        	sendOrderedBroadcast(permissionIntent, null);
        }
	}
    
    public static final String BROADCAST_PUSH_MSG = "com.cytavia.simplymarry.pushmessage.RECEIVE";
	/**
	 * Reads optional keys: fp is the sender id, fn the sender name, mt the type, tx the text, tp
	 * the recipient id and ul the image path. Any missing key leaves its value null.
	 */
	private void handlePushMessage(String message, Context context) {
		try {
			JSONObject jsonObj = new JSONObject(message);
			String fromProfileId = null;
			if(jsonObj.has("fp")){
				fromProfileId = jsonObj.getString("fp");
			}
			String fromProfileName = null;
			if(jsonObj.has("fn")){
				fromProfileName = jsonObj.getString("fn");
			}
			String message_type = null;
			if(jsonObj.has("mt")){
				message_type = jsonObj.getString("mt");
			}
			String msg = null;
			if(jsonObj.has("tx")){
				msg = jsonObj.getString("tx");
			}
			String toProfileId = null;
			if(jsonObj.has("tp")){
				toProfileId = jsonObj.getString("tp");
			}
			
			String matchProfileImg = null;
			if(jsonObj.has("ul")){
				matchProfileImg = jsonObj.getString("ul");
			}
			mcontext = context;
			String myProfileId = SMSharedPreference.getProfileIdPrefs(context);
			// A payload without "tp" gives a null toProfileId, and equalsIgnoreCase(null) is
			// false, so such messages are dropped.
			if(myProfileId.equalsIgnoreCase(toProfileId)){
				
				if(message_type==null){
					return;
				}
				if("MESG".equalsIgnoreCase(message_type) || "REEI".equalsIgnoreCase(message_type)){
					
					String title = String.format(context.getResources().getString(R.string.newPushMessageLbl),fromProfileName);
													
					// With an image path the notification is posted later from the download task,
					// which keeps its own copy of these values.
					if(matchProfileImg!=null && matchProfileImg.length()>0){
						String url = "http://mobile.example"+matchProfileImg;
						
						new ImageDownloader(title, msg, fromProfileId, message_type).execute(new String[]{url});
					}else{
						sendNotification(title, msg, context, fromProfileId, message_type);
					}
				}else if("MACH".equalsIgnoreCase(message_type)){
					

					String title = context.getResources().getString(R.string.matchAlertPushMessageTitle);
					
					String msg1 = String.format(context.getResources().getString(R.string.matchAlertPushMessageLbl),fromProfileName);
										
					if(matchProfileImg!=null && matchProfileImg.length()>0){
						String url = "http://mobile.example"+matchProfileImg;
						
						new ImageDownloader(title, msg1, fromProfileId, message_type).execute(new String[]{url});
					}else{
						sendNotification(title, msg1, context, fromProfileId, message_type);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			
		}
	}
	
	/**
	 * Runs downloadBitmap on a worker thread, then showNotification on the main thread in
	 * onPostExecute.
	 */
	private class ImageDownloader extends AsyncTask {
		  private final String mtitle;
		  private final String mmsg;
		  private final String mprofileId;
		  private final String mmessageType;

		  ImageDownloader(String title, String msg, String profileId, String messageType) {
			    mtitle = title;
			    mmsg = msg;
			    mprofileId = profileId;
			    mmessageType = messageType;
		  }

		  @Override
		  protected Object doInBackground(Object[] container) {
			    return downloadBitmap((String[])container);
		  }
		  

		  /**
		   * BitmapFactory.decodeStream returns null when the response is not a decodable image, so
		   * callers can get null without an exception.
		   */
		  public Bitmap getBitmap(String urlToExtractFrom) throws IOException {

			    // prepare the url from which we want to extract the html code
			    URL mUrl = new URL(urlToExtractFrom);

			    // get a urlconnection for the desired url
			    HttpURLConnection uc = (HttpURLConnection) mUrl.openConnection();

			    uc.setRequestMethod("GET");
			    
			    return BitmapFactory.decodeStream(uc.getInputStream());

			}
		  
		  
		  /**
		   * Only the first URL is used. Any failure, such as a network error or a bad URL, yields
		   * null, so the notification is still posted with the fallback icon.
		   */
		  protected Bitmap downloadBitmap(String... urlArray) {
		  		Bitmap iconImg;
		  		try{
		  			iconImg=getBitmap(urlArray[0]);
		  			return iconImg;
		  		}catch(Exception e){
		  		e.printStackTrace();			
		  		}
		  		
		  		return null;
		  	}
		  
		  @Override
		  protected void onPostExecute(Object container) {
			  Bitmap newBap = (Bitmap)container;
			  showNotification(newBap);
		  }
		  
		  protected void showNotification(Bitmap newBap){
			  
			  try{
					mNotificationManager = (NotificationManager)
							mcontext.getSystemService(Context.NOTIFICATION_SERVICE);
					
					Intent intent = null;
					intent = new Intent(mcontext, MainActivity.class);
					Bundle bundle = new Bundle();
					bundle.putBoolean("HANDLE_PUSH_NOTIFICATION", true);
					bundle.putString("PROFILE_ID", mprofileId);
					bundle.putString("MESSAGE_TYPE", mmessageType);
					intent.putExtras(bundle);
					// NEW_TASK with CLEAR_TASK makes a tap start MainActivity in a fresh task,
					// clearing the app's existing activities. The path through sendNotification
					// does not set these flags.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

						
						PendingIntent pendingIntent = PendingIntent.getActivity(mcontext,(int) Calendar.getInstance().getTimeInMillis(),intent, PendingIntent.FLAG_UPDATE_CURRENT);
						
						Uri alarmSound = RingtoneManager  
						.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
						
						if(intent != null){
							long when = System.currentTimeMillis();
							Notification not = new Notification(
								R.drawable.small_icon_statusbar, mtitle,when);
							Calendar cal = Calendar.getInstance();
							int hour = cal.get(Calendar.HOUR_OF_DAY);
							int minute = cal.get(Calendar.MINUTE);
							showTime(hour,minute);
							RemoteViews view = new RemoteViews(
									mcontext
											.getPackageName(),
									R.layout.custom_notification);
							// With a bitmap, the downloaded photo fills the large image slot and
							// the app icon goes in the small slot. Without one, the status-bar
							// icon fills the large slot.
							if (newBap != null) {
								view.setImageViewBitmap(R.id.image, newBap);
								view.setImageViewResource(R.id.small_icon, R.drawable.small_icon);
							} else {
								view.setImageViewResource(R.id.image,
									R.drawable.small_icon_statusbar);
							}

							view.setTextViewText(R.id.title, mtitle);
							// showTime formats the current time in 12-hour form, for example 14:05
							// becomes "2:05 PM".
							view.setTextViewText(R.id.time, showTime(hour,minute));
							
							// Text of 30 characters or more is cut to its first 30 plus "...", so
							// a 45-character message shows 33 characters. The result is then
							// rendered as HTML.
							String msg2 = mmsg;
							if(msg2.length()<30){
								msg2=msg2.toString();
							}else{
								msg2 = msg2.substring(0, 30)+"...";
							}
							view.setTextViewText(R.id.text, Html.fromHtml(msg2));
	
							not.contentView = view;
							not.contentIntent = pendingIntent;
							not.flags = Notification.FLAG_AUTO_CANCEL;
							not.flags |= Notification.FLAG_AUTO_CANCEL;
							not.when = System.currentTimeMillis();
							not.sound = alarmSound;
							
							// The id is the current time in milliseconds cast to int.
							// Notifications posted at different milliseconds get different ids, so
							// they stack instead of replacing each other.
							int mId1 = (int) Calendar.getInstance().getTimeInMillis();
							mNotificationManager.notify(mId1, not);
						}
				}catch(Exception e){
				
				}
		  }
		}
	

	// Put the message into a notification and post it.
	
	private void sendNotification(String mtitle, String mmsg, Context context, String mprofileId, String mmessageType) {
		// Builds the notification with NotificationCompat and BigTextStyle, so the full text shows
		// when expanded. A tap opens MainActivity with the same three extras as the image path.
		mNotificationManager = (NotificationManager)
				context.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent intent = null;
		intent = new Intent(context, MainActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("HANDLE_PUSH_NOTIFICATION", true);
		bundle.putString("PROFILE_ID", mprofileId);
		bundle.putString("MESSAGE_TYPE", mmessageType);
		intent.putExtras(bundle);

		// The request code comes from the current time so each notification gets its own
		// PendingIntent and keeps its own profile id and type.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) Calendar.getInstance().getTimeInMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		Uri alarmSound = RingtoneManager  
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		NotificationCompat.Builder mBuilder =
				new NotificationCompat.Builder(context)
		.setSmallIcon(R.drawable.small_icon_statusbar)
		.setContentTitle(mtitle)
		.setStyle(new NotificationCompat.BigTextStyle().bigText(mmsg))
		.setContentText(mmsg).setSound(alarmSound);
		
		mBuilder.setContentIntent(pendingIntent);
		mBuilder.setAutoCancel(true);
		int mId = (int) Calendar.getInstance().getTimeInMillis();
		mNotificationManager.notify(mId, mBuilder.build());
	}

	/**
	 * Written by handlePushMessage and read later by ImageDownloader.showNotification, which has
	 * no context of its own.
	 */
	private Context mcontext;

	/**
	 * Converts a 24-hour hour to 12-hour form and zero-pads minutes 0 to 9. For example, (0, 7)
	 * gives "12:07 AM", (12, 0) gives "12:0 PM" and (15, 30) gives "3:30 PM".
	 */
	public StringBuilder showTime(int hour, int minute)
	{
		String format="AM";
		if (hour == 0)
		{	hour+=12;
		format="AM";
		}
		else if (hour == 12)
		format="PM";

		else if (hour > 12)
		{
			hour-=12;
			format="PM";
		}
		else
			format="AM";
		StringBuilder timeSet;

		if(minute >=0 && minute<=9)
			timeSet= new StringBuilder().append(hour).append(":").append("0").append(minute).append(" ").append(format);
		else
			timeSet= new StringBuilder().append(hour).append(":").append(minute).append(" ").append(format);
		return timeSet;
	}
	

}
