/*
 * Serializable bill model: an amounts string and a list of BillDo entries from the voice SDK.
 */
package com.yunos.tv.tao.speech.client.domain.result.multisearch.trade;

import com.zalriria.voicesdk.bean.BillDo;

import java.io.Serializable;
import java.util.List;

public class TradeBillModelDO implements Serializable {
    /**
     * Text as received; it is not summed from the list here.
     */
    private String amounts;
    private List<BillDo> detailDOList;
    public String getAmounts() { return amounts; }
    public void setAmounts(String amounts) { this.amounts = amounts; }
    public List<BillDo> getDetailDOList() { return detailDOList; }
    public void setDetailDOList(List<BillDo> detailDOList) { this.detailDOList = detailDOList; }
}
