/*
 * A page's reply to a voice action; new instances count as unhandled.
 */
package com.zalriria.voicesdk.bean;

import java.io.Serializable;

public class PageReturn implements Serializable {
    public boolean isHandler;
    public String feedback;
}
