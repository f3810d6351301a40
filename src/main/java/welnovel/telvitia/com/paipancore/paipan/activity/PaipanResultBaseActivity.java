package welnovel.telvitia.com.paipancore.paipan.activity;

import welnovel.telvitia.com.paipancore.R;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telvitia.signporgect.commonlib.activity.BaseActivity;
import com.telvitia.signporgect.commonlib.bean.UserBean;
import com.telvitia.signporgect.commonlib.utils.CommonHttpUtils;
import com.telvitia.signporgect.commonlib.utils.FileUtils;
import com.telvitia.signporgect.commonlib.view.WebUtilsView;
import com.telvitia.signporgect.paipan.bean.PaipanEntity;
import com.telvitia.signporgect.utils.DbUtils;

import java.io.File;

/**
 * Base for result screens; subclasses wire their buttons to paipanClick and must have a TextView
 * with id paipan_middle, since onResume looks it up.
 */
public class PaipanResultBaseActivity extends BaseActivity {

    public String topicName;
    /**
     * Static, so the landscape/portrait toggle survives the activity being recreated on rotation
     * and is shared by every result screen in the process.
     */
    private static boolean isLandscape = false;
    /**
     * Click handler for the shared result-screen buttons; ids it does not recognise are ignored.
     */
    public void paipanClick(View v){
        if(v.getId() == R.id.wnl){
            Intent intent=new Intent(this, WebUtilsView.class);
            intent.putExtra("title","万年历");
            intent.putExtra("url", CommonHttpUtils.basHost+"tour_manager/wnl/lanur.htm");
            startActivity(intent);
        }else if(v.getId() == R.id.hpfd){
            if(!isLandscape){
                isLandscape = true;
                // Requesting a new orientation recreates the activity, and onResume then relabels
                // the toggle from isLandscape.
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                isLandscape = false;
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else if(v.getId() == R.id.ltjg){
            // Only continues when gotoLogin returns true; otherwise nothing is opened.
            if(UserBean.gotoLogin(this)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sign://forummoudle:8080/sendtopic"));
                intent.putExtra("title", "论坛解卦");
                // Captures the current window as a bitmap so the forum post can carry a screenshot
                // of this result.
                View dView = getWindow().getDecorView();
                dView.setDrawingCacheEnabled(true);
                Bitmap bitmap = dView.getDrawingCache();
                // Only the saved file's path is passed in the intent, not the bitmap itself; path
                // is dereferenced without a null check.
                File path = FileUtils.saveBitmapFile(this,bitmap);
                intent.putExtra("path",path.getPath());
                // topicName is whatever the subclass set; it is passed as-is, possibly null.
                intent.putExtra("topicname",topicName);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Label text reflects the action the next tap will take, e.g. after switching to landscape
        // it offers going back to portrait.
        TextView hpfd = findViewById(R.id.paipan_middle);
        if(isLandscape){
            hpfd.setText("竖屏查看");
        } else {
            hpfd.setText("横屏放大");
        }
    }

    /**
     * Ties a result screen's chart to its history row. A record of the history list comes with
     * its row id as "id" (a favourite's "id" is the server's), and a chart shown before this
     * activity was recreated with its row id as "did"; only a chart without a row is inserted.
     */
    protected void keepInHistory(PaipanEntity entity, boolean iscollect, String resultID) {
        if (getIntent().hasExtra("did")) {
            entity.setDid(getIntent().getLongExtra("did", 0));
        } else if (!iscollect && !TextUtils.isEmpty(resultID)) {
            entity.setDid(Long.valueOf(resultID));
        } else {
            getIntent().putExtra("did", DbUtils.daoSession.getPaipanEntityDao().insert(entity));
        }
    }
}
