package com.norreto.sswing;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import app.activity.BaseSosActivity;
import app.common.util.KeyedValue;
import app.core.task.ResultTask;
import app.network.Logger;
import app.network.Result;
import app.resources.StringResources;
import app.sos.chat.config.ChatConfig;
import app.sos.chat.config.FirebaseValidation;
import app.util.CoreUtils;
import app.util.StringUtils;
import app.viewmodel.WizardViewModel;

import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sos.core.model.PremiumImage;
import com.norreto.sos.core.model.Product;
import com.norreto.sos.core.model.User;
import com.norreto.sos.core.model.WizardStepsPlans;
import com.norreto.sswing.activity.DossierSuscripcionActivity;
import com.norreto.sswing.activity.LeccionActivity;
import com.norreto.sswing.service.SwingIntentService;
import com.norreto.sswing.tasks.BankTransferOrderTask;
import com.norreto.sswing.tasks.NewIssueTask;
import com.norreto.sswing.tasks.TraceClientTask;
import com.google.firebase.auth.GetTokenResult;
import com.braranex.www.chat.model.Issue;

import com.google.android.gms.tasks.Task;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SosChatConfig extends ChatConfig {

    private static final int IMAGE_ATC = 1;
    private static final int IMAGE_NATAL_CHART = 2;
    private static final int IMAGE_TAROT = 3;
    private static final int IMAGE_ANALYSIS = 4;

    private static final String CHAT_IMAGE_TAROT = "https://cdn.example/o/repositorio%2Fassets%2Favatar_tarot.jpg?alt=media&token=TOKEN_PLACEHOLDER";
    private static final String CHAT_IMAGE_NATAL_CHART = "https://cdn.example/o/repositorio%2Fassets%2Favatar_natal_chart.jpg?alt=media&token=TOKEN_PLACEHOLDER";
    private static final String CHAT_IMAGE_ATC = "https://cdn.example/o/repositorio%2Fassets%2Favatar_atc.jpeg?alt=media&token=TOKEN_PLACEHOLDER";

    private CommonSosApp app;
    private boolean showPhone;
    private boolean showUserId;

    protected Context context;

    public SosChatConfig(Context context) {
        this(context, true, true);
    }

    public SosChatConfig(Context context, boolean showPhone, boolean showUserId) {
        this.context = context;
        this.app = (CommonSosApp) context.getApplicationContext();
        this.showPhone = showPhone;
        this.showUserId = showUserId;
    }

    @Override
    public int getIconResId() {
        return app.getConfig().getSecondaryColorResId();
    }

    @Override
    public int getRetryCount() {
        return app.getConfig().getChatIconSmallResId();
    }

    @Override
    public String getLegacyKey() {
        File root = context.getExternalCacheDir();
        if (root == null) root = context.getCacheDir();
        if (root == null) root = Environment.getDownloadCacheDirectory();
        return root.getAbsolutePath();
    }

    @Override
    public Bitmap.CompressFormat getImageFormat() {
        String formatName = new Preferences(context).getString("image_chat_compress_format").toUpperCase();
        if ("JPG".equals(formatName)) {
            formatName = Bitmap.CompressFormat.JPEG.name();
        }
        Bitmap.CompressFormat result = Bitmap.CompressFormat.valueOf(AppConstants.defaultCompressFormat);
        try {
            result = Bitmap.CompressFormat.valueOf(formatName);
        } catch (Exception e) {
            Log.e("CommonSOSChatConfig", "getCompressFormat", e);
        }
        return result;
    }

    @Override
    public int getImageQuality() {
        return new Preferences(context).getInt("image_chat_compress_quality", 75);
    }

    @Override
    public String getStorageDir() {
        return app.getConfig().getEnvironment();
    }

    @Override
    public FirebaseValidation getFirebaseValidation() {
        return app.getConfig().getFirebaseValidation();
    }

    @Override
    public boolean isUserAllowed(FragmentActivity fragment, User user) {
        if (Logger.enabled) return true;

        try {
            // Prioriza trial
            User.IssuePack pack = user.getIssuePack("trial");
            if (pack != null && pack.counter > 0) {
                return true;
            }

            // Chat premium
            if (user.isPremium()) {
                // Mira si tiene alguna conversacion premium o extra
                pack = user.getIssuePack("premium");
                if (pack != null && pack.counter > 0) {
                    return true;
                }
                pack = user.getIssuePack("extra");
                if (pack != null && pack.counter > 0) {
                    return true;
                }

                // Obtiene el producto asociado a la compra
                WizardViewModel model = ViewModelProviders.of(fragment).get(WizardViewModel.class);
                LiveData<WizardStepsPlans> liveData = model.getPlans();
                WizardStepsPlans value = liveData.getValue();

                Product product = null;
                if (value.product_list.size() > 0) {
                    product = value.product_list.get(0);
                }

                if (product == null) {
                    // Reporta que no hay producto relacionado
                    com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(new RuntimeException("No se pudo encontrar el producto relacionado"));
                    Toast.makeText(context, "No se pudo encontrar el producto relacionado", Toast.LENGTH_SHORT).show();
                }
                return false;
            }

            // Activa la compra premium
            DossierSuscripcionActivity.start(fragment);
        } catch (Exception e) {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("CommonSOSChatConfig", "canOpenIssue", e);
            Toast.makeText(context, StringResources.error_aplicacion, Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    @Override
    public PremiumImage.GoPremiumAction getGoPremiumAction(BaseSosActivity activity) {
        return null;
    }

    @Override
    public Intent createIntent(int context, String user_id) {
        return null;
    }

    @Override
    public Integer parseCount(String category_code) {
        if (CoreUtils.hasEmptyValue(category_code)) return null;
        try {
            String[] categories = category_code.split("/");
            if (categories.length <= 3) return null;
            Integer count = Integer.parseInt(categories[3]);
            return (count > 0) ? count : null;
        } catch (Exception e) {
            Log.e("CommonSOSChatConfig", "isLeccion", e);
            return null;
        }
    }

    @Override
    public String resolveLabel(String category_code) {
        if (CoreUtils.hasEmptyValue(category_code)) return null;
        String[] categories = category_code.split("/");
        String category = categories[2].split("-")[0];
        int imageType;
        switch (category) {
            case "analysis":
                imageType = IMAGE_ANALYSIS;
                break;
            case "atc":
                imageType = IMAGE_ATC;
                break;
            case "tarot":
                imageType = IMAGE_TAROT;
                break;
            case "natal_chart":
                imageType = IMAGE_NATAL_CHART;
                break;
            default:
                imageType = -1;
                break;
        }
        switch (imageType) {
            case IMAGE_NATAL_CHART:
                return CHAT_IMAGE_NATAL_CHART;
            case IMAGE_TAROT:
            case IMAGE_ANALYSIS:
                // El analisis usa tambien la imagen del tarot
                return CHAT_IMAGE_TAROT;
        }
        return CHAT_IMAGE_ATC;
    }

    /**
     * Convierte un map en una lista de entries
     *
     * @param contestancion respuestas del usuario convertidas en un map
     * @return la misma información en forma de lista de entries
     */
    @Override
    public List<Map.Entry<String, String>> toEntries(Map<String, String> contestancion) {
        List<Map.Entry<String, String>> list = new ArrayList<>(contestancion.size());

        String nombre = CoreUtils.trimOrEmpty(contestancion.get("nombre"));

        String apellidos = CoreUtils.trimOrEmpty(contestancion.get("apellidos"));
        list.add(new AbstractMap.SimpleEntry<>(nombre + " " + apellidos, "\u0000"));

        String sexo = CoreUtils.trimOrEmpty(contestancion.get("sexo"));
        String edad = CoreUtils.trimOrEmpty(contestancion.get("edad"));

        if (!StringUtils.isAllBlank(sexo, edad)) {
            list.add(new AbstractMap.SimpleEntry<>("", sexo + " " + edad + " a\u00f1os"));
        }

        String codigoPais = contestancion.get("pais");
        if (!CoreUtils.hasEmptyValue(codigoPais)) {
            String valorPais = CoreUtils.getCountryName(codigoPais);
            list.add(new AbstractMap.SimpleEntry<>(context.getString(StringResources.perfil_pais), valorPais));
            String valorProvincia = contestancion.get("provincia");
            CoreUtils.hasEmptyValue(valorProvincia);
        }

        if (this.showPhone) {
            list.add(new AbstractMap.SimpleEntry<>(context.getString(StringResources.perfil_telefono), contestancion.get("phone")));
        }
        if (this.showUserId) {
            String user_id = contestancion.get("user_id");
            String device = contestancion.get("device");
            String value = (CoreUtils.hasEmptyValue(device)) ? user_id : user_id + " - " + device;

            list.add(new AbstractMap.SimpleEntry<>(context.getString(StringResources.user_id), value));
        }

        return list;
    }

    @Override
    public void saveRoom(Context context, LessonEntity object) {
        Intent intent = LeccionActivity.buildIntent(context, object);
        context.startActivity(intent);
    }

    @Override
    public boolean isPremiumEnabled() {
        return false;
    }

    @Override
    public void logEvent(String category_code, int rate, String message, String user_id) {
        SwingIntentService.startRateIssue(this.context, category_code, rate, message, user_id);
    }

    @Override
    public void onError(String message) {
        SwingIntentService.startRecommendApp(this.context, message);
    }

    @Override
    public boolean isValid(String category_code) {
        return false;
    }

    @Override
    public ResultTask<String, Void, Result<KeyedValue<Issue>>> signInAsync(Context context, String problem, String category_code, Task<GetTokenResult> authResult) {
        return new NewIssueTask(context, problem, category_code, authResult);
    }

    @Override
    public ResultTask<Void, Void, Result<String>> loadPageAsync(int traceWebClientOrderId) {
        return new TraceClientTask(app, traceWebClientOrderId);
    }

    @Override
    public ResultTask<Void, Void, Result<String>> loadIssueAsync(Long userId) {
        return new BankTransferOrderTask(app, userId);
    }

    @Override
    public void notifyUser(String category_code, String number, String user_id) {
        SwingIntentService.startCloseIssue(this.context, category_code, number, user_id);
    }

}
