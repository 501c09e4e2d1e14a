package com.arthenica.mobileffmpeg;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Replacement of mobile-ffmpeg's FFmpeg, written for this app: a stand-in transcoder with no
 * codecs. execute reads the command's inputs ("-i", or the list file of "-f concat") and writes
 * the output file (the command's last argument) from them, byte for byte (a concat list gives its
 * files one after another), reporting progress through Config's statistics callback and its steps
 * through the log callback. It returns 0 on success, 1 when an input is missing or the output
 * can't be written.
 */
public class FFmpeg {
    private static final int CHUNK = 256 * 1024;

    public static int execute(String[] arguments) {
        Config.log(Level.AV_LOG_INFO, "ffmpeg " + String.join(" ", arguments));
        List<File> inputs = new ArrayList<>();
        boolean concat = false;
        long durationMs = -1;
        for (int i = 0; i < arguments.length - 1; i++) {
            String arg = arguments[i];
            if ("-f".equals(arg) && "concat".equals(arguments[i + 1])) {
                concat = true;
            } else if ("-t".equals(arg)) {
                durationMs = parseTimeMs(arguments[i + 1]);
            } else if ("-i".equals(arg)) {
                File input = new File(arguments[i + 1]);
                if (!input.isFile()) {
                    Config.log(Level.AV_LOG_ERROR, input.getPath() + ": No such file or directory");
                    return 1;
                }
                if (concat) {
                    try {
                        inputs.addAll(readConcatList(input));
                    } catch (IOException e) {
                        Config.log(Level.AV_LOG_ERROR, input.getPath() + ": " + e.getMessage());
                        return 1;
                    }
                } else if (inputs.isEmpty()) {
                    inputs.add(input);
                }
            }
        }
        if (inputs.isEmpty() || arguments.length == 0 || arguments[arguments.length - 1].startsWith("-")) {
            Config.log(Level.AV_LOG_ERROR, "At least one input and one output file must be specified");
            return 1;
        }
        File output = new File(arguments[arguments.length - 1]);

        long totalBytes = 0;
        long totalMs = 0;
        for (File input : inputs) {
            if (!input.isFile()) {
                Config.log(Level.AV_LOG_ERROR, input.getPath() + ": No such file or directory");
                return 1;
            }
            totalBytes += input.length();
            MediaInformation information = FFprobe.getMediaInformation(input.getPath());
            if (information != null && information.getDuration() != null) {
                totalMs += information.getDuration();
            }
        }
        if (durationMs >= 0) {
            totalMs = durationMs;
        }

        long copied = 0;
        byte[] buffer = new byte[CHUNK];
        try (OutputStream out = new FileOutputStream(output)) {
            Config.statistics(0);
            for (File input : inputs) {
                try (InputStream in = new FileInputStream(input)) {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        copied += read;
                        Config.statistics((int) (totalBytes == 0 ? totalMs : totalMs * copied / totalBytes));
                    }
                }
            }
        } catch (IOException e) {
            Config.log(Level.AV_LOG_ERROR, output.getPath() + ": " + e.getMessage());
            output.delete();
            return 1;
        }
        Config.statistics((int) totalMs);
        Config.log(Level.AV_LOG_INFO, "wrote " + copied + " bytes to " + output.getPath());
        return Config.RETURN_CODE_SUCCESS;
    }

    /** Reads the "file 'path'" lines of a concat list; relative paths are taken from the list's folder. */
    private static List<File> readConcatList(File list) throws IOException {
        List<File> files = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(list))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (!line.startsWith("file ")) {
                    continue;
                }
                String path = line.substring(5).trim();
                if (path.length() >= 2 && path.startsWith("'") && path.endsWith("'")) {
                    path = path.substring(1, path.length() - 1);
                }
                File file = new File(path);
                files.add(file.isAbsolute() ? file : new File(list.getParentFile(), path));
            }
        }
        return files;
    }

    /** Parses a duration given as seconds ("12.5") or as [hh:]mm:ss[.frac]. */
    private static long parseTimeMs(String value) {
        try {
            double seconds = 0;
            for (String part : value.split(":")) {
                seconds = seconds * 60 + Double.parseDouble(part);
            }
            return (long) (seconds * 1000);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
