/*
 * Robolectric tests of the tab's share, about and page buttons, and of WebViewActivity. Tests
 * register fake apps in the shadow package manager, click a button, then read the intent the
 * activity tried to start from its shadow's queue. Links meant to stay inside the app are expected
 * to reach WebViewActivity with the address in the "url" extra.
 */
package com.garvelio.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.garvelio.radio.fragments.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;

/**
 * Robolectric's package manager stands in for the installed apps, and ShadowWebView for the
 * browser engine.
 */
@RunWith(RobolectricTestRunner.class)
public class LinksTest {
    private MainActivity activity;
    private ShadowPackageManager packageManager;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        packageManager = shadowOf(activity.getPackageManager());
    }

    /**
     * Registers a fake activity in the given package as a handler of plain-text ACTION_SEND, so
     * intent queries made by the share code return it.
     */
    private void handlesText(String packageName) {
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.activityInfo = new ActivityInfo();
        resolveInfo.activityInfo.packageName = packageName;
        resolveInfo.activityInfo.name = packageName + ".Share";
        packageManager.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), resolveInfo);
    }

    private void assertOpensInWebView(String url) {
        // Takes the oldest unread started intent, so the checks must follow the order of the
        // clicks.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url"));
    }

    @Test
    public void shareOffersEveryTextAppButFacebookTheIcon() {
        // Two text handlers are registered; the chooser must target only the second, leave the
        // first package out and carry no extra initial intents.
        handlesText("com.facebook.katana");
        handlesText("com.example.mail");
        activity.findViewById(R.id.btnCom).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(0, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.example.mail", target.getPackage());
        assertEquals("image/png", target.getType());
        assertEquals("Listen to Garvelio Radio live", target.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(target.getStringExtra(Intent.EXTRA_TEXT).startsWith("I am listening to Garvelio Radio Get the app."));
        // The icon must travel as a stream URI through a file provider, backed by a non-empty
        // icono.png in the app's files directory.
        Uri stream = target.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.example.streamapp.fileprovider/files/icono.png", stream.toString());
        assertTrue(new File(activity.getFilesDir(), "icono.png").length() > 0);
    }

    @Test
    public void aboutShowsTheLinkAndContact() {
        activity.findViewById(R.id.btnDia).performClick();
        // ShadowDialog keeps the last dialog shown, which is how the test reaches the about
        // dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView link = dialog.findViewById(R.id.aboutLinkTextView);
        assertEquals("https://www.station.example/\nContact: radio@station.example\n", link.getText().toString());

        // Tapping the link text must open the site in WebViewActivity, and the dialog's button
        // must then dismiss the dialog.
        link.performClick();
        assertOpensInWebView("https://www.station.example/");
        dialog.findViewById(R.id.dialogButton).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void facebookOpensTheAppWhenInstalledElseTheWebPage() {
        // With the page's app not installed, the button falls back to the web page in
        // WebViewActivity.
        activity.findViewById(R.id.btnFacebook).performClick();
        assertOpensInWebView("https://www.facebook.com/stationpage");

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Once the package is installed in the shadow package manager, the same click must target
        // that app with its page URI.
        packageManager.installPackage(facebook);
        activity.findViewById(R.id.btnFacebook).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.facebook.katana", intent.getPackage());
        assertEquals(Uri.parse("fb://page/000000000000000"), intent.getData());
    }

    @Test
    public void webViewActivityLoadsTheGivenAddress() {
        Intent intent = new Intent(activity, WebViewActivity.class).putExtra("url", "https://www.station.example/");
        WebViewActivity webViewActivity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The activity sets the WebView as its content view, so the WebView is the first child of
        // android.R.id.content.
        WebView webView = (WebView) ((ViewGroup) webViewActivity.findViewById(android.R.id.content)).getChildAt(0);
        // ShadowWebView records the last loaded address and the installed client instead of
        // loading anything.
        assertEquals("https://www.station.example/", shadowOf(webView).getLastLoadedUrl());
        assertNotNull(shadowOf(webView).getWebViewClient());
    }
}
