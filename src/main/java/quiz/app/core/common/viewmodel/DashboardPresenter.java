package quiz.app.core.common.viewmodel;

/**
 * The presenter variable of the quiz dashboard layout: the screen's handler of user actions.
 */
public class DashboardPresenter {

    public DashboardPresenter() {
    }
}
