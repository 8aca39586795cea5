/*
 * Activity that hosts one YLWebFragment and connects it to the action bar, sharing, the back key
 * and image picking. A web command "getfilecode" remembers the page's callback name and opens a
 * photo picker. The picked file comes back through onActivityResult and is encoded in the
 * background by BitmapToStringTask. JsImageCallback then returns it to that callback on the UI
 * thread. Subclasses change behaviour by overriding getIntent, onHistoryChanged or
 * onWebTitleRecieved.
 */
package com.solnevik.wnl;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import bolts.Task;

import com.solnevik.WActionBarActivity;
import com.solnevik.common.AppContext;
import com.solnevik.common.share.ShareApi;
import com.solnevik.core.util.ScreenShots;
import com.solnevik.core.util.TaskExecutors;
import com.solnevik.feedback.utils.ArticleTracker;
import com.solnevik.wnl.picture.widget.PhotoPickerDialog;
import com.solnevik.wnl.webview.WebCommand;
import com.solnevik.wnl.webview.WebPageListener;
import com.solnevik.wnl.webview.YLWebFragment;

import java.util.ArrayList;

public class WebActivity extends WActionBarActivity implements WebPageListener{
	protected YLWebFragment webFragment;
	String title = "";
	/**
	 * Name of the JavaScript callback from the last "getfilecode" command. Picked images are sent
	 * only while this is non-empty.
	 */
	String pendingCallback = null;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment is added before the intent is forwarded, so webFragment is non-null below.
		addWebFragment();
		loadTitle(getIntent());
		initViews();
		if (webFragment != null) {
			Intent intent = getIntent();
			if(intent != null){
				// The intent's data URI is copied into the "iData" extra before the fragment reads
				// the intent.
				intent.putExtra("iData", intent.getDataString());
			}
			webFragment.onNewIntent(getIntent());
		}
	}

	@Override
	protected void initViews() {
		// Only an exact WebActivity runs the base view setup. Subclasses skip it and set up their
		// own views.
		if (getClass().getName().equalsIgnoreCase(
				"com.solnevik.wnl.WebActivity")) {
			super.initViews();
		}
	}
	protected String getCurrentUrl(){
		String url = null;
		try {
			// Any null along the controller chain is caught, and the method returns null.
			url = webFragment.getWebController().getTopDisplayWebView().getUrl();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}

	@Override
	protected void onShare() {
		if (webFragment != null && webFragment.getWebController() != null
				&& webFragment.getWebController().getTopDisplayWebView() != null) {
			final String desc_text = webFragment.getWebController()
					.getTopDisplayWebView().getTitle();
			// The default share image is used when the screenshot fails.
			ShareApi.ShareImage image = ShareApi.DEFAULT_SHARE_IMAGE;
			Bitmap bitmap = ScreenShots.shotScreen(this);
			if(bitmap != null)
			image = new ShareApi.ShareImage(this, bitmap);
			ShareApi.ShareContent cmc = new ShareApi.ShareContent()
					.setShareText(desc_text)
					.setShareTitle(AppContext.getDefaultShareTitle())
					.setShareUrl(
							webFragment.getWebController()
									.getTopDisplayWebView().getUrl())
					.setShareImage(image);

			// The default share content adds a "more details" prompt to the page title. WeChat,
			// Moments, QZone and QQ get the plain title instead.
			ShareApi.ShareContent sc = new ShareApi.ShareContent()
					.setShareText(desc_text + " 更多详情请点击:")
					.setShareTitle(AppContext.getDefaultShareTitle())
					.setShareUrl(getCurrentUrl()).setShareImage(image);
			ShareApi.with(this).setShareContent(sc)
					.addShareContent(ShareApi.WEIXIN, cmc)
					.addShareContent(ShareApi.WEIXIN_CIRCLE, cmc)
					.addShareContent(ShareApi.QZONE, cmc)
					.addShareContent(ShareApi.QQ, cmc)
					.perform();
			ArticleTracker.onArticleShare(getCurrentUrl());
		}
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		// Captures the fragment that actually attaches, including one restored by the system after
		// recreation.
		if (fragment instanceof YLWebFragment) {
			webFragment = (YLWebFragment) fragment;
		}
	}

	private void loadTitle(Intent intent) {
		if (intent != null) {
			title = intent.getStringExtra("title");
		} else
			title = "";
		setTitle(title);
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		// A non-empty title from the intent wins over any title set later, such as one from the
		// page.
		if (!TextUtils.isEmpty(this.title)) {
			titleView.setText(this.title);
		} else
			super.onTitleChanged(title, color);
	}

	private void addWebFragment() {
		// When the fragment is already attached it is shown instead of being added twice.
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// 更新内容
		if (!getWebFragment().isAdded()) {
			transaction.add(com.solnevik.wnl.R.id.content, getWebFragment());
		} else {
			transaction.show(getWebFragment());
		}
		transaction.commit();
	}

	private Fragment getWebFragment() {
		// Created lazily on first use. onAttachFragment may replace it with the instance that
		// really attaches.
		if (webFragment == null) {
			webFragment = new YLWebFragment();
		}
		return webFragment;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		loadTitle(intent);
		if (webFragment != null) {
			webFragment.onNewIntent(intent);
		}
	}

	@Override
	public void onBackPressed() {
		// Back first goes back through the web page history, and the activity closes only when
		// there is nothing left.
		if (webFragment == null || !webFragment.goBack())
			super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 10101 returns a single "filepath". Request 20202 returns an "image_list", and
		// only its first non-empty entry is sent.
		if(requestCode == 10101 && data != null){
			sendImageToWeb(data.getStringExtra("filepath"));
		}else if(requestCode == 20202 && data != null){
			ArrayList<String> paths = data.getStringArrayListExtra("image_list");
			if(paths != null && paths.size() > 0 && !TextUtils.isEmpty(paths.get(0))){
				sendImageToWeb(paths.get(0));
			}
		}
	}
	private void sendImageToWeb(String filepath){
		// Encoding runs on the background executor. The JavaScript call runs on the UI executor
		// because the web view must be touched on that thread.
		if(!TextUtils.isEmpty(pendingCallback))
		Task.call(new BitmapToStringTask(this,filepath), TaskExecutors.BACKGROUND).continueWith(new JsImageCallback(this),TaskExecutors.UI);
	}

	@Override
	public void onWebTitleRecieved(String title) {
		setTitle(title);
	}

	@Override
	public void onLoadProgressChanged(int newProgress) {
	}

	@Override
	public void onHistoryChanged(boolean canBack, boolean canForward) {
		setBackEnabled(canBack);
	}

	@Override
	public void closeActivity() {
		exitActivity();
	}
	@Override
	public boolean onHandleCommand(WebCommand cmd) {
		boolean isHandle = false;
		// Returning true tells the caller this command needs no further handling.
		if("getfilecode".equalsIgnoreCase(cmd.getAction())){
			pendingCallback = cmd.getRef();
			new PhotoPickerDialog(getActivity(), 0,getActivity(), 1002).show();
			isHandle = true;
		}
		return isHandle;
	}
	@Override
	public void afterHandleCmd(WebCommand cmd) {
		// A completed "auth" command ends the activity with RESULT_OK for the caller.
		if("auth".equalsIgnoreCase(cmd.getAction())){
			setResult(RESULT_OK);
			finish();
		}
	}
	@Override
	protected void exitActivity() {
		finish();
	}
}
