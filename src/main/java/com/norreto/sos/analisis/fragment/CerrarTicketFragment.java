/*
 * Records the screen region that shows one or two annotated videos, with microphone audio, and
 * hands the finished recording on to the closing step of a ticket. The user grants screen capture,
 * then a MediaProjection mirrors the display through a VirtualDisplay into the surface of a
 * MediaRecorder, while Handler runnables blink indicators and update the elapsed time. Drawing
 * tools and palette colours are applied to the main DrawingBoard and, when present, to the
 * inserted video's board, with each tool's last colour kept in Preferences. UI and recording state
 * lives in the data binding object, which is saved and restored through the instance state bundle.
 * The lifecycle order matters: onCreate creates the Handler and the stop callback,
 * onActivityCreated measures the screen and obtains the projection manager, and onViewCreated
 * builds the palette and loads the ticket video before any recording starts.
 */
package com.norreto.sos.analisis.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.MenuCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.norreto.sos.analisis.AnalisisFacade;
import com.norreto.sos.analisis.R;
import com.norreto.sos.analisis.activity.CerrarTicketActivity;
import com.norreto.sos.analisis.activity.CerrarTicketFinalActivity;
import com.norreto.sos.analisis.activity.ClientHistorialActivity;
import com.norreto.sos.analisis.binding.VideoAnalysisBinding;
import com.norreto.sos.analisis.dialog.WatchVideoDialog;
import com.norreto.sos.analisis.service.ScreenCapturerServiceCerrarTicket;
import com.norreto.sos.analisis.utils.TimelineUtils;
import com.norreto.sos.analisis.utils.VideoStorage;
import com.norreto.sos.analisis.view.ControllerVideoView;
import com.norreto.sos.analisis.view.DrawingVideoView;
import com.norreto.sos.core.android.db.room.entity.CategoryEntity;
import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sos.core.android.glide.GlideRequestManagers;
import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.User;
import com.norreto.sos.core.model.ticket.Ticket;
import com.norreto.sos.ticket.db.room.analysis.AnalysisUpload;
import com.norreto.sswing.Preferences;
import com.norreto.sswing.activity.LeccionActivity;

