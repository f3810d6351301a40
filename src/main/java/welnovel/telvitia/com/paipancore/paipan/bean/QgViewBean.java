/*
 * Holds the state for one row of a casting view: a type string, a list of strings, up and down
 * values, a score that starts at "1", and four strings with their selected variants. It can also
 * return a random label from a fixed table of four that the constructor fills. Apart from that
 * table and the random pick, every member is a plain getter and setter with no checks.
 */
package welnovel.telvitia.com.paipancore.paipan.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class QgViewBean {

    private String qgType;
    private List<String> list = new ArrayList<>();
    private String up;
    private String down;
    /**
     * Defaults to "1" rather than null, so reading it before any setScpf call still gives a value.
     */
    private String scpf = "1";
    private String zdpgUP;
    private String zdpgDown;
    private String zdpgUPSelect;
    private String zdpgDownSelect;
    private Random random = new Random();
    /**
     * max and min bound the index used by getQgContent, so they must stay within 0..3 to match the
     * four slots of gather.
     */
    int max = 3;
    int min = 0;
    /**
     * Has four slots, filled only in the constructor, so getQgContent depends on construction
     * having run.
     */
    private String[] gather = new String[4];

    public String getQgContent() {
        // nextInt(max - min + 1) with max 3 and min 0 is nextInt(4), which gives a value from 0 to
        // 3.
        int i = random.nextInt(max - min + 1);
        // The modulo leaves a value already below 4 unchanged, and adding min (0) keeps it the
        // same. For example, i = 2 gives (2 % 4) + 0 = 2, so gather[2] is returned.
        int rangeRandom = (i % (max - min + 1)) + min;
        return gather[rangeRandom];
    }

    /**
     * Fills all four gather slots, in the order the index expects, before any call to
     * getQgContent.
     */
    public QgViewBean(String qgType) {
        this.qgType = qgType;
        gather[0] = "少阳";
        gather[1] = "少阴";
        gather[2] = "老阳";
        gather[3] = "老阴";
    }

    public String getQgType() {
        return qgType;
    }

    public void setQgType(String qgType) {
        this.qgType = qgType;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public String getUp() {
        return up;
    }

    public void setUp(String up) {
        this.up = up;
    }

    public String getDown() {
        return down;
    }

    public void setDown(String down) {
        this.down = down;
    }

    public String getScpf() {
        return scpf;
    }

    public void setScpf(String scpf) {
        this.scpf = scpf;
    }

    public String getZdpgUP() {
        return zdpgUP;
    }

    public void setZdpgUP(String zdpgUP) {
        this.zdpgUP = zdpgUP;
    }

    public String getZdpgDown() {
        return zdpgDown;
    }

    public void setZdpgDown(String zdpgDown) {
        this.zdpgDown = zdpgDown;
    }

    public String getZdpgUPSelect() {
        return zdpgUPSelect;
    }

    public void setZdpgUPSelect(String zdpgUPSelect) {
        this.zdpgUPSelect = zdpgUPSelect;
    }

    public String getZdpgDownSelect() {
        return zdpgDownSelect;
    }

    public void setZdpgDownSelect(String zdpgDownSelect) {
        this.zdpgDownSelect = zdpgDownSelect;
    }
}
