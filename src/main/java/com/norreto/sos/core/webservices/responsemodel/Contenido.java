/*
 * Gson-mapped startup content: the syllabus of categories, courses and lessons, plus app settings
 * such as share links, the payment publishable key, encode commands and chat image options. The
 * static helpers walk a category list to flatten every lesson, check whether all lessons were
 * viewed, or clear quiz scores. They need non-null cursos and lecciones lists throughout.
 */
package com.norreto.sos.core.webservices.responsemodel;

import com.norreto.sos.core.model.Categoria;
import com.norreto.sos.core.model.Curso;
import com.norreto.sos.core.model.DifficultyLevel;
import com.norreto.sos.core.model.Leccion;
import com.norreto.sos.core.model.ticket.FFMpegCommand;
import com.google.gson.annotations.SerializedName;

import profile.model.ProfileConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Contenido extends WebServiceResponse implements Serializable {

	private static final long serialVersionUID = 1867548384685974670L;
	@SerializedName("silabus")
	public List<Categoria> silabus;

	@SerializedName("share_app_message")
	public String share_app_message;

	@SerializedName("triger_payment_wizard")
	public boolean triger_payment_wizard;

	@SerializedName("share_app_link")
	public String share_app_link;

	@SerializedName("google_play_link")
	public String google_play_link;

	@SerializedName("app_store_link")
	public String app_store_link;

	@SerializedName("ui_tutorial_tab")
	public boolean ui_tutorial_tab;


	@SerializedName("free_viewing_cuota")
	public int free_viewing_cuota;

	@SerializedName("ffmpg_endode_command")
	public List<FFMpegCommand> ffmpg_encode_commands;

	@SerializedName("version")
	public String version;

	@SerializedName("stripe_publishable_key")
	public String stripe_publishable_key;

	@SerializedName("dificulty_levels_obj")
	public List<DifficultyLevel> dificulty_levels_obj;

	@SerializedName("image_not_available")
	public String image_not_available;

	@SerializedName("chat_images")
	public ChatImages chatImages;

	public String vimeo_access_token_for_android;

	@SerializedName("time_limit_chop_video")
	public int time_limit_chop_video;

	@SerializedName("google_play_last_release")
	public String google_play_last_release;

	@SerializedName("category_search_facility")
	public boolean category_search_facility;

	@SerializedName("analysis_periode")
	public int analysis_periode;

	@SerializedName("profile_json")
	public ProfileConfig profile_json;

	@SerializedName("privacy_policy_link")
	public String privacyPolicyLink;

	/**
	 * Compression settings for images sent in chat, read from the chat_images object.
	 */
	public static class ChatImages implements Serializable {

		@SerializedName("compression_ratio")
		public int imageChatCompressQuality;

		@SerializedName("format")
		public String imageChatCompressFormat;

	}

	/**
	 * Flattens in nested order (category, then course, then lesson), so the result keeps syllabus
	 * order. The same Leccion objects are added rather than copies, so changes made through the
	 * returned list show in the syllabus.
	 */
	public static List<Leccion> allLessons(List<Categoria> cats){

		List<Leccion> lecciones = new ArrayList<>();
		for(Categoria cat:cats){
			for(Curso curso:cat.cursos){
				for(Leccion lecc:curso.lecciones){
					lecciones.add(lecc);
				}
			}
		}
		return lecciones;
	}

	/**
	 * Stops at the first category that reports false. An empty list yields true.
	 */
	public static boolean allLessonsViewed(List<Categoria> cats){
		boolean allLessonsViewed = true;
		for(Categoria cat:cats){
			allLessonsViewed = allLessonsViewed&&cat.allLessonsViewed();
			if(!allLessonsViewed)break;
		}
		return allLessonsViewed;
	}

	/**
	 * Changes lessons in place, setting quizScore to null wherever lessonType equals "quiz"
	 * ignoring case. Every lesson's lessonType must be non-null, or equalsIgnoreCase is called on
	 * null.
	 */
	public static void resetAllQuizzes(List<Categoria> cats){
		for(Categoria cat:cats){
			for(Curso curso: cat.cursos){
				for(Leccion lecc:curso.lecciones){
					if(lecc.lessonType.equalsIgnoreCase("quiz")){
						lecc.quizScore = null;
					}
				}
			}
		}
	}
}
