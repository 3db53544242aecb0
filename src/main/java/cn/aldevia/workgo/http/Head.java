/*
 * Stores request headers as a map from name to a list of values, where addHead accumulates
 * distinct values and replaceOrAddHead keeps a single one.
 */
package cn.aldevia.workgo.http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class Head {

    HashMap<String, List<String>> head = new HashMap<>();

    public static final String HEADER_TOKEN = "x-fr-token";
    public static final String HEADER_CLIEND_TYPE = "x-terminal-type";
    public static final String CONTENT_TYPE = "Content-Type";
    /**
     * Repeated values are dropped: adding "x" under "a" twice leaves [x], and adding "y" then
     * gives [x, y].
     */
    public void addHead(String name,String value){
        List<String> list = null;
        if(head.containsKey(name)){
            list = head.get(name);
        }
        if(list == null){
            list = new ArrayList<>();
            head.put(name,list);
        }
        if(!list.contains(value)){
            list.add(value);
        }
    }
    public void replaceOrAddHead(String name,String value){
        List<String> list = new ArrayList<>();
        list.add(value);
        head.put(name,list);
    }
    /**
     * Returns the first value, or null when the name is absent or its list is empty.
     */
    public String getHead(String name){
        String value = null;
        List<String> list = head.get(name);
        if(list!=null && list.size()>0){
            value = list.get(0);
        }
        return value;
    }
    public List<String> getHeads(String name){
        return head.get(name);
    }
    /**
     * Returns the map's live key set, so removing a key from it removes that header.
     */
    public Set<String> getAllHeadKey(){
        return head.keySet();
    }

}
