package com.norrolia.formal.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 回调Activity，微信通过这个Activity回返数据
 *
 */
public class WXEntryActivity extends WXCallbackActivity {

}
