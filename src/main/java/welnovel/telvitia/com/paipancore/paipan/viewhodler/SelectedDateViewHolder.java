/*
 * Binds one date row in a list. The row shows the bean's title and its date, formatted by the
 * bean's type: 0, and any unknown value, as plain Gregorian text; 1 through
 * PaipanDbUtils.getGLtoNL; 2 through PaipanDbUtils.getGLtoGZ. Tapping the row opens a dialog with
 * four WheelViews, which are handed to a PickerManager along with the bean and the callback. The
 * confirm button tells that manager to apply the choice, while the background and cancel button
 * only dismiss. reloadDatas must run before any tap, because the dialog code reads the context and
 * bean it stores.
 */
package welnovel.telvitia.com.paipancore.paipan.viewhodler;

import welnovel.telvitia.com.paipancore.R;
import welnovel.telvitia.com.paipancore.paipan.bean.SelectedDateBean;
import welnovel.telvitia.com.paipancore.paipan.callback.SelectedCallback;
import welnovel.telvitia.com.paipancore.utils.PaipanDbUtils;
import welnovel.telvitia.com.paipancore.utils.PickerManager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvitia.signporgect.commonlib.utils.DateUtil;
import com.telvitia.signporgect.commonlib.utils.DialogUtils;
import com.wx.wheelview.widget.WheelView;

import java.util.Date;

public class SelectedDateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Set by reloadDatas and read inside the dialog's init, so the holder must be bound before its
     * row is clicked.
     */
    private SelectedDateBean bean;
    private Context mContext;
    /**
     * Rebuilt each time the dialog is built, so selectedDate always acts on the manager wrapping
     * the wheels currently on screen.
     */
    private PickerManager manager;

    public TextView mTextView;
    public TextView mResultText;
    /**
     * Created lazily in onClick and set back to null by both close and selectedDate, so the next
     * tap starts from a new DialogUtils.
     */
    private DialogUtils mDialog;

    private SelectedCallback mSelectedCallback;

    public SelectedDateViewHolder(View itemView, SelectedCallback selectedCallback) {
        super(itemView);
        mSelectedCallback = selectedCallback;
        itemView.setOnClickListener(this);
        mTextView = itemView.findViewById(R.id.paipan_textview);
        mResultText = itemView.findViewById(R.id.paipan_selected_text);
        // Runs once per holder construction, ahead of any reloadDatas call that uses the
        // PaipanDbUtils converters.
        PaipanDbUtils.fillDateTable();
    }

    public void reloadDatas(Context mContext, SelectedDateBean bean) {
        this.bean = bean;
        this.mContext = mContext;
        String title = bean.getTitle();
        Date date = bean.getGlDate();
        int type = bean.getYearOfType();
        String dateText = "";
        // For type 0, a date of 8 March 2020 14:05 gives "2020年03月08日 14时". Types 1 and 2 take
        // their text from PaipanDbUtils.
        switch (type) {
            case 0:
                dateText = DateUtil.format(date,"yyyy年MM月dd日 HH时");
                break;
            case 1:
                dateText = PaipanDbUtils.getGLtoNL(date);
                break;
            case 2:
                dateText = PaipanDbUtils.getGLtoGZ(date);
                break;
            default:
                dateText = DateUtil.format(date,"yyyy年MM月dd日 HH时");
                break;
        }
        mTextView.setText(title);
        // An empty result leaves the previous text in place, which on a recycled holder is
        // whatever the last bound row showed.
        if(!TextUtils.isEmpty(dateText))
            mResultText.setText(dateText);
    }

    @Override
    public void onClick(View v) {
        if (mDialog == null) {
            mDialog = new DialogUtils();
        }

        mDialog.showDailog(mContext, R.layout.paipan_select_date, new DialogUtils.DailogInit() {
            @Override
            public void init(View v) {
                v.findViewById(R.id.common_paipan_select_date_bg).setOnClickListener(close);
                Button cancel = v.findViewById(R.id.common_paipan_select_date_cancle);
                cancel.setOnClickListener(close);
                TextView title = v.findViewById(R.id.paipan_selected_title);
                int type = bean.getYearOfType();
                // Mirrors the switch in reloadDatas, so unknown types get the Gregorian title here
                // too.
                switch (type){
                    case 0:
                        title.setText("选择公历");
                        break;
                    case 1:
                        title.setText("选择农历");
                        break;
                    case 2:
                        title.setText("选择干支");
                        break;
                    default:
                        title.setText("选择公历");
                        break;
                }
                Button sure = v.findViewById(R.id.common_paipan_select_date_sure);
                sure.setOnClickListener(selectedDate);
                WheelView mWlYear = v.findViewById(R.id.common_paipan_select_date_year);
                WheelView mWlMonth = v.findViewById(R.id.common_paipan_select_date_mouth);
                WheelView mWlDate = v.findViewById(R.id.common_paipan_select_date_day);
                WheelView mWlHour = v.findViewById(R.id.common_paipan_select_date_hour);
                // init has to run here, before the dialog is used, so the wheels are set up before
                // the user can press confirm.
                manager = new PickerManager(mContext,bean, mWlYear, mWlMonth, mWlDate, mWlHour, mSelectedCallback);
                manager.init();
            }
        }, true);
    }

    /**
     * Listener shared by the background view and the cancel button: it only dismisses, and nothing
     * is written back to the bean.
     */
    private View.OnClickListener close = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mDialog != null) {
                mDialog.dismissDailog();
                mDialog = null;
            }
        }
    };

    /**
     * Confirm listener: applies the wheel selection through the manager first, then dismisses and
     * clears the dialog reference.
     */
    private View.OnClickListener selectedDate = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (manager != null)
                manager.changeDate();

            if (mDialog != null) {
                mDialog.dismissDailog();
                mDialog = null;
            }
        }
    };


}
