/*
 * Shows a video tutorial page in a WebView under a themed title bar, with a loading dialog while
 * the page loads. initView builds the dialog, configures the WebView and its two clients, then
 * loads a fixed address. The page client shows the dialog whenever a page starts, and the chrome
 * client hides it once progress reaches 70. onDestroy cancels the dialog and clears the field.
 */
package com.tormenix.app.system.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.tormenix.app.R;

import base.BaseBindingActivity;

import binding.VideoTutorialBinding;

import logging.AppLog;

public class VideoTutorialActivity extends BaseBindingActivity<VideoTutorialBinding> {
    /**
     * Created in showLoadingDialog and nulled in onDestroy; the null checks in the WebView
     * callbacks cover calls arriving after that.
     */
    private Dialog loadingDialog;
    public static Intent createIntent(Context context) {
        return newIntent(context);
    }

    public static Intent newIntent(Context context){
        return new Intent(context, VideoTutorialActivity.class);
    }

    @Override
    protected void applyThemeColor() {
        getTitleBar().setBackgroundColor(getThemeColor());
    }

    @Override
    public void initBinding() {
        setBinding(VideoTutorialBinding.inflate(getLayoutInflater()));
        setContentView(getBinding().getRoot());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_tutorial;
    }

    @Override
    protected void initView() {
        getTitleBar().setTitleText(getContext().getResources().getString(R.string.system_video));
        // Only builds the dialog; it is first shown by onPageStarted when loading begins.
        showLoadingDialog();
        WebSettings webSettings = getBinding().webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Mixed content is allowed so that http resources referenced by an https page still load.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        getBinding().webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if(loadingDialog!= null )
                    loadingDialog.show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false keeps every navigation inside this WebView instead of handing
                // the link to another app.
                return false;
            }

        });
        getBinding().webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                 AppLog.log("VideoTutorialActivity",newProgress);
                // Hide the loading dialog once the page is mostly loaded
                if (newProgress>=70){
                    if(loadingDialog!= null )
                        loadingDialog.hide();
                }
            }
        });
        getBinding().webView.loadUrl("https://youtu.be/UONuQZzIWE4");
    }

    private void showLoadingDialog() {
        loadingDialog = new Dialog(this, R.style.progress_dialog);
        loadingDialog.setContentView(R.layout.progress_dialog);
        // Cancelable lets the back key dismiss the spinner without leaving the page.
        loadingDialog.setCancelable(true);
        // A transparent window background leaves only the layout's own content visible around the
        // spinner.
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = loadingDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText(getString(R.string.HistoryViewController_loading));
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling and nulling the dialog means later callbacks skip it.
        if (loadingDialog!=null){
            loadingDialog.cancel();
            loadingDialog=null;
        }
    }
}
