/*
 * Binds a titled input box to an EditTextViewBean. The holder is its own TextWatcher, added once,
 * and afterTextChanged copies each edit into the bound bean's edittext. reloadDatas shows the
 * title and hint, caps length at the bean's maxlength, then puts the stored text in the box.
 */
package welnovel.telvitia.com.paipancore.paipan.viewhodler;

import welnovel.telvitia.com.paipancore.R;
import welnovel.telvitia.com.paipancore.paipan.bean.EditTextViewBean;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class EditTextViewHolder extends RecyclerView.ViewHolder implements TextWatcher {
    public TextView mTextView;
    public EditText mEditText;

    private EditTextViewBean bean;

    public EditTextViewHolder(View itemView) {
        super(itemView);
        mEditText = itemView.findViewById(R.id.paipan_edittext);
        mTextView = itemView.findViewById(R.id.paipan_textview);

        mEditText.addTextChangedListener(this);
    }

    public void reloadDatas(EditTextViewBean textViewBean) {
        bean = textViewBean;
        String title = textViewBean.getTitle();
        String hint = textViewBean.getHint();
        String edittext = textViewBean.getEdittext();
        mTextView.setText(title);
        mEditText.setHint(hint);
        int max = textViewBean.getMaxlength();
        // The filter is set before setText, and setText applies filters, so a stored value longer
        // than the cap is cut and the cut text is written back to the bean. Example: max 4 with
        // stored 'abcdef' leaves 'abcd' in both.
        InputFilter[] filters = {new InputFilter.LengthFilter(max)};
        mEditText.setFilters(filters);
        if (TextUtils.isEmpty(edittext)) {
            mEditText.setText("");
        } else {
            mEditText.setText(edittext);
        }
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        bean.setEdittext(s.toString());
    }

}
