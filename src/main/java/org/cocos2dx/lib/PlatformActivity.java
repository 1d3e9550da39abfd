/*
 * Connects a Lua game running on Cocos2d-x to a game SDK reached through a shared manager
 * singleton. Lua calls the static methods with integer Lua function handles, and each method moves
 * onto the UI thread to drive the SDK. The SDK listener callbacks answer with small JSON strings,
 * which are posted back to Lua on the GL thread. The activity and the SDK manager live in static
 * fields set in onCreate, so every static entry point depends on onCreate having run first. One
 * long-lived account handle is shared by the login and logout listeners, while the init, pay and
 * exit handles are used once and released.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.game.sdk.HuosdkManager;
import com.game.sdk.domain.CustomPayParam;
import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.domain.RoleInfo;
import com.game.sdk.domain.SubmitRoleInfoCallBack;
import com.game.sdk.listener.OnInitSdkListener;
import com.game.sdk.listener.OnLoginListener;
import com.game.sdk.listener.OnLogoutListener;
import com.game.sdk.listener.OnPaymentListener;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformActivity extends Activity {
	static final String TAG = PlatformActivity.class.getSimpleName();
	static PlatformActivity s_instance;
	public static HuosdkManager sdkmanager;
	RoleInfo mRoleInfo;
	/**
	 * Lua function handle that receives login and logout results. A value of 0 means none is
	 * registered, and the handle is released only when setPlatformChangeAccountCallback replaces
	 * it.
	 */
	int changeAccountCallback;
	
	/**
	 * Posts result to the Lua function on the GL thread and then releases the handle, so this form
	 * is for one-time answers. Handles of 0 or below are ignored, which lets Lua pass 0 to skip
	 * the answer.
	 */
	static void setLuaCallback(final int callback, final String result){
		if(callback > 0){
			((AppActivity)s_instance).runOnGLThread(new Runnable() {	
				@Override
				public void run() {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, result);
					Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
				}
			});
		}				
	}
	
	/**
	 * Works like the two-argument form, but keeps the handle alive when isrelease is false so the
	 * same Lua function can receive later events.
	 */
	static void setLuaCallback(final int callback, final String result, final boolean isrelease){
		if(callback > 0){
			((AppActivity)s_instance).runOnGLThread(new Runnable() {	
				@Override
				public void run() {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, result);
					if(isrelease){
						Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
					}
				}
			});
		}				
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The static bridge methods reach the activity through this field, and answers to Lua
		// cast it to AppActivity, so they only work after onCreate and when the running activity
		// is an AppActivity.
		s_instance = this;
		changeAccountCallback = 0;
		
		sdkmanager = HuosdkManager.getInstance();
		Log.e(TAG, "调用了onCreate");
		//登出回调
		sdkmanager.addLogoutListener(new OnLogoutListener() {
			
			@Override
			public void logoutSuccess(int type,String code,String msg) {
				Log.e(TAG,"登出成功，类型type="+type+" code="+code+" msg="+msg);
				JSONObject loginData = new JSONObject();
				try {
					loginData.put("result", "logout");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// Passing false keeps the shared account handle valid for the next login or logout
				// event.
				setLuaCallback(s_instance.changeAccountCallback, loginData.toString(), false);
				
				// Lua is notified for every logout type. Type 1 also shows a toast, and type 3
				// reopens the login screen straight away.
				if(type==1){
					Toast.makeText(s_instance, "退出成功", Toast.LENGTH_SHORT).show();
				}
				if(type==3){
					sdkmanager.showLogin(true);
				}
			}
			
			@Override
			public void logoutError(int type,String code,String msg) {
				Log.e(TAG,"登出失败，类型type="+type+" code="+code+" msg="+msg);
			}
		});
	}
	
	/**
	 * Initialises the SDK on the UI thread and answers luacallback once, with {"tag":"success"} or
	 * {"tag":"fail"}. On failure the SDK message is also shown as a toast.
	 */
	public static void initPlatform(final int luacallback) {
		Log.e(TAG, "调用了initPlatform");
		s_instance.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				sdkmanager.initSdk(s_instance, new OnInitSdkListener() {
					
					@Override
					public void initSuccess(String code, String msg) {
						Log.e(TAG, "initSdk ok=" + msg);

						JSONObject ob = new JSONObject();
						try {
							ob.put("tag", "success");
						} catch (JSONException e1) {
							 e1.printStackTrace();
						}
						setLuaCallback(luacallback, ob.toString());
					}
					
					@Override
					public void initError(String code, String msg) {
						Toast.makeText(s_instance, msg,Toast.LENGTH_SHORT).show();
						JSONObject ob = new JSONObject();
						try {
							ob.put("tag", "fail");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						setLuaCallback(luacallback, ob.toString());
					}
			    });	
			}
		});
	}
	
	/**
	 * Only opens the SDK login screen. The result reaches Lua only through the login listener that
	 * setPlatformChangeAccountCallback registers.
	 */
	public static void platformLogin() {
		Log.e(TAG, "调用了platformLogin");
		s_instance.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				sdkmanager.showLogin(true);
			}
		});
	}
	
	/**
	 * The outcome arrives in the logout listener added in onCreate, not through any return value
	 * here.
	 */
	public static void platformLogout() {
		s_instance.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				sdkmanager.logout();
			}
		});
	}
	
	
	/**
	 * Builds role info from Lua values, where the + "" concatenation turns a null argument into
	 * the string "null". Creation and modification times are both the current Unix time in
	 * seconds.
	 */
	public static void setRoleData(final String id, final String name, final String level, final String zoneId, final String zoneName){
		s_instance.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				try {
					RoleInfo roleInfo=new RoleInfo();
					roleInfo.setRole_type(1);
					roleInfo.setRole_id(id + "");
					roleInfo.setRole_name(name + "");
					roleInfo.setRole_level(level + "");
					roleInfo.setServer_id(zoneId + "");
					roleInfo.setServer_name(zoneName + "");
					roleInfo.setRolelevel_ctime(System.currentTimeMillis() / 1000 + "");
					roleInfo.setRolelevel_mtime(System.currentTimeMillis() / 1000 + "");
					roleInfo.setParty_name("");//帮派
					roleInfo.setRole_balence(0f);//余额
					roleInfo.setRole_vip("0");
					// The role is stored before it is submitted, so later payments carry it even
					// when the submission fails, since failure is only logged.
					s_instance.mRoleInfo = roleInfo;
					sdkmanager.setRoleInfo(roleInfo, new SubmitRoleInfoCallBack() {
						
						@Override
						public void submitSuccess() {
							Log.d(TAG, "上传角色信息成功");
						}
						
						@Override
						public void submitFail(String reason) {
							Log.d(TAG, "上传角色信息失败");
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Starts an SDK payment and answers callback once with {"result":"success"} or
	 * {"result":"fail"}. The attached role is whatever setRoleData stored most recently, and it
	 * stays null if setRoleData was never called.
	 */
	public static void platformPay(final String productId, final String orderId, final int price, final String name, final int count, final String ext, final int callback) {
		Log.e(TAG, "调用支付，productId=" + productId);
		s_instance.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				CustomPayParam customPayParam=new CustomPayParam();
				customPayParam.setRoleinfo(s_instance.mRoleInfo);
				customPayParam.setCp_order_id(orderId);
				customPayParam.setProduct_id(productId);
				// Price arrives in hundredths, so a Lua price of 600 becomes a product price of
				// 6.0.
				customPayParam.setProduct_price(price / 100f);
				customPayParam.setProduct_count(count);
				customPayParam.setProduct_name(name);
				customPayParam.setProduct_desc(name);
				customPayParam.setExchange_rate(0);//汇率
				customPayParam.setCurrency_name("");//货币
				customPayParam.setExt(ext);
				final JSONObject result = new JSONObject();
				sdkmanager.showPay(customPayParam, new OnPaymentListener() {
					
					@Override
					public void paymentSuccess(PaymentCallbackInfo callbackInfo) {
						Log.d(TAG, "支付成功：" + callbackInfo.money);
						try {
							result.put("result", "success");
						} catch (JSONException e) {
							e.printStackTrace();
						}
				
						setLuaCallback(callback, result.toString());
					}
					
					@Override
					public void paymentError(PaymentErrorMsg paymentErrorMsg) {
						Log.d(TAG, "支付失败：" + paymentErrorMsg.money);
						Toast.makeText(s_instance, "支付失败", Toast.LENGTH_SHORT).show();
						try {
							result.put("result", "fail");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						setLuaCallback(callback, result.toString());
					}
				});
			}
		});
	}
	
	/**
	 * Releases any earlier account handle before storing the new one, so login and logout events
	 * go to the latest Lua function only. It then registers a login listener that reads the field
	 * at event time.
	 */
	public static void setPlatformChangeAccountCallback(int callback) {
		Log.e(TAG, "调用了setPlatformChangeAccountCallback");
		if (s_instance.changeAccountCallback > 0) {
			Cocos2dxLuaJavaBridge.releaseLuaFunction(s_instance.changeAccountCallback);
		}
		s_instance.changeAccountCallback = callback;
		
		s_instance.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				sdkmanager.addLoginListener(new OnLoginListener() {
					
					@Override
					public void loginSuccess(LogincallBack loginCallBack) {
						Log.e(TAG, "登陆 memId=" + loginCallBack.mem_id);
						JSONObject loginData = new JSONObject();
						// The floating SDK view is shown as soon as a login succeeds.
						sdkmanager.showFloatView();
						try {
							loginData.put("result", "success");
							loginData.put("id", loginCallBack.mem_id);
							loginData.put("token", loginCallBack.user_token);
							// The login result always reports the product code "0", next to the
							// member id and token.
							loginData.put("productCode", "0");
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						// the account callback is reused, so it is not released here
						setLuaCallback(s_instance.changeAccountCallback, loginData.toString(), false);
					}
					
					@Override
					public void loginError(LoginErrorMsg loginErrorMsg) {
						Log.e(TAG, "登陆code="+loginErrorMsg.code + "  msg=" + loginErrorMsg.msg);
						JSONObject loginData = new JSONObject();
						try {
							loginData.put("result", "fail");
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						setLuaCallback(s_instance.changeAccountCallback, loginData.toString(), false);
					}
				});
			}
		});
	}
	
	
	/**
	 * Recycles SDK resources and then answers callback with {"result":"exit"} on the UI thread
	 * without waiting for any SDK result.
	 */
	public static void platformExit(final int callback){
		Log.e(TAG, "platformExit");
		s_instance.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				final JSONObject ob = new JSONObject();
				sdkmanager.recycle();
				try {
					ob.put("result", "exit");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				setLuaCallback(callback, ob.toString());
			}
		});
	}
	
	@Override
	protected void onResume() {
		// The floating view is shown while the activity is in the foreground and removed again in
		// onStop.
		sdkmanager.showFloatView();
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		sdkmanager.removeFloatView();
		super.onStop();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// Recycles SDK resources when the activity is destroyed, in addition to the recycle call
		// in platformExit.
		sdkmanager.recycle();
		super.onDestroy();
	}
}
