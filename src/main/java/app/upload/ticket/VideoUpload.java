/*
 * Records where a prepared video ends up (local path, upload link, remote id and URL) and builds
 * ffmpeg argument arrays for preparing a LocalVideo. Both builders start from a command template
 * in FFMpegCommand, put the crop into its -filter_complex graph and split the template on spaces.
 * They then surround it with -y, the input, an optional trim, an optional muxing queue option and
 * the output path. They differ in which template they use, where the trim goes, and the logo,
 * which only the analysis builder adds.
 */
package app.upload.ticket;

import app.network.Logger;
import app.util.CoreUtils;

import com.norreto.sos.core.model.ticket.FFMpegCommand;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoUpload implements Serializable {

    /**
     * Stays at -1 until a real id is assigned.
     */
    public int id = -1;

    public String vimeoUploadLink;

    public String vimeoUri;

    public String internalFilePath;

    public String idVideoVimeo;

    public String urlVideoVimeo;

    /**
     * Uses the post-edition template and adds the logo filter to its filter graph. When a logo
     * file is given, it becomes the second input, placed right after the video.
     */
    public static String[] buildAnalysisArgs(FFMpegCommand ffmpegCommand, LocalVideo videoLocal, String newPath, String internalLogoFile, boolean needsMaxMuxingQueueSize) {
        Logger.log("VideoSubir", "getAnalisisCommandArgs: " + ffmpegCommand + ", videoLocal: " + videoLocal + ", destinationFilePath: " + newPath + ", internalLogoPath: " + internalLogoFile);

        String logoCommand = ffmpegCommand.video_analysis_post_edition;

        if (videoLocal.hasCrop()) {
            String cropCommand = String.format("crop=%d:%d:%d:%d", videoLocal.cropWidth, videoLocal.cropHeight, videoLocal.cropX, videoLocal.cropY);
            // If the template already has a graph, the crop becomes its first filter. For example,
            // a crop of 640x360 at (0,60) turns "-filter_complex X" into "-filter_complex
            // crop=640:360:0:60,X". Otherwise a new graph holding only the crop is appended.
            if (logoCommand.indexOf("-filter_complex ") > -1) {
                logoCommand = logoCommand.replace("-filter_complex ", "-filter_complex " + cropCommand + ",");
            } else {
                logoCommand += " -filter_complex " + cropCommand;
            }
        }

        // identify where the filter_complex argument starts and finishes to append the logo filter
        int start = logoCommand.indexOf("-filter_complex ");
        if (start > -1) {
            int nextSpace = start + "-filter_complex ".length();
            // The graph ends at the next space, and the logo filter is joined with a comma just
            // before it. For example, "crop=…,X -c copy" becomes "crop=…,X,LOGO -c copy". A graph
            // at the end of the string gets the logo appended, and a template with no graph gets a
            // new graph holding only the logo.
            int nextSpace2 = logoCommand.indexOf(' ', nextSpace);
            if (nextSpace2 > -1) {
                logoCommand = logoCommand.substring(0, nextSpace2) + "," + ffmpegCommand.logo_for_analyzed_video.ffmpg_comand + logoCommand.substring(nextSpace2);
            } else {
                logoCommand += ("," + ffmpegCommand.logo_for_analyzed_video.ffmpg_comand);
            }
        } else {
            logoCommand += (" " + "-filter_complex " + ffmpegCommand.logo_for_analyzed_video.ffmpg_comand);
        }

        // replace quotes with spaces before splitting into arguments
        logoCommand = logoCommand.replaceAll("\"", " ");

        long cutDurationMs = videoLocal.getCutDurationMs();

        // Splitting on single spaces gives empty pieces wherever spaces ran together, including
        // where quotes were replaced; the loop below drops those pieces.
        String[] commandPiecies = logoCommand.split(" ");
        List<String> result = new ArrayList<>();
        // add hardcoded header params and input file
        Collections.addAll(result, "-y", "-i", videoLocal.internalPath);

        // add logo as secondary input
        if (internalLogoFile != null) {
            result.add("-i");
            result.add(internalLogoFile);
        }

        // Here -ss and -t come after the inputs and apply to the output. For example, a cut from
        // 1500 to 4000 ms adds "-ss 1.5 -t 2.5".
        if (videoLocal.hasValidCut()) {
            // add trimming post input
            Collections.addAll(result, "-ss", Float.toString(videoLocal.cutStartMs / 1000.f), "-t", Float.toString(cutDurationMs / 1000.f));
        }

        // add command params, skipping empty pieces
        for (String s : commandPiecies) {
            if (!CoreUtils.hasEmptyValue(s)) {
                result.add(s);
            }
        }

        if (needsMaxMuxingQueueSize) {
            result.add("-max_muxing_queue_size");
            result.add("9999");
        }

        // The output path is added last, after every option.
        result.add(newPath);

        Logger.log("VideoSubir", "getAnalisisCommandArgs to return: " + result);
        return result.toArray(new String[0]);
    }

    /**
     * Chooses the template by oneVideoOnly first and then sameCodec, and adds no logo. When the
     * template has no graph, the crop graph is put in front of the template rather than after it.
     */
    public static String[] buildCommandArgs(FFMpegCommand ffmpegCommand, LocalVideo videoLocal, String newPath, boolean oneVideoOnly, boolean sameCodec, boolean needsMaxMuxingQueueSize) {
        Logger.log("VideoSubir", "getCommandArgs: " + ffmpegCommand + ", videoLocal: " + videoLocal + ", destinationFilePath: " + newPath + ", oneVideoOnly: " + oneVideoOnly + ", sameCodec: " + sameCodec);

        String logoCommand;
        if (oneVideoOnly) {
            logoCommand = ffmpegCommand.one_video_only;
        } else if (sameCodec) {
            logoCommand = ffmpegCommand.two_videos_same_codec;
        } else {
            logoCommand = ffmpegCommand.two_videos_diferent_codec;
        }
        if (videoLocal.hasCrop()) {
            String cropCommand = String.format("crop=%d:%d:%d:%d", videoLocal.cropWidth, videoLocal.cropHeight, videoLocal.cropX, videoLocal.cropY);
            if (logoCommand.indexOf("-filter_complex ") > -1) {
                logoCommand = logoCommand.replace("-filter_complex ", "-filter_complex " + cropCommand + ",");
            } else {
                logoCommand = "-filter_complex " + cropCommand + " " + logoCommand;
            }
        }

        // replace quotes with spaces before splitting into arguments
        logoCommand = logoCommand.replaceAll("\"", " ");

        long cutDurationMs = videoLocal.getCutDurationMs();

        String[] commandPiecies = logoCommand.split(" ");
        List<String> result = new ArrayList<>();
        // add hardcoded header params
        Collections.addAll(result, "-y");

        // Placed before -i, so -ss and -t apply to the input. For example, a cut from 0 to 3000 ms
        // adds "-ss 0.0 -t 3.0".
        if (videoLocal.hasValidCut()) {
            // add trimming before the input
            Collections.addAll(result, "-ss", Float.toString(videoLocal.cutStartMs / 1000.f), "-t", Float.toString(cutDurationMs / 1000.f));
        }
        Collections.addAll(result, "-i", videoLocal.internalPath);

        // add command params, skipping empty pieces
        for (String s : commandPiecies) {
            if (!CoreUtils.hasEmptyValue(s)) {
                result.add(s);
            }
        }

        // Added only when the caller asks for it, just before the output path.
        if (needsMaxMuxingQueueSize) {
            result.add("-max_muxing_queue_size");
            result.add("9999");
        }

        result.add(newPath);

        Logger.log("VideoSubir", "getCommandArgs to return: " + result);
        return result.toArray(new String[0]);
    }

    @Override
    public String toString() {
        return "VideoSubir{" +
                "id=" + id +
                ", vimeoUploadLink='" + vimeoUploadLink + '\'' +
                ", vimeoUri='" + vimeoUri + '\'' +
                ", internalFilePath='" + internalFilePath + '\'' +
                ", id_video_vimeo='" + idVideoVimeo + '\'' +
                ", url_video_vimeo='" + urlVideoVimeo + '\'' +
                '}';
    }
}
