/*
 * Holds one parsed menu: its header name, a handler name per item naming the menu to open next,
 * and an icon index per item. The item count is the length of the handler array.
 */
package paint;

public class OSMMenuInfo {
    private String header;
    private int subm_cnt;
    private String[] mh;
    private int[] itms;

    public int getSubmenuCount(){ return mh.length; }

    public String getMenuHandler(int index){return mh[index];}

    public int getIndexAt(int index){return itms[index];}

    public String getHeader(){return header;}

    public OSMMenuInfo(String submenu_header, String[] mh, int[] itms){
        this.itms = itms;
        this.header = submenu_header;
        this.mh = mh;
    }
}
