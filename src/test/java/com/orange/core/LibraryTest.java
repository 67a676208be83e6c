/*
 * Exercises core library pieces under Robolectric: account history trimming and persistence,
 * resource and image loading, OaidHelper's stored device id path, screenshot detection, memory
 * sampling, hex conversion, and cache files with content URIs. Each test builds its own Activity
 * or data objects and checks results through public calls.
 */
package com.orange.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;

import com.orange.core.datasave.SharedPreferencesUtils;
import com.orange.core.datasave.accounthistory.AccountBean;
import com.orange.core.datasave.accounthistory.AccountData;
import com.orange.core.oaid.OaidCallback;
import com.orange.core.oaid.OaidHelper;
import com.orange.core.resource.ResourceUtil;
import com.orange.core.screen.ScreenshotManager;
import com.orange.core.utils.HexUtil;
import com.orange.core.utils.ImageFileProvider;
import com.orange.core.utils.MemoryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    @Test
    public void accountHistoryKeepsTheLatestFiveAndPersists() {
        AccountData data = new AccountData();
        // readAllAccount selects the type that later add, update and remove calls act on.
        data.readAllAccount(AccountData.AccountType.USER_ACCOUNT);
        for (int i = 1; i <= 6; i++) {
            data.addAccount(new AccountBean("user" + i));
        }
        data.addAccount(new AccountBean("user3"));
        AccountBean replacement = new AccountBean("user4");
        data.updateAccount(replacement);
        data.removeAccount("user5");

        // A fresh instance reads back what the first one saved.
        LinkedList<AccountBean> saved = new AccountData().readAllAccount(AccountData.AccountType.USER_ACCOUNT);
        List<String> names = new ArrayList<>();
        saved.forEach(bean -> names.add(bean.getUsername()));
        // Trace: six adds under a cap of five drop user1; re-adding user3 moves it to the end,
        // giving user2, user4, user5, user6, user3; update keeps the order; removing user5 leaves
        // the expected four.
        assertEquals(List.of("user2", "user4", "user6", "user3"), names);
        assertTrue(new AccountData().readAllAccount(AccountData.AccountType.PHONE_NUMBER).isEmpty());

        // one instance reads and saves each type's own list
        AccountData both = new AccountData();
        both.readAllAccount(AccountData.AccountType.PHONE_NUMBER);
        both.addAccount(new AccountBean("13800000000"));
        // Switching back to USER_ACCOUNT on the same instance reads the four saved names.
        assertEquals(4, both.readAllAccount(AccountData.AccountType.USER_ACCOUNT).size());
        both.addAccount(new AccountBean("user7"));
        assertEquals(1, new AccountData().readAllAccount(AccountData.AccountType.PHONE_NUMBER).size());
        // user7 raises the user list from four to five while the phone list holds its one number.
        assertEquals(5, new AccountData().readAllAccount(AccountData.AccountType.USER_ACCOUNT).size());
    }

    @Test
    public void resourcesImagesAndTheCachedDeviceId() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Inflates a layout by name and finds a view from the sdkcore R ids in it.
        assertNotNull(ResourceUtil.findLayoutByName(activity, "osview_loading").findViewById(com.orange.sdkcore.R.id.load_iv1));
        assertNull(ResourceUtil.getApplicationMetaData("channel"));

        // a tall image is scaled by its long side
        File tall = new File(activity.getCacheDir(), "tall.png");
        ImageIO.write(new BufferedImage(100, 3000, BufferedImage.TYPE_INT_RGB), "png", tall);
        // A 100 x 3000 image with limit 1000 comes back 1000 high, since the 3000-pixel long side
        // is scaled to the limit.
        assertEquals(1000, ResourceUtil.decodeBitmap(tall.getPath(), 1000).getHeight());

        // an ANDROID_ID kept from an earlier start is reported as that type again
        SharedPreferencesUtils.setString("OaIDValue1", "aid-1");
        SharedPreferencesUtils.setString("DeviceType1", OaidCallback.DEVICE_AID);
        // A one-element array lets the anonymous callback store a result the test can read.
        String[] reported = new String[1];
        new OaidHelper().initOaid(new OaidCallback() {
            @Override
            public void deviceResult(String deviceType, String id) {
                reported[0] = deviceType;
            }
        });
        // The callback has run before initOaid returns, so reported[0] is already set.
        assertEquals(OaidCallback.DEVICE_AID, reported[0]);
    }

    @Test
    public void screenshotsAreSavedAndReported() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> shots = new ArrayList<>();
        ScreenshotManager.screenshotSwitch = true;
        ScreenshotManager.getInstance().startListen(activity, shots::add);
        // A change notice on the external images URI triggers the listener as a new screenshot
        // would.
        activity.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        // Runs pending main-looper work so observer and listener callbacks fire before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, shots.size());
        // The reported path must name a non-empty file, so the image was written.
        assertTrue(shots.get(0), new File(shots.get(0)).length() > 0);
        ScreenshotManager.getInstance().stopListen();
    }

    @Test
    public void memoryHexAndFiles() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MemoryManager.getInstance().getMemory(activity);
        long deadline = System.nanoTime() + 5_000_000_000L;
        // The reading can start at 0, so this re-reads every 10 ms for up to 5 s (5_000_000_000
        // ns) until apkUsedMemory is non-zero.
        while (MemoryManager.getInstance().getMemory(activity).apkUsedMemory == 0 && System.nanoTime() < deadline) {
            Thread.sleep(10);
        }
        assertTrue(MemoryManager.getInstance().getMemory(activity).apkUsedMemory > 0);

        // Bytes 0x00, 0xa5, 0xff give lowercase "00a5ff"; parsing accepts mixed case and returns
        // the same bytes.
        assertEquals("00a5ff", HexUtil.toHexString(new byte[]{0, (byte) 0xa5, (byte) 0xff}));
        assertArrayEquals(new byte[]{0, (byte) 0xa5, (byte) 0xff}, HexUtil.toByteArray("00A5ff"));

        String path = ImageFileProvider.getCacheDir(activity, "a/b.png");
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        assertEquals(path, ImageFileProvider.saveBitmapToFile(bitmap, path));
        String uri = ImageFileProvider.fileToUri(activity, "com.other.app", new File(path));
        // The URI uses the app's own file provider authority under a cache root, not the other
        // package's name.
        assertEquals("content://com.orange.game.fileprovider/cache/a/b.png", uri);
        ImageFileProvider.clearCacheDir(activity);
        // Clearing deletes the file but keeps the directory two levels up, after which fileToUri
        // yields null.
        assertTrue(new File(path).getParentFile().getParentFile().exists());
        assertTrue(!new File(path).exists());
        assertNull(ImageFileProvider.fileToUri(activity, "com.other.app", new File(path)));
        assertNotNull(ImageFileProvider.activityToBitmap(activity));
    }
}
