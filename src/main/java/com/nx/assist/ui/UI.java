package com.nx.assist.ui;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One element of a script's UI XML: its tag, its attributes in document order (saveUIConfig
 * writes them back in that order) and its child elements.
 */
public class UI {

    public String tag;
    public Map<String, String> attribs = new LinkedHashMap<>();
    public List<UI> childs = new ArrayList<>();

    public UI(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public Map<String, String> getAttribs() {
        return attribs;
    }

    public List<UI> getChilds() {
        return childs;
    }
}
