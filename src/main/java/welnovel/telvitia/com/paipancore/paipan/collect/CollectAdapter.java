/*
 * Binds a list that mixes two entity types, server favourites (PaipanCollectEntity) and local
 * records (PaipanEntity), and picks a rendering for each row by its runtime type. One shared click
 * listener reads the row position from the button tag, takes the type string, id, JSON data and
 * feedback from the entity, maps the type string to a custom-scheme URI and opens it with
 * ACTION_VIEW.
 */
package welnovel.telvitia.com.paipancore.paipan.collect;

import welnovel.telvitia.com.paipancore.R;
import welnovel.telvitia.com.paipancore.paipan.collect.bean.PaipanCollectEntity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvitia.signporgect.paipan.bean.PaipanEntity;

import java.util.List;

public class CollectAdapter extends RecyclerView.Adapter<CollectAdapter.CollectViewHolder> {


    private Context mContext;
    /**
     * Raw List, because it holds both entity classes. Any other element type is skipped by
     * onBindViewHolder and the click listener.
     */
    private List mList;
    /**
     * Only has an effect on PaipanEntity rows. Favourite rows always hide the type label.
     */
    private boolean mShowLx = false;

    public CollectAdapter(Context mContext, List<PaipanCollectEntity> list, boolean showlx) {
        this.mList = list;
        this.mContext = mContext;
        mShowLx = showlx;
    }

    @Override
    public CollectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.paipan_collect_item_layout, parent, false);
        return new CollectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CollectViewHolder holder, int position) {
        Object entity = mList.get(position);
        if (entity instanceof PaipanCollectEntity) {
            PaipanCollectEntity collectEntity = (PaipanCollectEntity) entity;
            holder.name.setText(TextUtils.isEmpty(collectEntity.getXm()) ? "" : collectEntity.getXm());
            // Null or empty strings are shown as "", so a recycled holder never keeps text from an
            // earlier row.
            holder.time.setText(!TextUtils.isEmpty(collectEntity.getPpsj()) ? collectEntity.getPpsj() : "");
            holder.lx.setVisibility(View.GONE);
            holder.lxtext.setVisibility(View.GONE);
        } else if (entity instanceof PaipanEntity) {
            PaipanEntity paipanEntity = (PaipanEntity) entity;
            holder.name.setText(TextUtils.isEmpty(paipanEntity.getXm()) ? "" : paipanEntity.getXm());
            holder.time.setText(TextUtils.isEmpty(paipanEntity.getPpsj()) ? "" : paipanEntity.getPpsj());
            if (mShowLx) {
                String pplx = paipanEntity.getPplx();
                String lxtext = "";
                if (!TextUtils.isEmpty(pplx)) {
                    // Three known full type names map to short labels. Any other non-empty value
                    // is shown unchanged, and an empty value leaves the label blank.
                    switch (pplx) {
                        case "易论 八字排盘":
                            lxtext = "八字";
                            break;
                        case "易论 六爻排盘":
                            lxtext = "六爻";
                            break;
                        case "易论 八宅排盘":
                            lxtext = "八宅";
                            break;
                        default:
                            lxtext = pplx;
                            break;
                    }
                }
                holder.lxtext.setText(lxtext);
                holder.lx.setVisibility(View.VISIBLE);
                holder.lxtext.setVisibility(View.VISIBLE);
            } else {
                holder.lx.setVisibility(View.GONE);
                holder.lxtext.setVisibility(View.GONE);
            }
        }
        // Stores the bind-time position on the button, which the listener uses to find the entity
        // again.
        holder.button.setTag(position);
        holder.button.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = Integer.valueOf(v.getTag().toString());
            Object entity = mList.get(position);
            String pplx = null;
            String datas = null;
            String id = null;
            boolean collect = false;
            String fknr = null;
            int type = 0;
            // type 0 marks a server favourite. Those rows always have collect set to true.
            if (entity instanceof PaipanCollectEntity) {
                type = 0;
                PaipanCollectEntity collectEntity = (PaipanCollectEntity) entity;
                pplx = collectEntity.getPplx();
                datas = collectEntity.getJson();
                id = collectEntity.getId();
                collect = true;
                fknr = collectEntity.getFknr();
            } else if (entity instanceof PaipanEntity) {
                // type 1 marks a local record. Its id comes from getDid().toString(), and collect
                // comes from the stored flag.
                type = 1;
                PaipanEntity paipanEntity = (PaipanEntity) entity;
                pplx = paipanEntity.getPplx();
                datas = paipanEntity.getJsondata();
                id = paipanEntity.getDid().toString();
                collect = paipanEntity.getIscollect();
                fknr = paipanEntity.getFk();
            }
            String url = null;
            if (TextUtils.isEmpty(pplx)) {
                url = null;
            } else if ("易论 六爻排盘".contains(pplx)) {
                url = "sign://lymodule:8080/lyresult";
            } else if ("易论 八字排盘".contains(pplx)) {
                url = "sign://bzimodule:8080/bziresult";
            } else if ("易论 八宅排盘".contains(pplx)) {
                url = "sign://bzmodule:8080/bzresult";
            } else if ("易论 玄空排盘".contains(pplx)) {
                url = "sign://xkmodule:8080/xkresult";
            } else if ("易论 六壬排盘".contains(pplx)) {
                url = "sign://lrmodule:8080/lrresult";
            } else if ("易论 奇门遁甲".contains(pplx)) {
                url = "sign://qmmodule:8080/qmresult";
            } else if ("易论 紫薇斗数".contains(pplx)) {
                url = "sign://zwdsmodule:8080/zwdsresult";
            }
            // An empty pplx, or one that matches no label, leaves url null, so the click does
            // nothing.
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.putExtra("datas", datas);
                intent.putExtra("id", id);
                // For a server favourite this gives true. For a local record, whose type is 1, it
                // gives false whatever its stored collect flag says.
                intent.putExtra("iscollect", type == 0 && collect ? true : false);
                intent.putExtra("fk", fknr);
                mContext.startActivity(intent);
            }
        }
    };

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the row's views once when the holder is created, so rebinding only sets text and
     * visibility.
     */
    class CollectViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView time;
        TextView lx;
        TextView lxtext;
        Button button;

        public CollectViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.paipan_name);
            time = itemView.findViewById(R.id.paipan_time);
            lxtext = itemView.findViewById(R.id.paipan_lx_text);
            lx = itemView.findViewById(R.id.paipan_lx);
            button = itemView.findViewById(R.id.paipan_button);
        }
    }
}
