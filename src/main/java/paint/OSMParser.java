/*
 * Loads the whole /osm/menut.dat resource into one string and looks up menu sections in it by
 * name. Find locates "[name]" and reads the values of count, itms and mh before the next section.
 * It then splits itms and mh on commas into count entries.
 */
package paint;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class OSMParser {
    String full;

    /**
     * Returns the first index at or after start_pos that is not a tab, space, CR or LF; running
     * off the end throws.
     */
    int skipSpaces(int start_pos){
        while(full.charAt(start_pos) == '\t' || full.charAt(start_pos) == ' ' || full.charAt(start_pos) == '\r' || full.charAt(start_pos) == '\n'){
            start_pos++;
        }
        return start_pos;
    }

    public OSMMenuInfo Find(String menu_name){
        int m = full.indexOf("[" + menu_name + "]");
        if(m < 0)return null;
        // m now points just past the closing bracket of the section header.
        m += menu_name.length() + 2;
        // h is the next '[' after this header, or the last index if there is none, and bounds the
        // key search to this section.
        int h = full.indexOf("[", m - menu_name.length() - 1);
        if(h < 0)  h = full.length()-1;
        int p = skipSpaces(m);
        //start scan for:
        //1. count
        //2. images
        //3. submenus handlers
        String tmp[] = {"count","itms", "mh"};
        String res[] = new String[tmp.length];
        for(int z = 0 ; z < tmp.length; z++){
            m = full.indexOf(tmp[z], p);
            if(m >= 0 && m <=h){
                // Skips spaces, one separator character and spaces again, so "count = 3;" yields
                // "3".
                int v = skipSpaces(skipSpaces(m + tmp[z].length()) + 1);
                int e = full.indexOf(";", v);
                res[z] = full.substring(v,e);
            }
        }
        
        // A key not found in the section leaves its res entry null.
        int cnt = Integer.parseInt(res[0]);
        String[] submh = split(res[2],",",cnt);
        String[] tmpi = split(res[1],",",cnt);
        int[] imgi = new int[tmpi.length];
        for(int rr = 0 ; rr < tmpi.length; rr++){
            imgi[rr] = Integer.parseInt(tmpi[rr]);
        }
        //menu title : how menu is called
        return new OSMMenuInfo(menu_name, submh, imgi);
    }
    
    /**
     * Returns exactly cnt pieces: "1,2,3" with cnt 2 gives {"1","2"}, and with fewer pieces than
     * cnt the start index passes the end and substring throws.
     */
    private String[] split(String source, String sdelim, int cnt){
    String[] res = new String[cnt];
        int l = 0, m = 0;
        for(int i = 0 ; i < res.length;i++){
           m = source.indexOf(sdelim,l);
           if(m < 0)m = source.length();
           res[i] = source.substring(l, m);
           l = m + 1;
        }
        return res;
        
    }
    

    public OSMParser() {
        full = "";
        InputStream is = getClass().getResourceAsStream("/osm/menut.dat");
        DataInputStream d = new DataInputStream(is);
        byte buf[] = new byte[100];
        int i = 0;

        try{
            while( (i = d.read(buf)) > 0){
                // Bytes are appended in chunks of up to 100, each decoded with the platform
                // default encoding.
                full += new String(buf, 0, i);
            }
        }catch (IOException e) {
            e.printStackTrace();
            full += new String(buf);
        }finally{
            try{
                d.close();
                is.close();
            }catch (IOException e) {
            }finally{
                d = null;
                is = null;
                System.gc();
            }
        }
    }
}
