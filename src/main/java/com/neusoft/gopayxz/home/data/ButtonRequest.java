package com.neusoft.gopayxz.home.data;

import java.util.List;

/**
 * Body of the DIY menu save: the ids of the entries the user keeps on the home page.
 */
public class ButtonRequest {

    private List<String> buttonIds;

    public List<String> getButtonIds() {
        return buttonIds;
    }

    public void setButtonIds(List<String> buttonIds) {
        this.buttonIds = buttonIds;
    }
}
