/*
 * Lifecycle contract for recorders: prepare may throw IOException, alongside stop, release and an
 * error callback.
 */
package com.elrelin.screenrecorder.recorder;

import java.io.IOException;

interface Recorder {
    void prepare() throws IOException;

    void release();

    void stop();

    void setErrorListener(ErrorListener listener);

    interface ErrorListener {
        void onError(Recorder recorder, Exception exception);
    }
}
