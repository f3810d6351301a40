package com.telvitia.signporgect.homemoudle.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvitia.signporgect.commonlib.utils.ImageLoaderUtil;
import com.telvitia.signporgect.homemoudle.R;
import com.telvitia.signporgect.homemoudle.model.IconEntity;

import java.util.ArrayList;
import java.util.List;

public class GridviewAdapter extends BaseAdapter {

    private List<IconEntity> list = new ArrayList<>();
    private Context mContext;
    private ImageView imageView;
    private TextView textView;
    /**
     * Order matters here: index i serves par "type=(i+1)", and the last entry serves any par
     * containing newsCategoryId.
     */
    private final String urls[] = new String[]{
            "sign://qmmodule:8080/qmmain",
            "sign://lymodule:8080/lymain",
            "sign://bzimodule:8080/bzimain",
            "sign://lrmodule:8080/lrmain",
            "sign://xkmodule:8080/xkmain",
            "sign://bzmodule:8080/bzmain",
            "sign://zwdsmodule:8080/zwdsmain",
            "sign://newsmoudle:8080/newsmain"//新闻
    };

    public GridviewAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.home_fs_item, null);
        }
        IconEntity iconEntity = list.get(position);
        imageView = (ImageView) convertView.findViewById(R.id.home_fs_image);
        textView = (TextView) convertView.findViewById(R.id.home_fs_text);
        ImageLoaderUtil.getInstance().displayImage(mContext, 0, iconEntity.getImg(), imageView);
        textView.setText(iconEntity.getName());
        // A new listener is set on every bind, so a recycled row always opens the entity it shows
        // now, not the one it held before.
        convertView.setOnClickListener(new ItemClick(iconEntity));
        return convertView;
    }

    private class ItemClick implements View.OnClickListener {
        private IconEntity iconEntity;

        public ItemClick(IconEntity entity) {
            this.iconEntity = entity;
        }

        @Override
        public void onClick(View v) {
            // url stays null when par is null or matches no case, and then the click does nothing.
            String url = null;
            int categoryId = 0;
            if (TextUtils.equals(iconEntity.getPar(), "type=1")) {
                url = urls[0];
            } else if (TextUtils.equals(iconEntity.getPar(), "type=2")) {
                url = urls[1];
            } else if (TextUtils.equals(iconEntity.getPar(), "type=3")) {
                url = urls[2];
            } else if (TextUtils.equals(iconEntity.getPar(), "type=4")) {
                url = urls[3];
            } else if (TextUtils.equals(iconEntity.getPar(), "type=5")) {
                url = urls[4];
            } else if (TextUtils.equals(iconEntity.getPar(), "type=6")) {
                url = urls[5];
            } else if (TextUtils.equals(iconEntity.getPar(), "type=7")) {
                url = urls[6];
            } else if (iconEntity.getPar() != null && iconEntity.getPar().contains("newsCategoryId")) {//新闻
                url = urls[7];
                // The id is the text after the last '='. For example, "newsCategoryId=12" gives
                // 12. Text that is not numeric makes parseInt throw NumberFormatException.
                categoryId = Integer.parseInt(iconEntity.getPar().substring(iconEntity.getPar().lastIndexOf("=") + 1));
            }

            if (url == null) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // An id of zero or below is not sent, so the news screen then gets no categoryId
            // extra.
            if (categoryId > 0) {
                intent.putExtra("categoryId", categoryId);
            }
            mContext.startActivity(intent);
        }
    }

    public void reload(List<IconEntity> list) {
        // A null or empty list is ignored and the current tiles stay. Otherwise the entries are
        // copied into the adapter's own list, replacing the old ones, and the view is told to
        // redraw.
        if (list != null && list.size() > 0) {
            this.list.clear();
            this.list.addAll(list);
            notifyDataSetChanged();
        }

    }
}
