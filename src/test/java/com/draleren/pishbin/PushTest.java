/*
 * Delivers push payloads to NotificationExtenderBareBonesExample as a started service, using the
 * intent shape of the push library's extender action. It then checks what each message type does:
 * open a dialog screen, post a notification, store a version code, or save an offer that
 * InAppAdFragment later shows. A local HttpServer, started per test, serves an 8 by 8 PNG filled
 * with ICON, so a loaded icon shows up as a centre pixel equal to ICON.
 */
package com.draleren.pishbin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.onesignal.NotificationExtenderService;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/** Push messages delivered as the push service would, with the icon served from this machine. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	/**
	 * An opaque colour; with alpha FF, the pixel read back from the decoded PNG can equal it
	 * exactly.
	 */
	static final int ICON = 0xFF3366CC;
	final Application app = RuntimeEnvironment.getApplication();
	final SharedPreferences prefs = app.getSharedPreferences("Prefs", Context.MODE_PRIVATE);
	HttpServer server;
	String icon;

	@Before
	public void setUp() throws Exception {
		ShadowChoreographer.setPaused(true);
		Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		b.eraseColor(ICON);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.PNG, 100, png);
		// Port 0 lets the system pick a free port, and the actual port is read back from
		// getAddress for the icon URL.
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/icon.png", ex -> {
			// The length sent in the headers is png.size(), matching the bytes written next.
			ex.sendResponseHeaders(200, png.size());
			ex.getResponseBody().write(png.toByteArray());
			ex.close();
		});
		server.start();
		icon = "http://localhost:" + server.getAddress().getPort() + "/icon.png";
	}

	@After
	public void tearDown() {
		// stop(0) closes the server at once, with no wait for open exchanges.
		server.stop(0);
	}

	// Delivers the message's data as the push service would; returns the offer screen it opened, if any.
	DralerenHelper push(Object... data) throws Exception {
		JSONObject o = new JSONObject();
		// The arguments are key, value pairs in order; an odd count fails on data[i + 1]. The
		// pairs become the "a" object inside the "custom" JSON extra.
		for (int i = 0; i < data.length; i += 2)
			o.put((String) data[i], data[i + 1]);
		Intent message = new Intent(NotificationExtenderService.ACTION).setPackage(app.getPackageName()).putExtra("custom", "{\"a\":" + o + "}");
		// startCommand(0, 1) makes the service handle this one intent.
		Robolectric.buildService(NotificationExtenderBareBonesExample.class, message).create().startCommand(0, 1);
		// Any screen the service started is taken from the application's shadow. null means this
		// message type opens nothing.
		Intent opened = shadowOf(app).getNextStartedActivity();
		if (opened == null)
			return null;
		DralerenHelper h = Robolectric.buildActivity(DralerenHelper.class, opened).setup().get();
		AppLauncher.run(1); // the icon loads on a worker thread
		return h;
	}

	static String text(android.view.View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static int centre(ImageView v) {
		// The cast requires the ImageView to hold a BitmapDrawable; a placeholder of another
		// drawable type fails here.
		Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	@Test
	public void dialogShowsTextsAndIcon() throws Exception {
		DralerenHelper h = push("type", "dialog", "headertext", "جشنواره", "dialogtext", "تخفیف ویژه",
				"tricker", "تازه", "tx1r", "قیمت", "tx1l", "رایگان", "iconlink", icon);
		Dialog d = h.dialog;
		assertTrue(d.isShowing());
		assertEquals(TextShaper.shape("جشنواره"), text(d.getWindow().getDecorView(), R.id.TxtHeadDia));
		assertEquals(TextShaper.shape("تخفیف ویژه"), text(d.getWindow().getDecorView(), R.id.Tx1Dialog));
		// Detail1 holds more than this value, so the check uses contains with the shaped text
		// trimmed.
		assertTrue(text(d.getWindow().getDecorView(), R.id.Detail1).contains(TextShaper.shape("رایگان").trim()));
		assertEquals(ICON, centre((ImageView) d.findViewById(R.id.LoadingDia)));
		// The close button dismisses the dialog.
		d.findViewById(R.id.TizClose).performClick();
		assertFalse(d.isShowing());
	}

	@Test
	public void notificationIsPostedWithTextsAndLed() throws Exception {
		push("type", "notification", "headertext", "جشنواره", "notificationtext", "تخفیف", "color7", "#112233",
				"ledcolor", "b", "iconlink", icon);
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		// A "ledcolor" of "b" must come out as opaque red in ledARGB.
		assertEquals(0xFFFF0000, n.ledARGB);
		// The RemoteViews are inflated into a throwaway FrameLayout so their texts and colours can
		// be read as ordinary views.
		android.view.View v = n.contentView.apply(app, new FrameLayout(app));
		// Notification texts are compared unshaped, unlike the dialog and page texts.
		assertEquals("جشنواره", text(v, R.id.Title));
		// "color7" sets the title colour; the "#112233" given becomes the opaque 0xFF112233.
		assertEquals(0xFF112233, ((TextView) v.findViewById(R.id.Title)).getCurrentTextColor());
		assertEquals("تخفیف", text(v, R.id.Exper));
	}

	@Test
	public void updateStoresVersionAndDefaultOpensNothing() throws Exception {
		// The number after the underscore in "update_105" is stored as NewVersionCode.
		push("type", "update_105");
		assertEquals(105, prefs.getInt("NewVersionCode", 0));
		// A default message starts no activity, so push returns null.
		assertNull(push("type", "x_default"));
	}

	@Test
	public void inappOfferFillsEventsPage() throws Exception {
		// The expiry is one day (86 400 000 ms) ahead, in the yyyy.MM.dd.HH.mm form, so the offer
		// is still active when the page opens.
		String tomorrow = new SimpleDateFormat("yyyy.MM.dd.HH.mm").format(new Date(System.currentTimeMillis() + 86400000L));
		push("type", "inapp", "exptime", tomorrow, "headertext", "جشنواره", "dialogtext", "تخفیف ویژه",
				"buttontext", "ببین", "uri", "http://example.com/offer", "iconlink", icon);
		prefs.edit().putInt("DisplayW", 320).putInt("DisplayH", 470).commit();
		FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, InAppAdFragment.newInstance("")).commit();
		a.getSupportFragmentManager().executePendingTransactions();
		// The header is expected with a leading space before shaping.
		assertEquals(TextShaper.shape(" جشنواره"), text(a.getWindow().getDecorView(), R.id.textViewAppName));
		assertEquals(TextShaper.shape("تخفیف ویژه"), text(a.getWindow().getDecorView(), R.id.Exper1));
		assertEquals(ICON, centre((ImageView) a.findViewById(R.id.IconAd)));
		a.findViewById(R.id.Rel2).performClick();
		// Runs one queued task after the tap, before the started activity is read. That activity
		// must carry the offer's uri as its data.
		AppLauncher.run(1);
		assertEquals("http://example.com/offer", shadowOf(a).getNextStartedActivity().getDataString());
	}
}
