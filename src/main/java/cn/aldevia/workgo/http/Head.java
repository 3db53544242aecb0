package cn.aldevia.workgo.http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Multi-valued headers keyed by name; HashMap lookup makes names case-sensitive.
 */
public class Head {

    HashMap<String, List<String>> head = new HashMap<>();

    public static final String HEADER_TOKEN = "x-fr-token";
    public static final String HEADER_CLIEND_TYPE = "x-terminal-type";
    public static final String CONTENT_TYPE = "Content-Type";
    /**
     * Appends a value under the name and skips exact duplicates, so values keep first-insertion
     * order.
     */
    public void addHead(String type,String token){
        List<String> list = null;
        if(head.containsKey(type)){
            list = head.get(type);
        }
        if(list == null){
            list = new ArrayList<>();
            head.put(type,list);
        }
        if(!list.contains(token)){
            list.add(token);
        }
    }
    /**
     * Drops every existing value for the name.
     */
    public void replaceOrAddHead(String type,String token){
        List<String> list = new ArrayList<>();
        list.add(token);
        head.put(type,list);
    }
    /**
     * First value, or null when the name is absent or has no values.
     */
    public String getHead(String type){
        String token = null;
        List<String> list = head.get(type);
        if(list!=null && list.size()>0){
            token = list.get(0);
        }
        return token;
    }
    /**
     * Returns the stored list itself, or null when the name is absent.
     */
    public List<String> getHeads(String type){
        return head.get(type);
    }
    public Set<String> getAllHeadKey(){
        return head.keySet();
    }

}
