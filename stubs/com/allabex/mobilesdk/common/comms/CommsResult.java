/*
 * Stand-in for the mobile SDK's service answer (com.allabex.mobilesdk.common.comms), an outside
 * SDK that is not part of this project: a response code and the value that came with it.
 */
package com.allabex.mobilesdk.common.comms;

public class CommsResult {
    public final int responseCode;
    private final Object resultValue;

    public CommsResult(int responseCode, Object resultValue) {
        this.responseCode = responseCode;
        this.resultValue = resultValue;
    }

    public Object getResultValue() {
        return this.resultValue;
    }
}
