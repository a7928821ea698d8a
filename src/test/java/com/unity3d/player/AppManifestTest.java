/*
 * Checks under Robolectric that the app's package id, version code and version name match
 * BuildConfig. It also checks that the manifest's network security attribute names the
 * network_security_config resource. Finally, it parses that resource and requires its root element
 * to be network-security-config.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.bralazo.harvester.game.BuildConfig;
import com.lanlevel.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class AppManifestTest {
    @Test
    public void appIsTheOneBuildConfigDescribesWithItsNetworkSecurityConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(BuildConfig.APPLICATION_ID, app.getPackageName());
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        assertEquals(BuildConfig.VERSION_CODE, info.versionCode);
        assertEquals(BuildConfig.VERSION_NAME, info.versionName);
        // The two sides are resource ids, so this proves the manifest names this very XML file,
        // not merely some config.
        assertEquals(R.xml.network_security_config, app.getApplicationInfo().networkSecurityConfigRes);

        XmlPullParser xml = app.getResources().getXml(R.xml.network_security_config);
        // Steps past the start-of-document event and anything else before the first element, so
        // getName reads the root tag.
        while (xml.next() != XmlPullParser.START_TAG) {
        }
        assertEquals("network-security-config", xml.getName());
    }
}
