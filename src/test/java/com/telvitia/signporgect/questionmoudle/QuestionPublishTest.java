/*
 * Publishes a contest through the whole form. It opens the form from the question tab and trips
 * each check in turn: missing prize, prize over balance, missing category and end time too late.
 * It then fills in type, category, picture, question, options and times. Finally it finds the new
 * contest in QuestionApi.questions and opens its detail to see the uploaded picture. The gallery
 * pick is answered by handing the publish screen a result carrying a file path, and the crop
 * screen runs as an activity whose result is handed back.
 */
package com.telvitia.signporgect.questionmoudle;

import static com.telvitia.signporgect.questionmoudle.QuestionTabTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.telvitia.signporgect.AppTestBase;
import com.telvitia.signporgect.commonlib.activity.CashActivity;
import com.telvitia.signporgect.commonlib.utils.AutomateSelectedGridView;
import com.telvitia.signporgect.mainmoudle.MainActivity;
import com.telvitia.signporgect.questionmoudle.activity.QeustionPublishActivity;
import com.telvitia.signporgect.questionmoudle.activity.QuestionDetailNewActivity;
import com.telvitia.signporgect.questionmoudle.fragment.QuestionFragment;
import com.wx.wheelview.widget.WheelView;
import com.yalantis.ucrop.UCropActivity;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubs.server.QuestionApi;

/** Publishing a contest from the tab's publish button, with its picked and cropped picture. */
@Config(qualifiers = "h2000dp")
public class QuestionPublishTest extends AppTestBase {

    /**
     * Focuses the field before setting its text. The field is looked up by id inside the given row
     * or list.
     */
    private static void type(View row, int id, String text) {
        EditText field = row.findViewById(id);
        field.requestFocus();
        field.setText(text);
    }

