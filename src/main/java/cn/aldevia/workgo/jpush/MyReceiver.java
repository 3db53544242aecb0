/*
 * Handles JPush broadcasts by branching on the intent action, mostly just logging them. Two
 * actions do real work. A received notification is turned into a Message and saved through
 * MessageManager. An opened notification has its extra JSON read to decide which screen to start.
 * The openType and openTypeMsg keys link the two paths: they are copied into the saved Message and
 * are what routes a tap on the notification. printBundle only formats the extras for the log line
 * at the top of onReceive.
 */
package cn.aldevia.workgo.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.aldevia.workgo.common.manager.MessageManager;
import cn.aldevia.workgo.common.manager.UserManager;
import cn.aldevia.workgo.common.utils.LogUtil;
import cn.aldevia.workgo.domain.apply.Message;
import cn.aldevia.workgo.modules.MyMainActivity;
import cn.aldevia.workgo.modules.apply.ServiceActivity;
import cn.aldevia.workgo.modules.apply.ServiceInfoActivity;
import cn.aldevia.workgo.modules.h5.H5Activity;
import cn.aldevia.workgo.modules.home.activity.allService.AllServiceActivity;
import cn.aldevia.workgo.modules.home.activity.news.NewsDetailActivity;
import cn.aldevia.workgo.modules.mine.activity.MyOrderActivity;
import cn.aldevia.workgo.modules.splash.SplashActivity;
import cn.aldevia.workgo.modules.user.LoginActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			Bundle bundle = intent.getExtras();
			Logger.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() +
					", extras: " + printBundle(bundle));
			String extra = bundle.getString("cn.jpush.android.EXTRA");
			if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
				String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
				Logger.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
				
			} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
				Logger.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

			} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
				Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知");
				int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
				Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
                // 保存消息到本地
				String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
				String content = bundle.getString("cn.jpush.android.ALERT");
				// The saved message takes its title and body from the notification, the park id
				// from the stored user info (null when there is none), the arrival time as now,
				// and the user id, or 0 when nobody is logged in.
				Message message = new Message();
				message.setTitle(title);
				message.setContent(content);
				message.setShowItemTitle(true);
				message.setParkId(UserManager.getInstance().getUserInfo() == null ? null : UserManager.getInstance().getUserInfo().getLastParkId());
				message.setTime(System.currentTimeMillis());
				if (UserManager.getInstance().isLogin()) {
					message.setUserId(UserManager.getInstance().getUserId());
				} else {
					message.setUserId(0);
				}
				
                // 获取Extra字段
				try {
					String extr = bundle.getString("cn.jpush.android.EXTRA");
					JSONObject jsonObject;

                    //使用JSONObject格式化Extra字段，提取其中的各个字段
					jsonObject = new JSONObject(extr);
					// Each key is read only when present, so a partial extra leaves the matching
					// Message fields unset rather than failing.
					if (jsonObject.has("serviceId")) {
						String serviceId = jsonObject.getString("serviceId");
					}
					if (jsonObject.has("serviceIcon")) {
						message.setIcon(jsonObject.getString("serviceIcon"));
					}
					if (jsonObject.has("serviceName")) {
						String serviceName = jsonObject.getString("serviceName");
					}
					if (jsonObject.has("serviceDescript")) {
						String serviceDescript = jsonObject.getString("serviceDescript");
					}
					if (jsonObject.has("isTop")) {
						message.setIsTop(jsonObject.getString("isTop"));
					}
					if (jsonObject.has("topStartDate")) {
						message.setTopStartDate(jsonObject.getString("topStartDate"));
					}
					if (jsonObject.has("topEndDate")) {
						message.setTopEndDate(jsonObject.getString("topEndDate"));
					}
					if (jsonObject.has("topStartTime")) {
						message.setTopStartTime(jsonObject.getString("topStartTime"));
					}
					if (jsonObject.has("topEndTime")) {
						message.setTopEndTime(jsonObject.getString("topEndTime"));
					}
					if (jsonObject.has("pushFrom")) {
						message.setPushFrom(jsonObject.getString("pushFrom"));
					}
					if (jsonObject.has("openType")) {
						message.setOpenType(jsonObject.getString("openType"));
					}
					if (jsonObject.has("openTypeMsg")) {
						message.setOpenTypeMsg(jsonObject.getString("openTypeMsg"));
					}
				} catch (Exception e) {
					LogUtil.e(TAG, "错误：" + e.getMessage());
					// A missing or malformed extra saves the message under user id 0, whoever is
					// logged in.
					message.setUserId(0);
				}
				MessageManager.getInstance().saveMessage(message);
			} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
				// extra 自定义消息数据
				Logger.d(TAG, "[MyReceiver] 用户点击打开了通知");
				String extr = bundle.getString("cn.jpush.android.EXTRA");
				
				// On this path a missing or malformed extra throws straight to the outer catch,
				// and no activity is opened.
				JSONObject jsonObject = new JSONObject(extr);
				String openType = "";
				String openTypeMsg = "";
				if (jsonObject.has("openType")) {
					openType = jsonObject.getString("openType");
				}
				if (jsonObject.has("openTypeMsg")) {
					openTypeMsg = jsonObject.getString("openTypeMsg");
				}
				// Both keys must be non-empty to route by type. When either is empty, only
				// openType "4" is handled, by the splash branch; everything else falls through to
				// the main screen at the end.
				if (!TextUtils.isEmpty(openType) && !TextUtils.isEmpty(openTypeMsg)) { //openType 有值
					Intent i = new Intent();
					i.putExtra("source", "JPush");
					// Under openType "1", values 2 to 5 open a screen themselves and return,
					// sending logged-out users to login instead. Values 1, 6 and any other value
					// build an intent to MyMainActivity carrying the notification extras.
					if (openType.equals("1")) { //原生
						if (openTypeMsg.equals("1")) {
							i.setClass(context, MyMainActivity.class);
						} else if (openTypeMsg.equals("2")) {
							if (UserManager.getInstance().isLogin()) {
								AllServiceActivity.open(context);
							} else {
								LoginActivity.open(context);
							}
							return;
						} else if (openTypeMsg.equals("3")) {
							if (UserManager.getInstance().isLogin()) {
								if (jsonObject.has("serviceId")) {
									String serviceId = jsonObject.getString("serviceId");
									// The serviceId string must parse as a long. A non-numeric
									// value throws into the outer catch, and no screen opens.
									ServiceInfoActivity.open(context, Long.valueOf(serviceId));
								} else {
									ServiceActivity.open(context);
								}
							} else {
								LoginActivity.open(context);
							}
							return;
						} else if (openTypeMsg.equals("4")) {
							if (UserManager.getInstance().isLogin()) {
								String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
								String content = bundle.getString("cn.jpush.android.ALERT");
								long time = System.currentTimeMillis();
								// The news screen gets the notification title and alert text with
								// the current time, since the push carries no timestamp of its
								// own.
								NewsDetailActivity.open(context, title, content, time);
							} else {
								LoginActivity.open(context);
							}
							return;
						} else if (openTypeMsg.equals("5")) {
							if (UserManager.getInstance().isLogin()) {
								MyOrderActivity.open(context);
							} else {
								LoginActivity.open(context);
							}
							return;
						} else if (openTypeMsg.equals("6")) {
							i.setClass(context, MyMainActivity.class);
						} else {
							i.setClass(context, MyMainActivity.class);
						}
						i.putExtras(bundle);
						// NEW_TASK is needed because a receiver context has no activity task, and
						// CLEAR_TOP reuses an existing MyMainActivity instead of stacking another.
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(i);
						return;

					} else if (openType.equals("2")) { //跳转H5
						// openTypeMsg is passed unchanged to the H5 screen. Any openType other
						// than 1 or 2 falls through to the default main-screen launch below.
						H5Activity.open(context, openTypeMsg);
						return;
						
					}
				} else {
					if (openType.equals("4")) {
						Intent launchIntent = new Intent(context, SplashActivity.class);
						launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(launchIntent);
						return;
					}
				}
				//打开自定义的Activity
				Intent i = new Intent();
				i.setClass(context, MyMainActivity.class);
				i.putExtras(bundle);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
				
			} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
				Logger.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
				
			} else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
				boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
				Logger.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
			} else {
				Logger.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "错误：" + e.getMessage());
		}
	}
	
	/**
	 * Builds one line per extras key. The notification id is read as an int and the connection
	 * flag as a boolean, because reading either as a String would return null. The extra JSON is
	 * expanded into one line per inner key, and every other key is read as a String.
	 */
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals("cn.jpush.android.EXTRA")) {
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					// An empty extra adds no line at all, only an info log.
					Logger.i(TAG, "This message has no Extra data");
					continue;
				}
				
				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it = json.keys();
					
					while (it.hasNext()) {
						String myKey = it.next().toString();
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " + json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					Logger.e(TAG, "Get message extra JSON error!");
				}
				
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
}
