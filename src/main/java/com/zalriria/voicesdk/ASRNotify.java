package com.zalriria.voicesdk;

import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import com.yunos.tv.core.config.AppInfo;
import com.zalriria.voicesdk.bean.DomainResultVo;
import com.zalriria.voicesdk.bean.PageReturn;

/**
 * The bridge to the voice assistant: speaks text, and hands each recognised action to the page in
 * front.
 */
public class ASRNotify {
    /**
     * A page that takes voice actions while it is in front.
     */
    public interface VoicePage {
        PageReturn onVoiceAction(DomainResultVo action);
    }

    private static ASRNotify sASRNotify;
    private VoicePage mVoicePage;
    private TextToSpeech mTextToSpeech;

    public static synchronized ASRNotify getInstance() {
        if (sASRNotify == null) {
            sASRNotify = new ASRNotify();
        }
        return sASRNotify;
    }

    public void setVoicePage(VoicePage voicePage) {
        mVoicePage = voicePage;
    }

    /**
     * The assistant's entry for a recognised action. A handled action's feedback is spoken.
     */
    public PageReturn onVoiceAction(DomainResultVo action) {
        PageReturn pageReturn = mVoicePage == null ? new PageReturn() : mVoicePage.onVoiceAction(action);
        if (pageReturn.isHandler) {
            playTTS(pageReturn.feedback);
        }
        return pageReturn;
    }

    /**
     * Speaks the text after anything still being spoken; there is nothing to say for empty text.
     */
    public void playTTS(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (mTextToSpeech == null) {
            mTextToSpeech = new TextToSpeech(AppInfo.getContext(), null);
        }
        mTextToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, null);
    }
}
