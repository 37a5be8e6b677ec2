/*
 * Ties each screen's lifecycle to shared state. Create records the application context and
 * registers marked classes in a static class-to-instance map. Resume reports the page and installs
 * the voice target, pause removes it, and destroy hides the wait dialog and drops the map entry.
 */
package com.yunos.tvtaobao.biz.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.yunos.tv.core.aqm.ActGloballyUnique;
import com.yunos.tv.core.config.AppInfo;
import com.yunos.tv.core.util.Utils;
import com.zalriria.voicesdk.ASRNotify;
import com.zalriria.voicesdk.bean.DomainResultVo;
import com.zalriria.voicesdk.bean.PageReturn;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of every screen: page reports, the wait dialog, voice actions while in front, and one live
 * instance per class for activities marked {@link ActGloballyUnique}.
 */
public class BaseActivity extends Activity {
    /**
     * Touched only in onCreate and onDestroy, which Android calls on the main thread.
     */
    private static final Map<Class<?>, BaseActivity> sUniqueActivities = new HashMap<>();
    private ProgressDialog mWaitDialog;
    private final ASRNotify.VoicePage mVoicePage = new ASRNotify.VoicePage() {
        @Override
        public PageReturn onVoiceAction(DomainResultVo action) {
            return BaseActivity.this.onVoiceAction(action);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInfo.init(this);
        if (getClass().isAnnotationPresent(ActGloballyUnique.class)) {
            // put returns the instance it replaced; finishing it is asynchronous, so its onDestroy
            // runs later.
            BaseActivity earlier = sUniqueActivities.put(getClass(), this);
            if (earlier != null) {
                earlier.finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.utPageAppear(getFullPageName(), getPageProperties());
        ASRNotify.getInstance().setVoicePage(mVoicePage);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Android pauses the outgoing activity before resuming the next, so this clear never
        // erases the next page's registration.
        ASRNotify.getInstance().setVoicePage(null);
    }

    @Override
    protected void onDestroy() {
        // Dismissed first so the dialog's window does not outlive the activity.
        OnWaitProgressDialog(false);
        // By then a newer instance may own the entry; removing only this one keeps the newer one
        // registered.
        if (sUniqueActivities.get(getClass()) == this) {
            sUniqueActivities.remove(getClass());
        }
        super.onDestroy();
    }

    /**
     * The dialog is built on first show and reused; hiding before any show does nothing.
     */
    public void OnWaitProgressDialog(boolean show) {
        if (show) {
            if (mWaitDialog == null) {
                mWaitDialog = new ProgressDialog(this);
                mWaitDialog.setMessage("请稍候…");
            }
            mWaitDialog.show();
        } else if (mWaitDialog != null) {
            mWaitDialog.dismiss();
        }
    }

    public String getFullPageName() {
        return getClass().getSimpleName();
    }

    public Map<String, String> getPageProperties() {
        return Utils.getProperties();
    }

    /**
     * A voice action for this page; the default leaves it unhandled.
     */
    protected PageReturn onVoiceAction(DomainResultVo action) {
        return new PageReturn();
    }
}
