package com.yunos.tvtaobao.biz.base;

/**
 * Marker for a presenter's model.
 */
public interface IModel {
}
