/*
 * A bill query view: it shows the bill result or an error text, and toggles the wait dialog.
 */
package com.yunos.voice.contract;

import com.yunos.tv.tao.speech.client.domain.result.multisearch.trade.BillResultVO;

public interface BillQueryContract {
    void showPage(BillResultVO billData);

    void showError(String errorInfo);

    void showProgressDialog(boolean show);
}
