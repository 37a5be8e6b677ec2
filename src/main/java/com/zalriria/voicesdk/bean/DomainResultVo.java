/*
 * A voice action: the intent name that pages switch on, plus a payload each page casts to the type
 * it expects.
 */
package com.zalriria.voicesdk.bean;

import java.io.Serializable;

public class DomainResultVo implements Serializable {
    private String intent;
    private Object resultVO;
    public String getIntent() { return intent; }
    public void setIntent(String intent) { this.intent = intent; }
    public Object getResultVO() { return resultVO; }
    public void setResultVO(Object resultVO) { this.resultVO = resultVO; }
}
