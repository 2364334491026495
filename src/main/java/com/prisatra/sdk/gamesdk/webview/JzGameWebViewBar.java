/*
 * A LinearLayout that inflates the game center layout, asks the server for init data and hosts the
 * game page in an X5WebView. jzShowGameView stores the ad info and callback, then initSdk posts to
 * /init. InitResponseListener and VerifyResponseListener pass the replies through the shared
 * MainHandler, which loads the URL, installs the JavaScript bridge and calls verifyGame. The inner
 * JsBridge gives page scripts device and app ids and lets them open activities. The
 * package-private fields are read and written by these helper classes.
 */
package com.prisatra.sdk.gamesdk.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prisatra.sdk.gamesdk.AppState;
import com.prisatra.sdk.gamesdk.AdConfigStore;
import com.prisatra.sdk.gamesdk.GameAdInfo;
import com.prisatra.sdk.gamesdk.GameCenterActivity;
import com.prisatra.sdk.gamesdk.HuDongActivity;
import com.prisatra.sdk.gamesdk.IJzInitGameSdkCallback;
import com.prisatra.sdk.gamesdk.NetUtils;
import com.prisatra.sdk.gamesdk.R;
import com.prisatra.sdk.gamesdk.SdkLog;
import com.prisatra.sdk.gamesdk.model.AdRequestHolder;
import com.prisatra.sdk.gamesdk.net.HttpClient;
import com.prisatra.sdk.gamesdk.net.HttpRequest;
import com.prisatra.sdk.gamesdk.net.HttpResponse;
import com.prisatra.sdk.gamesdk.net.ResponseCallback;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class JzGameWebViewBar extends LinearLayout {

	X5WebView webView;
	private GifImageView gifImage;
	private View contentView;
	RelativeLayout loadingView;
	ImageView errorPage;
	Activity activity;

	/**
	 * Set by jzShowGameView; MainHandler calls it on each GAME_INFO message with either a success
	 * or a failure message.
	 */
	IJzInitGameSdkCallback initCallback;
	/**
	 * Holds the last init reply whose code was 0, as stored by MainHandler.
	 */
	AdRequestHolder gameInfo;
	Context context;
	/**
	 * gameUrl and gameIcon are written by JsBridge.jzShowGameView on the bridge thread and read by
	 * MainHandler when message 48 runs.
	 */
	String gameUrl;
	String gameIcon;

	ResponseCallback<HttpResponse> accountCallback = new InitResponseListener(this);
	ResponseCallback<HttpResponse> verifyCallback = new VerifyResponseListener(this);
	/**
	 * Bound to the main looper, so messages sent from the response listeners and the bridge are
	 * handled on the thread that may change views.
	 */
	Handler handler = new MainHandler(this, Looper.getMainLooper());

	/**
	 * Null until jzShowGameView runs; initSdk and verifyGame both read it.
	 */
	private GameAdInfo adInfo;

	public JzGameWebViewBar(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public JzGameWebViewBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public JzGameWebViewBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	/**
	 * Sends client id, secret, host and package name as a UTF-8 encoded form body to baseUrl plus
	 * /init; the reply goes to InitResponseListener.
	 */
	void initSdk() {
		Map<String, String> params = new HashMap<String, String>();
        params.put("clientId", adInfo.getClientId());
        params.put("clientSecret", adInfo.getClientSecret());
        params.put("host", adInfo.getHost());
        params.put("packageName", context.getPackageName());

        HttpRequest request = new HttpRequest(accountCallback);
        request.setBaseUrl(AppState.baseUrl)
               .setPath("/init")
               .setBody(NetUtils.encodeParams(params, "utf-8"));

        SdkLog.log(AppState.baseUrl + "/init");

        HttpClient.getInstance().send(request);
	}

	/**
	 * Second step, called by MainHandler only after an init reply with code 0: posts that reply's
	 * token, game id and type, plus the device uuid as GameAccountId, to /verifygame.
	 */
	void verifyGame(AdRequestHolder gameInfo) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", gameInfo.token);
        params.put("clientId", adInfo.getClientId());
        params.put("gameId", String.valueOf(gameInfo.gameId));
        params.put("gameType", String.valueOf(gameInfo.gameType));
        params.put("GameAccountId", NetUtils.getUuid(context));

        HttpRequest request = new HttpRequest(verifyCallback);
        request.setBaseUrl(AppState.baseUrl)
               .setPath("/verifygame")
               .setBody(NetUtils.encodeParams(params, "utf-8"));

        HttpClient.getInstance().send(request);
    }

	/**
	 * Page scripts reach JsBridge under the name AndroidWebView. MainHandler calls this right
	 * after loadUrl. jzOpenHdAdView uses the activity field, so setActivity must have run before
	 * that method is used.
	 */
	void addJsBridge() {
		webView.addJavascriptInterface(new JsBridge(activity), "AndroidWebView");
	}

	/**
	 * Scroll bar fading is turned off only when getX5WebViewExtension returns non-null. With no
	 * network at construction time the error page shows at once, and a click on it retries init.
	 */
	public void findView(View convertView) {
		webView = convertView.findViewById(R.id.jz_game_webView);
		errorPage = convertView.findViewById(R.id.jz_game_error_page);
		errorPage.setOnClickListener(new RetryClickListener(this));
		loadingView = convertView.findViewById(R.id.jz_game_loading_viewg);
		gifImage = convertView.findViewById(R.id.jz_game_gif_image);
		IX5WebViewExtension x5WebViewExtension = webView.getX5WebViewExtension();
		if (x5WebViewExtension != null) {
			x5WebViewExtension.setScrollBarFadingEnabled(false);
		}
		if (!NetUtils.isNetworkAvailable(context)) {
			errorPage.setVisibility(VISIBLE);
		}

	}

	/**
	 * Inflates with no parent and adds the result as a child. Any exception is swallowed, which
	 * leaves the view fields null.
	 */
	public void initView() {
		try {
			contentView = LayoutInflater.from(context).inflate(
					R.layout.jz_game_center, null);

			addView(contentView);

			findView(contentView);

		} catch (Exception e) {

		}
	}

	public void jzShowGameView(GameAdInfo adInfo, IJzInitGameSdkCallback iJzInitGameSdkCallback) {
        this.adInfo = adInfo;
		this.initCallback = iJzInitGameSdkCallback;
		initSdk();

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setActivity(Activity act) {
		this.activity = act;
	}

	/**
	 * Installs WebChromeListener, whose progress callback does nothing; the loading view is hidden
	 * when page script calls closeLoadingView.
	 */
	public void stopLoading() {
		webView.setWebChromeClient(new WebChromeListener(this));
	}

	/**
	 * True when str contains any of the four fixed Chinese error phrases or "Service Unavailable";
	 * for example, "503 Service Unavailable" gives true and "" gives false. A null str throws.
	 */
	public boolean webviewError(String str) {
		if (str.contains("访问被拒绝") || str.contains("禁止访问") || str.contains("找不到网页") || str.contains("网页无法打开") || str.contains("Service Unavailable")) {
			return true;
		}
		return false;
	}

	public class JsBridge {
		private Context context;

		public JsBridge(Context context) {
			this.context = context;
		}
		/**
		 * Expects JSON with title and url and starts GameCenterActivity in a new task with the
		 * game_url and webHeadTitle extras. Bad JSON or a missing key returns without doing
		 * anything.
		 */
		@JavascriptInterface
		public void openMygameView(String str) {
			try{
				JSONObject json = new JSONObject(str);
				String title = json.getString("title");
				String url = json.getString("url");
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("game_url", url);
				intent.putExtra("webHeadTitle", title);
				intent.setClass(JzGameWebViewBar.this.context, GameCenterActivity.class);
				JzGameWebViewBar.this.context.startActivity(intent);

			} catch(Exception e){
				return;
			}
		}


		/**
		 * Returns the same device uuid as initAccount.
		 */
		@JavascriptInterface
		public String JzOpenISplashAdListener() {
			return NetUtils.getUuid(JzGameWebViewBar.this.context);
		}

		/**
		 * If gameIcon is missing, gameUrl is already overwritten, no message is sent, and the
		 * JSONException is only printed. Otherwise message 48 makes MainHandler open
		 * GameCenterActivity with these values.
		 */
		@JavascriptInterface
		public void jzShowGameView(String str) {
			try {
				JSONObject json = new JSONObject(str);
				gameUrl = json.getString("gameUrl");
				gameIcon = json.getString("gameIcon");
				handler.sendEmptyMessage(48);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/**
		 * str is passed unchanged as hudongUrl with type "1"; any exception, such as a null
		 * activity, is swallowed.
		 */
		@JavascriptInterface
		public void jzOpenHdAdView(String str) {
			SdkLog.log("openGameCallback = " + str);
			try {
				Intent intent = new Intent(activity, HuDongActivity.class);
				intent.putExtra("hudongUrl", str);
				intent.putExtra("type", "1");
				JzGameWebViewBar.this.context.startActivity(intent);
				activity.overridePendingTransition(R.anim.revert_in_from_down, 0);
			} catch (Exception e) {

			}
		}


		/**
		 * Same value as JzOpenISplashAdListener, and it is logged as well.
		 */
		@JavascriptInterface
		public String initAccount() {
			String account = NetUtils.getUuid(JzGameWebViewBar.this.context);
			SdkLog.log("initAccount callback = " + account);
			return account;
		}

		/**
		 * Builds the JSON text by hand, for example {"appid":"A","token":"T","uuid":"U"}. Returns
		 * null if any lookup throws.
		 */
		@JavascriptInterface
		public String jzGetUuid() {
			try {

				String uuid;

				uuid = "\"appid\":\"" + AdConfigStore.getAppId(JzGameWebViewBar.this.context) + "\",";
				uuid = uuid + "\"token\":\"" + AdConfigStore.getToken(JzGameWebViewBar.this.context) + "\",";
				uuid = uuid + "\"uuid\":\"" + NetUtils.getUuid(JzGameWebViewBar.this.context) + "\"";
				uuid = "{" + uuid + "}";
				return uuid;
			} catch (Exception localException) {

			}

			return null;
		}

		// Bridge calls come on a background thread; the views change on the main thread.
		@JavascriptInterface
		public void closeLoadingView() {
			handler.post(() -> {
				try {
					webView.setVisibility(VISIBLE);
					errorPage.setVisibility(GONE);
					loadingView.setVisibility(GONE);
					// Clears only this field's reference; the view itself stays in the layout, now
					// hidden with the loading view.
					gifImage = null;
				} catch (Exception e) {

				}
			});
		}

	}
}
