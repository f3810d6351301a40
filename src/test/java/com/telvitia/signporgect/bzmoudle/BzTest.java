/*
 * Tests the 八宅 form end to end: fill the rows, submit, and check the URL the result WebView loads.
 * It also checks the page that URL serves and the history row saved for the chart. Rows are
 * addressed by index in the form's recycler: 0 name, 3 坐山, 4 门向, 8 date, 10 submit.
 */
package com.telvitia.signporgect.bzmoudle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.telvitia.signporgect.paipan.PaipanTestBase;
import com.telvitia.signporgect.paipan.bean.PaipanEntity;
import com.telvitia.signporgect.utils.DbUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URI;

/** The 八宅 form and its page. */
public class BzTest extends PaipanTestBase {

    /**
     * A filled form must load a page for its house and must store the chart in history.
     */
    @Test
    public void formBuildsThePageOfItsHouseAndKeepsItInHistory() throws Exception {
        MainActivity form = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) row(form, R.id.bz_recyclerview, 0).findViewById(R.id.paipan_edittext)).setText("李四");
        // 坐山 sets 门向 to the facing it names
        choose(form, R.id.bz_recyclerview, 3, "乾山巽向");
        assertEquals("巽向", ((TextView) row(form, R.id.bz_recyclerview, 4).findViewById(R.id.paipan_selected_text)).getText().toString());
        pickDate(form, R.id.bz_recyclerview, 8, "1984", "6", "1", "8");
        ResultActivity result = submit(form, R.id.bz_recyclerview, 10, ResultActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        String url = shadowOf((WebView) result.findViewById(R.id.bz_webview)).getLastLoadedUrl();
        // The query carries every form field; the name and birthplace are Uri-encoded, and the
        // birthplace is a default the form fills without input.
        assertEquals(backend.url() + "tour_manager/bz.asp?xm=" + Uri.encode("李四") + "&dz=&jznf=2001&zs=乾山巽向&mx=巽向&lf=公历&xb=男"
                + "&nf=1984&yf=6&rq=1&sj=8&fz=00&csdq=" + Uri.encode("江苏省 南京市"), url);
        // Spaces become %20 because the URI constructor rejects them, and toASCIIString then
        // percent-encodes the non-ASCII characters left in the query.
        String page = get(new URI(url.replace(" ", "%20")).toASCIIString());
        // a 乾 house is of the west group, as is a man born in 1984 (兑)
        assertTrue(page, page.contains("乾宅 西四宅") && page.contains("兑命 西四命") && page.contains("宅命相配"));
        // The first stored history row must be this chart, with its type and name.
        PaipanEntity stored = DbUtils.daoSession.getPaipanEntityDao().loadAll().get(0);
        assertEquals("易论 八宅排盘", stored.getPplx());
        assertEquals("李四", stored.getXm());
    }
}
