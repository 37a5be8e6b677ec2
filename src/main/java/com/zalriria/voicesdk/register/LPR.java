package com.zalriria.voicesdk.register;

import com.zalriria.voicesdk.register.bo.Register;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps each page's registration per biz type for the assistant. "UPDATE" replaces the earlier
 * one; any other type adds its phrases to it.
 */
public class LPR {
    private static LPR sLPR;
    private final Map<String, Register> mRegisters = new HashMap<>();

    public static synchronized LPR getInstance() {
        if (sLPR == null) {
            sLPR = new LPR();
        }
        return sLPR;
    }

    public synchronized void registed(Register register) {
        Register earlier = mRegisters.get(register.className + "/" + register.bizType);
        if (earlier != null && !"UPDATE".equals(register.resgistedType)) {
            earlier.getRegistedMap().putAll(register.getRegistedMap());
        } else {
            mRegisters.put(register.className + "/" + register.bizType, register);
        }
    }

    public synchronized Register getRegisted(String className, String bizType) {
        return mRegisters.get(className + "/" + bizType);
    }
}
