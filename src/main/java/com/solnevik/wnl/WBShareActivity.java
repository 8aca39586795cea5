/*
 * Subclasses the library's Weibo share callback activity without adding anything, so the inherited
 * behaviour runs under a class in this app's package.
 */
package com.solnevik.wnl;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
