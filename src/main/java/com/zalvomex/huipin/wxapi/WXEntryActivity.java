/*
 * Receives results from the WeChat SDK. onCreate registers with the app id and passes the
 * launching intent to the SDK, which calls back onReq or onResp on this activity. onResp shows a
 * toast for denied, cancelled or successful results, sets KeepData.isShare only on success, and
 * then closes the activity.
 */
package com.zalvomex.huipin.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.zalvomex.huipin.tools.keepData.KeepData;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";// 微信app_id
	public static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";// 微信的app_secret

	protected static final int RETURN_OPENID_ACCESSTOKEN = 0;
	protected static final int RETURN_NICKNAME_UID = 1;

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		api = WXAPIFactory.createWXAPI(this, APP_ID, false);
		api.handleIntent(getIntent(), this);

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onReq(BaseReq baseReq) {

	}

	@Override
	public void onResp(BaseResp baseResp) {
		switch (baseResp.errCode) {
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				Toast.makeText(this, "您拒绝授权", Toast.LENGTH_SHORT).show();
				break;

			case BaseResp.ErrCode.ERR_USER_CANCEL:
				Toast.makeText(this, "取消了微信分享", Toast.LENGTH_SHORT).show();
				break;

			case BaseResp.ErrCode.ERR_OK:

				Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
				KeepData.isShare=true;
				break;
			default:
				break;
		}
		// Runs for every error code, including unlisted ones, so the activity closes after any
		// response.
		finish();
	}
}
