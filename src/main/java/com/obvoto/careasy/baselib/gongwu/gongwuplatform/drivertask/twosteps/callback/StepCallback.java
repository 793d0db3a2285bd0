package com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.callback;

/**
 * Told by a driver-task step screen (start, end submit) that its step went through, so the
 * screen that opened it can refresh or close.
 */
public interface StepCallback {

    /** The first step (the task was started / executed) went through. */
    void onFirstStep();

    /** The second step (the task was ended and submitted) went through. */
    void onSecondStep();
}
