/*
 * Shows a frameless agreement dialog with one or two protocol links and OK and cancel buttons, and
 * reports each choice to a ButtonClickListener. getInstance packs the titles and URLs into
 * fragment arguments. onViewCreated reads them back, shows the titles and tags each link view with
 * "url,title" for the listener. OK and cancel dismiss the dialog before notifying the listener,
 * while a link tap leaves it open. The listener lives only in a field set by setCallback, so a
 * dialog recreated by the system has none.
 */
package com.telvitia.signporgect.mainmoudle;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.telvitia.signporgect.commonlib.utils.DensityUtil;

public class ProtocolDialog extends DialogFragment implements View.OnClickListener{

    private Bundle bundle;
    private ButtonClickListener listener;
    private TextView protocolTV1,protocolTV2,andTV,okTV,cancelTV;

    /**
     * title2 may be empty to show a single link; url1 and url2 are stored unchanged and later joined
     * with a comma to the titles.
     */
    public static ProtocolDialog getInstance(String title1,String title2,String url1,String url2){
        Bundle bundle = new Bundle();
        bundle.putString("protocol1",title1);
        bundle.putString("protocol2",title2);
        bundle.putString("url1",url1);
        bundle.putString("url2",url2);
        ProtocolDialog dialog = new ProtocolDialog();
        dialog.setArguments(bundle);
        return dialog;
    }
    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME drops the default frame and title, and the custom style supplies the
        // look.
        setStyle(DialogFragment.STYLE_NO_FRAME,R.style.CommonUpdateDialog);
    }

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_protocal_alert,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        protocolTV1 = view.findViewById(R.id.protocol_tv_1);
        protocolTV2 = view.findViewById(R.id.protocol_tv_2);
        andTV = view.findViewById(R.id.and_tv);
        okTV = view.findViewById(R.id.ok_tv);
        cancelTV = view.findViewById(R.id.cancel_tv);
        okTV.setOnClickListener(this);
        cancelTV.setOnClickListener(this);
        bundle = getArguments();
        // Without arguments the buttons still work, but no titles or link tags are set.
        if (bundle == null){
            return;
        }
        String title1 = bundle.getString("protocol1");
        protocolTV1.setText(title1);
        // This tag is the string onClick passes to onProtocolClick, where the caller splits it
        // into URL and title.
        protocolTV1.setTag(bundle.getString("url1")+","+title1);
        String title2 = bundle.getString("protocol2");
        // An empty or missing second title hides the second link and the "and" text, which leaves
        // a single-link layout.
        if (TextUtils.isEmpty(title2)){
            protocolTV2.setVisibility(View.GONE);
            andTV.setVisibility(View.GONE);
        }else {
            protocolTV2.setText(title2);
            protocolTV2.setTag(bundle.getString("url2")+","+title2);
        }
        protocolTV2.setOnClickListener(this);
        protocolTV1.setOnClickListener(this);
        TextView messageTV = view.findViewById(R.id.message_tv);
        // Lets the message text scroll when it is longer than its view.
        messageTV.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // The width is four fifths of the screen width, so a 1080px screen gives 864px, and
            // the height wraps the content. This is set in onStart because the dialog window
            // exists by then.
            dialog.getWindow().setLayout(DensityUtil.getScreenWidth(getContext()) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.ok_tv) {
            // Dismissing with state loss allowed avoids an exception when the click arrives after
            // state has been saved.
            dismissAllowingStateLoss();
            if (listener != null){
                listener.onOkClick();
            }
        }else if (vId == R.id.cancel_tv){
            dismissAllowingStateLoss();
            if (listener != null){
                listener.onCancelClick();
            }
        }else if (vId == R.id.protocol_tv_1 || vId ==  R.id.protocol_tv_2){
            if (listener != null){
                listener.onProtocolClick(v.getTag().toString());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the view references so the destroyed fragment no longer holds them.
        protocolTV1 = null;protocolTV2 = null;andTV = null;okTV = null;
        if (bundle != null){
            bundle = null;
        }
        cancelTV = null;
    }

    public interface ButtonClickListener{
        void onOkClick();
        void onCancelClick();
        void onProtocolClick(String url);
    }
    public void setCallback(ButtonClickListener listener){
        this.listener = listener;
    }
}
