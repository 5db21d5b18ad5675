/*
 * Runs a login screen with two paths: a phone number plus a six-digit code, or WeChat
 * authorization. The phone path checks input lengths and the network, then passes the input to
 * ConfigLoader along with listener objects that handle the replies. The WeChat path authorizes
 * through the sharing SDK, which is initialized in onCreate before any button can be used. Its
 * callbacks are forwarded as numbered messages through UIHandler to handleMessage, and message 2
 * carries the user-info JSON on to the server login.
 */
package com.altetor.contraction.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.baidu.mobstat.StatService;
import com.usage.analytics.UsageTracker;
import com.altetor.contraction.R;
import com.altetor.contraction.util.BrowserLauncher;
import com.altetor.contraction.util.ConfigLoader;
import com.altetor.contraction.util.Constants;
import com.altetor.contraction.util.KeyboardUtil;
import com.altetor.contraction.util.UserManager;
import com.mob.tools.utils.UIHandler;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class LoginActivity extends Activity implements View.OnClickListener,PlatformActionListener,Handler.Callback,View.OnTouchListener{
	/**
	 * Holds this activity, set in onCreate. Toasts and ConfigLoader calls use it as their context.
	 */
	Activity activity;
	EditText phoneInput ;
	EditText codeInput;
	TextView codeButton;
	private TextView loginButton;
	private ImageView backButton;		
	private ImageView wechatButton; //微信登录	
	private LinearLayout declarationLayout;
	UserManager persist;
	/**
	 * Created in initViews with a 60 000 ms total and a 1 000 ms tick, and cancelled in onDestroy.
	 * It stays null until initViews runs.
	 */
	CodeCountDownTimer countDownTimer = null;
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Turns each entry into a string pair by concatenating it with an empty string, so numbers and
	 * nested maps become their toString text and a null value becomes "null". A JSONException is
	 * printed and the loop continues with the next entry.
	 */
	private JSONObject mapToJson(HashMap<String, Object> hash_data){
		JSONObject json = new JSONObject();
		Iterator it = hash_data.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			Object key = entry.getKey();
			Object value = entry.getValue();
			try {
				json.put(key+"", value+"");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return json;
	}
	/**
	 * Registers this activity for the platform callbacks, turns on SSO, and asks for user info.
	 * The answer arrives in onComplete, onError or onCancel with ACTION_USER_INFOR.
	 */
	private void authorize(Platform plat) {
		plat.setPlatformActionListener(this);
		plat.SSOSetting(true);
		plat.showUser(null);		
	}
	/**
	 * Reads unionid with optString, so a missing field does not throw. Both the unionid and the
	 * full raw JSON go to the listener. If the JSON is malformed, the error is printed and no
	 * server login is started.
	 */
	private void handleWechatLogin(String msg){
		JSONObject json;
		try {
			json = new JSONObject(msg);
			String unionid = json.optString("unionid");
			ConfigLoader.wechatLogin(activity, unionid, new WechatLoginListener(this, unionid, msg));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	/**
	 * Only res is serialized; name and user_id are not read. The message uses code 2, which
	 * handleMessage routes to handleWechatLogin.
	 */
	private void postAuthResult(String name,String user_id,HashMap<String, Object> res) {
		Message msg = new Message();
		msg.what = 2;
		msg.obj = mapToJson(res).toString(); 
		UIHandler.sendMessage(msg, this);
	}
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.login_back);
		phoneInput = (EditText) findViewById(R.id.et_phone);
		codeInput = (EditText) findViewById(R.id.et_code);
		codeButton = (TextView) findViewById(R.id.btn_code);
		loginButton = (TextView) findViewById(R.id.btn_submit);
		wechatButton = (ImageView) findViewById(R.id.user_login_wechat);
		declarationLayout = (LinearLayout) findViewById(R.id.declaration_bottom);
		
		codeButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		wechatButton.setOnClickListener(this);
		declarationLayout.setOnClickListener(this);
		phoneInput.setOnTouchListener(this);
		codeInput.setOnTouchListener(this);
		//实例化倒计时
		countDownTimer = new CodeCountDownTimer(this, 60 * 1000, 1 * 1000);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		activity = this;
		persist = UserManager.getInstance(activity);
		ShareSDK.initSDK(this);
		this.initViews();
	}
	
	/**
	 * Re-enables the code button that requestVerificationCode disables and restores its label,
	 * after showing the success_code toast.
	 */
	final void resetCodeButton(){
		Toast.makeText(activity, activity.getResources().getString(R.string.success_code), Toast.LENGTH_LONG).show();
		codeButton.setEnabled(true);
		codeButton.setText(activity.getResources().getString(R.string.get_verification_code));	
	}
	private void login(){
		// The checks run in a fixed order: phone exactly 11 characters, then code exactly 6
		// characters, then network. The first one that fails shows its toast and stops. Only
		// length is checked, so a 10-character phone gives phone_error even when the code is
		// valid.
		if(phoneInput.getText().toString().length() != 11){
			//手机号不是11位
			Toast.makeText(activity, getResources().getString(R.string.phone_error), Toast.LENGTH_LONG).show();
		}else if(codeInput.getText().toString().length() != 6){
			//验证码不是6位
			Toast.makeText(activity, getResources().getString(R.string.code_error), Toast.LENGTH_LONG).show();
		}else if(!BrowserLauncher.isNetworkAvailable(activity)){
			Toast.makeText(activity, activity.getResources().getString(R.string.network_error), Toast.LENGTH_LONG).show();
		}else{
			// LoginListener handles the reply; this class does nothing more with this login.
			ConfigLoader.phoneLogin(this, phoneInput.getText().toString(), codeInput.getText().toString(), new LoginListener(this));	
		}
	}
	private void startWechatLogin(){
		Log.i("onWeChatLoginClick", "onWeChatLoginClick");
		// A new Wechat platform object is built on each click.
		Platform wechat=new Wechat(this);
		authorize(wechat);		
	}
	//手机号登录接口
	public void loginWithPhone(String phone,String code,String addData){
		// AccountLoginListener handles the outcome. addData is passed through unchanged.
		ConfigLoader.accountLogin(activity, phone ,code,addData ,new AccountLoginListener(this));
	}
	@Override
	public boolean handleMessage(Message msg) {
		String text = null;
		switch(msg.what) {
			case 1: {
				Toast.makeText(LoginActivity.this, R.string.auth_user_info, Toast.LENGTH_SHORT).show();
			} break;
			case 2: {
				handleWechatLogin((String)msg.obj);
				Toast.makeText(LoginActivity.this, R.string.auth_logging_in, Toast.LENGTH_SHORT).show();
				text = "---------------";
			} break;
			case 3: {
				text = "-------MSG_AUTH_CANCEL--------";
				Toast.makeText(LoginActivity.this, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
			} break;
			case 4: {
				text = "-------MSG_AUTH_ERROR--------";
				Toast.makeText(LoginActivity.this, R.string.auth_error, Toast.LENGTH_SHORT).show();				 
			} break;
			case 5: {
				text ="--------MSG_AUTH_COMPLETE-------";
				Toast.makeText(LoginActivity.this, R.string.auth_complete, Toast.LENGTH_SHORT).show();
			} break;
			default:
				break;
		}
		if (text != null) {
			System.out.println(text);
		}		
		return false;
	}
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// 获取用户信息
		if (action == Platform.ACTION_USER_INFOR) {
			// Code 5 is queued before code 2, so the "complete" toast comes before the login
			// starts. Any other action only reaches the prints below.
			UIHandler.sendEmptyMessage(5, this);
			postAuthResult(platform.getName(),platform.getDb().getUserId(),res);
		}
		System.out.println(res);
		System.out.println("------User Name ---------"+platform.getDb().getUserName());
		System.out.println("------User ID ---------"+platform.getDb().getUserId());

	}
		public void onError(Platform platform, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(4, this);
		}
		t.printStackTrace();
	}

	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(3, this);
		}
	}

	/**
	 * Back returns result code GH_SWITCH_ACCOUNT_PASS with the extra "result" set to 3. finish
	 * runs before overridePendingTransition so that the exit animation applies to this close.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_back:
			Intent intent = new Intent();
			intent.putExtra("result", 3);
			setResult(Constants.GH_SWITCH_ACCOUNT_PASS, intent);
			finish();
			overridePendingTransition(0, R.anim.push_out_down);
			break;
		case R.id.declaration_bottom:
			startActivity(new Intent(this, DeclarationActivity.class));
			overridePendingTransition(R.anim.in_from_right,
					R.anim.still);
			break;
		case R.id.btn_submit: //登陆
			Log.i("onWeChatLoginClick", "onWeChatLoginClick");
			login();
			break;
		case R.id.user_login_wechat: //微信登录
			Log.i("onWeChatLoginClick", "onWeChatLoginClick");
			startWechatLogin();
			break;
		case R.id.btn_code:
			requestVerificationCode();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		UsageTracker.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		UsageTracker.onResume(this);
	}	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This relies on countDownTimer being non-null, which holds because onCreate always calls
		// initViews.
		countDownTimer.cancel(); //离开登录页不再提示重新获取验证码
	}
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId())
		{
		   case R.id.et_phone:
				if(event.getAction() == MotionEvent.ACTION_UP){
					phoneInput.setCursorVisible(true);			
			}
		   break;
		   case R.id.et_code:
				if(event.getAction() == MotionEvent.ACTION_UP){
					codeInput.setCursorVisible(true);
				}
				break;
		}
		return false;
	}
	/**
	 * Hides the keyboard first, then runs the same 11-character and network checks as login. The
	 * button is disabled before the request goes out so further taps cannot send it again.
	 * VerificationCodeListener handles the reply.
	 */
	void requestVerificationCode(){
		KeyboardUtil.hideKeyboard(phoneInput);
		String phone = phoneInput.getText().toString();
		if(phone.length() != 11){
			//手机号不是11位
			Toast.makeText(activity, getResources().getString(R.string.phone_error), Toast.LENGTH_LONG).show();
			return;
		}else if(!BrowserLauncher.isNetworkAvailable(activity)){
			Toast.makeText(activity, activity.getResources().getString(R.string.network_error), Toast.LENGTH_LONG).show();
			return;
		}else{
				codeButton.setEnabled(false);
				ConfigLoader.sendVerificationCode(this, phone, new VerificationCodeListener(this));
		}
	}
}
