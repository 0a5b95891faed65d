/*
 * Builds flat XML text from name-value pairs, writing each pair as one element whose content is
 * the value.
 */
package com.velrotro.httpclient.parse;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class XmlParse{

    private StringBuffer sb = new StringBuffer();
    /**
     * A LinkedHashMap, so build emits elements in the order names were first put; putting an
     * existing name replaces its value but keeps its position.
     */
    private final LinkedHashMap<String, String> nameValuePairs = new LinkedHashMap<String, String>();

    public XmlParse put(String name, String value){
        nameValuePairs.put(name,value);
        return this;
    }

    public XmlParse remove(String name){
        nameValuePairs.remove(name);
        return this;
    }

    public void clean(){
        nameValuePairs.clear();
        sb.setLength(0);
    }

    /**
     * Clears the buffer first so repeated calls do not accumulate; put("a","1").put("b","2")
     * builds "<a>1</a><b>2</b>", and with no pairs the result is an empty string.
     */
    public String build(){
        sb.setLength(0);
        Iterator<Map.Entry<String, String>> nameValuePairsIterator = nameValuePairs.entrySet().iterator();
        while(nameValuePairsIterator.hasNext()){
            Map.Entry<String, String> entry = nameValuePairsIterator.next();
            start(entry.getKey());
            sb.append(entry.getValue());
            end(entry.getKey());
        }
        return sb.toString();
    }

    private void start(String key){
        sb.append("<");
        sb.append(key);
        sb.append(">");
    }

    private void end(String key){
        sb.append("</");
        sb.append(key);
        sb.append(">");
    }
}
