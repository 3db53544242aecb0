/*
 * Declares no members, so WeChat callbacks are handled entirely by WXCallbackActivity.
 */
package com.norrolia.test.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
