/*
 * Tests the app update flow. On start, MainActivity and the options screen's check both ask the
 * server for releases and offer a newer one in a dialog. Confirming the offer starts
 * ActivityUpdate with the release's verName, and ActivityUpdate downloads the file through
 * FileDownloader into its update folder. It then starts an install intent that points at that file
 * through the app's file provider. A verName that would place the file outside that folder makes
 * the screen finish at once.
 */
package com.example.zhuxiaoming.newsweethome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;

import az.plainpie.PieView;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class UpdateTest extends AppTest {

    @Test
    public void startOffersTheNewReleaseAndUpdateDownloadsAndInstallsIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SweetAlertDialog offer = waitForDialog("新版本号：1.1");
        assertEquals("发现新版本", offer.getTitleText());
        offer.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityUpdate.class.getName(), intent.getComponent().getClassName());
        assertEquals("newsweethome_v2", intent.getStringExtra("verName"));

        Application app = RuntimeEnvironment.getApplication();
        // Robolectric keeps started intents in one list for the whole app, so the list is emptied
        // here. The next intent seen from the update screen is then the install intent.
        shadowOf(app).clearNextStartedActivities();
        ShadowStatFs.registerStats(app.getFilesDir(), 100, 100, 100); // free space, as on a device
        // Robolectric does not run services that are only requested, so FileDownloader's service
        // is created and started by hand before the download begins.
        FileDownloader.setup(app);
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class).create().startCommand(0, 1);
        Activity update = Robolectric.buildActivity(ActivityUpdate.class, intent).setup().get();
        waitFor("install", () -> shadowOf(update).peekNextStartedActivity() != null);
        Intent install = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.example.appuser.newsweethome.provider", install.getData().getAuthority());
        // A percentage above 0 shows that download progress reached the pie.
        assertTrue(((PieView) update.findViewById(R.id.pieView)).getPercentage() > 0);
        // The file is named verName plus .apk, under getFilePath with the updata/ folder. The
        // install URI's path must end with that name, and the file's text must start with the
        // verName and version 1.1.
        File apk = new File(ActivityUpdate.getFilePath(app, "updata/") + "newsweethome_v2.apk");
        assertTrue(install.getData().getPath().endsWith("/" + apk.getName()));
        assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").startsWith("stand-in release newsweethome_v2 1.1"));
    }

    @Test
    public void optionsCheckOffersANewerReleaseOrSaysThereIsNone() throws Exception {
        Activity options = Robolectric.buildActivity(ActivitySysOptions.class).setup().get();
        options.findViewById(R.id.updateVer).performClick();
        SweetAlertDialog offer = waitForDialog("新版本号：1.1");
        assertEquals("发现新版本", offer.getTitleText());
        offer.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        Intent intent = shadowOf(options).getNextStartedActivity();
        assertEquals(ActivityUpdate.class.getName(), intent.getComponent().getClassName());
        assertEquals("newsweethome_v2", intent.getStringExtra("verName"));

        server.stop();
        // A new server whose only release is version 1.0 with code 1, so there is nothing newer to
        // offer.
        File seed = File.createTempFile("seed", ".json");
        seed.deleteOnExit();
        Files.write(seed.toPath(), "{\"releases\":[{\"verCode\":1,\"verName\":\"v1\",\"verNumber\":\"1.0\"}]}".getBytes());
        server = startServer(seed);
        options.findViewById(R.id.updateVer).performClick();
        assertEquals("提示", waitForDialog("暂无更新").getTitleText());
        // With no newer release, the check only shows its notice dialog and starts no screen.
        assertNull(shadowOf(options).getNextStartedActivity());
    }

    @Test
    public void aVerNameLeavingTheUpdateFolderClosesTheScreen() {
        // Two parent steps would take the file out of the update folder, so the screen finishes
        // during setup.
        Intent intent = new Intent().putExtra("verName", "../../x");
        Activity update = Robolectric.buildActivity(ActivityUpdate.class, intent).setup().get();
        assertTrue(update.isFinishing());
    }
}
