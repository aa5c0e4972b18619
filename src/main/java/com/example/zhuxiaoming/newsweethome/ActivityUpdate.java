/*
 * Downloads a new APK named by the verName extra from the service's update folder into an
 * app-specific "updata/" directory, shows its progress on a pie view and opens the system
 * installer when it finishes. onCreate checks that the target path stays inside that directory
 * before deleting any old copy and starting a FileDownloader task. The listener's callbacks update
 * the pie, start the install, or show a toast on error. getFilePath chooses external app storage
 * when it is mounted and internal storage otherwise. installApk picks a FileProvider or file URI
 * by API level.
 */
package com.example.zhuxiaoming.newsweethome;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import az.plainpie.PieView;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;

import es.dmoral.toasty.Toasty;

public class ActivityUpdate extends AppCompatActivity {

    /**
     * Progress display, updated from the download listener's progress callback.
     */
    private PieView pieView;
    private String url = "";

    /**
     * Local APK path, set in onCreate and read again by the completed callback when the install
     * starts.
     */
    private String filePath = "";

    private String verName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_update);
        Toolbar toolbar = findViewById(R.id.toolbar_login);
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = toolbar.findViewById(R.id.toolbar_login_title);
        title.setText("系统升级");

        pieView = findViewById(R.id.pieView);

        pieView.setPercentageBackgroundColor(getResources().getColor(R.color.basePrimaryColor));
        pieView.setInnerBackgroundColor(getResources().getColor(R.color.colorPrimary));

        // verName names both the remote file and the local file, so its value shapes both paths
        // below.
        verName = getIntent().getStringExtra("verName").trim();


        FileDownloader.setup(ActivityUpdate.this);//在初始化前调用这个方法

        url = getResources().getString(R.string.serviceUri) + "interface/userRz.php";
        // For example, verName "2.1" gives serviceUri + "update/2.1.apk".
        String downLoad = getResources().getString(R.string.serviceUri) + "update/" + verName + ".apk";
        String baseDir = getFilePath(ActivityUpdate.this, "updata/");
        filePath = baseDir + verName + ".apk";
        // The reference path's parent is baseDir itself, so this check passes only when the APK
        // lands directly in baseDir. A verName containing ".." or a separator, such as "../x" or
        // "a/b", resolves elsewhere, and the screen closes without downloading.
        if (!isInSameFolder(baseDir + ".apk", filePath)) {
            Logger.e("版本名称无效: " + verName);
            finish();
            return;
        }
        File file = new File(filePath);
        // Removes a previous file of the same name so that the download writes a fresh copy; the
        // result of delete is not checked.
        if (file.exists()) {
            file.delete();
        }

        FileDownloadListener fileDownloadListener = new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // Double division keeps the fraction before scaling; for example, 512000 of
                // 2048000 bytes gives 0.25 * 100 = 25 percent.
                int process = (int) (((double) soFarBytes / totalBytes) * 100);
                pieView.setPercentage(process);
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                //下载完成 准备安装
                installApk(filePath);
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                Logger.e(e.getMessage());
                // An error only logs and toasts; the pie keeps its last percentage and the screen
                // stays open.
                Toasty.warning(ActivityUpdate.this, "服务器交互失败！", 2000).show();
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                // Delegates to continueDownLoad, which returns only when the task's byte counts
                // are equal.
                continueDownLoad(task);
            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {

            }
            @Override
            protected void blockComplete(BaseDownloadTask task) {
                //在完成下载但还没有开始运行 @code complete(BaseDownloadTask)} 时回调。
            }
        };
        // The download is saved directly to filePath, so completed can hand that same path to
        // installApk.
        FileDownloader.getImpl().create(downLoad)
                .setPath(filePath)//这个地址是存在private 目录下
                .setListener(fileDownloadListener)
                .start();

    }

    /**
     * Canonical paths resolve ".." and symbolic links before the parent directories are compared.
     * The method returns false when the reference has no parent or when path resolution throws an
     * IOException.
     */
    private static boolean isInSameFolder(String reference, String path) {
        try {
            File refDir = new File(reference).getCanonicalFile().getParentFile();
            File target = new File(path).getCanonicalFile();
            return refDir != null && refDir.equals(target.getParentFile());
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Loops re-reading the task's small-file counters and leaves only when so-far bytes equal
     * total bytes.
     */
    private void continueDownLoad(BaseDownloadTask task) {
        //等待正在进行的下载完成
        while (task.getSmallFileSoFarBytes() != task.getSmallFileTotalBytes()) {
            task.getSmallFileSoFarBytes();
            task.getSmallFileTotalBytes();
        }
    }

    /**
     * "mounted" is the value of Environment.MEDIA_MOUNTED. Both branches return a path ending in a
     * separator when dir ends in "/", and the directory is created if it is absent.
     */
    public static String getFilePath(Context context, String dir) {
        String directoryPath = "";
        if ("mounted".equals(Environment.getExternalStorageState())) {
            //判断外置存储器是否可用
            directoryPath = context.getExternalFilesDir(dir).getAbsolutePath() + File.separator;
        } else {
            // 没外置存储则使用内置存储的目录
            directoryPath = context.getFilesDir() + File.separator + dir;
        }
        File file = new File(directoryPath);
        if (!file.exists()) {
            // 创建目录
            file.mkdirs();
        }
        return directoryPath;
    }

    /**
     * 安装应用
     */
    public void installApk(String newPath) {
        try {
            File file = new File(newPath);
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            //表示如果是大于android api 24 以上的安装包安装的方式
            Uri uri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //进行临时授权
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                //第二个参数为配置的authorities
                uri = FileProvider.getUriForFile(this, "com.example.appuser.newsweethome.provider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            // This MIME type makes the system route the intent to the package installer.
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toasty.warning(this, "安装失败", 2000).show();
        }
    }

}
