/*
 * Declares a callback that receives two date strings once a selection is finished.
 */
package welnovel.telvitia.com.paipancore.paipan.callback;

public interface SelectedCallback {
    public void selectedFinish(String localDate,String glDate);
}
