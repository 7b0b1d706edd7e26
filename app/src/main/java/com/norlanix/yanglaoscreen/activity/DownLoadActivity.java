/*
 * Downloads an app update while showing its progress. packageUrl and packageName come from the
 * intent extras, and the URL is RetrofitManager.getBaseUrl() plus packageUrl. Names not starting
 * with "YanglaoScreen" are refused with a toast. appUpDate deletes old results and the Update_APK
 * directory, starts DownloadUtil, and records the file name without ".zip" in update_info.txt.
 * ProEvent moves the progress bar, DownLoadSuccessEvent closes the screen, and Back is ignored
 * meanwhile.
 */
package com.norlanix.yanglaoscreen.activity;

import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norlanix.yanglaoscreen.R;
import com.norlanix.yanglaoscreen.http.RetrofitManager;
import com.norlanix.yanglaoscreen.sharedpref.Utils;
import com.norlanix.yanglaoscreen.upgrade.DownLoadSuccessEvent;
import com.norlanix.yanglaoscreen.upgrade.DownloadUtil;
import com.norlanix.yanglaoscreen.upgrade.ProEvent;
import com.norlanix.yanglaoscreen.upgrade.UpDateEvent;
import com.norlanix.yanglaoscreen.upgrade.WUpdateFile;
import com.norlanix.yanglaoscreen.utils.ToastUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownLoadActivity extends BaseActivity {

    /**
     * Both fields stay null when the activity is started without extras.
     */
    String packageUrl;
    String packageName;
    private Bundle bundle;
    @BindView(R.id.pro)
    ProgressBar pro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_load);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // initView must run first, because initUpDate reads packageUrl and packageName.
        initView();
        initUpDate();
    }

    private void initView() {
        bundle = getIntent().getExtras();
        if (bundle != null) {
            packageUrl = bundle.getString("packageUrl");
            packageName = bundle.getString("packageName");
        }
    }

    private void initUpDate() {
        WUpdateFile wUpdateFile =
                new WUpdateFile(packageName,
                        RetrofitManager.getBaseUrl()
                                + packageUrl);
        UpDateEvent upDateEvent = new UpDateEvent(wUpdateFile, this);
        // Only a package name starting with "YanglaoScreen" is downloaded; any other name shows a
        // toast and closes the screen.
        if (wUpdateFile.getUpdateFileName().startsWith("YanglaoScreen")) {
            appUpDate(upDateEvent);
        } else {
            ToastUtil.showLong(this, "安装包不正确");
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccess(DownLoadSuccessEvent downLoadSuccessEvent) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pro(ProEvent event) {
        pro.setProgress(event.getProgress());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void appUpDate(UpDateEvent updateEvent) {
        // Removes any update_result.txt left in the external storage root before a new download
        // starts.
        File deleteFile = new File(
                Environment.getExternalStorageDirectory().getPath()
                        + File.separator + "update_result.txt");
        if (deleteFile.exists())
            deleteFile.delete();
        File file = new File(
                Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/Update_APK");
        if (!file.exists()) {
            file.mkdirs();
        }
        // deleteFile removes every file in Update_APK and then the directory itself; the download
        // goes to that same path.
        deleteFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Update_APK/"));
        DownloadUtil.getInstance().download(updateEvent.getActivity(),
                updateEvent.getWUpdateFile().getUpdateFileUrl(), Environment
                        .getExternalStorageDirectory().getAbsolutePath()
                        + "/Update_APK/", updateEvent.getWUpdateFile().getUpdateFileName());
        // 用一个新文件来记录UpdateFileName
        File updateV = new File(
                Environment.getExternalStorageDirectory().getPath()
                        + File.separator + "Update_APK/", "update_info.txt");
        if (updateV.exists()) {
            updateV.delete();
        }
        try {
            // Recreates the Update_APK directory if it is missing, so createNewFile has a parent.
            updateV.getParentFile().mkdirs();
            updateV.createNewFile();
            String updateFileName = updateEvent.getWUpdateFile().getUpdateFileName();
            try (BufferedWriter bw = new BufferedWriter(new FileWriter(updateV))) {
                // Strips only a trailing ".zip" by cutting at its last occurrence: "a.zip" becomes
                // "a", "a.zip.zip" becomes "a.zip", and names without the suffix are written
                // unchanged.
                bw.write(updateFileName.endsWith(".zip")
                        ? updateFileName.substring(0, updateFileName.lastIndexOf(".zip"))
                        : updateFileName);
                bw.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除文件夹
     */
    private void deleteFile(File file) {
        // Deletes depth-first, children before their parent, because File.delete does not remove a
        // non-empty directory. When listFiles returns null, the directory is left in place.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (Utils.notNull(files)) {
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
                file.delete();
            }
        } else if (file.exists()) {
            file.delete();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns false without calling super, so the download screen cannot be left with
        // Back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
