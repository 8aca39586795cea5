/*
 * Receives the list entry whose grid item the user tapped.
 */
package com.solnevik.common.share;

import com.umeng.socialize.c.a_2;

interface ShareListener {

	void onShareAction(a_2 platform);
}
