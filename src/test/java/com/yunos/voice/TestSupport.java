/*
 * Helpers shared by the Robolectric tests: startServer before any test that needs network answers,
 * idleUntil to wait for those answers, voiceAction to drive a page the way ASRNotify is driven,
 * and spoken or lastSpoken to read what the page said through the shadow TextToSpeech.
 */
package com.yunos.voice;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.zalriria.voicesdk.ASRNotify;
import com.zalriria.voicesdk.bean.DomainResultVo;
import com.zalriria.voicesdk.bean.PageReturn;

import java.io.File;
import java.lang.reflect.Field;
import java.net.Socket;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Starts the server stand-in once, runs the main looper until an answer arrives, and plays the
 * voice assistant.
 */
public final class TestSupport {
    /**
     * Set only when this JVM starts the process; a server already listening is reused and this
     * stays null.
     */
    private static Process server;

    private TestSupport() {
    }

    /**
     * Synchronized so two callers cannot both start a process. The shutdown hook stops the process
     * when the JVM exits. The loop waits up to about 10 s (100 × 100 ms) for the port; if the port
     * never opens, nothing is thrown here.
     */
    public static synchronized void startServer() throws Exception {
        if (server != null || reachable()) {
            return;
        }
        server = new ProcessBuilder("python3", "stubs/server.py").redirectErrorStream(true)
                .redirectOutput(new File("target/server.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        for (int i = 0; i < 100 && !reachable(); i++) {
            Thread.sleep(100);
        }
    }

    private static boolean reachable() {
        // Any successful connect to port 18765 counts as up; the socket is closed at once.
        try (Socket ignored = new Socket("127.0.0.1", 18765)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Idles the main looper until the condition holds, for at most ten seconds.
     */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // 200 rounds of 50 ms give the ten seconds; the looper runs before each check so that
        // posted results have reached the views.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("condition not met in time");
    }

    public static PageReturn voiceAction(String intent, Object resultVO) {
        DomainResultVo action = new DomainResultVo();
        action.setIntent(intent);
        action.setResultVO(resultVO);
        PageReturn pageReturn = ASRNotify.getInstance().onVoiceAction(action);
        // Idling once after the call finishes the work the page posted in response, before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return pageReturn;
    }

    /**
     * Everything spoken through ASRNotify so far.
     */
    public static List<String> spoken() throws Exception {
        // Read by reflection; until ASRNotify creates its engine nothing has been spoken, so an
        // empty list is returned.
        Field field = ASRNotify.class.getDeclaredField("mTextToSpeech");
        field.setAccessible(true);
        TextToSpeech textToSpeech = (TextToSpeech) field.get(ASRNotify.getInstance());
        return textToSpeech == null ? Collections.<String>emptyList() : shadowOf(textToSpeech).getSpokenTextList();
    }

    public static String lastSpoken() throws Exception {
        List<String> spoken = spoken();
        return spoken.isEmpty() ? null : spoken.get(spoken.size() - 1);
    }
}
