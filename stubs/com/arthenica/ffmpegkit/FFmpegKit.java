// Stand-in for ffmpeg-kit's FFmpegKit (ffmpeg-kit is not served by any registry here). execute runs
// the system ffmpeg (Debian's /usr/bin/ffmpeg) synchronously with the same arguments, split the way
// ffmpeg-kit splits its command string: on spaces outside quotes, with the single or double quotes
// themselves dropped. stdin is /dev/null; stdout and stderr are collected as the session's logs, and
// the exit status becomes its return code.
package com.arthenica.ffmpegkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class FFmpegKit {

    private static final String FFMPEG = "/usr/bin/ffmpeg";

    private FFmpegKit() {
    }

    public static FFmpegSession execute(String command) {
        List<String> arguments = new ArrayList<>();
        arguments.add(FFMPEG);
        arguments.addAll(parseArguments(command));
        List<String> logs = new ArrayList<>();
        Process process = null;
        try {
            process = new ProcessBuilder(arguments)
                    .redirectErrorStream(true)
                    .redirectInput(new File("/dev/null"))
                    .start();
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    logs.add(line);
                }
            }
            return new FFmpegSession(process, new ReturnCode(process.waitFor()), logs);
        } catch (IOException e) {
            logs.add(e.toString());
            return new FFmpegSession(process, null, logs);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            process.destroy();
            logs.add(e.toString());
            return new FFmpegSession(process, null, logs);
        }
    }

    static List<String> parseArguments(String command) {
        List<String> arguments = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        boolean inSingleQuotes = false;
        boolean inDoubleQuotes = false;
        for (int i = 0; i < command.length(); i++) {
            char c = command.charAt(i);
            if (c == '\'' && !inDoubleQuotes) {
                inSingleQuotes = !inSingleQuotes;
            } else if (c == '"' && !inSingleQuotes) {
                inDoubleQuotes = !inDoubleQuotes;
            } else if (c == ' ' && !inSingleQuotes && !inDoubleQuotes) {
                if (current.length() > 0) {
                    arguments.add(current.toString());
                    current.setLength(0);
                }
            } else {
                current.append(c);
            }
        }
        if (current.length() > 0) {
            arguments.add(current.toString());
        }
        return arguments;
    }
}
