package com.app.wantoutiao.bean.infor;

import java.util.List;

public class GetTaskBean {
    private String gold;
    private String cash;
    private List<String> tasks;

    public String getGold() {
        return gold;
    }

    public String getCash() {
        return cash;
    }

    /** Whether the reward of the task with this name came with this answer. */
    public boolean getIsGetTask(String name) {
        return tasks != null && tasks.contains(name);
    }
}
