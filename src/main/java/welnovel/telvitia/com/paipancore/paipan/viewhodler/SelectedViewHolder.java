/*
 * Binds a list row that shows a title and either the chosen text or, when that is empty, a hint. A
 * tap opens a SheetSelectByPickerView over the bean's item list, with this holder as its confirm
 * listener. onItemSelected then writes the picked item into the bean, the row text and the sheet's
 * default, and reports the title and value to the callback.
 */
package welnovel.telvitia.com.paipancore.paipan.viewhodler;

import welnovel.telvitia.com.paipancore.R;
import welnovel.telvitia.com.paipancore.paipan.bean.SelectedBean;
import welnovel.telvitia.com.paipancore.paipan.callback.SelectedCallback;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvitia.signporgect.commonlib.utils.SheetSelectByPickerView;

import java.util.List;

public class SelectedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener , SheetSelectByPickerView.SelectedForSure {

    private SelectedBean bean;
    private SheetSelectByPickerView sheetSelectView = null;
    /**
     * Bean that the cached sheet was built for. onClick compares it by identity to decide whether
     * a rebound holder needs a new sheet.
     */
    private SelectedBean sheetBean = null;

    public TextView mTextView;
    public TextView mResultText;

    private SelectedCallback mSelectedCallback;

    public SelectedViewHolder(View itemView, SelectedCallback selectedCallback) {
        super(itemView);
        mSelectedCallback = selectedCallback;
        itemView.setOnClickListener(this);
        mTextView = itemView.findViewById(R.id.paipan_textview);
        mResultText = itemView.findViewById(R.id.paipan_selected_text);
    }

    public void reloadDatas(SelectedBean bean) {
        this.bean = bean;
        String title = bean.getTitle();
        String hint = bean.getHint();
        String text = bean.getEdittext();

        mTextView.setText(title);
        if (!TextUtils.isEmpty(text))
            mResultText.setText(text);
        else
            mResultText.setText(hint);
    }

    @Override
    public void onClick(View v) {

        List<String> list = bean.getmSelectedItems();
        String text = bean.getEdittext();

        // A null or empty item list makes the tap do nothing, so no sheet opens and onItemSelected
        // cannot run against an empty list.
        if (list == null || list.size() <= 0)
            return;

        // The sheet is created once per bound bean and reused; its list is refreshed on every tap
        // because the bean's items may have changed since creation.
        if (sheetSelectView == null || sheetBean != bean) {
            sheetBean = bean;
            sheetSelectView = new SheetSelectByPickerView(v.getContext(), bean.getmSelectedItems(), text, bean.getTitle());
            sheetSelectView.setmSelectedForSure(this);
        }
        sheetSelectView.setmList(bean.getmSelectedItems());
        sheetSelectView.show();
    }

    @Override
    public void onItemSelected(int position) {
        // position indexes the bean's current item list, the same list handed to the sheet just
        // before show.
        String text = bean.getmSelectedItems().get(position);
        bean.setEdittext(text);
        mResultText.setText(text);
        sheetSelectView.setmDeful(text);
        // A null callback is allowed; the bean and row are updated either way.
        if(mSelectedCallback != null)
            mSelectedCallback.selectedFinish(bean.getTitle(),text);
    }
}
