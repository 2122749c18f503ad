/*
 * Checks GCMUtil against a Robolectric activity. Registration needs the Google services framework
 * package on the fake device, and it stores an id once and keeps it. Nothing is stored when the
 * device check fails or the app's meta-data is gone.
 */
package net.pelratra.nakayoshi.plugin.gcmctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GCMUtilTest {

	private Activity activity_;

	@Before
	public void setUp() {
		activity_ = Robolectric.setupActivity(Activity.class);
	}

	/**
	 * GCMRegistrar.checkDevice only looks this package up by name, so an otherwise empty
	 * PackageInfo is enough.
	 */
	private void installDevicePackage() {
		PackageInfo gsf = new PackageInfo();
		gsf.packageName = "com.google.android.gsf";
		shadowOf(activity_.getPackageManager()).installPackage(gsf);
	}

	@Test
	public void registersOnceAndKeepsId() {
		installDevicePackage();
		assertNull(GCMUtil.getRegistrationId(activity_));
		GCMUtil.registGCMRegistrationId(activity_);
		String id = GCMUtil.getRegistrationId(activity_);
		assertNotNull(id);
		// The stub makes a new random UUID on every register, so an unchanged id proves the second
		// call did not register again.
		GCMUtil.registGCMRegistrationId(activity_);
		assertEquals(id, GCMUtil.getRegistrationId(activity_));
	}

	@Test
	public void projectIdDropsFirstCharacter() throws Exception {
		assertEquals("123456789012", GCMUtil.getGCMProjectID(activity_));
	}

	@Test
	public void unsupportedDeviceOrMissingMetaDataSavesNothing() {
		assertThrows(UnsupportedOperationException.class, () -> GCMUtil.registGCMRegistrationId(activity_));
		assertNull(GCMUtil.getRegistrationId(activity_));

		installDevicePackage();
		// With the device check now passing, dropping the meta-data makes registration return
		// without throwing and still save no id.
		shadowOf(activity_.getPackageManager()).getInternalMutablePackageInfo(activity_.getPackageName()).applicationInfo.metaData = null;
		GCMUtil.registGCMRegistrationId(activity_);
		assertNull(GCMUtil.getRegistrationId(activity_));
	}
}
