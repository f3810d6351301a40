/*
 * Binds a row with a title and two edit boxes to an EditTextViewArrayBean. reloadDatas shows the
 * bean's title and two values. After that, each edit in the first box is written to edittext1 and
 * each edit in the second to edittext2. The watchers are attached once in the constructor and
 * write to whichever bean was bound last.
 */
package welnovel.telvitia.com.paipancore.paipan.viewhodler;

import welnovel.telvitia.com.paipancore.R;
import welnovel.telvitia.com.paipancore.paipan.bean.EditTextViewArrayBean;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 两个EditText
 */
public class EditTextArrayViewHolder extends RecyclerView.ViewHolder {
    public TextView mTextView;
    public EditText mEditTextDu;
    public EditText mEditTextFen;

    private EditTextViewArrayBean bean;

    public EditTextArrayViewHolder(View itemView) {
        super(itemView);
        mEditTextDu = itemView.findViewById(R.id.paipan_edittext_du);
        mEditTextFen = itemView.findViewById(R.id.paipan_edittext_fen);
        mTextView = itemView.findViewById(R.id.paipan_textview);
        mEditTextDu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                bean.setEdittext1(s.toString());
            }
        });

        // Returning false leaves the editor action unconsumed, so the keyboard's own action for
        // the box still runs.
        mEditTextDu.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }
        });
        mEditTextFen.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                bean.setEdittext2(s.toString());
            }
        });

        mEditTextFen.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }
        });
    }

    public void reloadDatas(EditTextViewArrayBean textViewBean) {
        // The bean is bound before the setText calls because setText fires the watchers, which
        // write back into the bean. If they fired before binding, the new row's values would land
        // in the previous bean. A null value shows as empty text, so the watcher stores it back as
        // an empty string.
        this.bean = textViewBean;
        String title = textViewBean.getTitle();
        String text1 = textViewBean.getEdittext1();
        String text2 = textViewBean.getEdittext2();
        mTextView.setText(title);
        mEditTextDu.setText(text1);
        mEditTextFen.setText(text2);
    }

}
