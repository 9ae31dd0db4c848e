// Stand-in for Glide WebP integration's WebpImage (the served webpdecoder AAR decodes in an
// Android-only native library). It hands on to Debian's WebP tools: create() keeps the bytes in a
// temp file and reads canvas size and the frame table (offsets, size, duration, blend, dispose)
// from `webpmux -info`; a still WebP counts as one full-canvas frame of duration 0. decodeFrame
// extracts one frame with `webpmux -get frame N`, converts it to PNG with `dwebp` and decodes that
// with BitmapFactory. The frame is not composited here: WebpDecoder does that.
package com.bumptech.glide.integration.webp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps the temp directory and source file made by create for the object's whole life, and
 * decodeFrame writes its per-frame files into that same directory and deletes them again, so frame
 * indexes here count from 0 while webpmux's info rows and frame arguments count from 1. Every
 * external tool runs through run, where a non-zero exit or an interrupt becomes an IOException;
 * create turns that into IllegalArgumentException and decodeFrame into null.
 */
public class WebpImage {

    private static final Pattern CANVAS = Pattern.compile("Canvas size: (\\d+) x (\\d+)");
    private static final Pattern FRAME_ROW = Pattern.compile(
            "^\\s*(\\d+):\\s+(\\d+)\\s+(\\d+)\\s+\\S+\\s+(\\d+)\\s+(\\d+)\\s+(\\d+)\\s+(\\S+)\\s+(\\S+).*");

    private final File directory;
    private final File file;
    private final int width;
    private final int height;
    private final boolean animated;
    private final List<WebpFrameInfo> frames;
    private final int sizeInBytes;

    private WebpImage(File directory, File file, int width, int height, boolean animated,
                      List<WebpFrameInfo> frames, int sizeInBytes) {
        this.directory = directory;
        this.file = file;
        this.width = width;
        this.height = height;
        this.animated = animated;
        this.frames = frames;
        this.sizeInBytes = sizeInBytes;
    }

    public static WebpImage create(byte[] source) {
        try {
            File directory = Files.createTempDirectory("webp-image").toFile();
            directory.deleteOnExit();
            File file = new File(directory, "source.webp");
            file.deleteOnExit();
            Files.write(file.toPath(), source);

            List<String> info = run("webpmux", "-info", file.getPath());
            int width = -1;
            int height = -1;
            List<WebpFrameInfo> frames = new ArrayList<>();
            for (String line : info) {
                Matcher canvas = CANVAS.matcher(line);
                if (canvas.find()) {
                    width = Integer.parseInt(canvas.group(1));
                    height = Integer.parseInt(canvas.group(2));
                    continue;
                }
                Matcher row = FRAME_ROW.matcher(line);
                if (row.matches()) {
                    frames.add(new WebpFrameInfo(
                            Integer.parseInt(row.group(1)) - 1,
                            Integer.parseInt(row.group(4)),
                            Integer.parseInt(row.group(5)),
                            Integer.parseInt(row.group(2)),
                            Integer.parseInt(row.group(3)),
                            Integer.parseInt(row.group(6)),
                            row.group(8).equals("yes"),
                            row.group(7).equals("background")));
                }
            }
            if (width <= 0 || height <= 0) {
                throw new IllegalArgumentException("Not a WebP image: " + String.join("\n", info));
            }
            boolean animated = !frames.isEmpty();
            if (!animated) {
                frames.add(new WebpFrameInfo(0, 0, 0, width, height, 0, false, false));
            }
            return new WebpImage(directory, file, width, height, animated, frames, source.length);
        } catch (IOException e) {
            throw new IllegalArgumentException("Could not read the WebP image", e);
        }
    }

    /** Sum of the frame durations, in milliseconds. */
    public int getDuration() {
        int duration = 0;
        for (WebpFrameInfo frame : frames) {
            duration += frame.duration;
        }
        return duration;
    }

    public int getSizeInBytes() {
        return sizeInBytes;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFrameCount() {
        return frames.size();
    }

    public WebpFrameInfo getFrameInfo(int index) {
        return frames.get(index);
    }

    /** The frame's own pixels (its width x height, not placed on the canvas), or null on failure. */
    public Bitmap decodeFrame(int index) {
        File png = new File(directory, "frame" + index + ".png");
        File frameFile = animated ? new File(directory, "frame" + index + ".webp") : file;
        try {
            if (animated) {
                run("webpmux", "-get", "frame", String.valueOf(index + 1), file.getPath(), "-o", frameFile.getPath());
            }
            run("dwebp", frameFile.getPath(), "-o", png.getPath());
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            byte[] pngBytes = Files.readAllBytes(png.toPath());
            return BitmapFactory.decodeByteArray(pngBytes, 0, pngBytes.length, options);
        } catch (IOException e) {
            return null;
        } finally {
            png.delete();
            if (animated) {
                frameFile.delete();
            }
        }
    }

    private static List<String> run(String... command) throws IOException {
        Process process = new ProcessBuilder(Arrays.asList(command))
                .redirectErrorStream(true)
                .redirectInput(new File("/dev/null"))
                .start();
        List<String> output = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                output.add(line);
            }
        }
        try {
            int status = process.waitFor();
            if (status != 0) {
                throw new IOException(command[0] + " exited with " + status + ": " + String.join("\n", output));
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(command[0] + " interrupted", e);
        }
        return output;
    }
}
