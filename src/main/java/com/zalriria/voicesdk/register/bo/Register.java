package com.zalriria.voicesdk.register.bo;

import java.util.concurrent.ConcurrentHashMap;

/**
 * What a page offers the assistant: phrases mapped to their content, for one biz type.
 */
public class Register {
    public String resgistedType;
    public String className;
    public String bizType;
    private ConcurrentHashMap<String, String> registedMap = new ConcurrentHashMap<>();

    public ConcurrentHashMap<String, String> getRegistedMap() {
        return registedMap;
    }

    public void setRegistedMap(ConcurrentHashMap<String, String> registedMap) {
        this.registedMap = registedMap;
    }
}