    /** Turns the open date dialog's wheels to the time and confirms. */
    private static void pickTime(Calendar c) {
        Dialog d = ShadowDialog.getLatestDialog();
        int[] ids = {R.id.common_paipan_select_date_year, R.id.common_paipan_select_date_mouth, R.id.common_paipan_select_date_day,
                R.id.common_paipan_select_date_hour, R.id.common_paipan_select_date_minute};
        // Positions are derived from the time. The year wheel counts from the current year, month
        // is Calendar's zero-based month and day is one less than the day of month. Hour and
        // minute are used as they are. For example, 15 March at 14:05 this year gives {0, 2, 14,
        // 14, 5}.
        int[] positions = {c.get(Calendar.YEAR) - Calendar.getInstance().get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH) - 1, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)};
        for (int i = 0; i < ids.length; i++) {
            ((WheelView<?>) d.findViewById(ids[i])).setSelection(positions[i]);
        }
        d.findViewById(R.id.common_paipan_select_date_sure).performClick();
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aContestIsCheckedThenPublishedWithItsCroppedPicture() throws IOException {
        int uid = login("13800000721").getId();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Selects the question tab directly, and the settle lets its fragment attach before it is
        // looked up.
        main.doSelected(2, 1);
        settle(100);
        QuestionFragment tab = fragment(main, QuestionFragment.class);
        tab.getView().findViewById(R.id.question_main_publish).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(QeustionPublishActivity.class.getName(), intent.getComponent().getClassName());

        QeustionPublishActivity publish = Robolectric.buildActivity(QeustionPublishActivity.class, intent).setup().get();
        RecyclerView form = publish.findViewById(R.id.recyclerview);
        form.findViewById(R.id.publish_tv).performClick();
        // The checks run in a fixed order, so each attempt below fixes the previous complaint and
        // reaches the next one.
        assertEquals("请输入悬赏金额", ShadowToast.getTextOfLatestToast());
        // a prize beyond the balance (0): the balance check sends the user to the wallet
        type(form, R.id.award_et, "10");
        // Advances the main looper clock 1.6 s so tasks posted with a delay after typing the prize
        // come due before the wallet start is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        waitUntil("wallet", () -> {
            Intent next = shadowOf(publish).peekNextStartedActivity();
            return next != null && CashActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // Consumes the wallet intent so later getNextStartedActivity calls see only what the form
        // starts next.
        shadowOf(publish).getNextStartedActivity();
        form.findViewById(R.id.title_view).performClick(); // no prize
        form.findViewById(R.id.publish_tv).performClick();
        assertEquals("请选择门派分类", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.type_tv).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.common_sheet_content)).performItemClick(null, 1, 1);
        form.findViewById(R.id.cs_type_tv).performClick();
        AutomateSelectedGridView kinds = ShadowDialog.getLatestDialog().findViewById(R.id.grid_view);
        // The category grid fills only after loading, so it is polled until it has more than one
        // item before item 2 is chosen.
        waitUntil("categories", () -> kinds.getAdapter() != null && kinds.getAdapter().getCount() > 1);
        kinds.performItemClick(null, 2, 2);

        // the picture: picked, then cropped by the crop screen
        File photo = new File(app.getCacheDir(), "contest.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 12×8 picture filled with one colour, so any pixel read later, after scaling or
            // cropping, should carry that colour.
            Bitmap bitmap = Bitmap.createBitmap(12, 8, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xff1565c0);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        form.findViewById(R.id.pic_iv).performClick();
        Intent pick = shadowOf(publish).getNextStartedActivity();
        List<String> paths = new ArrayList<>(List.of(photo.getPath()));
        // Answers the pick request with the list of selected paths. The publish screen then starts
        // the crop screen on that file.
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(paths)));
        Intent crop = shadowOf(publish).getNextStartedActivity();
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        // The crop screen's own result code and intent are handed back as the publish screen's
        // result for the crop request.
        shadowOf(publish).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertEquals(View.VISIBLE, form.findViewById(R.id.delete_iv).getVisibility());

        type(form, R.id.content_et, "奇门问财，能否得财？");
        for (String add : new String[]{"添加题目", "添加选项", "添加选项"}) {
            // Adds one question row and two option rows. The settle lets each new row be laid out
            // before the next click finds it by text.
            row(form, add).performClick();
            settle(50);
        }
        type(form, R.id.title_et, "能否得财？");
        type(form, R.id.score_et, "10");
        List<View> options = new ArrayList<>();
        // Option rows are the attached children holding an answer_et, in list order.
        for (int i = 0; i < form.getChildCount(); i++) {
            if (form.getChildAt(i).findViewById(R.id.answer_et) != null) {
                options.add(form.getChildAt(i));
            }
        }
        type(options.get(0), R.id.answer_et, "能");
        type(options.get(1), R.id.answer_et, "不能");
        // Marks the first option, 能, as the right one, which the stored skillNameList reports as
        // answersCount 1.
        options.get(0).findViewById(R.id.checked_iv).performClick();
        type(form, R.id.feedback_et, "生门得地");
        type(form, R.id.pass_et, "1234");


        Calendar start = Calendar.getInstance();
        start.add(Calendar.MINUTE, 2);
        form.findViewById(R.id.start_time_tv).performClick();
        pickTime(start);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.HOUR_OF_DAY, 20);
        form.findViewById(R.id.end_time_tv).performClick();
        pickTime(end);
        form.findViewById(R.id.publish_tv).performClick();
        // An end 20 hours after the start is refused. Taking 18 hours off leaves it 2 hours after
        // the start, within the 18-hour limit.
        assertEquals("结束时间太晚了，不能超过18小时", ShadowToast.getTextOfLatestToast());
        end.add(Calendar.HOUR_OF_DAY, -18);
        form.findViewById(R.id.end_time_tv).performClick();
        pickTime(end);
        form.findViewById(R.id.publish_tv).performClick();
        // The test polls until the form screen is finishing, its sign that publishing is done.
        waitUntil("published", publish::isFinishing);

        JSONObject contest = null;
        for (JSONObject q : QuestionApi.questions.values()) {
            // Picks the stored contest whose title is the text typed into content_et. If several
            // match, the last one wins.
            contest = "奇门问财，能否得财？".equals(q.getString("title")) ? q : contest;
        }
        assertNotNull(contest);
        assertEquals(uid, contest.getIntValue("userId"));
        assertEquals("六爻", contest.getString("type"));
        assertEquals(1, contest.getJSONArray("skillNameList").getJSONObject(0).getIntValue("answersCount"));
        // The category is checked against the label the form displays, which was set by the grid
        // pick.
        assertEquals(((TextView) form.findViewById(R.id.cs_type_tv)).getText().toString(), contest.getString("category"));

        // its detail shows the uploaded picture, served where the contest names it
        QuestionDetailNewActivity detail = Robolectric.buildActivity(QuestionDetailNewActivity.class,
                new Intent(app, QuestionDetailNewActivity.class).putExtra("questionid", contest.getLongValue("id"))).setup().get();
        RecyclerView top = detail.findViewById(R.id.recyclerview);
        // Polled until the detail's top row shows an image whose centre pixel is within JPEG
        // rounding of the colour drawn into the file.
        waitUntil("the picture", () -> top.getChildCount() > 0 && top.getChildAt(0).findViewById(R.id.image_view) != null
                && near(QuestionTabTest.picture(top.getChildAt(0).findViewById(R.id.image_view)), 0xff1565c0));
    }

    /** Colours equal but for the rounding of a JPEG. */
    private static boolean near(int a, int b) {
        // Compares the four 8-bit channels one at a time and fails if any differs by more than 6.
        // The & 0xff drops the sign bits that >> carries down. For example, 0xff1565c0 and
        // 0xff1866bd differ by 0, 3, 1 and 3, so they count as near.
        for (int shift = 0; shift < 32; shift += 8) {
            if (Math.abs((a >> shift & 0xff) - (b >> shift & 0xff)) > 6) {
                return false;
            }
        }
        return true;
    }
}
