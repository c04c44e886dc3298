// Stand-in for the maker's web engine SDK: a FrameLayout holding Android's own WebView, which does
// the rendering; its callbacks are handed on to this SDK's client types with this view as source.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebSettingsExtension;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;

public class WebView extends FrameLayout {

	private final android.webkit.WebView view;
	private final WebSettings settings;

	public WebView(Context context) {
		super(context);
		view = new android.webkit.WebView(context);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		settings = new WebSettings(view.getSettings());
	}

	public android.webkit.WebView getView() {
		return view;
	}

	public void loadUrl(String url) {
		view.loadUrl(url);
	}

	public void stopLoading() {
		view.stopLoading();
	}

	public void reload() {
		view.reload();
	}

	public boolean canGoBack() {
		return view.canGoBack();
	}

	public void goBack() {
		view.goBack();
	}

	public String getUrl() {
		return view.getUrl();
	}

	public String getTitle() {
		return view.getTitle();
	}

	public void onPause() {
		view.onPause();
	}

	public void onResume() {
		view.onResume();
	}

	public void destroy() {
		view.destroy();
	}

	public void clearHistory() {
		view.clearHistory();
	}

	public WebSettings getSettings() {
		return settings;
	}

	// The page as drawn now, in this view's size (at least 1 by 1, as a picture must be), when the
	// engine gives no picture of its own.
	public Picture capturePicture() {
		Picture picture = view.capturePicture();
		if (picture == null) {
			picture = new Picture();
			view.draw(picture.beginRecording(Math.max(1, getWidth()), Math.max(1, getHeight())));
			picture.endRecording();
		}
		return picture;
	}

	// Null: the maker's own core is never in use here.
	public IX5WebViewExtension getX5WebViewExtension() {
		return null;
	}

	public IX5WebSettingsExtension getSettingsExtension() {
		return null;
	}

	public void setDownloadListener(DownloadListener listener) {
		view.setDownloadListener(listener::onDownloadStart);
	}

	public void setWebViewClient(final WebViewClient client) {
		view.setWebViewClient(new android.webkit.WebViewClient() {
			@Override
			public void onPageStarted(android.webkit.WebView v, String url, Bitmap favicon) {
				client.onPageStarted(WebView.this, url, favicon);
			}

			@Override
			public void onPageFinished(android.webkit.WebView v, String url) {
				client.onPageFinished(WebView.this, url);
			}

			// Android's WebResourceError form ends here too, for the main frame only.
			@Override
			public void onReceivedError(android.webkit.WebView v, int errorCode, String description,
					String failingUrl) {
				client.onReceivedError(WebView.this, errorCode, description, failingUrl);
			}

			@Override
			public void onReceivedSslError(android.webkit.WebView v,
					final android.webkit.SslErrorHandler handler, SslError error) {
				client.onReceivedSslError(WebView.this, new SslErrorHandler() {
					public void proceed() {
						handler.proceed();
					}

					public void cancel() {
						handler.cancel();
					}
				}, new com.tencent.smtt.export.external.interfaces.SslError(error));
			}

			@Override
			public boolean shouldOverrideUrlLoading(android.webkit.WebView v, String url) {
				return client.shouldOverrideUrlLoading(WebView.this, url);
			}
		});
	}

	public void setWebChromeClient(final WebChromeClient client) {
		view.setWebChromeClient(new android.webkit.WebChromeClient() {
			@Override
			public void onProgressChanged(android.webkit.WebView v, int newProgress) {
				client.onProgressChanged(WebView.this, newProgress);
			}

			@Override
			public void onReceivedTitle(android.webkit.WebView v, String title) {
				client.onReceivedTitle(WebView.this, title);
			}

			@Override
			public void onGeolocationPermissionsShowPrompt(String origin,
					GeolocationPermissions.Callback callback) {
				client.onGeolocationPermissionsShowPrompt(origin, callback::invoke);
			}

			@Override
			public void onGeolocationPermissionsHidePrompt() {
				client.onGeolocationPermissionsHidePrompt();
			}

			@Override
			public void onShowCustomView(View custom, CustomViewCallback callback) {
				client.onShowCustomView(custom, callback::onCustomViewHidden);
			}

			@Override
			public void onShowCustomView(View custom, int requestedOrientation, CustomViewCallback callback) {
				client.onShowCustomView(custom, requestedOrientation, callback::onCustomViewHidden);
			}

			@Override
			public void onHideCustomView() {
				client.onHideCustomView();
			}

			@Override
			public View getVideoLoadingProgressView() {
				return client.getVideoLoadingProgressView();
			}

			// Android asks for several files; the client picks one, or null when cancelled.
			@Override
			public boolean onShowFileChooser(android.webkit.WebView v, final ValueCallback<Uri[]> callback,
					FileChooserParams params) {
				client.openFileChooser(uri -> callback.onReceiveValue(uri == null ? null : new Uri[] { uri }),
						String.join(",", params.getAcceptTypes()), params.isCaptureEnabled() ? "*" : "");
				return true;
			}
		});
	}
}
