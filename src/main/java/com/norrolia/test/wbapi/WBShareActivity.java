/*
 * Declares no members; share callback handling comes entirely from WBShareCallBackActivity.
 */
package com.norrolia.test.wbapi;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
