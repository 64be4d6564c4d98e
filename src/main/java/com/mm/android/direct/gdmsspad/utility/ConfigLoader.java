/*
 * Reads app settings by streaming two raw XML resources through android.sax listeners.
 * loadMenuItems wires listeners that fill one shared map per item and collect filtered copies into
 * the list it returns. loadConfig wires listeners that write straight into the static fields here:
 * top-level values go to configStore, while each Device is built in currentDevice and appended to
 * devices. Because the listeners reach these statics directly, configStore must be assigned before
 * parsing, and every call works on the same shared state.
 */
package com.mm.android.direct.gdmsspad.utility;

import android.content.Context;
import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.b.AppConfig;
import com.mm.device.DeviceInfo;
import com.mm.device.WindowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigLoader {

	/**
	 * Written to by the config listeners, so loadConfig assigns it before parsing.
	 */
	static AppConfig configStore = null;
	/**
	 * DeviceEndListener appends to it and DemoEndListener hands it to configStore, so it must be
	 * non-null before the first Device closes.
	 */
	static List<DeviceInfo> devices = null;
	/**
	 * Device under construction between a Device start and end tag; DeviceEndListener resets it to
	 * null.
	 */
	static DeviceInfo currentDevice = null;
	private static WindowLayout defaultFavorite = null;

	private static String[] cachedIds = null;

	public static List<Map<String, Object>> loadMenuItems(Context context) {
		final List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		// One map serves every item: child listeners overwrite its keys and ItemEndListener stores
		// a copy, so a key absent from a later item keeps the earlier item's value.
		final Map<String, Object> item = new HashMap<String, Object>();

		// Id filter handed to ItemEndListener; null keeps every item.
		final String[] idstr = UIUtility.getItems(context);

		RootElement root = new RootElement("items");
		Element appElement = root.getChild("item");

		appElement
				.setEndElementListener(new ItemEndListener(idstr, item, items));
		Element e;

		e = appElement.getChild("image");
		e.setEndTextElementListener(new ImageListener(context, item));

		e = appElement.getChild("title");
		e.setEndTextElementListener(new TitleListener(context, item));

		e = appElement.getChild("id");
		e.setEndTextElementListener(new IdElementListener(item));

		// The parse drives the listeners in document order; any failure leaves as a
		// RuntimeException, so callers need no throws clause.
		try {
			Xml.parse(context.getResources().openRawResource(
					R.raw.menu_listitems), Xml.Encoding.UTF_8,
					root.getContentHandler());
		} catch (Exception e2) {
			throw new RuntimeException(e2);
		}

		return items;
	}

	public static void loadConfig(Context context) {
		// Must precede the parse, because the listeners dereference configStore.
		configStore = AppConfig.getInstance();
		RootElement root = new RootElement("config");

		Element demoElement = root.getChild("Demo");
		Element deviceElement = demoElement.getChild("Device");

		demoElement.setStartElementListener(new ListInitListener());

		demoElement.getChild("Device").setStartElementListener(
				new ConfigInitListener());

		deviceElement.getChild("name").setEndTextElementListener(
				new ConfigNameListener());

		deviceElement.getChild("address").setEndTextElementListener(
				new ConfigEndListener());

		deviceElement.getChild("port").setEndTextElementListener(
				new PortListener());

		deviceElement.getChild("username").setEndTextElementListener(
				new UsernameListener());

		deviceElement.getChild("password").setEndTextElementListener(
				new PasswordListener());

		deviceElement.getChild("channel").setEndTextElementListener(
				new ChannelListener());

		deviceElement.getChild("devicetype").setEndTextElementListener(
				new DeviceTypeListener());

		// Each finished Device is appended here; the Demo end then passes the whole list to
		// configStore.
		deviceElement.setEndElementListener(new DeviceEndListener());
		demoElement.setEndElementListener(new DemoEndListener());
		
		Element subElement = root.getChild("oemString");
		subElement.setEndTextElementListener(new OemStringListener());

		subElement = root.getChild("isSkipCheckPirate");
		subElement.setEndTextElementListener(new SkipPirateListener());

		Element pushElement = root.getChild("pushconfig");
		Element pushSubElement = pushElement.getChild("sender_id");
		pushSubElement.setEndTextElementListener(new SenderIdListener());

		pushSubElement = pushElement.getChild("apikey");
		pushSubElement.setEndTextElementListener(new ApiKeyListener());

		pushElement = root.getChild("OEMRestrict");
		pushSubElement = pushElement.getChild("identifier");
		pushSubElement.setEndTextElementListener(new IdentifierListener());

		pushSubElement = pushElement.getChild("isIdentifier");
		pushSubElement.setEndTextElementListener(new IsIdentifierListener());
		
		subElement = root.getChild("IsBaseVerison");
		subElement.setEndTextElementListener(new BaseVersionListener());
		
		subElement = root.getChild("HasDahuaDDNS");
		subElement.setEndTextElementListener(new DahuaDdnsListener());
		
		subElement = root.getChild("IsNeedSimulatePush");
		subElement.setEndTextElementListener(new SimulatePushListener());
		
		// add flurry configs
		Element flurryElement = root.getChild("FlurryConfig");
		Element flurrySubElement = flurryElement.getChild("enableFlurry");
		flurrySubElement.setEndTextElementListener(new FlurryEnableListener());
		flurrySubElement = flurryElement.getChild("flurryKey");
		flurrySubElement.setEndTextElementListener(new FlurryKeyListener());

		try {
			Xml.parse(
					context.getResources().openRawResource(R.raw.config),
					Xml.Encoding.UTF_8, root.getContentHandler());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		// After parsing, a layout named by the default_favorite string with window count 0 becomes
		// configStore's profile.
		defaultFavorite = new WindowLayout();
		defaultFavorite.setName(context.getResources().getString(
				R.string.default_favorite));
		defaultFavorite.setWindowNum(0);
		configStore.setProfile(defaultFavorite);
	}
}