import app.util.CoreUtils;
import app.util.StringUtils;
import app.common.util.AndroidUtils;
import app.common.util.LogUtils;
import app.viewmodel.MainViewModel;
import app.upload.ticket.LocalVideo;
import com.mocircle.cidrawing.DrawingBoard;
import com.mocircle.cidrawing.model.shape.CircleShape;
import com.mocircle.cidrawing.model.shape.LineShape;
import com.mocircle.cidrawing.model.shape.PolylineShape;
import com.mocircle.cidrawing.model.shape.RectangleShape;
import com.mocircle.cidrawing.tool.AbstractShapeFactory;
import com.mocircle.cidrawing.tool.ArrowShapeFactory;
import com.mocircle.cidrawing.tool.ShapeFactory;
import com.mocircle.cidrawing.tool.ShapeTool;
import com.mocircle.cidrawing.tool.Tool;
import com.mocircle.cidrawing.tool.pen.PenTool;
import com.mocircle.cidrawing.tool.select.SelectionTool;
import com.mocircle.cidrawing.tool.text.TextTool;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CerrarTicketFragment extends Fragment implements View.OnClickListener, AnalysisPresenter, ControllerVideoView.SeekListener {

	/**
	 * Tag for log output; createVirtualDisplay also uses it as the virtual display's name.
	 */
	private static final String TAG = "CerrarTicketFragment";

	/**
	 * The argument keys "client_user" and "ticket" are read back in onCreateView and
	 * onViewCreated, so they must stay the same in all three places.
	 */
	public static CerrarTicketFragment newInstance(User clientUser, Ticket ticket) {
		Bundle args = new Bundle();
		args.putSerializable("client_user", clientUser);
		args.putSerializable("ticket", ticket);
		CerrarTicketFragment cerrarTicketFragment = new CerrarTicketFragment();
		cerrarTicketFragment.setArguments(args);
		return cerrarTicketFragment;
	}

	/**
	 * Request codes that onActivityResult uses to tell apart the capture consent result, the three
	 * video pickers and the final video screen.
	 */
	private static final int REQUEST_CODE_SCREEN_CAPTURE = 1;
	private static final int RC_LOAD_VIDEO_FROM_GALLERY = 3;
	private static final int RC_LOAD_VIDEO_FROM_HISTORIAL = 4;
	private static final int REQUEST_CODE_MODELOP_VIDEO = 5;
	private static final int REQUEST_CODE_MANAGE_FINAL_VIDEO = 6;

	// Herramientas de dibujo
	private static final int TOOL_STROKE = 2;
	/**
	 * Tool ids are stored in the binding as the current tool and are used to look up a ToolItem
	 * and a tool button; TOOL_TEXT and TOOL_SELECT have neither, so colour changes made under them
	 * are not saved.
	 */
	private static final int TOOL_LINE = 3;
	private static final int TOOL_POLYLINE = 4;
	private static final int TOOL_ARROW = 5;
	private static final int TOOL_CIRCLE = 6;
	private static final int TOOL_RECTANGLE = 7;
	private static final int TOOL_TEXT = 8;
	private static final int TOOL_SELECT = 9;

	/**
	 * Links a drawing tool id to the preference key under which its last colour is stored and to
	 * the icon that is re-rendered in that colour.
	 */
	private static final class ToolItem {

		final int id;
		final String name;
		final int iconRes;

		public ToolItem(int id, String name, int iconRes) {
			this.id = id;
			this.name = name;
			this.iconRes = iconRes;
		}
	}

	/**
	 * One palette entry: the drawable used as the palette button's background, the theme style
	 * used to colour a tool icon, and the resolved ARGB value that is put on the paint and
	 * compared against saved preferences.
	 */
	static final class ColorItem {

		int backgroundRes;
		int themeRes;
		int colorValue;

		public ColorItem(int backgroundRes, int themeRes, int colorValue) {
			this.backgroundRes = backgroundRes;
			this.themeRes = themeRes;
			this.colorValue = colorValue;
		}
	}

	/**
	 * Both lists are built in onViewCreated; onDestroyView clears colorItems and sets it to null,
	 * so palette and colour lookups only work while the view exists.
	 */
	private List<ToolItem> toolItems;
	private List<ColorItem> colorItems;

	/**
	 * Wraps the context in the given style so that theme attributes in the icon resolve to that
	 * palette colour, then draws the drawable at its intrinsic size onto a new ARGB_8888 bitmap.
	 * Below Lollipop the drawable is wrapped and mutated first, so changes do not leak into the
	 * shared drawable state. An icon with no intrinsic size makes createBitmap throw.
	 */
	public static Bitmap renderIcon(Context context, int iconRes, int styleResId) {
		Context constyle = new ContextThemeWrapper(context, styleResId);
		Drawable icon = ResourcesCompat.getDrawable(context.getResources(), iconRes, constyle.getTheme());
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			icon = DrawableCompat.wrap(icon).mutate();
		}

		Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		icon.draw(canvas);
		return bitmap;
	}

	/**
	 * Six palette colours in a fixed order; the first, blue, is the default whenever a tool has no
	 * saved colour or its saved colour is not in this list.
	 */
	public static List<ColorItem> getColorItems(Context context) {
		List<ColorItem> items = new ArrayList<>();

		items.add(new ColorItem(R.color.blue_color_picker, R.style.blue_color_picker, ContextCompat.getColor(context, R.color.blue_color_picker)));
		items.add(new ColorItem(R.color.brown_color_picker, R.style.brown_color_picker, ContextCompat.getColor(context, R.color.brown_color_picker)));
		items.add(new ColorItem(R.color.violet_color_picker, R.style.violet_color_picker, ContextCompat.getColor(context, R.color.violet_color_picker)));
		items.add(new ColorItem(R.color.orange_color_picker, R.style.orange_color_picker, ContextCompat.getColor(context, R.color.orange_color_picker)));
		items.add(new ColorItem(R.color.yellow_color_picker, R.style.yellow_color_picker, ContextCompat.getColor(context, R.color.yellow_color_picker)));
		items.add(new ColorItem(R.color.red_color_picker, R.style.red_color_picker, ContextCompat.getColor(context, R.color.red_color_picker)));

		return items;
	}

	/**
	 * Only the six shape and pen tools get entries, so they are the only tools whose colour is
	 * persisted and whose button icon is redrawn.
	 */
	private static List<ToolItem> createToolItems() {
		List<ToolItem> items = new ArrayList<>();
		items.add(new ToolItem(TOOL_STROKE, "color_tool_stroke", R.drawable.ic_stroke));
		items.add(new ToolItem(TOOL_LINE, "color_tool_line", R.drawable.ic_line));
		items.add(new ToolItem(TOOL_POLYLINE, "color_tool_polyline", R.drawable.ic_arrow));
		items.add(new ToolItem(TOOL_ARROW, "color_tool_arrow", R.drawable.ic_polyline));
		items.add(new ToolItem(TOOL_CIRCLE, "color_tool_circle", R.drawable.ic_circle));
		items.add(new ToolItem(TOOL_RECTANGLE, "color_tool_rectangle", R.drawable.ic_rectangle));
		return items;
	}

	/**
	 * Category delivered asynchronously by the view model observer in onActivityCreated and passed
	 * to the lesson picker; it stays null until that observer fires.
	 */
	private CategoryEntity professionalModel;

	/**
	 * Preferences store that holds one colour int per tool, keyed by ToolItem.name.
	 */
	private Preferences colorHelper;

	/**
	 * Redraws every tool button at start-up, passing the first palette colour as the fallback for
	 * tools with no stored colour.
	 */
	private void updateToolButtons() {
		ColorItem defaultItem = colorItems.get(0);
		for (ToolItem toolItem : toolItems) {
			ImageButton toolButton = getToolButton(toolItem.id);

			updateToolButton(defaultItem, toolItem.name, toolItem.iconRes, toolButton);
		}
	}

	/**
	 * Integer.MIN_VALUE is used as a marker for "nothing stored". Only when a value exists is it
	 * matched against the palette, and an unknown value keeps the fallback. For example, a stored
	 * red value finds the red item, so the icon is rendered with the red style.
	 */
	private void updateToolButton(ColorItem defaultItem, String tag, int iconRes, ImageButton toolButton) {
		if (colorHelper.getInt(tag, Integer.MIN_VALUE) != Integer.MIN_VALUE) {
			int savedValue = colorHelper.getInt(tag, defaultItem.colorValue);
			ColorItem found = findColorItem(savedValue);
			if (found != null) {
				defaultItem = found;
			}
		}
		toolButton.setImageBitmap(renderIcon(toolButton.getContext(), iconRes, defaultItem.themeRes));
	}

	/**
	 * Maps a tool id to its button in the layout, using the binding's field names as they are; ids
	 * without a button, such as TOOL_TEXT and TOOL_SELECT, return null, which onClick checks for.
	 */
	private ImageButton getToolButton(int toolItemId) {
		switch (toolItemId) {
			case TOOL_STROKE: {
				return binding.btnMic;
			}
			case TOOL_LINE: {
				return binding.btnRemovePoint;
			}
			case TOOL_POLYLINE: {
				return binding.btnBack;
			}
			case TOOL_ARROW: {
				return binding.btnCamera;
			}
			case TOOL_CIRCLE: {
				return binding.btnHome;
			}
			case TOOL_RECTANGLE: {
				return binding.btnInfo;
			}
		}

		return null;
	}

	/**
	 * Exact match on the ARGB value; returns null when the colour is not in the palette, for
	 * example after the palette list has changed.
	 */
	private ColorItem findColorItem(int colorValue) {
		for (ColorItem item : colorItems) {
			if (colorValue == item.colorValue) {
				return item;
			}
		}
		return null;
	}

	private MediaProjectionManager projectionManager;
	/**
	 * Non-null once the user has accepted screen capture; startCapture reuses it so that later
	 * recordings skip the consent dialog until the projection stops.
	 */
	private MediaProjection mediaProjection;
	private VirtualDisplay virtualDisplay;
	/**
	 * Registered on each new projection in onActivityResult; it finalises the recorder when the
	 * projection ends.
	 */
	private ProjectionStopCallback projectionCallback;

	private MediaRecorder mediaRecorder;

	/**
	 * Real display size in pixels, including system bars, read in onActivityCreated; both the
	 * recorder's video size and the virtual display use it, so the whole screen is encoded.
	 */
	private Point screenSize;

	/**
	 * On-screen rectangle of the video area, computed in prepareRecorder and passed with the file
	 * to LocalVideo, the watch dialog and the final activity.
	 */
	private Rect recordingBounds;

	/**
	 * Created in onCreate, so the timer runnables run on the thread that created the fragment.
	 */
	private Handler handler;

	private int screenDensity;

	private Surface recorderSurface;

	/**
	 * File that the current recorder writes to; releaseRecorder moves it into the binding's video
	 * file and clears this field.
	 */
	private File recordingFile;

	private VideoAnalysisBinding binding;

	private ControllerVideoView controllerView;
	private DrawingVideoView drawingView;
	/**
	 * Position, 0 or 1, of the inserted second video within scrollLayout and actionsLayout, or -1
	 * when only the main video is shown.
	 */
	private int currentVideoIndex = -1;

	/**
	 * Set when the ticket has a down-the-line mark on first creation; the main video's loaded
	 * listener clears it, so the second angle opens only once.
	 */
	private boolean pendingDownTheLineSeek = false;

	/**
	 * Measures scrollLayout on screen and insets it by one pixel on the left and right; border is
	 * 0, so top and bottom are unchanged. For example, location (0,200) with a 1080x900 size gives
	 * Rect(1,200,1079,1100).
	 */
	private void updateRecordingBounds() {
		final int[] loc = new int[2];

		View anchor = binding.scrollLayout;
		anchor.getLocationOnScreen(loc);

		final int width = anchor.getWidth();
		final int height = anchor.getHeight();

		final int border = 0;

		this.recordingBounds = new Rect(loc[0] + 1, loc[1] + border, loc[0] + width - 1, loc[1] + height - border);
	}

	/**
	 * Creates and configures a new recorder for a new file named with the current epoch seconds.
	 * Sources are set before the output format, and encoders and sizes after it, as MediaRecorder
	 * requires. The input surface is taken only after prepare succeeds. Returns true when
	 * preparation raised no exception with a message.
	 */
	private boolean prepareRecorder() {
		this.updateRecordingBounds();
		mediaRecorder = new MediaRecorder();

		File videoDir = VideoStorage.getVideoDirectory(getActivity());
		recordingFile = new File(videoDir.getAbsolutePath(), "grabacion" + System.currentTimeMillis() / 1000L + ".mp4");
		LogUtils.logInfo(TAG, "recordingFile: " + recordingFile);

		mediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
			@Override
			public void onInfo(MediaRecorder mr, int what, int extra) {
				LogUtils.logInfo(TAG, "mediaRecorder.onInfo: " + what);
			}
		});
		mediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
			@Override
			public void onError(MediaRecorder mr, int what, int extra) {
				String message = "mediaRecorder.onError: " + what + ", extra: " + extra;
				LogUtils.logExceptionMessage(TAG, new RuntimeException(message));
			}
		});
		// With a surface source, frames come from the virtual display that beginRecording points
		// at recorderSurface.
		mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		mediaRecorder.setOutputFile(recordingFile.getAbsolutePath());
		mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		// 12 Mbit/s H.264 video at 30 fps and 96 kbit/s AAC audio at 44.1 kHz; onFinishRecording
		// repeats the 30 fps value in LocalVideo.
		mediaRecorder.setVideoEncodingBitRate(12000000);
		mediaRecorder.setVideoFrameRate(30);
		mediaRecorder.setVideoSize(screenSize.x, screenSize.y);
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		mediaRecorder.setAudioSamplingRate(44100);
		mediaRecorder.setAudioEncodingBitRate(96000);

		String failMessage = null;
		try {
			mediaRecorder.prepare();
			recorderSurface = mediaRecorder.getSurface();
		} catch (IllegalStateException e) {
			failMessage = e.getLocalizedMessage();
			LogUtils.logExceptionMessage(TAG, e);
		} catch (IOException e) {
			failMessage = e.getLocalizedMessage();
			LogUtils.logExceptionMessage(TAG, e);
		} catch (Exception e) {
			failMessage = e.getLocalizedMessage();
			LogUtils.logExceptionMessage(TAG, e);
		}
		// On failure the half-built recorder is released and cleared, so beginRecording will
		// prepare a fresh one next time.
		if (failMessage != null) {
			mediaRecorder.release();
			mediaRecorder = null;
			AndroidUtils.showErrorMessageDialog(getActivity(), "No se pudo iniciar la grabación\n\n" + failMessage);
		}
		return failMessage == null;
	}

	/**
	 * Inserts a second player at the given index in both layouts, replacing any earlier one while
	 * keeping two-video mode. It loads exactly one pending source, in the order URI, ticket,
	 * lesson, and then clears all three so that the next insertion starts clean. It reads
	 * getCurrentTicket, so the current ticket must already be bound.
	 */
	private void setupVideo(final int index) {

		// Quitamos el vídeo insertado anterior sin salir del modo de dos vídeos
		removeVideo(true);

		final Context context = getContext();
		this.currentVideoIndex = index;

		// Zero width with weight 0.5 makes the inserted view and the main view share the row width
		// equally.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.5f);

		drawingView = new DrawingVideoView(context);
		binding.scrollLayout.addView(drawingView, index, lp);

		// Read before the pending fields are cleared below, and captured by the seek listener, so
		// that listener keeps this video's mark even after a later insertion changes the binding.
		final long markMs = binding.getInsertarVideoDownTheLineTimelineMarkMs();

		controllerView = new ControllerVideoView(context);
		binding.actionsLayout.addView(controllerView, index, lp);

		controllerView.setDrawingVideoView(drawingView);
		// The profile flag that follows the inserted video depends on its side: index 0 drives
		// IsPlayingPerfil, index 1 drives IsPlayingPerfil2. For example, with markMs 3000 at index
		// 1, a seek to 3500 sets IsPlayingPerfil2 true. With no mark, the second flag is forced to
		// false.
		controllerView.setOnSeekListener(new ControllerVideoView.SeekListener() {

			@Override
			public void onSeek(long positionMs) {
				if (currentVideoIndex >= 0) {
					if (markMs > 0L) {
						if (currentVideoIndex == 0) {
							binding.setIsPlayingPerfil(positionMs >= markMs);
							return;
						}
						binding.setIsPlayingPerfil2(positionMs >= markMs);
					} else {
						binding.setIsPlayingPerfil2(false);
					}
				} else {
					binding.setIsPlayingPerfil2(false);
				}
			}
		});

		// Registers the main and inserted players with the sync view used by the autoplay merge
		// mode.
		binding.syncVideo.attachPlayers(binding.drawingVideo, drawingView);

		if (binding.getInsertarVideoUri() != null) {
			drawingView.playUri(binding.getInsertarVideoUri());
		} else if (binding.getInsertarVideoTicket() != null) {
			drawingView.loadTicket(binding.getInsertarVideoTicket());
		} else if (binding.getInsertarVideoLeccion() != null) {
			// Lesson keypoints arrive as a string of floats and are parsed into timeline marks on
			// the new controller before the video loads.
			String keypoints = binding.getInsertarVideoLeccion().extra;
			if (!StringUtils.isEmpty2(keypoints)) {
				float[] positions = StringUtils.parseFloats(keypoints);
				this.controllerView.setTimelineKeypointsMarks(positions);
			}
			drawingView.loadFromRecord(binding.getInsertarVideoLeccion());
		}

		// CanSwitchAngle describes the view at index 0 and CanSwitchAngle2 the view at index 1, so
		// the inserted mark and the ticket's own mark swap flags depending on where the video was
		// inserted.
		if (currentVideoIndex == 0) {
			binding.setCanSwitchAngle(markMs > 0L);
			binding.setCanSwitchAngle2(binding.getCurrentTicket().getDownTheLineTimelineMarkMs() > 0);
		} else {
			binding.setCanSwitchAngle(binding.getCurrentTicket().getDownTheLineTimelineMarkMs() > 0);
			binding.setCanSwitchAngle2(markMs > 0L);
		}
		binding.setInsertandoVideo(false);
		binding.setTwoVideosMode(true);
		// Attach and previous buttons are usable only when the inserted video carries a
		// down-the-line mark.
		binding.btnAttach.setEnabled(markMs > 0L);
		binding.btnPrev.setEnabled(markMs > 0L);

		binding.setInsertarVideoUri(null);
		binding.setInsertarVideoLeccion(null);
		binding.setInsertarVideoTicket(null);

		// Volvemos a la herramienta de selección
		onSelectionReset();

		// Forces every binding expression to re-evaluate after the many flag changes above.
		binding.invalidateAll();
	}

	private void pausePlayers() {
		binding.drawingVideo.setPlayWhenReady(false);
		if (drawingView != null) {
			drawingView.setPlayWhenReady(false);
		}
	}

	/**
	 * Called before dialogs, menus and lifecycle pauses; it pauses the recorder only while it is
	 * actively recording, but always stops both players.
	 */
	private void pauseIfRecording() {
		if (binding.getIsRecording() && !binding.getIsPaused()) {
			// Si había grabación activa pausamos
			onPauseRecording();
		}
		pausePlayers();
	}

	/**
	 * force true is used when a video is about to be replaced, so two-video and sync modes stay
	 * on; false leaves both modes and releases the sync players. The second angle flag is cleared
	 * in both cases.
	 */
	private void removeVideo(boolean force) {
		currentVideoIndex = -1;

		if (drawingView != null) {
			binding.scrollLayout.removeView(drawingView);
			binding.actionsLayout.removeView(controllerView);
			drawingView.releasePlayer();
			controllerView.stopUpdates();

			this.drawingView = null;
			this.controllerView = null;

			// Si no se va a insertar otro vídeo salimos del modo de dos vídeos
			if (!force) {
				binding.setTwoVideosMode(false);
				binding.setSyncMergeMode(false);
				binding.syncVideo.releasePlayers();
			}
		}
		binding.setCanSwitchAngle2(false);
	}

	private void addVideoFromCategory() {
		// The result arrives in onActivityResult as a lesson parcelable; professionalModel may
		// still be null if the category observer has not fired yet.
		Intent intent = LeccionActivity.newIntent(getContext(), this.professionalModel);
		startActivityForResult(intent, REQUEST_CODE_MODELOP_VIDEO);
	}

	private void pickVideoFromGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("video/*");
		// Asks the picker to offer only media that is already on the device.
		intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
		startActivityForResult(intent, RC_LOAD_VIDEO_FROM_GALLERY);
	}

	private void addVideoFromHistory() {
		Intent intent = ClientHistorialActivity.newIntent(getContext(), this.binding.getUser().id, this.binding.getUser().email);
		startActivityForResult(intent, RC_LOAD_VIDEO_FROM_HISTORIAL);
	}

	/**
	 * Each board has its own tool manager, so callers pass two separate Tool instances. A null
	 * paint style leaves the current style unchanged, which is used for text and selection. The
	 * colour then comes from updateColor, which reads the current tool, so callers set the current
	 * tool in the binding before calling this.
	 */
	private void applyStyle(Tool styleA, Tool styleB, Paint.Style paintStyle) {
		binding.drawingVideo.drawing.getToolManager().setTool(styleA);
		if (drawingView != null) {
			drawingView.drawing.getToolManager().setTool(styleB);
		}
		if (paintStyle != null) {
			binding.drawingVideo.drawing.getToolManager().getPaint().setStyle(paintStyle);
			if (drawingView != null) {
				drawingView.drawing.getToolManager().getPaint().setStyle(paintStyle);
			}
		}
		updateColor();
	}

	/**
	 * Builds 36 dp square colour buttons with 4 dp margins and starts a new row every third item,
	 * so the six colours form two rows of three. Each button carries its ColorItem as its tag and
	 * routes clicks to this fragment's onClick.
	 */
	private void buildColorPalette(TableLayout layout) {
		Context context = layout.getContext();
		TableLayout.LayoutParams tableLayoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);

		final int buttonSize = AndroidUtils.dpToPx(context, 36);
		final int buttonMargin = AndroidUtils.dpToPx(context, 4);

		// Rows
		TableRow.LayoutParams lparams = new TableRow.LayoutParams(buttonSize, buttonSize);
		lparams.topMargin = buttonMargin;
		lparams.bottomMargin = buttonMargin;
		lparams.leftMargin = buttonMargin;
		lparams.rightMargin = buttonMargin;

		TableRow row = null;

		for (int i = 0; i < colorItems.size(); ++i) {
			ColorItem item = colorItems.get(i);

			if (row == null || i % 3 == 0) {
				row = new TableRow(context);
				row.setLayoutParams(tableLayoutParams);

				layout.addView(row);
			}

			int background = item.backgroundRes;

			// Columns
			Button colorButton = new Button(context);
			colorButton.setBackgroundResource(background);
			colorButton.setTag(item);
			colorButton.setOnClickListener(this);
			row.addView(colorButton, lparams);
		}
	}

	/**
	 * Enabling stores, as offsets for the sync view, the main player's position and the inserted
	 * controller's selected start, so it expects a second video to be present. Disabling makes
	 * both controllers re-read their players' positions.
	 */
	@Override
	public void onAutoplayToggled(boolean enabled) {
		binding.setSyncMergeMode(enabled);
		if (enabled) {
			long videoPositionMs = binding.drawingVideo.getPlayerManager().getPlayer().getCurrentPosition();
			long selectedControlPositionMs = (Long) controllerView.binding.seekBar.getSelectedMinValue();
			binding.syncVideo.setOffsets((int) videoPositionMs, (int) selectedControlPositionMs);
		} else {
			binding.controllerVideo.refreshCurrentPosition();
			controllerView.refreshCurrentPosition();
		}
	}

	/**
	 * MediaRecorder.pause exists only from API 24, so older devices return at once. stopTimer adds
	 * the running segment to the total before the recorder pauses, and the pause blink starts 50
	 * ms later.
	 */
	@TargetApi(Build.VERSION_CODES.N)
	@Override
	public void onPauseRecording() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			return;
		}
		stopTimer(true);

		handler.removeCallbacks(updatePausedRunnable);
		handler.postDelayed(updatePausedRunnable, 50L);

		mediaRecorder.pause();
		binding.setIsPaused(true);
	}

	/**
	 * A live projection and recorder mean a paused recording, which resumes and restarts the
	 * segment timer. Otherwise a new recording is started through startCapture, which may first
	 * ask for permissions or consent.
	 */
	@Override
	public void onResumeRecording() {
		if (mediaProjection != null && mediaRecorder != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				mediaRecorder.resume();
				binding.setIsPaused(false);
				startTimer();
			}
		} else {
			startCapture();
		}
	}

	@Override
	public void onRedraw() {
		binding.drawingVideo.redraw();
		if (drawingView != null) {
			drawingView.redraw();
		}
	}

	@Override
	public void onStopRecording() {
		stopRecording();
	}

	/**
	 * TimelineUtils steps both boards together; the second is null when only one video is shown.
	 */
	@Override
	public void onNextFrame() {
		DrawingBoard drawing = this.binding.drawingVideo.drawing;
		DrawingBoard otherDrawing = null;
		if (this.drawingView != null) {
			otherDrawing = this.drawingView.drawing;
		}
		TimelineUtils.seekLater(drawing, otherDrawing);
	}

	/**
	 * Packages the stored video file for the final screen. Its duration is the wall-clock span of
	 * the analysis, pauses included: a start of 1,000,000 ms and an end of 1,045,000 ms give dtMs
	 * 45000 and second timestamps 1000 and 1045. It relies on stopRecording having set the end
	 * timestamp and video file, and on prepareRecorder having set recordingBounds.
	 */
	@Override
	public void onFinishRecording() {

		String path = binding.getVideoFile().getAbsolutePath();
		int dtMs = (int) (binding.getAnalisisEndTimestamp() - binding.getAnalisisStartTimestamp());
		int left = this.recordingBounds.left;
		int top = this.recordingBounds.top;
		int width = this.recordingBounds.width();
		int height = this.recordingBounds.height();

		LocalVideo video = new LocalVideo(path, true, dtMs, 30, 1.0F, left, top, width, height);

		AnalysisUpload upload = new AnalysisUpload();
		upload.clientId = this.binding.getUser().id;
		upload.ticket = this.binding.getCurrentTicket();
		upload.startTimestampSec = this.binding.getAnalisisStartTimestamp() / 1000L;
		upload.endTimestampSec = this.binding.getAnalisisEndTimestamp() / 1000L;
		upload.localVideo = video;

		Uri sourceUri = Uri.fromFile(binding.getVideoFile());
		Intent intent = CerrarTicketFinalActivity.newIntent(getContext(), this.binding.getUser(), sourceUri, recordingBounds, upload);
		// An OK result for this request makes onActivityResult finish the host activity.
		startActivityForResult(intent, REQUEST_CODE_MANAGE_FINAL_VIDEO);
	}

	@Override
	public void onClose() {
		confirmDiscardRecording();
	}

	@Override
	public void onLineSelected() {
		binding.setCurrentTool(TOOL_LINE);
		// Lines and polylines draw with FILL_AND_STROKE, while arrows, circles and rectangles use
		// STROKE so their shapes stay hollow.
		applyStyle(new ShapeTool(new ShapeFactory(LineShape.class)), new ShapeTool(new ShapeFactory(LineShape.class)), Paint.Style.FILL_AND_STROKE);
	}

	@Override
	public void onArrowSelected() {
		binding.setCurrentTool(TOOL_ARROW);
		applyStyle(new ShapeTool(new ArrowShapeFactory(LineShape.class)), new ShapeTool(new ArrowShapeFactory(LineShape.class)), Paint.Style.STROKE);
	}

	@Override
	public void onCircleSelected() {
		binding.setCurrentTool(TOOL_CIRCLE);
		AbstractShapeFactory circle = new ShapeFactory(CircleShape.class);
		// Proportional factories keep the circle's width and height equal while it is dragged;
		// each board needs its own factory.
		circle.setProportional(true);

		AbstractShapeFactory circle2 = new ShapeFactory(CircleShape.class);
		circle2.setProportional(true);

		applyStyle(new ShapeTool(circle), new ShapeTool(circle2), Paint.Style.STROKE);
	}

	@Override
	public void onPolylineSelected() {
		binding.setCurrentTool(TOOL_POLYLINE);
		applyStyle(new ShapeTool(new ShapeFactory(PolylineShape.class)), new ShapeTool(new ShapeFactory(PolylineShape.class)), Paint.Style.FILL_AND_STROKE);
	}

	@Override
	public void onRectangleSelected() {
		binding.setCurrentTool(TOOL_RECTANGLE);

		applyStyle(new ShapeTool(new ShapeFactory(RectangleShape.class)), new ShapeTool(new ShapeFactory(RectangleShape.class)), Paint.Style.STROKE);
	}

	@Override
	public void onTextSelected() {
		binding.setCurrentTool(TOOL_TEXT);

		// Text and selection tools pass no paint style, so the style chosen by the previous shape
		// tool remains.
		applyStyle(new TextTool(), new TextTool(), null);
	}

	@Override
	public void onSelectionReset() {
		binding.setCurrentTool(TOOL_SELECT);

		applyStyle(new SelectionTool(true), new SelectionTool(true), null);
	}

	@Override
	public void onStrokeSelected() {
		binding.setCurrentTool(TOOL_STROKE);

		applyStyle(new PenTool(), new PenTool(), Paint.Style.FILL_AND_STROKE);
	}

	/**
	 * Pauses first so that the recording does not capture the dialog. showNow attaches the dialog
	 * at once. Any exception while building the URI or showing the dialog is logged and reported
	 * to the user instead of propagating.
	 */
	@Override
	public void onWatchVideo() {
		try {
			pauseIfRecording();
			Uri videoUri = Uri.fromFile(binding.getVideoFile());
			WatchVideoDialog.newInstance(videoUri, this.recordingBounds)
				.showNow(getChildFragmentManager(), "WatchVideoDialogFragment");
		} catch (Exception e) {
			LogUtils.logExceptionMessage(TAG, e);
			AndroidUtils.showErrorMessageDialog(getContext(), "No se puede visualizar el vídeo");
		}
	}

	@Override
	public void onShowProfile() {
		pauseIfRecording();

		Context context = getContext();

		// The client's profile data is turned into styled text by the delegate that the shared
		// facade instance holds.
		Spanned info = AnalisisFacade.getInstance().delegate.buildSpannedText(context, binding.getUser().datos_perfil);

		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setMessage(info);
		dialog.setPositiveButton(R.string.aceptar, null);
		dialog.show();
	}

	/**
	 * Opening the second angle places the inserted video on the right, and the first angle places
	 * it on the left.
	 */
	@Override
	public void onSwitchToSecondAngle() {
		setupVideo(1);
	}

	/**
	 * If indexVideo is where the inserted video sits, its pending mark and controller are used;
	 * otherwise the ticket's own mark and the main controller are used. A mark of zero or less is
	 * logged and nothing changes. reference true moves the controller's lower bound to the mark
	 * and false moves its upper bound: with a mark of 2500 and reference true, the range starts at
	 * 2500 ms.
	 */
	@Override
	public void switchVideoAngle(int indexVideo, boolean reference) {
		int ms;
		ControllerVideoView view;

		boolean insertedVideoIndex = this.currentVideoIndex == indexVideo;
		if (insertedVideoIndex) {
			ms = (int) binding.getInsertarVideoDownTheLineTimelineMarkMs();
			if (ms > 0) {
				view = this.controllerView;
			} else {
				RuntimeException e = new RuntimeException("switchVideoAngle: { indexVideo: " + indexVideo + ", perfil: " + reference + " }, (by insertedVideoIndex) but InsertarVideoDownTheLineTimelineMarkMs: " + ms);
				LogUtils.logExceptionMessage(TAG, e);
				return;
			}
		} else {
			ms = binding.getCurrentTicket().getDownTheLineTimelineMarkMs();
			if (ms > 0) {
				view = binding.controllerVideo;
			} else {
				RuntimeException e = new RuntimeException("switchVideoAngle: { indexVideo: " + indexVideo + ", perfil: " + reference + " }, (no inserted) but InsertarVideoDownTheLineTimelineMarkMs: " + ms);
				LogUtils.logExceptionMessage(TAG, e);
				return;
			}
		}
		if (reference) {
			view.setMinPosition(ms);
		} else {
			view.setMaxPosition(ms);
		}
	}

	@Override
	public void onAddMark(int videoIndex) {
		(videoIndex == this.currentVideoIndex ? this.controllerView : this.binding.controllerVideo).addTimelineMark();
	}

	@Override
	public void onPreviousFrame() {
		DrawingBoard drawing = this.binding.drawingVideo.drawing;
		DrawingBoard otherDrawing = null;
		if (this.drawingView != null) {
			otherDrawing = this.drawingView.drawing;
		}
		TimelineUtils.seekEarlier(drawing, otherDrawing);
	}

	@Override
	public void onSwitchToFirstAngle() {
		setupVideo(0);
	}

	/**
	 * Seek listener of the main controller. It compares against the inserted video's mark, and its
	 * flag depends on layout: when the inserted video sits at index 0 the main video is on the
	 * right and drives IsPlayingPerfil2, otherwise IsPlayingPerfil. Without a mark the first flag
	 * is cleared.
	 */
	@Override
	public void onSeek(long videoTimeMs) {
		final long markMs = binding.getInsertarVideoDownTheLineTimelineMarkMs();
		if (markMs > 0L) {
			if (binding.getTwoVideosMode() && currentVideoIndex == 0) {
				binding.setIsPlayingPerfil2(videoTimeMs >= markMs);
			} else {
				binding.setIsPlayingPerfil(videoTimeMs >= markMs);
			}
		} else {
			binding.setIsPlayingPerfil(false);
		}
	}

	/**
	 * Runs when the projection ends, for example after onDestroy stops it. It stops and releases
	 * any live recorder, clears the projection so that the next recording asks for consent again,
	 * and hands the file to the binding through releaseRecorder. MediaRecorder.stop can throw when
	 * nothing was recorded, so exceptions are only logged.
	 */
	private class ProjectionStopCallback extends MediaProjection.Callback {

		@Override
		public void onStop() {
			// Stop recording
			binding.setIsRecording(false);
			try {
				if (mediaRecorder != null) {
					mediaRecorder.stop();
					mediaRecorder.reset();
					mediaRecorder.release();
					mediaRecorder = null;
					Log.v(TAG, "Recording Stopped");
				}
				mediaProjection = null;
				releaseRecorder();

				Log.i(TAG, "MediaProjection Stopped");
			} catch (Exception e) {
				LogUtils.logExceptionMessage(TAG, e);
			}
		}
	}

	/**
	 * Shows the playback controls of the player for the chosen side.
	 */
	@Override
	public void onSelectVideo(int indexVideo) {
		(currentVideoIndex == indexVideo ? drawingView : binding.drawingVideo).binding.exoPlayerView.showControls();
	}

	/**
	 * Pauses first, then anchors the popup menu to the scroll button. The remove item appears only
	 * in two-video mode; the other items start the gallery, history and lesson pickers, whose
	 * results are handled in onActivityResult.
	 */
	@Override
	public void onShowMenu() {
		pauseIfRecording();

		final Context context = this.binding.getRoot().getContext();
		final PopupMenu menu = new PopupMenu(context, this.binding.btnScrollDown);
		final Menu inflated = menu.getMenu();
		MenuCompat.setGroupDividerEnabled(inflated, true);

		menu.getMenuInflater().inflate(R.menu.compare_videos, inflated);
		if (!binding.getTwoVideosMode()) {
			inflated.removeItem(R.id.action_remove_video);
		}
		menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				int itemId = item.getItemId();
				if (itemId == R.id.action_remove_video) {
					removeVideo(false);
				} else if (itemId == R.id.action_add_video) {
					pickVideoFromGallery();
				} else if (itemId == R.id.action_add_video_historial) {
					addVideoFromHistory();
				} else if (itemId == R.id.action_add_video_categoria) {
					addVideoFromCategory();
				}

				return true;
			}
		});

		menu.show();
	}

	/**
	 * After confirmation, the recorder is released without stop, both the in-progress and stored
	 * files are deleted (or marked for deletion at exit), and the timer and state flags are reset.
	 * The projection is kept, so onResumeRecording then reaches startCapture, which reuses it and
	 * prepares a new recorder and file.
	 */
	@Override
	public void onDiscardRecording() {
		if (binding.getIsRecording() && !binding.getIsPaused()) {
			onPauseRecording();
		}

		AlertDialog.Builder popupEliminarGrabacion = new AlertDialog.Builder(getContext());
		popupEliminarGrabacion.setMessage("¿Desea descartar la grabación y comenzar una nueva?");
		popupEliminarGrabacion.setTitle("Eliminar grabación");
		popupEliminarGrabacion.setPositiveButton(R.string.eliminar, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (mediaRecorder != null) {
					mediaRecorder.release();
					mediaRecorder = null;
				}

				if (recordingFile != null) {
					if (!recordingFile.delete()) {
						recordingFile.deleteOnExit();
					}
					recordingFile = null;
				}

				if (binding.getVideoFile() != null) {
					if (!binding.getVideoFile().delete()) {
						binding.getVideoFile().deleteOnExit();
					}
					binding.setVideoFile(null);
				}

				stopTimer(false);
				binding.setStartRecordingTimestamp(0L);
				binding.setTotalRecordingMs(0L);
				binding.setIsRecording(false);
				binding.setIsStopped(false);
				binding.setIsPaused(false);
				binding.setRecordingTime(CoreUtils.formatDuration(0, false));
			}
		});
		popupEliminarGrabacion.setNegativeButton(R.string.cancelar, null);
		popupEliminarGrabacion.show();
	}

	/**
	 * Asks only when something would be lost: a file being recorded or already stored, elements
	 * drawn on the main board, or a second video. Otherwise the activity closes at once. On
	 * confirmation both files are removed before finishing.
	 */
	public void confirmDiscardRecording() {
		if (recordingFile != null || binding.getVideoFile() != null
			|| binding.drawingVideo.drawing.getLayer().getElements().length > 0
			|| binding.getTwoVideosMode()) {

			pauseIfRecording();

			AlertDialog.Builder popupEliminarGrabacion = new AlertDialog.Builder(getContext());
			popupEliminarGrabacion.setMessage(R.string.dialog_descartar_grabacion);
			popupEliminarGrabacion.setTitle(R.string.descartar_grabacion);
			popupEliminarGrabacion.setPositiveButton(R.string.eliminar, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (mediaRecorder != null) {
						mediaRecorder.release();
						mediaRecorder = null;
					}

					if (recordingFile != null) {
						if (!recordingFile.delete()) {
							recordingFile.deleteOnExit();
						}
						recordingFile = null;
					}

					if (binding.getVideoFile() != null) {
						if (!binding.getVideoFile().delete()) {
							binding.getVideoFile().deleteOnExit();
						}
						binding.setVideoFile(null);
					}

					getActivity().finish();
				}
			});
			popupEliminarGrabacion.setNegativeButton(R.string.cancelar, null);
			popupEliminarGrabacion.show();
		} else {
			getActivity().finish();
		}
	}

	/**
	 * checkPermissions may start an asynchronous request and return false;
	 * onRequestPermissionsResult then calls this again once everything is granted. Without a
	 * projection the consent screen opens and its result arrives with REQUEST_CODE_SCREEN_CAPTURE.
	 */
	private void startCapture() {
		if (checkPermissions()) {
			if (mediaProjection == null) {
				Intent captureIntent = projectionManager.createScreenCaptureIntent();
				startActivityForResult(captureIntent, REQUEST_CODE_SCREEN_CAPTURE);
			} else {
				beginRecording();
			}
		}
	}

	/**
	 * The retry uses request code 5, the same code as checkPermissions, so the answer goes through
	 * onRequestPermissionsResult; fromSettings changes only the button label.
	 */
	private void showPermissionRationale(final String[] permissionsWanted, boolean fromSettings) {
		DialogInterface.OnClickListener onClickRationale = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Intentar pedir permisos manualmente
				requestPermissions(permissionsWanted, 5);
			}
		};

		Context context = getContext();
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.dialog_grabacion_permisos_title);
		builder.setMessage(R.string.dialog_grabacion_permisos_msg);
		builder.setPositiveButton(fromSettings ? R.string.reintentar : R.string.aceptar, onClickRationale);
		builder.setNegativeButton(R.string.cancelar, null);
		builder.show();
	}

	/**
	 * Shown when denied permissions no longer show a rationale; it opens this package's app
	 * details screen in system settings.
	 */
	private void showPermissionDeniedDialog() {
		final Context context = getContext();
		DialogInterface.OnClickListener onClicks = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent localIntent = new Intent();

				localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
				localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
				startActivity(localIntent);
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle(R.string.dialog_grabacion_permisos_denegados_title);
		builder.setMessage(R.string.dialog_grabacion_permisos_denegados_msg);
		builder.setPositiveButton(R.string.dialog_grabacion_permisos_denegados_ajustes, onClicks);
		builder.setNegativeButton(R.string.cancelar, null);
		builder.show();
	}

	/**
	 * Reuses an already prepared recorder, otherwise prepares one and stops here if that fails.
	 * The timer starts first, then the virtual display is pointed at the recorder's surface, and
	 * then encoding starts.
	 */
	private void beginRecording() {
		if (mediaRecorder != null || prepareRecorder()) {

			this.startTimer();

			virtualDisplay = createVirtualDisplay();
			mediaRecorder.start();

			binding.setIsRecording(true);
		}
	}

	/**
	 * Refreshes the time label and blinks the avatar while recording. The next run is aligned to
	 * the next 500 ms boundary since the segment start: a duration of 1234 gives factor 3 and a
	 * delay of 1500-1234 = 266 ms. It reschedules itself only while recording, otherwise it hides
	 * the avatar and ends.
	 */
	private Runnable updateTimerRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				updateRecordingTime();

				long startMs = binding.getStartRecordingTimestamp();
				long rerunMs = 500L;
				if (startMs > 0L) {
					long duration = System.currentTimeMillis() - startMs;
					LogUtils.logInfo(TAG, "duration: " + duration);
					long factor = duration / 500L + 1L;
					LogUtils.logInfo(TAG, "factor: " + factor);
					rerunMs = factor * 500L - duration;
					LogUtils.logInfo(TAG, "delayMillis: " + rerunMs);
				}
				if (binding.getIsRecording()) {
					int visibility = binding.imageAvatar.getVisibility();
					visibility = visibility == View.VISIBLE ? View.INVISIBLE : View.VISIBLE;

					binding.imageAvatar.setVisibility(visibility);

					handler.removeCallbacks(this);
					handler.postDelayed(this, rerunMs);
				} else {
					binding.imageAvatar.setVisibility(View.INVISIBLE);
				}
			} catch (Exception exception) {
				LogUtils.logErrorToCrashlytics(TAG, "updateTimerRunnable", exception);
			}
		}
	};

	/**
	 * Blinks the pause image while paused. stopTimer has already cleared the segment start, so the
	 * delay stays at the default 500 ms. The loop ends when IsPaused turns false.
	 */
	private Runnable updatePausedRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				updateRecordingTime();

				long startMs = binding.getStartRecordingTimestamp();
				long rerunMs = 500L;
				if (startMs > 0L) {
					long duration = System.currentTimeMillis() - startMs;
					LogUtils.logInfo(TAG, "duration: " + duration);
					long factor = duration / 500L + 1L;
					LogUtils.logInfo(TAG, "factor: " + factor);
					rerunMs = factor * 500L - duration;
					LogUtils.logInfo(TAG, "delayMillis: " + rerunMs);
				}
				// Parpadeo de la imagen de pausa
				if (binding.getHidePausedImage()) {
					binding.setHidePausedImage(false);
				} else {
					binding.setHidePausedImage(true);
				}

				if (binding.getIsPaused()) {
					handler.removeCallbacks(this);
					handler.postDelayed(this, rerunMs);
				} else {
					binding.imageAvatar.setVisibility(View.INVISIBLE);
				}
			} catch (Exception exception) {
				LogUtils.logErrorToCrashlytics(TAG, "updatePausedRunnable", exception);
			}
		}
	};

	/**
	 * Starts a new segment; only the first segment of the analysis sets the analysis start
	 * timestamp, so pauses do not move it. Removing both runnables leaves only the recording blink
	 * running, with its first tick after 50 ms.
	 */
	private void startTimer() {
		long stopMs = System.currentTimeMillis();

		binding.setStartRecordingTimestamp(stopMs);
		if (binding.getAnalisisStartTimestamp() == 0L) {
			// Primera grabación
			binding.setAnalisisStartTimestamp(stopMs);
		}

		handler.removeCallbacks(updatePausedRunnable);
		handler.removeCallbacks(updateTimerRunnable);
		handler.postDelayed(updateTimerRunnable, 50L);
	}

	/**
	 * Adds the running segment to the total and clears the segment start, so the label then shows
	 * the total alone. For example, a start at 10000 and a stop at 13500 add 3500 ms.
	 */
	private void stopTimer(boolean paused) {
		if (binding.getStartRecordingTimestamp() > 0L) {
			long elapsed = System.currentTimeMillis() - binding.getStartRecordingTimestamp();
			binding.setTotalRecordingMs(binding.getTotalRecordingMs() + elapsed);
		}
		handler.removeCallbacks(updateTimerRunnable);

		binding.setStartRecordingTimestamp(0L);

		binding.imageAvatar.setVisibility(View.VISIBLE);
		updateRecordingTime();
	}

	/**
	 * Records the end timestamp before stopping. If stop throws, for instance on a recording with
	 * no data, the user gets an error dialog and IsStopped stays false. The recorder is always
	 * reset, released and cleared, and releaseRecorder then moves the file into the binding.
	 */
	private void stopRecording() {
		LogUtils.logInfo(TAG, "stopRecording { recordingFile: " + recordingFile + ", mMediaRecorder: " + mediaRecorder + " }");
		stopTimer(false);
		binding.setAnalisisEndTimestamp(System.currentTimeMillis());
		boolean ok = true;
		try {
			mediaRecorder.stop();
		} catch (RuntimeException exception) {
			LogUtils.logExceptionMessage(TAG, exception);
			final String message = "No se pudo completar la grabación";

			AndroidUtils.showErrorMessageDialog(getContext(), message);
			ok = false;
		}
		if (mediaRecorder != null) {
			mediaRecorder.reset();
			mediaRecorder.release();
		}
		mediaRecorder = null;

		binding.setIsRecording(false);

		binding.setIsPaused(false);

		binding.setIsStopped(ok);

		releaseRecorder();
	}

	/**
	 * Publishes the finished file as the binding's video file, which onFinishRecording,
	 * onWatchVideo and the discard dialogs read, and then releases the mirror display when there
	 * is one.
	 */
	private void releaseRecorder() {
		binding.setVideoFile(recordingFile);
		binding.setIsRecording(false);

		recordingFile = null;

		if (virtualDisplay == null) {
			return;
		}
		virtualDisplay.release();
	}

	/**
	 * Needs microphone, foreground service and one storage permission: READ_EXTERNAL_STORAGE from
	 * API 30, WRITE_EXTERNAL_STORAGE before that. All missing permissions are requested together,
	 * and a rationale dialog comes first if any of them asks for one. Returns true only when
	 * everything was already granted at call time.
	 */
	private boolean checkPermissions() {
		FragmentActivity activity = getActivity();
		int audioState = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
		boolean audioPermission = audioState == PackageManager.PERMISSION_GRANTED;

		int foregroundState = ContextCompat.checkSelfPermission(activity, Manifest.permission.FOREGROUND_SERVICE);
		boolean foregroundPermission = foregroundState == PackageManager.PERMISSION_GRANTED;

		boolean storagePermission;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			storagePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
		} else {
			storagePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
		}
		boolean allGranted = audioPermission && storagePermission && foregroundPermission;

		if (!allGranted) {
			List<String> list = new ArrayList<>();
			if (!audioPermission) {
				list.add(Manifest.permission.RECORD_AUDIO);
			}
			if (!storagePermission) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
					list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
				} else {
					list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
				}
			}
			if (!foregroundPermission) {
				list.add(Manifest.permission.FOREGROUND_SERVICE);
			}
			String[] permissionsWanted = list.toArray(new String[0]);

			boolean showRationale = false;
			if (!audioPermission) {
				// ¿Ha marcado la casilla de dont ask again en anteriores?
				showRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO);
			}
			if (!storagePermission) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
					showRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE) || showRationale;
				} else {
					showRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) || showRationale;
				}
			}

			if (!foregroundPermission) {
				showRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.FOREGROUND_SERVICE) || showRationale;
			}

			if (showRationale) {
				showPermissionRationale(permissionsWanted, false);
			} else {
				requestPermissions(permissionsWanted, 5);
			}
		} else {
			Log.d(TAG, "Requesting permission to capture screen");
		}
		return allGranted;
	}

	/**
	 * Auto-mirror copies the default display, at its full size and density, onto the recorder's
	 * input surface; no callback or handler is given.
	 */
	private VirtualDisplay createVirtualDisplay() {
		return mediaProjection.createVirtualDisplay(TAG, screenSize.x, screenSize.y, screenDensity, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, recorderSurface, null, null);
	}

	/**
	 * Only palette buttons carry a ColorItem tag. The colour goes to stroke and fill on both
	 * boards. For tools with a button it is also stored under the tool's key and the icon is
	 * redrawn; a non-null button implies a matching ToolItem, since both cover the same six ids.
	 */
	@Override
	public void onClick(View view) {
		if (view.getTag() instanceof ColorItem) {
			ColorItem tag = (ColorItem) view.getTag();
			binding.drawingVideo.drawing.getToolManager().getPaint().setColor(tag.colorValue);
			binding.drawingVideo.drawing.getToolManager().getPaint().setFillColor(tag.colorValue);
			if (drawingView != null) {
				drawingView.drawing.getToolManager().getPaint().setColor(tag.colorValue);
				drawingView.drawing.getToolManager().getPaint().setFillColor(tag.colorValue);
			}
			int toolId = binding.getCurrentTool();
			ImageButton toolButton = getToolButton(toolId);
			if (toolButton != null) {
				ToolItem toolItem = findToolItem(toolId);
				colorHelper.putInt(toolItem.name, tag.colorValue);
				toolButton.setImageBitmap(renderIcon(toolButton.getContext(), toolItem.iconRes, tag.themeRes));
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Screen capture results go to the else branch. All other requests ignore non-OK results,
		// and an OK from the final screen closes the activity.
		if (requestCode != REQUEST_CODE_SCREEN_CAPTURE && requestCode != 2296) {
			if (resultCode != Activity.RESULT_OK) {
				return;
			}
			if (requestCode == REQUEST_CODE_MANAGE_FINAL_VIDEO) {
				getActivity().finish();
				return;
			}
			// Pending sources are cleared first, so setupVideo later finds exactly the one set
			// below.
			binding.setInsertarVideoUri(null);
			binding.setInsertarVideoTicket(null);
			binding.setInsertarVideoLeccion(null);
			binding.setInsertarVideoDownTheLineTimelineMarkMs(-1L);
			if (requestCode == RC_LOAD_VIDEO_FROM_GALLERY) {
				binding.setInsertarVideoUri(intent.getData());
			} else if (requestCode == RC_LOAD_VIDEO_FROM_HISTORIAL) {
				Ticket selectedTicket = (Ticket) intent.getSerializableExtra("ticket");
				binding.setInsertarVideoTicket(selectedTicket);
				// A missing history ticket leaves insertion mode off, so nothing is inserted.
				if (selectedTicket == null) {
					return;
				}
				if (selectedTicket.hasUploadTicketVideos()
					&& !StringUtils.isEmpty2(selectedTicket.trace.upload_ticket_videos.down_the_line_timeline_mark)) {
					// The mark is stored in seconds as text and converted to milliseconds: "2.5"
					// becomes 2500.
					binding.setInsertarVideoDownTheLineTimelineMarkMs((long) (Float.parseFloat(selectedTicket.trace.upload_ticket_videos.down_the_line_timeline_mark) * 1000.0F));
				}
			} else {
				if (requestCode == REQUEST_CODE_MODELOP_VIDEO) {
					LessonEntity selectedLessonEntity = intent.getParcelableExtra("leccion");
					binding.setInsertarVideoLeccion(selectedLessonEntity);
					if (selectedLessonEntity != null) {
						binding.setInsertandoVideo(true);
						onSelectionReset();
						if (!StringUtils.isEmpty2(selectedLessonEntity.language)) {
							// The lesson's language field is parsed as seconds in the same way and
							// becomes the inserted video's mark.
							binding.setInsertarVideoDownTheLineTimelineMarkMs((long) (Float.parseFloat(selectedLessonEntity.language) * 1000.0F));
						}
					}
				}
				// The lesson branch enters insertion mode itself, and only for a non-null lesson,
				// so it returns before the shared lines below that gallery and history results
				// reach.
				return;
			}
			binding.setInsertandoVideo(true);
			onSelectionReset();
		} else {
			if (resultCode != Activity.RESULT_OK) {
				Toast.makeText(getContext(), "Screen Cast Permission Denied", Toast.LENGTH_SHORT).show();
				return;
			}
			// The consent result creates the projection, registers the stop callback and goes
			// straight into recording.
			mediaProjection = projectionManager.getMediaProjection(resultCode, intent);
			mediaProjection.registerCallback(projectionCallback, null);
			beginRecording();
		}
	}

	/**
	 * Loads the current tool's stored colour, or the first palette colour for tools with no
	 * ToolItem or no stored value, and applies it to both boards.
	 */
	private void updateColor() {
		int toolId = binding.getCurrentTool();

		ColorItem default_ = colorItems.get(0);
		int colorValue = default_.colorValue;

		ToolItem foundItem = findToolItem(toolId);
		if (foundItem != null) {
			colorValue = colorHelper.getInt(foundItem.name, default_.colorValue);
		}

		binding.drawingVideo.drawing.getToolManager().getPaint().setColor(colorValue);
		binding.drawingVideo.drawing.getToolManager().getPaint().setFillColor(colorValue);

		if (drawingView != null) {
			drawingView.drawing.getToolManager().getPaint().setColor(colorValue);
			drawingView.drawing.getToolManager().getPaint().setFillColor(colorValue);
		}
	}

	/**
	 * The shown time is the total of finished segments plus the running one: a total of 5000 with
	 * 1200 ms running shows 6200 ms formatted.
	 */
	private void updateRecordingTime() {
		final long elapsed;
		long position = binding.getStartRecordingTimestamp();
		if (position > 0L) {
			final long currentTime = System.currentTimeMillis();
			elapsed = currentTime - position;
		} else {
			elapsed = 0L;
		}
		long durationMs = (int) (elapsed + binding.getTotalRecordingMs());

		String recordingTimeFormatted = CoreUtils.formatDuration((int) durationMs, false);
		binding.setRecordingTime(recordingTimeFormatted);

		LogUtils.logInfo(TAG, "updateRecordingTime: { recordingTime: " + recordingTimeFormatted + " }");
	}

	private ToolItem findToolItem(int toolId) {
		for (ToolItem item : toolItems) {
			if (toolId == item.id) {
				return item;
			}
		}
		return null;
	}

	/**
	 * The host must be CerrarTicketActivity, because of the cast. The cookie observer follows the
	 * fragment's lifecycle and the category observer follows the activity's. Density and real
	 * screen size are measured here, so recording cannot be prepared before this step. The
	 * "media_projection" string is the projection service's system name.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		CerrarTicketActivity activity = (CerrarTicketActivity) getActivity();
		MainViewModel viewModel = ViewModelProviders.of(activity).get(MainViewModel.class);
		viewModel.getAuthCookie().observe(this, new Observer<AuthCookie>() {
			@Override
			public void onChanged(AuthCookie cookie) {
				binding.setAuthCookie(cookie);
			}
		});
		viewModel.getLessonByCode("modelos_profesionales").observe(activity, new Observer<CategoryEntity>() {
			@Override
			public void onChanged(CategoryEntity category) {
				professionalModel = category;
			}
		});

		screenSize = new Point();
		DisplayMetrics metrics = new DisplayMetrics();
		Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
		defaultDisplay.getMetrics(metrics);
		screenDensity = metrics.densityDpi;
		defaultDisplay.getRealSize(screenSize);

		projectionManager = (MediaProjectionManager) activity.getSystemService("media_projection");
		activity.getSystemService("media_projection");
	}

	/**
	 * The Handler and stop callback are needed by every recording path, so they are created before
	 * any view exists. On Android O and later the capture service is started in the foreground.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		projectionCallback = new ProjectionStopCallback();
		handler = new Handler();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			Intent intent = new Intent(getContext(), ScreenCapturerServiceCerrarTicket.class);
			ContextCompat.startForegroundService(getContext(), intent);
		}
	}

	/**
	 * The switch on app_client does nothing for any value, but app_client must not be null,
	 * because switching on a null String throws.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		String appClient = ((User) getArguments().getSerializable("client_user")).app_client;
		switch (appClient) {
			case "conocete":
			case "golf":
			default:
				break;
		}
		this.binding = DataBindingUtil.inflate(inflater, R.layout.fragment_cerrar_analisis, container, false);
		return binding.getRoot();
	}

	/**
	 * Stopping the projection triggers ProjectionStopCallback, which finalises any open recorder
	 * before the fragment goes away.
	 */
	@Override
	public void onDestroy() {
		if (mediaProjection != null) {
			mediaProjection.stop();
			mediaProjection = null;
		}
		super.onDestroy();
	}

	/**
	 * The runnables are removed first so that no tick touches views that are being torn down, and
	 * then every player and controller is released.
	 */
	@Override
	public void onDestroyView() {
		handler.removeCallbacks(updateTimerRunnable);
		handler.removeCallbacks(updatePausedRunnable);
		colorItems.clear();
		colorItems = null;
		binding.drawingVideo.releasePlayer();
		binding.controllerVideo.stopUpdates();
		if (this.drawingView != null) {
			this.drawingView.releasePlayer();
		}
		if (controllerView != null) {
			controllerView.stopUpdates();
		}
		binding.syncVideo.release();
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		pauseIfRecording();
		super.onPause();
	}

	/**
	 * An empty result array counts as not granted. Denied permissions that still allow a rationale
	 * get the retry dialog; if none do, the settings dialog is shown, because the system will no
	 * longer prompt.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 5) {
			List<String> denied = new ArrayList<>();
			boolean allGranted = grantResults.length > 0;
			for (int i = 0; i < grantResults.length; i++) {
				allGranted = allGranted && grantResults[i] == PackageManager.PERMISSION_GRANTED;
				if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
					denied.add(permissions[i]);
				}
			}
			String[] deniedPermissions = denied.toArray(new String[0]);
			boolean[] rationales = new boolean[deniedPermissions.length];
			FragmentActivity activity = getActivity();
			boolean showRationale = false;
			for (int i = 0; i < deniedPermissions.length; i++) {
				rationales[i] = ActivityCompat.shouldShowRequestPermissionRationale(activity, deniedPermissions[i]);
				showRationale = showRationale || rationales[i];
			}
			if (allGranted) {
				startCapture();
			} else if (showRationale) {
				showPermissionRationale(deniedPermissions, true);
			} else {
				showPermissionDeniedDialog();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Saves the binding state under keys that onViewStateRestored reads back one for one; the
	 * recorder, projection and player objects are not part of the bundle.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("CurrentPlayerTimestamp", binding.getCurrentPlayerTimestamp());
		outState.putInt("CurrentTool", binding.getCurrentTool());
		outState.putLong("AnalisisStartTimestamp", binding.getAnalisisStartTimestamp());
		outState.putLong("AnalisisEndTimestamp", binding.getAnalisisEndTimestamp());
		outState.putLong("StartRecordingTimestamp", binding.getStartRecordingTimestamp());
		outState.putLong("TotalRecordingMs", binding.getTotalRecordingMs());
		outState.putString("VideoFile", binding.getVideoFile() == null ? null : binding.getVideoFile().getAbsolutePath());
		outState.putBoolean("InsertandoVideo", binding.getInsertandoVideo());
		outState.putBoolean("TwoVideosMode", binding.getTwoVideosMode());
		outState.putBoolean("SyncMergeMode", binding.getSyncMergeMode());
		outState.putBoolean("PauseAvailable", binding.getPauseAvailable());
		outState.putString("RecordingTime", binding.getRecordingTime());
		outState.putBoolean("IsRecording", binding.getIsRecording());
		outState.putBoolean("IsPaused", binding.getIsPaused());
		outState.putBoolean("IsStopped", binding.getIsStopped());
		outState.putBoolean("HidePausedImage", binding.getHidePausedImage());
		outState.putBoolean("CanSwitchAngle", binding.getCanSwitchAngle());
		outState.putBoolean("IsPlayingPerfil", binding.getIsPlayingPerfil());
		outState.putBoolean("CanSwitchAngle2", binding.getCanSwitchAngle2());
		outState.putBoolean("IsPlayingPerfil2", binding.getIsPlayingPerfil2());
		outState.putParcelable("InsertarVideoUri", binding.getInsertarVideoUri());
		outState.putSerializable("InsertarVideoTicket", binding.getInsertarVideoTicket());
		outState.putParcelable("InsertarVideoLeccion", binding.getInsertarVideoLeccion());
		outState.putLong("InsertarVideoDownTheLineTimelineMarkMs", binding.getInsertarVideoDownTheLineTimelineMarkMs());
	}

	@Override
	public void onStop() {
		pauseIfRecording();
		super.onStop();
	}

	/**
	 * Binds the user and sets the defaults, then loads the profile flag image (language flag
	 * first, country flag as fallback) and builds the palette and tool icons before any tool is
	 * used. app_client "conocete" maps to 0 and "golf" to 1; anything else gives -1, which follows
	 * the non-zero path. That path binds the ticket even on restore, loads the video only on first
	 * creation, and installs a loaded listener that opens the down-the-line angle.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Context context = view.getContext();
		colorHelper = new Preferences(context);
		Bundle arguments = getArguments();
		User clientUser = (User) arguments.getSerializable("client_user");
		binding.setUser(clientUser);
		boolean hasDownTheLineMark = false;
		binding.setRecordingTime(CoreUtils.formatDuration(0, false));
		binding.setPauseAvailable(true);
		binding.setAnalysisState(this);
		binding.setCurrentTool(TOOL_SELECT);

		String flag = clientUser.getDatoPerfil("language_flag");
		if (StringUtils.isEmpty2(flag)) {
			flag = clientUser.getDatoPerfil("country_flag");
		}
		if (!StringUtils.isEmpty2(flag)) {
			GlideRequestManagers.with(binding.imageLogo).load(flag).into(binding.imageLogo);
		}

		this.colorItems = getColorItems(view.getContext());
		this.toolItems = createToolItems();
		buildColorPalette(binding.tableLayout);
		this.updateToolButtons();

		binding.controllerVideo.setOnSeekListener(this);
		binding.controllerVideo.setDrawingVideoView(binding.drawingVideo);

		String appClient = clientUser.app_client;
		int clientType = -1;
		switch (appClient) {
			case "conocete":
				clientType = 0;
				break;
			case "golf":
				clientType = 1;
				break;
		}

		if (clientType != 0) {
			final Ticket ticket = (Ticket) arguments.getSerializable("ticket");
			binding.setCurrentTicket(ticket);
			// An empty mark or the text "0" means the ticket has no down-the-line angle.
			if (!StringUtils.isEmpty2(ticket.trace.upload_ticket_videos.down_the_line_timeline_mark)
				&& !ticket.trace.upload_ticket_videos.down_the_line_timeline_mark.equals("0")) {
				hasDownTheLineMark = true;
			}
			binding.setCanSwitchAngle(hasDownTheLineMark);
			if (savedInstanceState == null) {
				binding.drawingVideo.loadReproducible(ticket.getVideoTicket());
				if (hasDownTheLineMark) {
					pendingDownTheLineSeek = true;
				}
			}
			final boolean showDownTheLine = hasDownTheLineMark;
			// Al cargar el vídeo abrimos el ángulo "down the line" en el segundo reproductor
			binding.drawingVideo.videoLoadedListener = new DrawingVideoView.OnVideoLoadedListener() {
				@Override
				public void onLoaded() {
					if (pendingDownTheLineSeek) {
						pendingDownTheLineSeek = false;
						if (showDownTheLine) {
							binding.controllerVideo.setMaxPosition(ticket.getDownTheLineTimelineMarkMs());
							binding.setInsertarVideoTicket(ticket);
							binding.setInsertarVideoDownTheLineTimelineMarkMs(ticket.getDownTheLineTimelineMarkMs());
							setupVideo(1);
							switchVideoAngle(1, true);
						}
					}
				}
			};
		} else if (savedInstanceState == null) {
			Ticket ticket = (Ticket) arguments.getSerializable("ticket");
			binding.setCurrentTicket(ticket);
			if (!StringUtils.isEmpty2(ticket.trace.upload_ticket_videos.down_the_line_timeline_mark)
				&& !ticket.trace.upload_ticket_videos.down_the_line_timeline_mark.equals("0")) {
				hasDownTheLineMark = true;
			}
			binding.setCanSwitchAngle(hasDownTheLineMark);
			if (ticket.hasUploadTicketVideos()) {
				String keypoints = ticket.trace.upload_ticket_videos.timeline_keypoints_marks;
				if (!StringUtils.isEmpty2(keypoints)) {
					float[] positions = StringUtils.parseFloats(keypoints);
					binding.controllerVideo.setTimelineKeypointsMarks(positions);
				}
				binding.drawingVideo.loadReproducible(ticket.getVideoTicket());
			}
			if (hasDownTheLineMark) {
				pendingDownTheLineSeek = true;
			}
		}
	}

	/**
	 * Runs after onViewCreated, so restored values overwrite the defaults set there, such as the
	 * selection tool and the zero recording time; missing keys come back as 0, false or null.
	 */
	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		if (savedInstanceState == null) {
			return;
		}
		binding.setCurrentPlayerTimestamp(savedInstanceState.getString("CurrentPlayerTimestamp"));
		binding.setCurrentTool(savedInstanceState.getInt("CurrentTool"));
		binding.setAnalisisStartTimestamp(savedInstanceState.getLong("AnalisisStartTimestamp"));
		binding.setAnalisisEndTimestamp(savedInstanceState.getLong("AnalisisEndTimestamp"));
		binding.setStartRecordingTimestamp(savedInstanceState.getLong("StartRecordingTimestamp"));
		binding.setTotalRecordingMs(savedInstanceState.getLong("TotalRecordingMs"));
		String videoPath = savedInstanceState.getString("VideoFile");
		binding.setVideoFile(StringUtils.isEmpty2(videoPath) ? null : new File(videoPath));
		binding.setInsertandoVideo(savedInstanceState.getBoolean("InsertandoVideo"));
		binding.setTwoVideosMode(savedInstanceState.getBoolean("TwoVideosMode"));
		binding.setSyncMergeMode(savedInstanceState.getBoolean("SyncMergeMode"));
		binding.setPauseAvailable(savedInstanceState.getBoolean("PauseAvailable"));
		binding.setRecordingTime(savedInstanceState.getString("RecordingTime"));
		binding.setIsRecording(savedInstanceState.getBoolean("IsRecording"));
		binding.setIsPaused(savedInstanceState.getBoolean("IsPaused"));
		binding.setIsStopped(savedInstanceState.getBoolean("IsStopped"));
		binding.setHidePausedImage(savedInstanceState.getBoolean("HidePausedImage"));
		binding.setCanSwitchAngle(savedInstanceState.getBoolean("CanSwitchAngle"));
		binding.setIsPlayingPerfil(savedInstanceState.getBoolean("IsPlayingPerfil"));
		binding.setCanSwitchAngle2(savedInstanceState.getBoolean("CanSwitchAngle2"));
		binding.setIsPlayingPerfil2(savedInstanceState.getBoolean("IsPlayingPerfil2"));
		binding.setInsertarVideoUri(savedInstanceState.getParcelable("InsertarVideoUri"));
		binding.setInsertarVideoTicket((Ticket) savedInstanceState.getSerializable("InsertarVideoTicket"));
		binding.setInsertarVideoLeccion(savedInstanceState.getParcelable("InsertarVideoLeccion"));
		binding.setInsertarVideoDownTheLineTimelineMarkMs(savedInstanceState.getLong("InsertarVideoDownTheLineTimelineMarkMs"));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
