package com.neusoft.gopayxz.hrss.data;

/**
 * S504 answer: the person found for an ID number.
 */
public class S504ResultDto {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
