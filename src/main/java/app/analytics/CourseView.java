/*
 * View contract for a course screen: title, user, extras, the selected id, errors, clearing, and
 * an Analytics listener.
 */
package app.analytics;

import com.norreto.sos.core.model.User;

public interface CourseView {
    void showTitle(String course);

    void setEnabled(boolean mMostrarSoloPendientes);

    void putExtra(String key, Object value);

    String getSelectedId();

    void showUser(User user);

    void setListener(Analytics onAnalyticsListener);

    void clear();

    void showError(String title, String text);
}
