// Stand-in for ffmpeg-kit's FFmpegSession (ffmpeg-kit is not served by any registry here): one
// finished run of the system ffmpeg started by FFmpegKit.execute, with its exit status and the
// lines it printed (stdout and stderr together).
package com.arthenica.ffmpegkit;

import java.util.ArrayList;
import java.util.List;

public class FFmpegSession {

    private final Process process;
    private final ReturnCode returnCode;
    private final List<String> allLogs;

    FFmpegSession(Process process, ReturnCode returnCode, List<String> allLogs) {
        this.process = process;
        this.returnCode = returnCode;
        this.allLogs = allLogs;
    }

    /** Null when ffmpeg could not be started at all. */
    public ReturnCode getReturnCode() {
        return returnCode;
    }

    public List<String> getAllLogs() {
        return new ArrayList<>(allLogs);
    }

    /** Stops ffmpeg if it still runs; after the synchronous execute it has already ended. */
    public void cancel() {
        if (process != null && process.isAlive()) {
            process.destroy();
        }
    }
}
