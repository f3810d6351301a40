/*
 * Backs a list of candidate dates for a picker. Each DateChangeText row shows its year, month and
 * day joined with 年, 月 and 号, followed by the one hour string given to the constructor, which is
 * the same for every row. A checked or unchecked image marks whether the row is at mSelectedIndex.
 * The selection is only that index: setmSelectedIndex stores it, and rows redraw only when the
 * list asks for their views again, for example after notifyDataSetChanged.
 */
package welnovel.telvitia.com.paipancore.paipan.adapter;

import welnovel.telvitia.com.paipancore.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvitia.signporgect.commonlib.utils.ImageLoaderUtil;
import com.telvitia.signporgect.paipan.bean.DateChangeText;

import java.util.List;

public class PickerAdapter extends BaseAdapter {

    private List<DateChangeText> datas;
    private LayoutInflater mInflater;
    /**
     * Starts at 0, so the first row shows as checked until the caller selects another.
     */
    private int mSelectedIndex = 0;
    private Context mContext;
    private String mHour; //时辰格式13
    public PickerAdapter(Context c, List<DateChangeText> datas, String hour){
        mInflater = LayoutInflater.from(c);
        this.datas = datas;
        mContext = c;
        mHour = hour;
    }
    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled. The holder is stored as the view's tag on first inflation and read
        // back later, so both the text and the image are rewritten on every call.
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.paipan_date_item_view,parent,false);
            holder = new ViewHolder();
            holder.text = convertView.findViewById(R.id.paipan_date_text);
            holder.check = convertView.findViewById(R.id.paipan_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        DateChangeText dateChangeText = datas.get(position);
        holder.text.setText(dateChangeText.getGlyear() + "年"+dateChangeText.getGlmouth() + "月"+dateChangeText.getGldate() + "号  " + mHour + "点");
        ImageView checkView = holder.check;
        // With mSelectedIndex 2, only position 2 loads paipan_checked and every other position
        // loads paipan_unchecked.
        if(position == mSelectedIndex){
            ImageLoaderUtil.getInstance().displayImage(mContext,0, R.mipmap.paipan_checked,checkView);
        } else {
            ImageLoaderUtil.getInstance().displayImage(mContext,0,R.mipmap.paipan_unchecked,checkView);
        }
        return convertView;
    }

    public int getmSelectedIndex() {
        return mSelectedIndex;
    }

    public void setmSelectedIndex(int mSelectedIndex) {
        this.mSelectedIndex = mSelectedIndex;
    }

    private class ViewHolder{
        TextView text;
        ImageView check;
    }

}
