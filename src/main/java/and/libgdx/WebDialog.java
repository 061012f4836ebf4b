/*
 * Shows a URL in an Android dialog holding a WebView and a close button that dismisses the dialog.
 * The constructor only stores the context and URL, and views are looked up and the page loaded in
 * onCreate, so the fields for the views are null until the dialog is created.
 */
package and.libgdx;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import net.shenhun.mouse.R;

public class WebDialog extends Dialog {

    WebView webView;
    Button closeButton;
    Context context;
    String url;

    public WebDialog(Context context, String uri) {
        super(context, R.style.GdxTheme);
        this.context = context;
        this.url = uri;
    }

    private void onCloseClicked(View view) {
        this.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.and_dialog);
        webView = (WebView) this.findViewById(R.id.wv);
        closeButton = (Button) this.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(view -> onCloseClicked(view));

        // JavaScript, and letting scripts open windows on their own, is turned on only for URLs
        // containing app=; any other URL loads with the WebView's default settings, where
        // JavaScript is off.
        if (url.contains("app=")) { // 含 app= 的链接启用 JavaScript
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
        }
        webView.loadUrl(url);
    }
}
