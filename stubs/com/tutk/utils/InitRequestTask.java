// Stand-in for the camera SDK's online initialisation (licence) request (com.tutk.utils, not
// served). Like a licence server that cannot be had, it always refuses: the listener gets -10003.
package com.tutk.utils;

public class InitRequestTask {
    private final String uid;
    private final ResultListener listener;

    public InitRequestTask(String uid, ResultListener listener) {
        this.uid = uid;
        this.listener = listener;
    }

    public void execute(String... params) {
        new Thread(() -> listener.result(-10003, System.currentTimeMillis(), "init refused: " + uid)).start();
    }
}
