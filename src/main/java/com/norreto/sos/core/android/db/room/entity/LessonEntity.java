/*
 * Holds one lesson's fields and carries them between Android components as a Parcelable, with
 * helpers for video playback, search matching, display naming and quiz results. The protected
 * constructor and writeToParcel must use the same parcel order: scalars and strings first, then
 * the serialized attachments, questions and quizScore, then the metadata map and extra.
 * asReproducible turns the video fields into a Reproducible, logging when any of them is blank.
 */
package com.norreto.sos.core.android.db.room.entity;

import android.os.Parcel;
import android.os.Parcelable;

import app.common.util.LogUtils;
import app.util.CoreUtils;
import app.util.StringUtils;

import com.norreto.sos.core.model.Attachment;
import com.norreto.sos.core.model.LessonQuestion;
import com.norreto.sos.core.model.QuizScore;
import com.norreto.sos.core.model.Reproducible;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LessonEntity implements Parcelable {
    public int id;

    public int number;

    public String title;

    public String description;

    public boolean published;

    public boolean locked;

    public boolean completed;

    public String videoUrl;

    public String videoId;

    public boolean hasVideo;

    public String streamingProvider;

    public String subtitle;

    public String keywords;

    public String displayName;

    public String alternateName;

    public String fallbackName;

    public String summary;

    public String objectives;

    public int duration;

    public String thumbnail;

    public String provider;

    public String resource;

    public String notes;

    public String author;

    public String language;

    public boolean reviewed;

    public List<Attachment> attachments;

    public List<LessonQuestion> questions;

    public QuizScore quizScore;

    public Map<String, String> metadata;

    public String extra;

    /**
     * Reads in exactly the order writeToParcel writes, so any added field has to go at the same
     * position in both methods.
     */
    protected LessonEntity(final Parcel in) {
        this.id = in.readInt();
        this.number = in.readInt();
        this.title = in.readString();
        this.description = in.readString();
        this.published = in.readByte() != 0;
        this.locked = in.readByte() != 0;
        this.completed = in.readByte() != 0;
        this.videoUrl = in.readString();
        this.videoId = in.readString();
        this.hasVideo = in.readByte() != 0;
        this.streamingProvider = in.readString();
        this.subtitle = in.readString();
        this.keywords = in.readString();
        this.displayName = in.readString();
        this.alternateName = in.readString();
        this.fallbackName = in.readString();
        this.summary = in.readString();
        this.objectives = in.readString();
        this.duration = in.readInt();
        this.thumbnail = in.readString();
        this.provider = in.readString();
        this.resource = in.readString();
        this.notes = in.readString();
        this.author = in.readString();
        this.language = in.readString();
        this.reviewed = in.readByte() != 0;
        // The lists come back through Java serialization as the ArrayLists written below, and the
        // cast to the element type is unchecked.
        this.attachments =
                (List<Attachment>) in.readSerializable();
        this.questions =
                (List<LessonQuestion>) in.readSerializable();
        this.quizScore = (QuizScore) in.readSerializable();
        // readMap fills an existing map, so metadata is set to a new HashMap before reading.
        this.metadata = new HashMap<>();
        in.readMap(this.metadata, String.class.getClassLoader());
        this.extra = in.readString();
    }

    public LessonEntity() {
    }

    /**
     * Logs the provider and video fields, logs a RuntimeException when StringUtils.hasBlank
     * reports a blank among them, and returns a Reproducible in either case.
     */
    public Reproducible asReproducible() {
        LogUtils.logInfo(
                "LeccionEntity",
                "asReproducible: streamingProvider: " +
                        provider + ", video_id: " +
                        videoId + ", video_url: " +
                        videoUrl + " }"
        );
        if (StringUtils.hasBlank(provider, videoId, videoUrl)) {
            LogUtils.logException(
                    "LeccionEntity",
                    new RuntimeException("Some values are empty! id_leccion: " + id)
            );
        }
        // The anonymous Reproducible reads the entity's fields on each call, so later changes to
        // provider, videoId or videoUrl show through it.
        return new Reproducible() {
            @Override
            public String getVideoId() {
                return videoId;
            }

            @Override
            public String getVideoUrl() {
                return videoUrl;
            }

            @Override
            public String getStreamingProvider() {
                return provider;
            }

            @Override
            public String getRenderableQuality() {
                // Quality is always the fixed string original.
                return "original";
            }
        };
    }

    /**
     * Delegates to StringUtils.containsAny, with title, subtitle and keywords as the searched
     * values; a null field among them is passed on as is.
     */
    public boolean matchesQuery(final CharSequence query) {
        return StringUtils.containsAny(query, title, subtitle, keywords);
    }

    /**
     * Falls back field by field: displayName, then alternateName when the current choice is blank
     * per CoreUtils.isBlank, then fallbackName, which is returned even if it is also blank; for
     * example, a null displayName and an alternateName of "Intro" give "Intro".
     */
    public String getDisplayName() {
        String lessonName = displayName;
        if (CoreUtils.isBlank(lessonName)) {
            lessonName = alternateName;
        }
        if (CoreUtils.isBlank(lessonName)) {
            lessonName = fallbackName;
        }
        return lessonName;
    }

    /**
     * Three-valued: null when there is no quizScore or its quizPassed is unset, otherwise the
     * stored Boolean.
     */
    public Boolean getQuizPassed() {
        return null != quizScore && null != quizScore.quizPassed ? quizScore.quizPassed : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.number);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeByte((byte) (this.published ? 1 : 0));
        dest.writeByte((byte) (this.locked ? 1 : 0));
        dest.writeByte((byte) (this.completed ? 1 : 0));
        dest.writeString(this.videoUrl);
        dest.writeString(this.videoId);
        dest.writeByte((byte) (this.hasVideo ? 1 : 0));
        dest.writeString(this.streamingProvider);
        dest.writeString(this.subtitle);
        dest.writeString(this.keywords);
        dest.writeString(this.displayName);
        dest.writeString(this.alternateName);
        dest.writeString(this.fallbackName);
        dest.writeString(this.summary);
        dest.writeString(this.objectives);
        dest.writeInt(this.duration);
        dest.writeString(this.thumbnail);
        dest.writeString(this.provider);
        dest.writeString(this.resource);
        dest.writeString(this.notes);
        dest.writeString(this.author);
        dest.writeString(this.language);
        dest.writeByte((byte) (this.reviewed ? 1 : 0));
        // Copies into an ArrayList so the written object is Serializable whatever List type the
        // field holds; null stays null.
        dest.writeSerializable(null == this.attachments ?
                null : new ArrayList<>(this.attachments));
        dest.writeSerializable(null == this.questions ?
                null : new ArrayList<>(this.questions));
        dest.writeSerializable(this.quizScore);
        dest.writeMap(this.metadata);
        dest.writeString(this.extra);
    }

    /**
     * Android uses this CREATOR to rebuild lessons from a Parcel through the protected
     * constructor.
     */
    public static final Creator<LessonEntity> CREATOR = new Creator<LessonEntity>() {
        @Override
        public LessonEntity createFromParcel(final Parcel source) {
            return new LessonEntity(source);
        }

        @Override
        public LessonEntity[] newArray(final int size) {
            return new LessonEntity[size];
        }
    };
}
