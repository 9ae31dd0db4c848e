// Stand-in for ffmpeg-kit's ReturnCode (ffmpeg-kit is not served by any registry here): the exit
// status of an ffmpeg run; 0 is success.
package com.arthenica.ffmpegkit;

public class ReturnCode {

    private static final int SUCCESS = 0;

    private final int value;

    public ReturnCode(int value) {
        this.value = value;
    }

    public static boolean isSuccess(ReturnCode returnCode) {
        return returnCode != null && returnCode.value == SUCCESS;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
